/*
 * Shows a login page that offers either a device-login button or a username and password form,
 * chosen by AppSettings.deviceLoginEnabled and by whether the form is already open. onCreateView
 * binds the views, registers this fragment as click and key listener, pre-fills the username from
 * Prefs and calls refreshPanels. refreshPanels does nothing until onResume has set resumed, so
 * panel layout and focus start working only after the first resume. A valid submit stores the
 * credentials in Prefs and posts message 13 to SopCast.mainHandler. showError later turns the
 * stored login result code into a visible message.
 */
package app.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.settings.AppSettings;
import app.settings.PrefKeys;
import app.settings.Strings;
import app.util.Prefs;
import app.ui.BaseFragment;

import com.google.sghdx.R;

import org.sopcast.android.SopCast;

public class LoginFragment extends BaseFragment implements View.OnClickListener , View.OnKeyListener {
	public static final String TAG = Strings.decode("");
	
	public ImageView userIcon;
    public Button deviceLoginBtn;
    public Button usernameLoginBtn;
    public RelativeLayout usernameLoginLayout;
    public EditText usernameEdit;
    public EditText passwordEdit;
    public Button submitBtn;
	
	public String username;
    public String password;
    
    public TextView errorText;
    
    /**
     * Set in onResume and never cleared here, so it only blocks refreshPanels before the first
     * resume.
     */
    public boolean resumed = false;
	
    public static RelativeLayout getUsernameLoginLayout(LoginFragment lf) {
        return lf.usernameLoginLayout;
    }
	
	@Override
	public void onStart() {
		Strings.decode("");
		super.onStart();
		
		// On the very first start resumed is still false, so this call returns at once; on later
		// starts it re-lays the panels.
		refreshPanels();
	}

	@Override
	public void onResume() {
      Strings.decode("");
      super.onResume();
      resumed = true;
	}
	
	/**
	 * Codes that match no case leave err empty and errorText untouched, including the default
	 * -65535 used when no result is stored; an earlier error stays visible in that case.
	 */
	public void showError() {
	    String err = "";
	    int result = Prefs.get(PrefKeys.loginResult, -65535);
        switch (result) {
            case -2: 
                err = getString(R.string.no_input_data_err);
            break;
            case -10: 
                err = getString(R.string.password_err);
            break;
            case -11: 
                err = getString(R.string.no_such_accout_err);
            break;
            case -12: 
                err = getString(R.string.disabled_or_expired_err);
            break;
            case -1: 
                err = getString(R.string.server_err);
            break;
        }
        if (!err.equals("")) {
            errorText.setText(err);
            errorText.setVisibility(View.VISIBLE);
        }
	}
	
	public void refreshPanels() {
	    if (!resumed) {
	        Strings.decode("");
	        return;
	    }
	    
	    // With device login turned off, only the username form is shown and the username field
	    // takes focus.
	    if (!AppSettings.deviceLoginEnabled) {
	        userIcon.setVisibility(View.GONE);
	        deviceLoginBtn.setVisibility(View.GONE);
	        usernameLoginBtn.setVisibility(View.GONE);
	        usernameLoginLayout.setVisibility(View.VISIBLE);
	        Strings.decode("");
	        // requestFocusFromTouch is called first so the field can take focus even while the
	        // device is in touch mode.
	        usernameEdit.requestFocusFromTouch();
	        usernameEdit.requestFocus();
	    } else {
	        // Device login is on but the user has already opened the form, so the chooser controls
	        // stay hidden.
	        if (usernameLoginLayout.getVisibility() == View.VISIBLE) {
	            userIcon.setVisibility(View.GONE);
	            deviceLoginBtn.setVisibility(View.GONE);
	            usernameLoginBtn.setVisibility(View.GONE);
	            usernameEdit.requestFocusFromTouch();
	            usernameEdit.requestFocus();
	        } else {
	            userIcon.setVisibility(View.VISIBLE);
	            deviceLoginBtn.setVisibility(View.VISIBLE);
	            usernameLoginBtn.setVisibility(View.VISIBLE);
	            userIcon.setVisibility(View.VISIBLE);
	            deviceLoginBtn.requestFocusFromTouch();
	            deviceLoginBtn.requestFocus();
	        }
	        Strings.decode("");
	    }
    }

