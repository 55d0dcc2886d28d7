/*
 * Builds a settings screen of focusable rows, where clicking a row cycles it through a list of
 * option labels, its arrow icons show only while it has focus, and the chosen index is saved
 * through Prefs. onCreateView must run first, because it creates the option lists, looks up every
 * row and registers this fragment as click, key and focus listener; onClick, onFocusChange and
 * onKey all read those fields. Other rows clear cached data across several shared stores, start an
 * update check, or open an about dialog. The update path shows a dialog, downloads the APK with an
 * OkGo GET request and hands the saved file to the system installer.
 */
package app.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.data.CacheStore;
import app.data.ChannelData;
import app.settings.session.SessionStore;
import app.data.UpdateChecker;
import app.settings.session.UpdateStore;
import app.settings.AppSettings;
import app.settings.BuildInfo;
import app.settings.Strings;
import app.util.BoundedCache;
import app.util.Prefs;
import app.widget.dialog.DialogBuilder;

import com.google.sghdx.R;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.request.GetRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.sopcast.android.SopCast;

public class SettingFragment extends BaseFragment implements View.OnKeyListener, View.OnClickListener, View.OnFocusChangeListener {

    /**
     * The value comes from Strings.decode, like every Prefs key and fixed text in this class.
     */
    public static final String TAG = Strings.decode("");
    /**
     * Each index points into the option list of the same name; onCreateView loads it from Prefs,
     * and onClick advances it.
     */
    public int mediaTypeIndex = 0;
    public int vodConnIndex = 0;
    public int serverIndex = 0;
    public int playerIndex = 0;
    /**
     * List position is the value written to Prefs, so the order of entries must not change without
     * migrating stored values.
     */
    public ArrayList<String> autoStartOptions;
    public ArrayList<String> mediaTypeOptions;
    public ArrayList<String> vodConnOptions;
    public ArrayList<String> serverOptions;
    public ArrayList<String> playerOptions;
    /**
     * Mirrors the stored boolean; autoStartOptions holds the label for true at index 0 and for
     * false at index 1.
     */
    public boolean autoStartEnabled = false;
    public ImageView autoStartLeft;
    public ImageView autoStartRight;
    public ImageView playerLeft;
    public ImageView playerRight;
    public ImageView vodConnLeft;
    public ImageView vodConnRight;
    public RelativeLayout serverLayout;
    public ImageView serverLeft;
    public ImageView serverRight;
    public RelativeLayout vodConnLayout;
    public View rootView;
    public RelativeLayout autoStartLayout;
    public RelativeLayout mediaTypeLayout;
    public RelativeLayout updateLayout;
    public RelativeLayout clearDataLayout;
    public RelativeLayout aboutLayout;
    public RelativeLayout playerLayout;
    public TextView autoStartText;
    public TextView playerText;
    public TextView mediaTypeText;
    public TextView serverText;
    public TextView vodConnText;
    public TextView updateText;
    /**
     * Row that onKey treats as the top of the list; onCreateView sets it to autoStartLayout.
     */
    public RelativeLayout defaultFocus;
    /**
     * A new checker replaces this one on each click of the update row.
     */
    public UpdateChecker updateChecker;

    /**
     * Static forwarders to the instance methods of the same name, taking the fragment as an
     * explicit first argument.
     */
    public static void downloadUpdate(SettingFragment fragment, String url, DialogBuilder updateDialog, DialogInterface dialogInterface) {
        fragment.downloadUpdate(url, updateDialog, dialogInterface);
    }

    public static void installApk(SettingFragment fragment, File file) {
        fragment.installApk(file);
    }

    @Override
    public void onShow() {
        super.onShow();

    }

    @Override
    public void onHide() {
        super.onHide();
    }


