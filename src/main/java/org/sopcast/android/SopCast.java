/*
 * Main activity that ties a side RadioGroup to a ViewPager of four pages, loads the live, EPG and
 * VOD lists from the server on a background thread, and answers main-thread messages for playback,
 * focus and sign-in. Its static fields make the activity, its handler, the disk caches and the
 * player reachable from other classes, so onCreate sets them before anything else runs. loadData
 * applies network results only on the main thread, through mainHandler.
 */
package org.sopcast.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.sghdx.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.adapter.PageAdapter;
import app.data.ChannelData;
import app.settings.AppSettings;
import app.settings.PrefKeys;
import app.settings.Strings;
import app.settings.session.EpgStore;
import app.settings.session.SessionStore;
import app.ui.LiveMenuFragment;
import app.ui.SettingFragment;
import app.ui.UserFragment;
import app.ui.VodFragment;
import app.util.DiskCache;
import app.util.Prefs;

import org.sopcast.android.beans.Group;
import org.sopcast.android.view.MyViewPager;

import stubs.player.VideoPlayer;
import stubs.signin.SignInService;

/** The main activity: a side menu beside the pager of the live, VOD, user and settings pages. */
public class SopCast extends FragmentActivity implements Handler.Callback, RadioGroup.OnCheckedChangeListener {
    public static Handler mainHandler;
    public static DiskCache cache;
    public static DiskCache userStore;
    public static boolean adultUnlocked = false;
    public static boolean touchMode = false;
    /**
     * When true, UpdateChecker shows a toast even if no update is found.
     */
    public static boolean manualUpdateCheck = false;
    public static VideoPlayer player;
    public static SopCast instance;

    public RadioGroup sideMenu;
    public RadioButton liveButton;
    public RadioButton navUserButton;
    public MyViewPager mainPager;
    public LiveMenuFragment liveMenu = new LiveMenuFragment();
    public VodFragment vodPage = new VodFragment();
    public SettingFragment settingPage = new SettingFragment();
    public List<Page> pages = new ArrayList<>();
    public Page userPage;

    /** a page of the main pager and the side menu button that shows it */
    public static class Page {
        public final RadioButton button;
        public final Fragment fragment;

