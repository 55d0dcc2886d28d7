/*
 * Expandable list of one channel's programmes: each programme is a group row, and its description
 * is the single child row when details are on. Row titles are formatted once in the constructor,
 * and every row view is the plain TextView from GroupAdapter2.row.
 */
package app.settings.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.settings.session.EpgStore;

/** A channel's programmes, each with its start time; with details on, a programme opens to its description. */
public class EpgAdapter extends BaseExpandableListAdapter {
    final List<EpgStore.Program> programs;
    final ExpandableListView listView;
    final boolean details;
    public final int chid;
    /**
     * titles[i] belongs to programs[i]; the list is built once, so programs must not change after
     * construction.
     */
    final List<String> titles = new ArrayList<>();

    public EpgAdapter(List<EpgStore.Program> programs, ExpandableListView listView, boolean details, int chid) throws ParseException {
        this.programs = programs;
        this.listView = listView;
        this.details = details;
        this.chid = chid;
        // Locale.US keeps the parsed and printed digits the same on every device locale.
        SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        SimpleDateFormat out = new SimpleDateFormat("HH:mm", Locale.US);
        for (EpgStore.Program program : programs) {
            // A start of yyyy-MM-dd 20:30 with title Evening gives 20:30  Evening, with two
            // spaces; a start that does not parse throws ParseException and no adapter is made.
            titles.add(out.format(in.parse(program.start)) + "  " + program.title);
        }
    }

    @Override
    public int getGroupCount() {
        return programs.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A programme expands only when details are on and it has a description; otherwise it has
        // no child row.
        return details && programs.get(groupPosition).desc != null ? 1 : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return programs.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return programs.get(groupPosition).desc;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, so they change when the list changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return GroupAdapter2.row(listView.getContext(), convertView, titles.get(groupPosition));
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return GroupAdapter2.row(listView.getContext(), convertView, programs.get(groupPosition).desc);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
