/*
 * Opens the name/password form when a touch ends; returning true for every event consumes the
 * whole gesture, so the view's own click handling does not run.
 */
package app.ui.login;

import android.view.MotionEvent;
import android.view.View;

/** Touching the name/password button opens that form. */
public class LoginTouchListener implements View.OnTouchListener {
    final LoginFragment fragment;

    public LoginTouchListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            LoginFragment.getUsernameLoginLayout(fragment).setVisibility(View.VISIBLE);
            fragment.refreshPanels();
        }
        return true;
    }
}
