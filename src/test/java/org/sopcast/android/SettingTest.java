/*
 * Exercises the settings page: the player and option rows, clearing cached data, and the update
 * check with its dialog and download callback. The update check talks to the stub server, which
 * offers versionCode 2; BuildInfo and UpdateStore are static, so tests that change them restore or
 * replace them.
 */
package org.sopcast.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.sghdx.R;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.data.CacheStore;
import app.data.ChannelData;
import app.settings.BuildInfo;
import app.settings.session.SessionStore;
import app.settings.session.UpdateStore;
import app.ui.SettingFragment;
import app.ui.UpdateFileCallback;
import app.util.BoundedCache;
import app.util.Prefs;
import app.widget.dialog.DialogBuilder;

public class SettingTest extends AppTest {
    SettingFragment settings;

    @Before
    public void settingsPage() throws Exception {
        // The click opens the settings page, and the wait lets the fragment finish building before
        // its fields are read.
        app.findViewById(R.id.setting_button).performClick();
        waitFor(() -> true);
        settings = app.settingPage;
    }

    /** the view under root that shows text, or null */
    static View find(View root, String text) {
        // Searches depth-first in child order, so the first matching TextView wins; the text must
        // match whole, not as a substring.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    Dialog checkForUpdate() throws InterruptedException {
        // The previous dialog is kept so the wait ends only when a new dialog or any toast
        // appears; if only a toast came, the returned dialog is the old one or null.
        Dialog before = ShadowDialog.getLatestDialog();
        settings.updateLayout.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before || ShadowToast.shownToastCount() > 0);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void playerRowAndUpdateCheck() throws Exception {
        // Index 3 of the main pager is the settings page.
        assertEquals(3, app.mainPager.getCurrentItem());
        // One click on the player row switches to the exo player, stored as kind 1.
        settings.playerLayout.performClick();
        assertEquals(app.getString(R.string.player_exo), settings.playerText.getText().toString());
        assertEquals(1, SopCast.player.kind);

        // The stub offers versionCode 2 against the installed 1, so the update dialog opens, and
        // its later button dismisses it.
        Dialog dialog = checkForUpdate();
        assertTrue(dialog.isShowing());
        assertEquals(2, UpdateStore.latest.release.versionCode);
        find(dialog.getWindow().getDecorView(), app.getString(R.string.update_later)).performClick();
        assertFalse(dialog.isShowing());

        // Left from a settings row hands focus to the side menu.
        settings.onKey(settings.playerLayout, KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertTrue(app.sideMenu.hasFocus());
    }

    @Test
    public void optionRowsShareTheirHiddenSlot() throws Exception {
        // Each row changes its value on click and relabels itself; the asserts read the stored
        // values back through Prefs.
        settings.autoStartLayout.performClick();
        assertEquals(app.getString(R.string.auto_start_on), settings.autoStartText.getText().toString());
        assertTrue(Prefs.getBoolean("", false));
        // The server row switches to the server_bk label and, as the asserts expect, its write
        // also turns the stored auto-start flag off.
        settings.serverLayout.performClick();
        assertEquals(app.getString(R.string.server_bk), settings.serverText.getText().toString());
        assertEquals(1, Prefs.getInt("", 0));
        assertFalse(Prefs.getBoolean("", false));
        // Rebuilding the view reads the stored values again, so the labels show what was kept:
        // auto start off, player exo.
        settings.onCreateView(app.getLayoutInflater(), null, null);
        assertEquals(app.getString(R.string.auto_start_off), settings.autoStartText.getText().toString());
        assertEquals(app.getString(R.string.player_exo), settings.playerText.getText().toString());
    }

    @Test
    public void clearData() throws Exception {
        // The old cache object is kept to show that clearing builds a new one rather than only
        // emptying it.
        BoundedCache<String, Object> small = CacheStore.smallCache;
        settings.clearDataLayout.performClick();
        assertNotSame(small, CacheStore.smallCache);
        assertNull(SessionStore.groups);
        assertEquals(0, ChannelData.groups.size());
        // After clearing, the disk cache folder holds exactly one entry.
        assertEquals(1, new File(app.getCacheDir(), "disk_cache").list().length);
        assertEquals(app.getString(R.string.done), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void laterOnlyWhileCompatibleAndNoNewerVersion() throws Exception {
        Dialog dialog = checkForUpdate();
        assertEquals(View.VISIBLE, find(dialog.getWindow().getDecorView(), app.getString(R.string.update_later)).getVisibility());
        // Marking the installed version incompatible drops the later button from the dialog
        // altogether, so find returns null rather than a hidden view.
        UpdateStore.latest.incompatibleVersion = BuildInfo.versionCode;
        settings.showUpdateDialog();
        assertNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.update_later)));

        // With the installed version equal to the offered 2 nothing is newer and a toast comes
        // instead of the dialog; finally puts back 1 so the static value does not reach later
        // tests.
        BuildInfo.versionCode = 2;
        try {
            checkForUpdate();
            assertEquals(app.getString(R.string.no_update), ShadowToast.getTextOfLatestToast());
        } finally {
            BuildInfo.versionCode = 1;
        }
    }

    @Test
    public void downloadShowsProgressAndGivesButtonsBackOnError() throws Exception {
        // A fresh UpdateStore and a dialog built here let the callback be driven without any
        // network.
        UpdateStore.latest = new UpdateStore();
        DialogBuilder builder = new DialogBuilder(app);
        builder.negativeText = "later";
        Dialog dialog = builder.create();
        // The buttons are disabled as during a download, so the error path can be seen handing
        // them back.
        builder.laterButton.setFocusable(false);
        builder.updateButton.setClickable(false);
        UpdateFileCallback callback = new UpdateFileCallback(settings, "dir", "a.apk", "url", dialog, builder);
        Progress progress = new Progress();
        // Fraction 0.5 becomes progress 50 on the bar, which is shown in place of the message.
        progress.fraction = 0.5f;
        callback.downloadProgress(progress);
        assertEquals(View.VISIBLE, builder.progressBar.getVisibility());
        assertEquals(50, builder.progressBar.getProgress());
        assertEquals(View.GONE, builder.messageView.getVisibility());
        // An empty error response is enough to re-enable both buttons and hide the bar.
        callback.onError(new Response<>());
        assertTrue(builder.laterButton.isFocusable());
        assertTrue(builder.updateButton.isClickable());
        assertEquals(View.GONE, builder.progressBar.getVisibility());
    }
}