    /**
     * Reads UpdateStore.latest and its release, so it must only be called once an update result
     * has been stored there; the message is the latest_version text, a decoded separator, the
     * version name, a newline and the change log.
     */
    public void showUpdateDialog() {
        DialogBuilder upDialog = new DialogBuilder(getContext());
        StringBuffer mess = new StringBuffer();
        mess.append(getResources().getString(R.string.latest_version));
        mess.append(Strings.decode(""));
        mess.append(UpdateStore.latest.release.versionName + "\n");
        mess.append(UpdateStore.latest.release.changeLog);
        upDialog.message = mess.toString();
        upDialog.setTitle(R.string.update_info);

        String later = getResources().getString(R.string.update_later);
        String now = getResources().getString(R.string.update_now);
        // the "later" button is only offered while the installed version is still compatible
        if (BuildInfo.versionCode > UpdateStore.latest.incompatibleVersion) {
            upDialog.negativeText = later;
            upDialog.negativeListener = new UpdateLaterListener(this);
        }


        upDialog.positiveText = now;
        // The listener is given the builder as well as this fragment, so it can reach the dialog
        // when the update starts.
        upDialog.positiveListener = new UpdateDialogClickListener(this, upDialog);

        Dialog al = upDialog.create();
        al.show();
        // Focus is requested after show(), so remote-control input starts on the dialog's own
        // button.
        upDialog.focusView.requestFocus();
    }

