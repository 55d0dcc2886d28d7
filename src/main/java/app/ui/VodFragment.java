/*
 * Runs the video-on-demand browsing screen: a horizontal row of top groups, a horizontal row of
 * groups, a channel grid, and a search panel with an on-screen keyboard. onCreateView must run
 * first, because it finds and wires every view that the other methods use. refreshAdapters builds
 * the group adapters from ChannelData and loads the first group into the grid through
 * loadChannels. loadChannels shows that group's channels, hides the grid for a locked restricted
 * group, or shows the favourites hint for an empty group -5. Key handlers record the target area
 * in the static focusState and post message 105 to SopCast.mainHandler. The static handler, search
 * flag and hint counter are shared by every instance.
 */
package app.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.sghdx.R;

import app.settings.AppSettings;
import app.settings.PrefKeys;
import app.settings.Strings;
import app.adapter.ChannelAdapter;
import app.adapter.GroupAdapter;
import app.adapter.TopGroupAdapter;
import app.data.ChannelData;
import app.widget.ItemSpacing;

import java.util.HashSet;
import java.util.List;

import org.sopcast.android.SopCast;
import org.sopcast.android.beans.ChannelBean;
import org.sopcast.android.beans.Group;
import org.sopcast.android.keyboard.custom.MyKeyBoardView;

public class VodFragment extends BaseFragment implements View.OnKeyListener, View.OnFocusChangeListener, View.OnClickListener, View.OnTouchListener {
    public static final String TAG = Strings.decode("");
    /**
     * Replaced by each constructor call, so it belongs to the most recently constructed fragment.
     * Adapters built in refreshAdapters and filterGroups receive this handler.
     */
    public static Handler uiHandler;
    /**
     * Key handlers and toggleSearch set this before calling notifySearchChanged.
     */
    public static PrefKeys.FocusArea focusState = PrefKeys.FocusArea.top_groups;
    public static RecyclerView channelList;
    public static boolean searchMode = false;
    public static RelativeLayout favoriteHint;
    /**
     * Counts restricted-group toasts for the life of the process. loadChannels stops showing them
     * once the count reaches AppSettings.restrictedHintLimit.
     */
    public static int restrictedHintCount = 0;
    public View rootView;
    public RecyclerView topGroupList;
    public RecyclerView groupList;
    public TopGroupAdapter topGroupAdapter;
    public GroupAdapter groupAdapter;
    public ChannelAdapter channelAdapter;
    public GridLayoutManager channelLayout;
    public RelativeLayout menuLayout;
    public ProgressBar loadingProgress;
    public LinearLayout keyboardLayout;
    public ImageButton searchBtn;
    public ImageButton backspaceBtn;
    public ImageButton deleteBtn;
    public EditText searchET;
    public MyKeyBoardView keyboardView;

    /**
     * Starts true, and onHide sets it to true again. refreshAdapters does nothing while it is
     * false.
     */
    public boolean isPaused = true;

    /**
     * Runs the handler on the main looper, so its messages are handled on the UI thread.
     */
    public VodFragment() {
        uiHandler = new VodHandler(this, Looper.getMainLooper());
    }

    /**
     * Static entry point that lets holders of a fragment reference, such as the handler, load a
     * group's channels.
     */
    public static void loadChannels(VodFragment fragment, int groupId) {
        fragment.loadChannels(groupId);
    }

    @Override
    public void onShow() {
        Strings.decode("");
        Strings.decode("");
        super.onShow();
        // Rebuilds the group rows and grid every time the fragment is shown.
        refreshAdapters();
    }

    @Override
    public void onHide() {
        Strings.decode("");
        Strings.decode("");
        super.onHide();
        isPaused = true;
    }

    /**
     * Posts message 105 to the main handler. The return value is always true, and callers ignore
     * it.
     */
    public final boolean notifySearchChanged() {
        Strings.decode("");
        SopCast.mainHandler.sendEmptyMessage(105);
        return true;
    }