        Page(RadioButton button, Fragment fragment) {
            this.button = button;
            this.fragment = fragment;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first because showToast and other classes reach the activity through instance.
        instance = this;
        mainHandler = new Handler(Looper.getMainLooper(), this);
        // Prefs must be ready before reloadPlayer reads the player setting below.
        Prefs.init(this);
        // Temporary data goes under the cache directory and kept user data under the files
        // directory, each in its own disk_cache folder.
        cache = new DiskCache(getCacheDir());
        userStore = new DiskCache(getFilesDir());
        setContentView(R.layout.activity_main);
        sideMenu = findViewById(R.id.side_menu);
        liveButton = findViewById(R.id.live_button);
        navUserButton = findViewById(R.id.user_button);
        mainPager = findViewById(R.id.main_pager);

        // The order of adding fixes each page's pager position: live 0, VOD 1, user 2, settings 3;
        // PrefKeys.loginPage must point at the user page.
        pages.add(new Page(liveButton, liveMenu));
        pages.add(new Page(findViewById(R.id.vod_button), vodPage));
        pages.add(new Page(navUserButton, new UserFragment()));
        pages.add(new Page(findViewById(R.id.setting_button), settingPage));
        userPage = pages.get(PrefKeys.loginPage);
        List<Fragment> fragments = new ArrayList<>();
        for (Page page : pages) fragments.add(page.fragment);
        mainPager.setAdapter(new PageAdapter(getSupportFragmentManager(), fragments));
        // A limit equal to the page count keeps every page alive, so no page is destroyed when the
        // user moves away.
        mainPager.setOffscreenPageLimit(pages.size());
        mainPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swiping checks the matching side button, whose change listener then moves the
                // pager to the page it is already on.
                pages.get(position).button.setChecked(true);
            }
        });
        sideMenu.setOnCheckedChangeListener(this);
        liveButton.setChecked(true);
        reloadPlayer();
        // the pages take the data once the pager has laid them out
        mainPager.post(this::loadData);
    }

    /** loads the live channels, the EPG and the VOD lists from the server and hands them to the pages */
    void loadData() {
        // TypeToken keeps the List<Group> element type that erasure would drop, so Gson builds
        // Group objects.
        Type groupList = new TypeToken<List<Group>>() { }.getType();
        new Thread(() -> {
            try {
                // The four requests run one after another; if any throws IOException nothing is
                // applied and only the error toast shows.
                List<Group> live = fetch("/live.json", groupList);
                EpgStore epg = fetch("/epg.json", EpgStore.class);
                List<Group> top = fetch("/vod_top.json", groupList);
                List<Group> vod = fetch("/vod.json", groupList);
                mainHandler.post(() -> {
                    // The stores are filled before the live menu and the VOD page are told to
                    // refresh.
                    SessionStore.load(live);
                    EpgStore.epgData = epg;
                    ChannelData.load(top, vod);
                    liveMenu.loadGroups();
                    VodFragment.uiHandler.sendEmptyMessage(1);
                });
            } catch (IOException e) {
                mainHandler.post(() -> showToast(R.string.server_err));
            }
        }).start();
    }

    /** reads a JSON file from the server named in AppSettings */
    public static <T> T fetch(String path, Type type) throws IOException {
        // serverUrl and path are joined as text; the reader decodes UTF-8 and is closed even when
        // parsing fails.
        try (Reader in = new InputStreamReader(new URL(AppSettings.serverUrl + path).openStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, type);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Matches the checked button's id against each page to find its position.
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).button.getId() == checkedId) mainPager.setCurrentItem(i);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // 80 plays the Bundle and hides the live menu over the player.
            case 80:
                // the Bundle's keys are hidden strings: the player gets what it holds
                player.play(msg.getData());
                liveMenu.setLiveMenuVisibility(View.GONE);
                break;
            // 105 returns focus to the VOD list named by focusState; any value other than
            // top_groups or groups focuses the channel list.
            case 105:
                if (VodFragment.focusState == PrefKeys.FocusArea.top_groups) vodPage.topGroupList.requestFocus();
                else if (VodFragment.focusState == PrefKeys.FocusArea.groups) vodPage.groupList.requestFocus();
                else VodFragment.channelList.requestFocus();
                break;
            // 9 signs in with the device id and no password.
            case 9:
                signedIn(SignInService.signIn(AppSettings.deviceId, null));
                break;
            // 13 signs in with the stored name and password, each empty when not stored.
            case 13:
                signedIn(SignInService.signIn(Prefs.get(PrefKeys.username, ""), Prefs.get(PrefKeys.password, "")));
                break;
            case 83:
                Prefs.remove(PrefKeys.loginStatus);
                break;
        }
        // Every message counts as handled, unknown codes included.
        return true;
    }

    void signedIn(int result) {
        // The same result is stored under both keys before the login page shows it.
        Prefs.put(PrefKeys.loginResult, result);
        Prefs.put(PrefKeys.loginStatus, result);
        ((UserFragment) userPage.fragment).loginPageFragment.showError();
    }

    /** with the live menu hidden over the player, OK, menu or back brings it back */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean menuKey = keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK;
        // The null check lets keys pass to the default handling while the live menu has no layout.
        if (menuKey && liveMenu.liveMenuLayout != null && liveMenu.liveMenuLayout.getVisibility() != View.VISIBLE) {
            liveMenu.setLiveMenuVisibility(View.VISIBLE);
            // Returning true consumes the key, so back reveals the menu instead of leaving the
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** re-creates the player with the kind chosen in settings and plays again what it played */
    public static void reloadPlayer() {
        // The playing Bundle is taken before release so it can be replayed on the new player.
        Bundle playing = player == null ? null : player.playing;
        if (player != null) player.release();
        // The kind comes from the stored setting, else AppSettings.defaultPlayer.
        player = new VideoPlayer(Prefs.getInt(Strings.decode(""), AppSettings.defaultPlayer));
        if (playing != null) player.play(playing);
    }

    public static void showToast(int resId) {
        // Needs instance, so it works only after onCreate has run.
        showToast(instance.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showToast(String text, int duration) {
        Toast.makeText(instance, text, duration).show();
    }
}
