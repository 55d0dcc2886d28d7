/*
 * Plain holder for one listed channel, filled field by field and read through getters that return
 * the fields exactly as they are.
 */
package org.sopcast.android.beans;

import java.util.List;

/** A channel as the server lists it. */
public class ChannelBean {
    public int chid;
    public int sid;
    public int level;
    public int epgSameAs;
    public Name name;
    /**
     * Each source wraps one address string, a channel may carry several, and getSources hands out
     * this same list rather than a copy.
     */
    public List<Source> sources;

    public static class Name {
        public String init;

        public String getInit() {
            return init;
        }
    }

    public static class Source {
        public String address;

        public String getAddress() {
            return address;
        }
    }

    public int getChid() {
        return chid;
    }

    public int getSid() {
        return sid;
    }

    public int getLevel() {
        return level;
    }

    public int getEpgSameAs() {
        return epgSameAs;
    }

    public Name getName() {
        return name;
    }

    public List<Source> getSources() {
        return sources;
    }
}
