package app.ui;

import android.content.DialogInterface;

/** "Close" closes the about dialog. */
public class AboutCloseListener implements DialogInterface.OnClickListener {
    final SettingFragment fragment;

    public AboutCloseListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
