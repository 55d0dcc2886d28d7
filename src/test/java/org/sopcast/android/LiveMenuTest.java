/*
 * Drives the live menu fragment in the started app: group, channel and guide lists, arrow-key
 * focus moves, playback, restricted groups and the adult code dialog. Every test relies on the
 * stub server's data, and the hint counters are reset first so the toasts they gate appear again.
 */
package org.sopcast.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.settings.PrefKeys.FocusArea;
import app.settings.session.SessionStore;
import app.ui.LiveMenuFragment;
import org.sopcast.android.beans.ChannelBean;
import org.sopcast.android.beans.Group;

public class LiveMenuTest extends AppTest {
    LiveMenuFragment menu;

    @Before
    public void menu() {
        menu = app.liveMenu;
        LiveMenuFragment.restrictedHintCount = 0;
        LiveMenuFragment.favHintCount = 0;
    }

    static KeyEvent key(int code) {
        return new KeyEvent(KeyEvent.ACTION_DOWN, code);
    }

    void click(ListView list, int position) throws InterruptedException {
        // getView builds a fresh row for the position, which is enough for the item-click
        // listener; the wait then runs whatever the click posted.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        waitFor(() -> true);
    }

    @Test
    public void groupsChannelsEpgAndPlay() throws Exception {
        // The stub data gives three groups, the first group's two channels, and two guide groups
        // at start; the first group row is tagged with id 1.
        assertEquals(3, menu.groupListView.getAdapter().getCount());
        assertEquals(1, menu.groupListView.getAdapter().getView(0, null, null).getTag());
        assertEquals(2, menu.channelListView.getAdapter().getCount());
        assertEquals(2, menu.epgListView.getExpandableListAdapter().getGroupCount());

        // Choosing the second group swaps in its channels, the first being 201, and the guide
        // drops to a single group.
        click(menu.groupListView, 1);
        assertEquals(201, ((ChannelBean) menu.channelListView.getAdapter().getItem(0)).getChid());
        assertEquals(1, menu.epgListView.getExpandableListAdapter().getGroupCount());

        // Right moves focus from groups to channels to the guide and left walks back; left from
        // the group list clears focusState while the live tab stays checked.
        menu.onKey(menu.groupListView, KeyEvent.KEYCODE_DPAD_RIGHT, key(KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(FocusArea.CHANNEL, menu.focusState);
        menu.onKey(menu.channelListView, KeyEvent.KEYCODE_DPAD_RIGHT, key(KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(FocusArea.EPG, menu.focusState);
        menu.onKey(menu.epgListView, KeyEvent.KEYCODE_DPAD_LEFT, key(KeyEvent.KEYCODE_DPAD_LEFT));
        menu.onKey(menu.channelListView, KeyEvent.KEYCODE_DPAD_LEFT, key(KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(FocusArea.GROUP, menu.focusState);
        menu.onKey(menu.groupListView, KeyEvent.KEYCODE_DPAD_LEFT, key(KeyEvent.KEYCODE_DPAD_LEFT));
        assertNull(menu.focusState);
        assertTrue(app.liveButton.isChecked());

        // Clicking a channel starts one playback and hides the menu; the centre key on the
        // activity shows it again.
        click(menu.channelListView, 0);
        assertEquals(1, SopCast.player.playing.size());
        assertEquals(View.GONE, menu.liveMenuLayout.getVisibility());
        app.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, key(KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals(View.VISIBLE, menu.liveMenuLayout.getVisibility());
    }

    @Test
    public void restrictedGroupAndEmptyFavouritesHint() throws Exception {
        // With the adult flag off, group 3 is refused: its channel list hides and a toast explains
        // why; once unlocked, the same call shows the list.
        menu.loadChannels(3);
        assertEquals(View.GONE, menu.channelListView.getVisibility());
        assertEquals(app.getString(com.google.sghdx.R.string.Click_Restricted_Group), ShadowToast.getTextOfLatestToast());
        SopCast.adultUnlocked = true;
        menu.loadChannels(3);
        assertEquals(View.VISIBLE, menu.channelListView.getVisibility());

        // The group with id -5 has no channel list; the test expects it listed first and a right
        // press on it to show the favourites hint.
        Group favourites = new Group();
        favourites.id = -5;
        SessionStore.groups.put(-5, favourites);
        menu.loadGroups();
        waitFor(() -> true);
        menu.groupListView.setSelection(0);
        // The selection takes effect on a later layout pass, so the wait polls until a selected
        // row exists before the key is sent.
        waitFor(() -> menu.groupListView.getSelectedView() != null);
        menu.onKey(menu.groupListView, KeyEvent.KEYCODE_DPAD_RIGHT, key(KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(app.getString(com.google.sghdx.R.string.Fav_channel), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Asks to play channel 301, which opens the code dialog, types the code into the dialog's
     * EditText and confirms; the dialog is returned for further checks.
     */
    AlertDialog askCode(String code) throws InterruptedException {
        menu.playChannel(SessionStore.channelsById.get(301));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((android.widget.EditText) ((org.robolectric.shadows.ShadowAlertDialog) org.robolectric.shadow.api.Shadow.extract(dialog)).getView()).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        return dialog;
    }

    @Test
    public void adultChannelAsksForTheCode() throws Exception {
        // A refused code leaves the flag off, shows wrong_code and starts nothing; the accepted
        // code unlocks the flag and plays the channel.
        askCode("1234");
        assertFalse(SopCast.adultUnlocked);
        assertEquals(app.getString(com.google.sghdx.R.string.wrong_code), ShadowToast.getTextOfLatestToast());
        assertNull(SopCast.player.playing);
        askCode("0000");
        assertTrue(SopCast.adultUnlocked);
        assertEquals(1, SopCast.player.playing.size());
    }

    @Test
    public void sharedEpgAndNoEpg() throws Exception {
        // Clearing the adapter first proves the selection below builds a new one; selecting the
        // channel with id 102 is expected to show the guide of channel 101.
        menu.epgAdapter = null;
        menu.channelListView.getOnItemSelectedListener().onItemSelected(menu.channelListView, null, 1, 102);
        assertEquals(101, menu.epgAdapter.chid);
        // Channel 301 has no guide, so the guide list hides.
        LiveMenuFragment.loadEpg(menu, 301);
        assertEquals(View.GONE, menu.epgListView.getVisibility());
    }
}
