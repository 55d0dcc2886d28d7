/*
 * load rebuilds both maps from a fresh group list; clear sets groups to null and empties
 * channelsById.
 */
package app.settings.session;

import java.util.HashMap;

import org.sopcast.android.beans.AuthInfo;
import org.sopcast.android.beans.ChannelBean;
import org.sopcast.android.beans.Group;

/** The live channel list loaded at start, and the signed-in account. */
public class SessionStore {
    public static HashMap<Integer, Group> groups;
    public static HashMap<Integer, ChannelBean> channelsById = new HashMap<>();
    public static AuthInfo current;

    public static void load(Iterable<Group> list) {
        // A later group with an id already seen replaces the earlier one; a chid found in two
        // groups maps to the channel seen last.
        groups = new HashMap<>();
        channelsById.clear();
        for (Group group : list) {
            groups.put(group.id, group);
            // Groups without a channel list are kept but add no channels.
            if (group.channnels != null) {
                for (ChannelBean channel : group.channnels) channelsById.put(channel.chid, channel);
            }
        }
    }

    public static void clear() {
        groups = null;
        channelsById.clear();
    }
}
