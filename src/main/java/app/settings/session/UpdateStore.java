/*
 * Gson fills it from update.json; UpdateChecker stores the result in latest on the main thread and
 * compares release.versionCode.
 */
package app.settings.session;

/** The update info the server gives. */
public class UpdateStore {
    public static UpdateStore latest;
    public Release release;
    /** builds up to this version must update */
    public int incompatibleVersion;

    public static class Release {
        public int versionCode;
        public String versionName;
        public String changeLog;
        public String url;
    }
}
