/*
 * A single process-wide AuthInfo; it stays null until code assigns it.
 */
package app.auth;

import org.sopcast.android.beans.AuthInfo;

/** The signed-in account, as the sign-in service answered. */
public class UserSession {
    public static AuthInfo authInfo;
}
