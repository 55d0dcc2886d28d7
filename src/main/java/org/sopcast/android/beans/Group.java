/*
 * Plain holder for one group: its id, name, parent, access flag and channels.
 */
package org.sopcast.android.beans;

import java.util.List;

/** A group of channels; a VOD group names its top group in parent. */
public class Group {
    public int id;
    public String name;
    public int parent;
    public boolean restrictedAccess;
    public List<ChannelBean> channnels;
}