	@Override
	public void onClick(View v) {
	    int vid = v.getId();
	    // Buttons are matched by view id; device login only posts message 9 and does no checks
	    // here.
	    if (vid == deviceLoginBtn.getId()) {
	        SopCast.mainHandler.sendEmptyMessage(9);   
	    } else if (vid == submitBtn.getId()) {
	        // Hides any error from an earlier attempt before new input is checked.
	        errorText.setVisibility(View.INVISIBLE);
	        username = usernameEdit.getText().toString().trim();
	        password = passwordEdit.getText().toString().trim();
	        // Checks run in this order and stop at the first failure; for example, username "abc"
	        // fails the length check and the toast shows the limit 4, so the password is never
	        // looked at. Lengths are taken after trim.
	        if (TextUtils.isEmpty(username)) {
	            SopCast.showToast(R.string.username_cannot_blank);
	        } else if (username.length() < 4) {
	            SopCast.showToast(String.format(getString(R.string.username_too_short), 4), Toast.LENGTH_SHORT);
	        } else if (TextUtils.isEmpty(password)) {
	            SopCast.showToast(R.string.password_cannot_blank);
	        } else if (password.length() < 4) {
	            SopCast.showToast(String.format(getString(R.string.password_too_short), 4), Toast.LENGTH_SHORT);
	        } else {
	              // When the decoded marker is missing, the device id is appended, so the stored
	              // username carries the device id, which onCreateView strips again when
	              // pre-filling.
	              if (username.indexOf(Strings.decode("")) == -1) {
	                username += AppSettings.deviceId;  
	              }
	              StringBuilder builder = new StringBuilder();
	              builder.append(Strings.decode(""));
	              builder.append(username);
	              builder.append("");
	              builder.append(password).toString();
	              // Login type and credentials are written before message 13 is posted, so the
	              // handler can read them from Prefs.
	              Prefs.put(PrefKeys.loginType, 1);
	              Prefs.put(PrefKeys.username, username);
	              Prefs.put(PrefKeys.password, password);
	              
	              SopCast.mainHandler.sendEmptyMessage(13);
	          }
	    } else if (vid == usernameLoginBtn.getId()) {
	        // Opens the form; refreshPanels then hides the chooser and moves focus to the username
	        // field.
	        usernameLoginLayout.setVisibility(View.VISIBLE);
	        refreshPanels();
	        
	    }
	}
	
	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
	    int vid = view.getId();
	    boolean ret = false;
		// Only the first ACTION_DOWN counts; key repeats and key-up events go straight to the base
		// class.
		boolean down = event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN;
		if (!down) ret = super.onKey(view, keyCode, event);
		else if (keyCode == KeyEvent.KEYCODE_BACK && usernameLoginLayout.getVisibility() == View.VISIBLE) {
		    usernameLoginLayout.setVisibility(View.GONE);
            refreshPanels();
            ret = true;
		} else if (vid == deviceLoginBtn.getId() && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			deviceLoginBtn.requestFocus();
			deviceLoginBtn.setSelected(true);
			ret = true;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
		    // Inside a non-empty field with the cursor past the start, false lets the EditText
		    // move the cursor; otherwise focus jumps to the activity's navUserButton. Example:
		    // "abcd" with the cursor at 0 goes to the nav button.
		    if (vid == usernameEdit.getId() && usernameEdit.getText().length() > 0 && usernameEdit.getSelectionStart() > 0) {
                ret = false;
            } else if (vid == passwordEdit.getId() && passwordEdit.getText().length() > 0 && passwordEdit.getSelectionStart() > 0) {
                ret = false; 
            } else {
			    SopCast sopcast = (SopCast) getActivity();
			    sopcast.navUserButton.requestFocus();
			    sopcast.navUserButton.setChecked(true);
			    ret = true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
		    // Right is consumed unless the cursor can still move right in a non-empty field; with
		    // "abcd" and the cursor at 4 the key is swallowed, so focus never leaves to the right.
		    if (vid == usernameEdit.getId() && usernameEdit.getText().length() > 0 && usernameEdit.getSelectionStart() < usernameEdit.getText().length()) {
                ret = false;
            } else if (vid == passwordEdit.getId() && passwordEdit.getText().length() > 0 && passwordEdit.getSelectionStart() < passwordEdit.getText().length()) {
            	ret = false;
			} else {
			    ret = true;
			}
		} else ret = super.onKey(view, keyCode, event);
		return ret;
	}

	@Override
	public void onDestroyView() {
	    super.onDestroyView();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState) {
	    View view = inflater.inflate(R.layout.userviewpager_login, null);
	    userIcon = (ImageView) view.findViewById(R.id.userlogin_icon);
		deviceLoginBtn = (Button) view.findViewById(R.id.deviceId_login_btn);
		usernameLoginBtn = (Button) view.findViewById(R.id.username_login_btn);
		usernameLoginLayout = (RelativeLayout) view.findViewById(R.id.username_login_layout);
		RelativeLayout usernameLoginForm = (RelativeLayout) view.findViewById(R.id.username_login_form);
		usernameEdit = (EditText) view.findViewById(R.id.et_username);
		usernameEdit.setFocusableInTouchMode(true);
		passwordEdit = (EditText) view.findViewById(R.id.et_password);
		submitBtn = (Button) view.findViewById(R.id.username_login_submit_btn);
		errorText = (TextView) view.findViewById(R.id.login_error);
		// INVISIBLE keeps the error line's space in the layout, so showing it later does not shift
		// the form.
		errorText.setVisibility(View.INVISIBLE);
		
		deviceLoginBtn.setOnClickListener(this);
		usernameLoginBtn.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		
		deviceLoginBtn.setOnKeyListener(this);
		usernameLoginBtn.setOnKeyListener(this);
		submitBtn.setOnKeyListener(this);
		usernameEdit.setOnKeyListener(this);
		passwordEdit.setOnKeyListener(this);
		
		usernameLoginBtn.setOnTouchListener(new LoginTouchListener(this));
		
		// Removes the device id that a submit may have appended, then puts the cursor at the end
		// of the restored text.
		String userName = Prefs.get(PrefKeys.username, "").replace(AppSettings.deviceId, "");
		usernameEdit.setText(userName);
		usernameEdit.setSelection(usernameEdit.getText().length());
		// Runs before onResume, so on first creation it returns without changing the panels.
		refreshPanels(); 
        
		return view;
	}
	
}