    public void refreshAdapters() {
        Strings.decode("");
        if (!isPaused) {
            Strings.decode("");
            return;
        }
        if (getActivity() == null) {
            Strings.decode("");
            return;
        }
        // Shows the keyboard panel only in search mode, so it follows every toggle.
        if (searchMode) {
            keyboardLayout.setVisibility(View.VISIBLE);
        } else {
            keyboardLayout.setVisibility(View.GONE);
        }
        // The column count is reread from settings on each refresh, so a changed setting takes
        // effect without recreating the view.
        channelLayout.setSpanCount(AppSettings.vodGridColumns);
        // Builds adapters only after the views exist and at least one group is loaded. Until then
        // the loading progress stays as it is.
        if (null != topGroupList && null != groupList && null != ChannelData.groups && ChannelData.groups.size() != 0) {
            // An exception from the adapter constructor is only printed, and the method continues
            // with whatever topGroupAdapter already holds.
            try {
                topGroupAdapter = new TopGroupAdapter(ChannelData.topGroups, getActivity(), uiHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }
            topGroupList.setAdapter(topGroupAdapter);
            if (topGroupList.getVisibility() == View.GONE) topGroupList.setVisibility(View.VISIBLE);
            try {
                groupAdapter = new GroupAdapter(ChannelData.groups, getActivity(), uiHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null != loadingProgress && loadingProgress.getVisibility() == View.VISIBLE)
                loadingProgress.setVisibility(View.GONE);
            groupList.setAdapter(groupAdapter);
            if (groupList.getVisibility() == View.GONE) groupList.setVisibility(View.VISIBLE);
            // Opens the first key of the new adapter. For example, with groupKeys {3, 7}, group
            // 3's channels fill the grid.
            if (null != groupAdapter && null != groupAdapter.groupKeys && groupAdapter.groupKeys.length > 0) {
                loadChannels(groupAdapter.groupKeys[0]);
            }
        }
    }

    /**
     * Flips searchMode and swaps the button icon. ChannelData.reload runs before refreshAdapters,
     * so the new adapters see the reloaded data. Leaving search mode also moves the focus area to
     * channels and notifies the main handler.
     */
    public final void toggleSearch() {
        if (!VodFragment.searchMode) {
            //switch to search mode
            VodFragment.searchMode = true; // switch state
            searchBtn.setImageResource(R.mipmap.search_return);
            ChannelData.reload();
            refreshAdapters();
        } else {
            //turn off search mode
            VodFragment.searchMode = false; // switch state
            searchBtn.setImageResource(R.mipmap.search_icon);
            ChannelData.reload();
            refreshAdapters();
            VodFragment.focusState = PrefKeys.FocusArea.channels;
            notifySearchChanged();
        }
    }

    /**
     * Looks the group up in the ChannelData.groups SparseArray by groupId. It stops if the channel
     * list, the groups or that group are missing.
     */
    public final void loadChannels(int groupId) {
        if (null != channelList && null != ChannelData.groups && null != ChannelData.groups.get(groupId)) {
            List<ChannelBean> channels = ChannelData.groups.get(groupId).channnels;
            if (null != channels && channels.size() != 0) {
                String channelCount = Strings.decode("") + channels.size();
                // A restricted group stays hidden until SopCast.adultUnlocked is set, even when it
                // has channels.
                if (!SopCast.adultUnlocked && ChannelData.groups.get(groupId).restrictedAccess) {
                    String name = Strings.decode("") + ChannelData.groups.get(groupId).name;
                    // Focus is pulled back to the group row unless the app is in touch mode and
                    // the grid does not hold focus. This keeps focus off a grid that is about to
                    // be hidden.
                    if (!SopCast.touchMode || channelList.hasFocus()) {
                        groupList.requestFocus();
                        VodFragment.focusState = PrefKeys.FocusArea.groups;
                    }
                    //hide channel list, show restriction reminder
                    channelList.setVisibility(View.GONE);

                    // With a limit of 3, the first three clicks on a restricted group show the
                    // toast, and later clicks show nothing.
                    if (restrictedHintCount < AppSettings.restrictedHintLimit) {
                        restrictedHintCount += 1;
                        SopCast.showToast(R.string.Click_Restricted_Group);
                    }
                    Strings.decode("");
                    return;
                }

                try {
                    // A new adapter is built on every call, so switching groups replaces the whole
                    // grid content.
                    channelAdapter = new ChannelAdapter(channels, getActivity(), groupId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Hides any favourites hint left over from an earlier empty group -5.
                favoriteHint.setVisibility(View.GONE);
                channelList.setAdapter(channelAdapter);
                if (channelList.getVisibility() == View.GONE) channelList.setVisibility(View.VISIBLE);
                // Removes the item animator after the adapter is set, so no item animations run on
                // this list.
                channelList.setItemAnimator(null);
                return;
            }
            // An empty or null channel list hides the grid for any group. Only group -5 also shows
            // the hint.
            channelList.setVisibility(View.GONE);
            // group -5 shows the favourites hint when it has no channels
            if (groupId == -5) {
                favoriteHint.setVisibility(View.VISIBLE);
            }
            return;
        }
        String str = Strings.decode("") + channelList + "" + ChannelData.groups + "" + ChannelData.groups.get(groupId);
    }

    /**
     * Takes a View visibility constant such as View.GONE. Before onCreateView it does nothing.
     */
    public void setMenuVisibility(int visible) {
        if (null != menuLayout) {
            menuLayout.setVisibility(visible);
        }
    }

    @Override
    public void onClick(View v) {
        // Reached mainly through onTouch's callOnClick, because onTouch consumes every touch event
        // itself.
        int id = v.getId();
        if (id == searchBtn.getId()) {
            toggleSearch();
        } else if (id == backspaceBtn.getId()) {
            Strings.decode("");
            // Deletes the character just before the cursor. For "abc" with the cursor at 2, the
            // result is "ac". Nothing is deleted when the cursor is at 0.
            if (null != searchET && searchET.length() > 0 && searchET.getSelectionStart() > 0) {
                searchET.getText().delete(searchET.getSelectionStart() - 1, searchET.getSelectionStart());
            }
        } else if (id == deleteBtn.getId()) {
            Strings.decode("");
            searchET.setText("");
        } else if (id == groupList.getId()) {
            Strings.decode("");
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        // When a list gains focus, it asks for focus again with both requestFocus and
        // requestFocusFromTouch, so the list also takes focus in touch mode.
        if (hasFocus && id == groupList.getId()) {
            Strings.decode("");
            groupList.requestFocus();
            groupList.requestFocusFromTouch();
        } else if (hasFocus && id == topGroupList.getId()) {
            Strings.decode("");
            topGroupList.requestFocus();
            topGroupList.requestFocusFromTouch();
        } else if (hasFocus && id == channelList.getId()) {
            Strings.decode("");
            channelList.requestFocus();
            channelList.requestFocusFromTouch();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        int id = v.getId();
        // Only the first ACTION_DOWN of a key counts. Auto-repeats and key releases fall through
        // to BaseFragment.onKey.
        boolean isDownEvent = event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN;
        String str = Strings.decode("") + keyCode;
        if (isDownEvent) {
            if (id == groupList.getId()) {
                String str2 = Strings.decode("") + event;
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    Strings.decode("");
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    Strings.decode("");
                }
                // Pressing down from the group row is consumed while the grid is hidden, so focus
                // cannot move into the invisible grid.
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && channelList.getVisibility() == View.GONE) {
                    Strings.decode("");
                    return true;
                }
            } else if (id == searchBtn.getId()) {
                String str6 = Strings.decode("") + event;
                // Centre on the search button toggles search. Left sends the focus area to the top
                // groups.
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    toggleSearch();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    VodFragment.focusState = PrefKeys.FocusArea.top_groups;
                    notifySearchChanged();
                    return true;
                }
            } else if (id == searchET.getId()) {
                String str7 = Strings.decode("") + event;
                // Centre on the search field is consumed and has no other effect. Left returns the
                // focus area to the channels.
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    VodFragment.focusState = PrefKeys.FocusArea.channels;
                    notifySearchChanged();
                    return true;
                }
            } else if (id == backspaceBtn.getId()) {
                String str8 = Strings.decode("") + event;
                // Centre deletes one character before the cursor and is not consumed, so
                // BaseFragment.onKey also receives it.
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    if (null != searchET && searchET.length() > 0 && searchET.getSelectionStart() > 0) {
                        searchET.getText().delete(searchET.getSelectionStart() - 1, searchET.getSelectionStart());
                    }
                }
            } else if (id == deleteBtn.getId()) {
                String str9 = Strings.decode("") + event;
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    // Centre clears the text and falls through to BaseFragment.onKey. Only left is
                    // consumed here.
                    searchET.setText("");
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    VodFragment.focusState = PrefKeys.FocusArea.channels;
                    notifySearchChanged();
                    return true;
                }
            } else if (id == keyboardView.getId()) {
                String str10 = Strings.decode("") + event;
                // Left from the on-screen keyboard returns the focus area to the channels.
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    VodFragment.focusState = PrefKeys.FocusArea.channels;
                    notifySearchChanged();
                    return true;
                }
            }
        }
        return super.onKey(v, keyCode, event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Turns every finger release into a click. Returning true consumes all touch events, so
        // the view's own click detection never runs.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            String str = Strings.decode("") + event;
            v.callOnClick();
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public static ChannelAdapter getChannelAdapter(VodFragment fragment) {
        return fragment.channelAdapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflates with no parent, so root layout parameters from the XML are not applied against
        // a container.
        rootView = inflater.inflate(R.layout.fragment_vod, null);
        menuLayout = rootView.findViewById(R.id.vod_menu);
        menuLayout.setOnKeyListener(this);

        // Zero spacing on all four sides.
        ItemSpacing spacingDecoration = new ItemSpacing(0, 0, 0, 0);

        //group recycler view
        topGroupList = rootView.findViewById(R.id.groupL1_rview);
        groupList = rootView.findViewById(R.id.group_rview);

        // Both group rows scroll horizontally, while the channel grid scrolls vertically with
        // AppSettings.vodGridColumns columns.
        LinearLayoutManager topGroupLayout = new LinearLayoutManager(getContext());
        topGroupLayout.setOrientation(RecyclerView.HORIZONTAL);
        topGroupList.setLayoutManager(topGroupLayout);
        topGroupList.setOnFocusChangeListener(this);

        LinearLayoutManager groupLayout = new LinearLayoutManager(getContext());
        groupLayout.setOrientation(RecyclerView.HORIZONTAL);
        groupList.setLayoutManager(groupLayout);

        groupList.setOnFocusChangeListener(this);

        //channel recycler view
        channelList = rootView.findViewById(R.id.channel_rview);
        channelLayout = new GridLayoutManager(getContext(), AppSettings.vodGridColumns, RecyclerView.VERTICAL, false);
        channelList.addItemDecoration(spacingDecoration);
        channelList.setLayoutManager(channelLayout);
        channelList.setOnFocusChangeListener(this);

        groupList.setOnKeyListener(this);
        topGroupList.setOnKeyListener(this);
        channelList.setOnKeyListener(this);
        loadingProgress = rootView.findViewById(R.id.loading_progress);
        favoriteHint = rootView.findViewById(R.id.favorite_hint);
        favoriteHint.setVisibility(View.GONE);


        searchBtn = rootView.findViewById(R.id.searchBtn);
        searchBtn.setOnKeyListener(this);
        searchBtn.setOnClickListener(this);
        searchBtn.setOnTouchListener(this);

        backspaceBtn = rootView.findViewById(R.id.backspace_btn);
        backspaceBtn.setOnKeyListener(this);
        backspaceBtn.setOnClickListener(this);
        backspaceBtn.setOnTouchListener(this);

        deleteBtn = rootView.findViewById(R.id.delete_btn);
        deleteBtn.setOnKeyListener(this);
        deleteBtn.setOnClickListener(this);
        deleteBtn.setOnTouchListener(this);

        keyboardView = rootView.findViewById(R.id.keyboardView);
        searchET = rootView.findViewById(R.id.searchET);
        searchET.setOnKeyListener(this);
        // The keyboard view types into searchET, and SearchTextWatcher reacts to each change in
        // its text.
        keyboardView.setOnKeyClickListener(new KeyboardClickListener(this));
        keyboardView.setEditText(searchET);
        searchET.addTextChangedListener(new SearchTextWatcher(this));
        keyboardLayout = rootView.findViewById(R.id.keyboard_layout);
        // The initial keyboard visibility follows the shared search flag, so a recreated view
        // keeps search mode.
        if (searchMode) {
            keyboardLayout.setVisibility(View.VISIBLE);
        } else {
            keyboardLayout.setVisibility(View.GONE);
        }
        // Locks the hosting activity to landscape while this view exists.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        return rootView;
    }

    /**
     * A null set keeps every group. Otherwise a group is kept only if its id is in validIds, and
     * it keeps its original SparseArray key. For example, keys {1, 4, 9} with matching ids {4, 9}
     * yield {4, 9}.
     */
    public void filterGroups(HashSet<Integer> validIds) {
        SparseArray<Group> filteredGroups = new SparseArray<Group>();
        for (int i = 0; i < ChannelData.groups.size(); i++) {
            if (null == validIds || validIds.contains(ChannelData.groups.valueAt(i).id)) {
                filteredGroups.put(ChannelData.groups.keyAt(i), ChannelData.groups.valueAt(i));
            }
        }
        try {
            groupAdapter = new GroupAdapter(filteredGroups, getActivity(), uiHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String groupCount = Strings.decode("") + filteredGroups.size() + Strings.decode("") + filteredGroups;
        if (null != groupAdapter) {
            // swapAdapter with false does not remove and recycle the existing item views first.
            // The row is swapped only when an adapter exists.
            groupList.swapAdapter(groupAdapter, false);
        }
        // Shows the channels of the first group in the filtered adapter, as refreshAdapters does.
        if (null != groupAdapter && null != groupAdapter.groupKeys && groupAdapter.groupKeys.length > 0) {
            loadChannels(groupAdapter.groupKeys[0]);
        }
    }

}
