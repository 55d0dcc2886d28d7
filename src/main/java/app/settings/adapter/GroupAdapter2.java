/*
 * ListView adapter over the live groups map; ids holds the map's keys sorted once at construction,
 * and each position maps through ids to its group. Its static row helper also builds the rows of
 * ChannelAdapter2 and EpgAdapter.
 */
package app.settings.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashMap;

import org.sopcast.android.beans.Group;

/** The live groups in id order; each row's tag is its group id. */
public class GroupAdapter2 extends BaseAdapter {
    final Context context;
    final HashMap<Integer, Group> groups;
    final Integer[] ids;

    public GroupAdapter2(Context context, HashMap<Integer, Group> groups, ListView listView) {
        this.context = context;
        this.groups = groups;
        // A snapshot of the keys: keys {7, 2, 5} give positions 0, 1, 2 for groups 2, 5, 7, and
        // keys added to the map later are not listed.
        ids = groups.keySet().toArray(new Integer[0]);
        Arrays.sort(ids);
    }

    /** a list row showing text */
    static TextView row(Context context, View convertView, String text) {
        // A recycled TextView is reused; colour and pixel padding are set again on every call.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setPadding(16, 12, 16, 12);
        view.setText(text);
        return view;
    }

    @Override
    public int getCount() {
        return ids.length;
    }

    @Override
    public Object getItem(int position) {
        return groups.get(ids[position]);
    }

    @Override
    public long getItemId(int position) {
        return ids[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = row(context, convertView, groups.get(ids[position]).name);
        // The tag is the Integer group id, so click code can read it from the row.
        view.setTag(ids[position]);
        return view;
    }
}
