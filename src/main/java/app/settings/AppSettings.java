/*
 * Built-in defaults that other classes read directly; the fields are static but not final, so code
 * can change them at run time. SopCast.fetch prefixes serverUrl to each path, reloadPlayer falls
 * back to defaultPlayer, and AdultVerifyDialog compares the typed code with adultCode.
 */
package app.settings;

import android.os.Build;

/** The app's fixed settings. */
public class AppSettings {
    /** where the live, EPG, VOD and update data come from */
    public static String serverUrl = "http://127.0.0.1:8089";
    /** the code that unlocks adult content */
    public static String adultCode = "0000";
    /** the live menu's EPG adapter shows each programme's description */
    public static boolean epgDetails = true;
    /** how often the empty-favourites hint shows */
    public static int favHintLimit = 3;
    /** how often the restricted-group hint shows */
    public static int restrictedHintLimit = 3;
    /** auto start, when nothing is stored */
    public static boolean autoStartDefault = false;
    public static boolean showServerRow = true;
    /** the player, when nothing is stored: 0 system, 1 exo */
    public static int defaultPlayer = 0;
    /** the VOD connection type row is offered */
    public static boolean showVodConnRow = false;
    public static boolean showAboutRow = true;
    /** the VOD grid's span count */
    public static int vodGridColumns = 4;
    /** device login is offered beside name/password login */
    public static boolean deviceLoginEnabled = true;
    /**
     * The device's Build.SERIAL; the main activity's device login, message 9, sends it as the
     * account name with a null password.
     */
    public static String deviceId = Build.SERIAL;
    /** the account page shows the service period */
    public static boolean showServicePeriod = true;
    /** the account page offers logout */
    public static boolean logoutEnabled = true;
}
