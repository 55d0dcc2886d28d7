/*
 * Shared constants: preference key names used with Prefs, the VOD focus areas and pager positions.
 */
package app.settings;

public class PrefKeys {
    /**
     * Message 105 in the main activity checks top_groups and groups; any other value focuses the
     * channel list.
     */
    public enum FocusArea { GROUP, CHANNEL, EPG, top_groups, groups, channels }

    /** the category of what the live menu plays */
    public enum LiveFragment {
        live;
        public static LiveFragment categoryType = live;
    }

    /** where the login and account pages stand in the user page's pager */
    public static int[] pageIndexes = {0, 1};
    /** the user page's index in the main pager */
    public static int loginPage = 2;
    /**
     * Message 83 removes this key; signedIn writes the sign-in result under it and under
     * loginResult.
     */
    public static String loginStatus = "loginStatus";
    public static String loginResult = "loginResult";
    public static String loginType = "loginType";
    public static String username = "username";
    public static String password = "password";
    public static String authInfoKey = "authInfo";
}
