/*
 * Hosts a pager with two pages, a login page and an account page, and opens it on the page that
 * matches the login status stored in Prefs. onTouch consumes every touch passed to it.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.adapter.PageAdapter;
import app.settings.PrefKeys;
import app.settings.Strings;
import app.ui.login.LoginFragment;
import app.ui.login.LoginSuccessFragment;
import app.util.Prefs;

import com.google.sghdx.R;

import java.util.ArrayList;
import java.util.List;

import org.sopcast.android.view.MyViewPager;

public class UserFragment extends BaseFragment implements View.OnTouchListener {

    public static final String TAG = Strings.decode("");
    public MyViewPager loginPager;
    public PageAdapter pagerAdapter;
    public List<Fragment> pageFragments;
    public LoginFragment loginPageFragment;
    public LoginSuccessFragment accountPageFragment;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public void A() {
        super.A();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user, null);
        loginPager = rootView.findViewById(R.id.page_login);
        loginPageFragment = new LoginFragment();
        accountPageFragment = new LoginSuccessFragment();
        pageFragments = new ArrayList<Fragment>();

        // Positions come from PrefKeys.pageIndexes, and ArrayList.add needs an index no larger
        // than the size: the first must be 0 and the second 0 or 1, or add throws
        // IndexOutOfBoundsException.
        pageFragments.add(PrefKeys.pageIndexes[0], loginPageFragment);
        pageFragments.add(PrefKeys.pageIndexes[1], accountPageFragment);
        pagerAdapter = new PageAdapter(getChildFragmentManager(), pageFragments);
        loginPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both pages alive while off screen.
        loginPager.setOffscreenPageLimit(2);
        // a stored status of 0 or -12 opens the second page, anything else the first
        if (Prefs.getInt(PrefKeys.loginStatus, -65535) == 0
                || Prefs.getInt(PrefKeys.loginStatus, -65535) == -12) {
            // A missing status reads as -65535, so it falls to the else branch and the login page.
            loginPager.setCurrentItem(PrefKeys.pageIndexes[1]);
        } else {
            loginPager.setCurrentItem(PrefKeys.pageIndexes[0]);
        }



        return rootView;
    }
}
