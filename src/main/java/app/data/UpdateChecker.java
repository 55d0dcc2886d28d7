/*
 * Fetches the update info on a new thread and returns to the main thread through
 * SopCast.mainHandler before touching shared state or the UI.
 */
package app.data;

import com.google.sghdx.R;

import java.io.IOException;

import app.settings.BuildInfo;
import app.settings.session.UpdateStore;

import org.sopcast.android.SopCast;

/** Reads the update info from the server; a newer version opens the settings page's update dialog. */
public class UpdateChecker {
    public void check() {
        new Thread(() -> {
            try {
                UpdateStore latest = SopCast.fetch("/update.json", UpdateStore.class);
                SopCast.mainHandler.post(() -> {
                    // Stored whether or not a newer version is found.
                    UpdateStore.latest = latest;
                    if (latest.release.versionCode > BuildInfo.versionCode) {
                        SopCast.instance.settingPage.showUpdateDialog();
                    } else if (SopCast.manualUpdateCheck) {
                        SopCast.showToast(R.string.no_update);
                    }
                });
            } catch (IOException e) {
                SopCast.mainHandler.post(() -> SopCast.showToast(R.string.server_err));
            }
        }).start();
    }
}
