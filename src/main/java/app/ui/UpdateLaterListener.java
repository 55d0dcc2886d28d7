/*
 * Dismisses whichever dialog was clicked, whatever button index it gets; DialogBuilder buttons do
 * not close their dialog, so this listener does.
 */
package app.ui;

import android.content.DialogInterface;

/** "Later" closes the update dialog. */
public class UpdateLaterListener implements DialogInterface.OnClickListener {
    final SettingFragment fragment;

    public UpdateLaterListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
