/*
 * Starts downloading the latest release when the update dialog's button is clicked, then disables
 * the update button, and in some cases the later button, so the user cannot act again while the
 * download runs.
 */
package app.ui;

import android.content.DialogInterface;

import app.settings.BuildInfo;
import app.settings.session.UpdateStore;
import app.widget.dialog.DialogBuilder;

import com.google.sghdx.R;

public class UpdateDialogClickListener implements DialogInterface.OnClickListener {
    public final SettingFragment updater;
    public final DialogBuilder dialogViews;

    public UpdateDialogClickListener(SettingFragment updater, DialogBuilder dialogViews){
        this.updater = updater;
        this.dialogViews = dialogViews;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        updater.downloadUpdate(UpdateStore.latest.release.url, dialogViews, dialog);
        dialogViews.updateButton.setClickable(false);
        dialogViews.updateButton.setFocusable(false);
        dialogViews.updateButton.setFocusableInTouchMode(false);
        // The later button is disabled only when the installed versionCode is above
        // incompatibleVersion; for example, 40 against 35 disables it. UpdateFileCallback.onError
        // re-enables it under the same test.
        if(BuildInfo.versionCode > UpdateStore.latest.incompatibleVersion){
            int color = updater.getResources().getColor(R.color.dialog_btn_text);
            dialogViews.laterButton.setTextColor(color);
            dialogViews.laterButton.setFocusable(false);
            dialogViews.laterButton.setClickable(false);
            dialogViews.laterButton.setFocusableInTouchMode(false);
        }
    }
}
