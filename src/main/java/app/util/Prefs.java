/*
 * Static wrapper over one SharedPreferences file; init must run before any other call, since every
 * method uses the prefs it sets.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's stored settings. A key read as another type than the one it holds answers the default. */
public class Prefs {
    /** server time less this device's time, in milliseconds */
    public static long timeOffset = 0;
    static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T def) {
        Object value = prefs.getAll().get(key);
        // def must not be null, since its class decides the type; an int default boxes to Integer,
        // which matches values written by putInt.
        return def.getClass().isInstance(value) ? (T) value : def;
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else editor.putString(key, String.valueOf(value));
        editor.apply();
    }

    public static int getInt(String key, int def) {
        return get(key, def);
    }

    public static void putInt(String key, int value) {
        put(key, value);
    }

    public static boolean getBoolean(String key, boolean def) {
        return get(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public static void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    /** waits until what was put is written */
    public static void save() {
        prefs.edit().commit();
    }
}
