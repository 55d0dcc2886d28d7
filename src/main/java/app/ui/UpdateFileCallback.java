/*
 * Receives OkGo FileCallback events for the update download, which is saved to the directory and
 * file name passed to the constructor. It shows progress as a percentage in the dialog and
 * restores the dialog's buttons if the download fails. On success it dismisses the dialog and
 * passes the file to SettingFragment.installApk.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import app.settings.BuildInfo;
import app.settings.Strings;
import app.settings.session.UpdateStore;
import app.widget.dialog.DialogBuilder;

import com.google.sghdx.R;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;

import org.sopcast.android.SopCast;

public class UpdateFileCallback extends FileCallback {
    public final SettingFragment updater;
    public final DialogInterface dialog;
    public final DialogBuilder dialogViews;
    public final String downloadUrl;
    public UpdateFileCallback(SettingFragment updater, String destDirPath, String destFileName, String downloadUrl, DialogInterface dialog, DialogBuilder dialogViews) {
        super(destDirPath, destFileName);
        this.updater = updater;
        this.downloadUrl = downloadUrl;
        this.dialog = dialog;
        this.dialogViews = dialogViews;
    }

    @Override
    public void downloadProgress(Progress progress) {
        dialogViews.messageView.setVisibility(View.GONE);
        dialogViews.progressBar.setVisibility(View.VISIBLE);
        dialogViews.progressBar.setMax(100);
        // fraction runs from 0 to 1 and the cast truncates; for example, 0.374 becomes 37 of 100.
        dialogViews.progressBar.setProgress((int)(progress.fraction*100));
        dialogViews.messageView.requestFocus();
    }
    @Override
    public void onError(Response<File> response) {
        SopCast.showToast(Strings.decode(""), Toast.LENGTH_SHORT);
        dialogViews.progressBar.setVisibility(View.GONE);
        dialogViews.messageView.setVisibility(View.VISIBLE);
        dialogViews.updateButton.setClickable(true);
        dialogViews.updateButton.setFocusable(true);
        dialogViews.updateButton.setFocusableInTouchMode(true);
        // Uses the same condition as UpdateDialogClickListener, so only the buttons that it
        // disabled are re-enabled.
        if(BuildInfo.versionCode > UpdateStore.latest.incompatibleVersion){
            int color = updater.getResources().getColor(R.color.dialog_btn_text);
            dialogViews.laterButton.setTextColor(color);
            dialogViews.laterButton.setFocusable(true);
            dialogViews.laterButton.setClickable(true);
            dialogViews.laterButton.setFocusableInTouchMode(true);
        }
    }

    @Override
    public void onSuccess(Response<File> response) {
        // The path is rebuilt from the external storage root and the text after the last match of
        // the decoded string in downloadUrl; if there is no match, lastIndexOf gives -1 and the
        // whole URL is used. The path does not come from the response, so it must agree with where
        // the file was saved.
        File apkFile = new File(
                        Environment.getExternalStorageDirectory(),
                        downloadUrl.substring(downloadUrl.lastIndexOf(Strings.decode("")) + 1));
        dialog.dismiss();
        updater.installApk(apkFile);
    }
}
