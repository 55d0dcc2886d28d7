/*
 * UpdateChecker compares versionCode with the server's release versionCode to decide on an update.
 */
package app.settings;

/** This build's version, as the manifest gives it. */
public class BuildInfo {
    public static int versionCode = 1;
    public static String versionName = "1.0";
}