    /**
     * Dispatches on the clicked view's id, comparing it with each row field set in onCreateView;
     * the VOD connection row has no branch.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == playerLayout.getId()) {
            // playerIndex itself keeps growing, and only the modulo result is shown and saved:
            // with two players and playerIndex 3, index 1 is displayed and stored.
            // SopCast.reloadPlayer runs only after the new value is saved.
            playerIndex++;
            playerText.setText(playerOptions.get(playerIndex % playerOptions.size()));
            Prefs.putInt(Strings.decode(""), playerIndex % playerOptions.size());
            SopCast.reloadPlayer();
        } else if (id == autoStartLayout.getId()) {
            autoStartEnabled = !autoStartEnabled;

            autoStartText.setText(autoStartOptions.get(autoStartEnabled ? 0 : 1));
            Prefs.putBoolean(Strings.decode(""), autoStartEnabled);
        } else if (id == mediaTypeLayout.getId()) {
            mediaTypeIndex++;
            // Unlike the player row, the index is wrapped before use, so with two media types it
            // goes 0, 1, 0.
            mediaTypeIndex = mediaTypeIndex % mediaTypeOptions.size();

            mediaTypeText.setText(mediaTypeOptions.get(mediaTypeIndex));
            Prefs.putInt(Strings.decode(""), mediaTypeIndex);
        } else if (id == serverLayout.getId()) {
            serverIndex++;
            serverIndex = serverIndex % serverOptions.size();
            serverText.setText(serverOptions.get(serverIndex));
            Prefs.putInt(Strings.decode(""), serverIndex);
        } else if (id == clearDataLayout.getId()) {
            // Empties OkGo's cache database, then replaces both bounded caches with new empty ones
            // (100 and 1000) and writes them back into SopCast.cache before flushing, so the
            // stored copies are emptied as well as the in-memory ones.
            CacheManager.CacheManagerHolder.instance.clear();
            CacheStore.smallCache = new BoundedCache<>(100);
            CacheStore.largeCache = new BoundedCache<>(1000);
            // the fresh caches are stored for ten years (in seconds)
            SopCast.cache.put(Strings.decode(""), CacheStore.smallCache, 315360000);
            SopCast.cache.put(Strings.decode(""), CacheStore.largeCache, 315360000);
            SopCast.cache.flush();
            // Session and channel data are cleared, and message 1 is sent to the live menu handler
            // and the VOD handler; the toast is shown only after all of these calls return.
            SessionStore.clear();
            LiveMenuFragment.handler.sendEmptyMessage(1);
            ChannelData.clear();
            VodFragment.uiHandler.sendEmptyMessage(1);
            SopCast.showToast(R.string.done);
        } else if (id == updateLayout.getId()) {
            // The flag is set before check() runs on the new UpdateChecker, so the check is marked
            // as started by the user.
            SopCast.manualUpdateCheck = true;
            updateChecker = new UpdateChecker();
            updateChecker.check();
        } else if (id == aboutLayout.getId()) {
            DialogBuilder aboutDialog = new DialogBuilder(getContext());
            aboutDialog.setTitle(R.string.about_us);
            aboutDialog.message = (String) aboutDialog.context.getText(R.string.about_us_text);
            aboutDialog.iconRes = R.mipmap.info_l;

            String okBtnText = getContext().getResources().getString(R.string.close);
            // The only button is a close button, handled by an AboutCloseListener that holds this
            // fragment.
            AboutCloseListener closeListener = new AboutCloseListener(this);
            aboutDialog.positiveText = okBtnText;
            aboutDialog.positiveListener = closeListener;

            Dialog dialog = aboutDialog.create();
            dialog.show();
            aboutDialog.focusView.requestFocus();
        }
    }

    /**
     * Shows a row's left and right arrows while it has focus and makes them INVISIBLE otherwise,
     * so the row keeps its layout space; only the player, auto-start, VOD connection and server
     * rows are handled here.
     */
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        if (id == playerLayout.getId()) {
            if (hasFocus) {
                playerRight.setVisibility(View.VISIBLE);
                playerLeft.setVisibility(View.VISIBLE);
            } else {
                playerRight.setVisibility(View.INVISIBLE);
                playerLeft.setVisibility(View.INVISIBLE);
            }
        } else if (id == autoStartLayout.getId()) {
                if (hasFocus) {
                    autoStartLeft.setVisibility(View.VISIBLE);
                    autoStartRight.setVisibility(View.VISIBLE);
                } else {
                    autoStartLeft.setVisibility(View.INVISIBLE);
                    autoStartRight.setVisibility(View.INVISIBLE);
                }
        } else if (id == vodConnLayout.getId()) {
            if (hasFocus) {
                vodConnLeft.setVisibility(View.VISIBLE);
                vodConnRight.setVisibility(View.VISIBLE);
            } else {
                vodConnLeft.setVisibility(View.INVISIBLE);
                vodConnRight.setVisibility(View.INVISIBLE);
            }
        } else if (id == serverLayout.getId()) {
            if (hasFocus) {
                serverLeft.setVisibility(View.VISIBLE);
                serverRight.setVisibility(View.VISIBLE);
            } else {
                serverLeft.setVisibility(View.INVISIBLE);
                serverRight.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Returning true consumes the key so focus does not move; only keys not consumed here reach
     * BaseFragment.onKey.
     */
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        int id = v.getId();
        // the left key always hands focus back to the activity's side menu
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            SopCast sopCast = (SopCast) getActivity();
            sopCast.sideMenu.requestFocus();
            return true;
        } else {
            // UP on the top row and DOWN on the update row are consumed so focus stays inside the
            // list; RIGHT is consumed on every row.
            if (id == defaultFocus.getId() && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                return true;
            } else if (id == updateLayout.getId() && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                return true;
            } else {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    return true;
                }
            }
        }

