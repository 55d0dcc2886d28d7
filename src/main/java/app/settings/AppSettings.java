package app.settings;

import android.os.Build;

/** The app's fixed settings. */
public class AppSettings {
    /** where the live, EPG, VOD and update data come from */
    public static String serverUrl = "http://127.0.0.1:8089";
    /** the code that unlocks adult content */
    public static String adultCode = "0000";
    /** the live menu's EPG adapter shows each programme's description */
    public static boolean notifications = true;
    /** how often the empty-favourites hint shows */
    public static int maxRetries = 3;
    /** how often the restricted-group hint shows */
    public static int batchSize = 3;
    /** auto start, when nothing is stored */
    public static boolean premium = false;
    /** the server row is offered */
    public static boolean strictMode = true;
    /** the player, when nothing is stored: 0 system, 1 exo */
    public static int level = 0;
    public static boolean adsEnabled = false;
    /** the about row is offered */
    public static boolean migrated = true;
    /** the VOD grid's span count */
    public static int timeoutSec = 4;
    /** device login is offered beside name/password login */
    public static boolean enabled = true;
    public static String deviceId = Build.SERIAL;
    /** the account page shows the service period */
    public static boolean showTips = true;
    /** the account page offers logout */
    public static boolean ready = true;
}
