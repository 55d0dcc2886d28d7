/*
 * Shows the logged-in account's service, status and expiry from UserSession.authInfo and handles
 * logout. refreshUserInfo fills the views only after onResume has set resumed, and only when
 * authInfo and its service exist. Logout clears the HTTP cache, the user store, the in-memory
 * session and the stored login data, then switches the activity's pagers back to the login page
 * and resets that LoginFragment. The key handler keeps focus on the logout button for up and down
 * and sends left to the activity's nav button.
 */
package app.ui.login;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.settings.AppSettings;
import app.settings.PrefKeys;
import app.settings.Strings;
import app.settings.session.SessionStore;
import app.auth.UserSession;
import app.util.Prefs;
import app.ui.BaseFragment;
import app.ui.UserFragment;

import com.google.sghdx.R;
import com.lzy.okgo.db.CacheManager;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.sopcast.android.SopCast;
import org.sopcast.android.beans.AuthInfo;

public class LoginSuccessFragment extends BaseFragment implements View.OnKeyListener, View.OnClickListener {
    public Button logoutBtn;
    
    public TextView serviceNameView;
    public TextView resellerView;
    public TextView usernameView;
    public TextView userStatusView;
    public TextView expireTimeView;
    public TextView expireNoticeView;
    public TextView phoneView;
    public TextView websiteView;
    
    public RelativeLayout servicePeriodPanel;
    
