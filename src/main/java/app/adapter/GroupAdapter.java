/*
 * Flattens a SparseArray of VOD groups into the row adapter's list and posts the chosen group's id
 * to the handler as message 3, which VodHandler answers by loading that group's channels.
 */
package app.adapter;

import android.app.Activity;
import android.os.Handler;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import org.sopcast.android.beans.Group;

/** The VOD groups in key order; choosing one sends message 3 with its id. */
public class GroupAdapter extends TextAdapter<Group> {
    public int[] groupKeys;
    final Handler handler;

    public GroupAdapter(SparseArray<Group> groups, Activity activity, Handler handler) {
        super(new ArrayList<>());
        this.handler = handler;
        // groupKeys[i] and item i come from the same SparseArray index, so they stay parallel;
        // SparseArray iterates keys ascending, so keys 9, 2, 5 give the order 2, 5, 9.
        groupKeys = new int[groups.size()];
        for (int i = 0; i < groups.size(); i++) {
            groupKeys[i] = groups.keyAt(i);
            items.add(groups.valueAt(i));
        }
    }

    @Override
    String label(Group group) {
        return group.name;
    }

    @Override
    void clicked(Group group) {
        handler.obtainMessage(3, group.id, 0).sendToTarget();
    }
}
