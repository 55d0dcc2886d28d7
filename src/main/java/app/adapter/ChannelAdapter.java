/*
 * Shows each channel by its name's getInit() text and hands a chosen channel straight to the main
 * activity's live menu for playback.
 */
package app.adapter;

import android.app.Activity;

import java.util.List;

import org.sopcast.android.SopCast;
import org.sopcast.android.beans.ChannelBean;

/** The channels of a VOD group; choosing one plays it as the live menu does. */
public class ChannelAdapter extends TextAdapter<ChannelBean> {
    final SopCast activity;
    public final int groupId;

    public ChannelAdapter(List<ChannelBean> channels, Activity activity, int groupId) {
        super(channels);
        // The cast requires the given Activity to be the SopCast main activity; any other activity
        // throws ClassCastException here.
        this.activity = (SopCast) activity;
        this.groupId = groupId;
    }

    @Override
    String label(ChannelBean channel) {
        return channel.getName().getInit();
    }

    @Override
    void clicked(ChannelBean channel) {
        activity.liveMenu.playChannel(channel);
    }
}
