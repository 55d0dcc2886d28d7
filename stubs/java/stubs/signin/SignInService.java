// Stand-in for the provider's sign-in service, which can't be had here. Its accounts carry an expiry check,
// so this stand-in knows no account and always refuses.
package stubs.signin;

public class SignInService {
    /** the answer code: -11, no such account */
    public static int signIn(String user, String password) {
        return -11;
    }
}
