/*
 * Lists the VOD top groups by name and posts the chosen group's id to the handler as message 2,
 * which VodHandler answers by showing that group's child groups.
 */
package app.adapter;

import android.app.Activity;
import android.os.Handler;

import java.util.List;

import org.sopcast.android.beans.Group;

/** The VOD top groups; choosing one sends message 2 with its id. */
public class TopGroupAdapter extends TextAdapter<Group> {
    final Handler handler;

    public TopGroupAdapter(List<Group> topGroups, Activity activity, Handler handler) {
        super(topGroups);
        this.handler = handler;
    }

    @Override
    String label(Group group) {
        return group.name;
    }

    @Override
    void clicked(Group group) {
        handler.obtainMessage(2, group.id, 0).sendToTarget();
    }
}
