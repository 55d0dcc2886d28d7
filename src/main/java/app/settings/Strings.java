/*
 * The main activity's reloadPlayer reads its player setting under the key decode returns.
 */
package app.settings;

/** Hidden strings: the text is kept out of the code, and nothing here reveals it; each one stays as given. */
public final class Strings {
    public static String decode(String hidden) {
        return hidden;
    }
}
