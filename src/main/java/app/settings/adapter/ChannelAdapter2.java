/*
 * ListView adapter over a live group's channel list; each row is the shared TextView row from
 * GroupAdapter2, showing the channel's sid before its name.
 */
package app.settings.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

import org.sopcast.android.beans.ChannelBean;

/** The channels of a live group, each shown with its number. */
public class ChannelAdapter2 extends BaseAdapter {
    public final int groupId;
    final List<ChannelBean> channels;
    final Context context;

    public ChannelAdapter2(int groupId, List<ChannelBean> channels, Context context, ListView listView) {
        this.groupId = groupId;
        this.channels = channels;
        this.context = context;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the channel's chid, so ListView click callbacks report chid.
        return channels.get(position).getChid();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChannelBean channel = channels.get(position);
        // The text is sid, a space, then the name; sid 12 with name News gives 12 News.
        return GroupAdapter2.row(context, convertView, channel.getSid() + " " + channel.getName().getInit());
    }
}
