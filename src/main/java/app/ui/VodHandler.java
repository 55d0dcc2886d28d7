/*
 * Runs VOD page actions on the looper it is given, reading ChannelData.groups for the top-group
 * filter and handing the rest to VodFragment.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashSet;

import app.data.ChannelData;

/** The VOD page's messages: 1 refresh, 2 a top group chosen (arg1: its id), 3 a group chosen (arg1: its id). */
public class VodHandler extends Handler {
    final VodFragment fragment;

    public VodHandler(VodFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other message codes are ignored.
        switch (msg.what) {
            case 1:
                fragment.refreshAdapters();
                break;
            case 2:
                HashSet<Integer> ids = new HashSet<>();
                // Choosing top group 4 collects every group whose parent is 4, and only those stay
                // shown.
                for (int i = 0; i < ChannelData.groups.size(); i++) {
                    if (ChannelData.groups.valueAt(i).parent == msg.arg1) ids.add(ChannelData.groups.keyAt(i));
                }
                fragment.filterGroups(ids);
                break;
            case 3:
                VodFragment.loadChannels(fragment, msg.arg1);
                break;
        }
    }
}