    /**
     * Set in onResume and never cleared here; until then refreshUserInfo leaves the views
     * unchanged.
     */
    public boolean resumed = false;
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        Strings.decode("");
        Strings.decode("");
        refreshUserInfo();
    }
    
    public void refreshUserInfo() {
        Strings.decode("");
        Strings.decode("");
    	if (resumed) {
    		// Missing authInfo or service leaves every view as it was.
    		if (UserSession.authInfo == null) return;     	
        	if (UserSession.authInfo.service == null) return;

    		serviceNameView.setText(UserSession.authInfo.service.name);
    		resellerView.setText(UserSession.authInfo.service.reseller);
    		// The colour is reset on each refresh so a red "disabled" status does not carry over
    		// to a later user.
    		userStatusView.setTextColor(ContextCompat.getColor(getContext(), R.color.user_center_txt_color));
    		if (UserSession.authInfo.user != null) {
    			String userName = UserSession.authInfo.user.user_name;
    			if (userName != null) {
    				usernameView.setText(userName.replace(AppSettings.deviceId, ""));	
    			}
    			usernameView.setSelected(true);
    			// Status defaults to enabled; -1 shows registered, 0 shows disabled in red, and
    			// any other value keeps enabled.
    			String status = getResources().getString(R.string.user_status_enabled);
    			
    			switch(UserSession.authInfo.user.user_status) {
    				case -1: 
    					status = getResources().getString(R.string.user_status_registered);
    					break;
    				case 0: 
    					status = getResources().getString(R.string.user_status_disabled);
    					userStatusView.setTextColor(Color.RED);
    					break;
    			}
                userStatusView.setText(status);
                // EndTime is used as epoch milliseconds; zero or less means no expiry and shows
                // the no-limit text.
                if (UserSession.authInfo.user.EndTime > 0) {
                    SimpleDateFormat sdf = new SimpleDateFormat(Strings.decode(""), Locale.getDefault());
                    expireTimeView.setText(sdf.format(UserSession.authInfo.user.EndTime));
                    // Remaining time uses the local clock plus Prefs.timeOffset. Example: 50 hours
                    // left gives days 2 and shows the day message with 2; 5 hours gives days 0 and
                    // shows the hour message with 5; a past EndTime gives negative values, both
                    // clamped to 0.
                    long deltaHours = (UserSession.authInfo.user.EndTime - (System.currentTimeMillis() + Prefs.timeOffset)) / 60 / 60 / 1000;
                    int days = (int) (deltaHours / 24);
                    int remainHours = (int) (deltaHours % 24);
                    if (days < 0) {
                        days = 0;
                    }
                    if (remainHours < 0) {
                        remainHours = 0;
                    }
        
                    if (days == 0) {
                        expireNoticeView.setText(String.format(getString(R.string.service_expire_info_hours), remainHours));
                    } else {
                        expireNoticeView.setText(String.format(getString(R.string.service_expire_info), days));
                    }
                } else {
                    expireTimeView.setText(getResources().getString(R.string.nolimit));
                }
            }
            // A type 1 service replaces any expiry notice set above with the demo text.
            if (UserSession.authInfo.service.type == 1) {
				expireNoticeView.setText(getResources().getString(R.string.demo_service));
    		}
			phoneView.setText(UserSession.authInfo.service.telephone);
			websiteView.setText(UserSession.authInfo.service.website);
    	} else {
    	    Strings.decode("");
    	    Strings.decode("");
    	}
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.userviewpager_loginsuccess, null);
        
        logoutBtn = (Button) view.findViewById(R.id.logout);
        logoutBtn.setOnClickListener(this);
        logoutBtn.setOnKeyListener(this);
        
        serviceNameView = (TextView) view.findViewById(R.id.service_name);
        resellerView = (TextView) view.findViewById(R.id.reseller);
        usernameView = (TextView) view.findViewById(R.id.username);
        userStatusView = (TextView) view.findViewById(R.id.user_status);
        expireTimeView = (TextView) view.findViewById(R.id.expire_time);
        expireNoticeView = (TextView) view.findViewById(R.id.expire_notice);
        phoneView = (TextView) view.findViewById(R.id.phone);
        websiteView = (TextView) view.findViewById(R.id.website);
        servicePeriodPanel = (RelativeLayout) view.findViewById(R.id.servie_period_panel);
        if (!AppSettings.showServicePeriod) {
            servicePeriodPanel.setVisibility(View.GONE);
        }
        
        // Without a logout button the service name becomes focusable and gets this key listener,
        // so D-pad focus still has a target on this page.
        if (!AppSettings.logoutEnabled) {
            logoutBtn.setVisibility(View.GONE); 
            serviceNameView.setFocusable(true);
            serviceNameView.setOnKeyListener(this);
        }
        
        return view;
    }
    
    /**
     * Acts only when logout is enabled and the view exists, and changes visibility only when it
     * differs from the requested state.
     */
    public void setLogoutVisible(boolean visible) {
        if (AppSettings.logoutEnabled && logoutBtn != null && logoutBtn.getVisibility() != View.VISIBLE && visible) {
            logoutBtn.setVisibility(View.VISIBLE);
        }
 
        if (AppSettings.logoutEnabled && logoutBtn != null && logoutBtn.getVisibility() == View.VISIBLE && !visible) {
            logoutBtn.setVisibility(View.GONE); 
        }
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // Logout order: clear caches and runtime session, remove the stored login keys and save,
        // then return to the login page.
        if (vid == R.id.logout) {
            CacheManager.CacheManagerHolder.instance.clear();
            SopCast.userStore.clear();
        	// 清空运行时登录用户的相关数据
        	SessionStore.current = null;
        	UserSession.authInfo = null;
            // 清空持久化在存储器中的用户登录数据
            Prefs.remove(PrefKeys.loginType);
            Prefs.remove(PrefKeys.loginResult);
            Prefs.remove(PrefKeys.authInfoKey);
            Prefs.remove(PrefKeys.username);
            Prefs.remove(PrefKeys.password);
            Prefs.save();
            // 跳转到登录页面
            SopCast sc = (SopCast) getActivity();
            // Message 83 is posted before the pagers are switched.
            SopCast.mainHandler.sendEmptyMessage(83);
            sc.mainPager.setCurrentItem(PrefKeys.loginPage);
            UserFragment uf = (UserFragment) sc.userPage.fragment;
            // Hides logout, shows the first login page, re-lays its panels and clears only the
            // password; the username field keeps its text.
            uf.accountPageFragment.setLogoutVisible(false);
            uf.loginPager.setCurrentItem(PrefKeys.pageIndexes[0]);
            uf.loginPageFragment.refreshPanels();
            uf.loginPageFragment.passwordEdit.setText("");
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean ret = false;
        int vid = view.getId();
        // Only the first ACTION_DOWN is handled; repeats and key-up events fall through to the
        // base class.
        boolean down = event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN;
        if (!down) {
            ret = false;
        } else if (vid == R.id.logout && (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
            logoutBtn.requestFocus();
            logoutBtn.setSelected(true);
            ret = true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
    		SopCast sopcast = (SopCast) getActivity();
    		sopcast.navUserButton.requestFocus();
            sopcast.navUserButton.setChecked(true);
            ret = true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            ret = true;
        }
        
        // Handled keys return true without calling the base class; anything else is passed to
        // BaseFragment.onKey.
        return ret || super.onKey(view, keyCode, event); 
    }
}
