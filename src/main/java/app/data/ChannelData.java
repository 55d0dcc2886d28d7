/*
 * Keeps the VOD data in static fields: load stores the top groups and every loaded group, then
 * reload rebuilds the id-keyed groups view from them. The search watcher sets keyword and calls
 * reload again, so groups is always derived from loaded and never replaces it.
 */
package app.data;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import org.sopcast.android.beans.ChannelBean;
import org.sopcast.android.beans.Group;

import app.ui.VodFragment;

/** The VOD lists: groups by id, narrowed to the search text in search mode, and the top groups. */
public class ChannelData {
    public static SparseArray<Group> groups = new SparseArray<>();
    public static List<Group> topGroups = new ArrayList<>();
    /** every VOD group as loaded */
    public static List<Group> loaded = new ArrayList<>();
    public static String keyword = "";

    public static void load(List<Group> top, List<Group> all) {
        topGroups = top;
        loaded = all;
        reload();
    }

    /** builds groups from what was loaded; in search mode a group keeps the channels whose names hold the keyword */
    public static void reload() {
        SparseArray<Group> result = new SparseArray<>();
        // Outside search mode the key is empty, so every group is put in unchanged.
        String key = VodFragment.searchMode ? keyword.toLowerCase() : "";
        for (Group group : loaded) {
            Group copy = group;
            // A group whose own name holds the key is kept whole; only groups that miss by name
            // are narrowed to their matching channels, and the loaded group itself is never
            // changed. With key news, a group named Sports with channels Sky News and Golf becomes
            // a copy holding only Sky News.
            if (!key.isEmpty() && group.channnels != null && !group.name.toLowerCase().contains(key)) {
                copy = new Group();
                copy.id = group.id;
                copy.name = group.name;
                copy.parent = group.parent;
                copy.restrictedAccess = group.restrictedAccess;
                copy.channnels = new ArrayList<>();
                for (ChannelBean channel : group.channnels) {
                    if (channel.getName().getInit().toLowerCase().contains(key)) copy.channnels.add(channel);
                }
            }
            result.put(group.id, copy);
        }
        groups = result;
    }

    /**
     * keyword is left as it is.
     */
    public static void clear() {
        groups = new SparseArray<>();
        topGroups = new ArrayList<>();
        loaded = new ArrayList<>();
    }
}
