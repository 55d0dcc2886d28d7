/*
 * Tests the user page: sign-in form checks, a refused sign-in against the stub server, how the
 * stored login status picks the pager page, the account page's remaining-time text, and logout.
 * The account page reads UserSession.authInfo, so signIn sets it directly without any network
 * call.
 */
package org.sopcast.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.google.sghdx.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.auth.UserSession;
import app.settings.PrefKeys;
import app.ui.UserFragment;
import app.ui.login.LoginFragment;
import app.ui.login.LoginSuccessFragment;
import app.util.Prefs;
import org.sopcast.android.beans.AuthInfo;

public class UserTest extends AppTest {
    UserFragment user;
    LoginFragment login;
    LoginSuccessFragment account;

    @Before
    public void userPage() throws Exception {
        app.navUserButton.performClick();
        waitFor(() -> true);
        // The user page hosts a fragment whose login pager holds the login page and the account
        // page; both are fetched here for each test.
        user = (UserFragment) app.userPage.fragment;
        login = user.loginPageFragment;
        account = user.accountPageFragment;
    }

    void submit(String name, String password) throws InterruptedException {
        login.usernameEdit.setText(name);
        login.passwordEdit.setText(password);
        login.submitBtn.performClick();
        waitFor(() -> true);
    }

    @Test
    public void nameLoginIsRefusedAndShown() throws Exception {
        // The user tab opens the login page, with the login pager on its first page.
        assertEquals(PrefKeys.loginPage, app.mainPager.getCurrentItem());
        assertEquals(0, user.loginPager.getCurrentItem());
        // Name login reveals its form; the refused sign-in still stores the name, sets status -11
        // and shows the no-such-account error.
        login.usernameLoginBtn.performClick();
        assertEquals(View.VISIBLE, login.usernameLoginLayout.getVisibility());
        submit("alice", "secret");
        assertEquals("alice", Prefs.get(PrefKeys.username, ""));
        assertEquals(-11, (int) Prefs.get(PrefKeys.loginStatus, 0));
        assertEquals(View.VISIBLE, login.errorText.getVisibility());
        assertEquals(app.getString(R.string.no_such_accout_err), login.errorText.getText().toString());
    }

    @Test
    public void formChecksBlankAndShortFields() throws Exception {
        // Each failed check shows one toast: a blank name, a three-letter name below the minimum
        // of 4, a whitespace-only password treated as blank, and a three-letter password; nothing
        // passes, so no name is stored.
        submit("", "secret");
        assertEquals(app.getString(R.string.username_cannot_blank), ShadowToast.getTextOfLatestToast());
        submit("bob", "secret");
        assertEquals(String.format(app.getString(R.string.username_too_short), 4), ShadowToast.getTextOfLatestToast());
        submit("alice", " ");
        assertEquals(app.getString(R.string.password_cannot_blank), ShadowToast.getTextOfLatestToast());
        submit("alice", "abc");
        assertEquals(String.format(app.getString(R.string.password_too_short), 4), ShadowToast.getTextOfLatestToast());
        assertEquals("", Prefs.get(PrefKeys.username, ""));
    }

    @Test
    public void storedStatusChoosesTheAccountPage() {
        // The status is stored before a second activity starts, and that activity opens its login
        // pager on the account page.
        Prefs.put(PrefKeys.loginStatus, -12);
        SopCast again = Robolectric.buildActivity(SopCast.class).setup().get();
        assertEquals(1, ((UserFragment) again.userPage.fragment).loginPager.getCurrentItem());
    }

    static void signIn(long hoursLeft) {
        AuthInfo info = new AuthInfo();
        info.service = new AuthInfo.Service();
        info.service.name = "Gold";
        info.user = new AuthInfo.User();
        info.user.user_name = "alice";
        // Status 0 is expected to show the disabled text.
        info.user.user_status = 0;
        // Ten extra minutes keep the time left above the whole hours while the test runs: 74 hours
        // shows as 3 days, 5 hours as 5 hours.
        info.user.EndTime = System.currentTimeMillis() + hoursLeft * 3600000 + 600000;
        UserSession.authInfo = info;
    }

    @Test
    public void accountShowsDaysOrHoursLeft() {
        signIn(3 * 24 + 2);
        account.refreshUserInfo();
        assertEquals("Gold", account.serviceNameView.getText().toString());
        assertEquals(app.getString(R.string.user_status_disabled), account.userStatusView.getText().toString());
        assertEquals(String.format(app.getString(R.string.service_expire_info), 3), account.expireNoticeView.getText().toString());
        signIn(5);
        account.refreshUserInfo();
        assertEquals(String.format(app.getString(R.string.service_expire_info_hours), 5), account.expireNoticeView.getText().toString());
    }

    @Test
    public void logoutForgetsTheAccount() throws Exception {
        // Sets up a signed-in state with a stored name and status, a typed password and the
        // account page showing, so logout has everything to undo.
        signIn(5);
        Prefs.put(PrefKeys.username, "alice");
        Prefs.put(PrefKeys.loginStatus, 0);
        login.passwordEdit.setText("secret");
        user.loginPager.setCurrentItem(1);
        account.logoutBtn.performClick();
        waitFor(() -> true);
        // Logout clears the session, the stored name and the status, which then reads back as the
        // default -1, returns the pager to the login page, hides the logout button and empties the
        // password field.
        assertNull(UserSession.authInfo);
        assertEquals("", Prefs.get(PrefKeys.username, ""));
        assertEquals(-1, (int) Prefs.get(PrefKeys.loginStatus, -1));
        assertEquals(0, user.loginPager.getCurrentItem());
        assertEquals(View.GONE, account.logoutBtn.getVisibility());
        assertEquals("", login.passwordEdit.getText().toString());
    }
}
