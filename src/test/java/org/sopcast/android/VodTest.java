/*
 * Drives the VOD page: top group, group and channel lists, search through the on-screen keyboard,
 * restricted groups and the favourites hint. The stub data gives groups 10, 11, 20 and 30 under
 * two top groups; channelList and favoriteHint are static on VodFragment, so they are reached
 * through the class.
 */
package org.sopcast.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.sghdx.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.data.ChannelData;
import app.ui.VodFragment;
import org.sopcast.android.beans.Group;

public class VodTest extends AppTest {
    VodFragment vod;

    @Before
    public void vodPage() throws Exception {
        app.findViewById(R.id.vod_button).performClick();
        waitFor(() -> true);
        vod = app.vodPage;
        // Reset so the restricted-group toast appears in every test.
        VodFragment.restrictedHintCount = 0;
    }

    /**
     * The row must already be laid out, or findViewHolderForAdapterPosition gives null and the
     * click throws.
     */
    void click(RecyclerView list, int position) throws InterruptedException {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        waitFor(() -> true);
    }

    /**
     * Clicks every keyboard button whose label equals key, walking the rows the keyboard built.
     */
    void press(String key) {
        ViewGroup keyboard = vod.keyboardView;
        for (int i = 0; i < keyboard.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) keyboard.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                Button button = (Button) row.getChildAt(j);
                if (button.getText().toString().equals(key)) button.performClick();
            }
        }
    }

    @Test
    public void listsFillAndChoosingNarrowsAndPlays() throws Exception {
        // Index 1 of the main pager is the VOD page, and its tab takes the checked state over from
        // the live tab.
        assertEquals(1, app.mainPager.getCurrentItem());
        assertTrue(((RadioButton) app.findViewById(R.id.vod_button)).isChecked());
        assertFalse(app.liveButton.isChecked());
        assertEquals(View.GONE, vod.loadingProgress.getVisibility());
        assertEquals(2, vod.topGroupAdapter.getItemCount());
        assertArrayEquals(new int[]{10, 11, 20, 30}, vod.groupAdapter.groupKeys);
        assertEquals(2, vod.channelAdapter.getItemCount());

        // Choosing the second top group narrows the groups to 20 and shows its channels; choosing
        // the first again brings back a list in which position 1 is group 11.
        click(vod.topGroupList, 1);
        assertArrayEquals(new int[]{20}, vod.groupAdapter.groupKeys);
        assertEquals(20, vod.channelAdapter.groupId);
        click(vod.topGroupList, 0);
        click(vod.groupList, 1);
        assertEquals(11, vod.channelAdapter.groupId);
        click(VodFragment.channelList, 0);
        assertEquals(1, SopCast.player.playing.size());
    }

    @Test
    public void searchNarrowsAndLeavingRestores() throws Exception {
        vod.searchBtn.performClick();
        assertEquals(View.VISIBLE, vod.keyboardLayout.getVisibility());
        // No group matches ROADX; backspace drops the X, and ROAD matches groups 10 and 11 with
        // one channel.
        for (String key : new String[]{"R", "O", "A", "D", "X"}) press(key);
        assertEquals(0, vod.groupAdapter.groupKeys.length);
        vod.backspaceBtn.performClick();
        assertEquals("ROAD", vod.searchET.getText().toString());
        assertArrayEquals(new int[]{10, 11}, vod.groupAdapter.groupKeys);
        assertEquals(1, vod.channelAdapter.getItemCount());

        // Delete empties the field and all four groups return.
        vod.deleteBtn.performClick();
        assertEquals(4, vod.groupAdapter.groupKeys.length);
        // Leaving search with text still typed hides the keyboard, restores the full lists and
        // moves focus to the channels.
        press("Z");
        vod.searchBtn.performClick();
        waitFor(() -> true);
        assertEquals(View.GONE, vod.keyboardLayout.getVisibility());
        assertEquals(4, vod.groupAdapter.groupKeys.length);
        assertEquals(2, vod.channelAdapter.getItemCount());
        assertTrue(VodFragment.channelList.hasFocus());
    }

    @Test
    public void restrictedGroupAndEmptyFavourites() throws Exception {
        // Position 3 is the restricted group 30: while locked its channels hide and a toast
        // explains; once unlocked, the same click loads it.
        click(vod.groupList, 3);
        assertEquals(View.GONE, VodFragment.channelList.getVisibility());
        assertEquals(app.getString(R.string.Click_Restricted_Group), ShadowToast.getTextOfLatestToast());
        SopCast.adultUnlocked = true;
        click(vod.groupList, 3);
        assertEquals(30, vod.channelAdapter.groupId);
        assertEquals(View.VISIBLE, VodFragment.channelList.getVisibility());

        // A group with id -5 and an empty channel list is expected to show the favourites hint.
        Group favourites = new Group();
        favourites.id = -5;
        favourites.channnels = new ArrayList<>();
        ChannelData.groups.put(-5, favourites);
        VodFragment.loadChannels(vod, -5);
        assertEquals(View.VISIBLE, VodFragment.favoriteHint.getVisibility());
    }
}