        return super.onKey(v, keyCode, event);
    }

    /**
     * Downloads with OkGo's cache bypassed and passes UpdateFileCallback the external storage root
     * as target directory, a file name taken from the URL, the URL itself and both dialog objects.
     * The name is the text after the last occurrence of the decoded delimiter; if it is absent,
     * lastIndexOf gives -1 and the whole URL is used.
     */
    public final void downloadUpdate(String url, DialogBuilder updateDialog, DialogInterface dialogInterface) {
        GetRequest<File> request = new GetRequest<>(url);
        request.cacheMode(CacheMode.NO_CACHE);
        request.execute(new UpdateFileCallback(this,
                Environment.getExternalStorageDirectory().getAbsolutePath(),
                url.substring(url.lastIndexOf(Strings.decode("")) + 1),
                url, dialogInterface, updateDialog));
    }

    /**
     * Every row follows one pattern: build its labels, look up its layout, text and arrow views,
     * register this fragment for click, key and focus, then read the stored index from Prefs and
     * show its label. Stored indexes go straight into get(), so each list must have more entries
     * than any value already saved.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        rootView = inflater.inflate(R.layout.fragment_setting, null);


        autoStartOptions = new ArrayList<String>();
        autoStartOptions.add(getString(R.string.auto_start_on));
        autoStartOptions.add(getString(R.string.auto_start_off));
        autoStartLayout = ((RelativeLayout) rootView.findViewById(R.id.auto_start_bg));
        autoStartText = ((TextView) rootView.findViewById(R.id.poweron_text));
        autoStartLeft = ((ImageView) rootView.findViewById(R.id.poweron_left));
        autoStartRight = ((ImageView) rootView.findViewById(R.id.poweron_right));

        autoStartLayout.setOnClickListener(this);
        autoStartLayout.setOnKeyListener(this);
        autoStartLayout.setOnFocusChangeListener(this);
        // AppSettings.autoStartDefault applies only when nothing has been stored under this key
        // yet.
        autoStartEnabled = Prefs.getBoolean(Strings.decode(""), AppSettings.autoStartDefault);
        if (autoStartEnabled) {
            autoStartText.setText(R.string.auto_start_on);
        } else {
            autoStartText.setText(R.string.auto_start_off);
        }

        serverOptions = new ArrayList<String>();
        serverOptions.add(getString(R.string.server_main));
        // Both backup entries share the server_bk label and differ only by a decoded suffix; the
        // main server is index 0, the default.
        serverOptions.add(getString(R.string.server_bk) + Strings.decode(""));
        serverOptions.add(getString(R.string.server_bk) + Strings.decode(""));
        serverLayout = ((RelativeLayout) rootView.findViewById(R.id.server_bg));
        serverText = ((TextView) rootView.findViewById(R.id.server_text));
        serverLeft = ((ImageView) rootView.findViewById(R.id.server_left));
        serverRight = ((ImageView) rootView.findViewById(R.id.server_right));
        serverLayout.setOnClickListener(this);
        serverLayout.setOnKeyListener(this);
        serverLayout.setOnFocusChangeListener(this);
        serverIndex = Prefs.getInt(Strings.decode(""), 0);
        serverText.setText(serverOptions.get(serverIndex));
        // The server row is still built and wired, but hidden unless AppSettings.showServerRow is
        // set.
        if (!AppSettings.showServerRow) {
            serverLayout.setVisibility(View.GONE);
        }

        mediaTypeOptions = new ArrayList<String>();
        mediaTypeOptions.add(Strings.decode(""));
        mediaTypeOptions.add(Strings.decode(""));
        mediaTypeLayout = ((RelativeLayout) rootView.findViewById(R.id.media_type_bg));
        mediaTypeText = ((TextView) rootView.findViewById(R.id.media_type_text));
        ImageView mediaTypeLeft = ((ImageView) rootView.findViewById(R.id.media_type_left));
        ImageView mediaTypeRight = ((ImageView) rootView.findViewById(R.id.media_type_right));
        mediaTypeLayout.setOnClickListener(this);
        mediaTypeLayout.setOnKeyListener(this);
        mediaTypeLayout.setOnFocusChangeListener(this);
        mediaTypeIndex = Prefs.getInt(Strings.decode(""), 0);
        mediaTypeText.setText(mediaTypeOptions.get(mediaTypeIndex));
        // The media type row is always hidden, yet its index is still loaded and its label
        // applied.
        mediaTypeLayout.setVisibility(View.GONE);

        vodConnOptions = new ArrayList<String>();
        vodConnOptions.add(getString(R.string.vod_conn_type_auto));
        vodConnOptions.add(getString(R.string.vod_conn_type_tcp));
        vodConnOptions.add(getString(R.string.vod_conn_type_udp));
        vodConnLayout = ((RelativeLayout) rootView.findViewById(R.id.vod_conn_type_bg));
        vodConnText = ((TextView) rootView.findViewById(R.id.vod_conn_type_text));
        vodConnLeft = ((ImageView) rootView.findViewById(R.id.vod_conn_type_left));
        vodConnRight = ((ImageView) rootView.findViewById(R.id.vod_conn_type_right));
        vodConnLayout.setOnClickListener(this);
        vodConnLayout.setOnKeyListener(this);
        vodConnLayout.setOnFocusChangeListener(this);
        vodConnIndex = Prefs.getInt(Strings.decode(""), 0);
        vodConnText.setText(vodConnOptions.get(vodConnIndex));
        // Always hidden; the showVodConnRow check further down can only hide it again, never show
        // it.
        vodConnLayout.setVisibility(View.GONE);

        playerOptions = new ArrayList<String>();
        playerOptions.add(getString(R.string.player_system));
        playerOptions.add(getString(R.string.player_exo));
        playerLayout = (RelativeLayout) rootView.findViewById(R.id.player_bg);
        playerText = (TextView) rootView.findViewById(R.id.player_text);
        playerLeft = (ImageView) rootView.findViewById(R.id.player_left);
        playerRight = (ImageView) rootView.findViewById(R.id.player_right);
        playerLayout.setOnClickListener(this);
        playerLayout.setOnKeyListener(this);
        playerLayout.setOnFocusChangeListener(this);
        // With nothing stored, AppSettings.defaultPlayer selects the entry: index 0 for the system
        // player, 1 for the ExoPlayer label.
        playerIndex = Prefs.getInt(Strings.decode(""), AppSettings.defaultPlayer);
        playerText.setText(playerOptions.get(playerIndex));

        clearDataLayout = (RelativeLayout) rootView.findViewById(R.id.clear_data_bg);
        clearDataLayout.setOnKeyListener(this);
        clearDataLayout.setOnClickListener(this);
        clearDataLayout.setOnFocusChangeListener(this);

        updateLayout = (RelativeLayout) rootView.findViewById(R.id.update_bg);
        updateText = (TextView) rootView.findViewById(R.id.update_text);
        // The update row shows the current_version text, a decoded separator and
        // BuildInfo.versionName.
        updateText.setText(new StringBuilder(getContext().getResources().getString(R.string.current_version))
                .append(Strings.decode("")).append(BuildInfo.versionName).toString());
        updateLayout.setOnKeyListener(this);
        updateLayout.setOnClickListener(this);
        updateLayout.setOnFocusChangeListener(this);

        aboutLayout = (RelativeLayout) rootView.findViewById(R.id.aboutus_bg);
        aboutLayout.setOnKeyListener(this);
        aboutLayout.setOnClickListener(this);
        aboutLayout.setOnFocusChangeListener(this);
        // Starts hidden and is made visible further down only when AppSettings.showAboutRow is
        // set.
        aboutLayout.setVisibility(View.GONE);

        // Assigned only after every row is set up; onKey compares ids against it to block UP on
        // this first row.
        defaultFocus = autoStartLayout;

        if (!AppSettings.showVodConnRow) {
            vodConnLayout.setVisibility(View.GONE);
        }
        if (AppSettings.showAboutRow) {
            aboutLayout.setVisibility(View.VISIBLE);
        }

        return rootView;
    }


    /**
     * Uses a plain file URI below Android 7.0 (N) and a FileProvider content URI from N on, where
     * file URIs may not be passed to other apps; the read grant lets the installer open the
     * content URI, and NEW_TASK starts it in its own task.
     */
    public final void installApk(File file) {
        Uri uri = Uri.fromFile(file);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(getActivity(), Strings.decode(""), file);
        }

        Intent installIntent = new Intent(Strings.decode(""), uri);
        installIntent.putExtra(Strings.decode(""), true);
        // setDataAndType sets the same URI again, this time with a MIME type.
        installIntent.setDataAndType(uri, Strings.decode(""));
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        getActivity().startActivity(installIntent);
    }

}
