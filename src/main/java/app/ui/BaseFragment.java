/*
 * Turns the pager's setUserVisibleHint calls into onShow and onHide hooks for subclasses; every
 * hook here does nothing, and onKey returns false so no key is consumed.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

/** A page of a pager: onShow() runs when it comes into view, onHide() when it leaves or is kept off screen. */
public class BaseFragment extends Fragment {

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) onShow(); else onHide();
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void x() {
    }

    public void A() {
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }
}
