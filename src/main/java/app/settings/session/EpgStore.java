/*
 * Gson fills this map from epg.json in the main activity's loadData; getPrograms answers null for
 * a channel with no entry.
 */
package app.settings.session;

import java.util.HashMap;
import java.util.List;

/** The programmes of each channel, by channel id. */
public class EpgStore extends HashMap<Integer, List<EpgStore.Program>> {
    public static EpgStore epgData;

    public static class Program {
        /** yyyy-MM-dd HH:mm */
        public String start;
        public String title;
        public String desc;
    }

    public List<Program> getPrograms(Integer chid) {
        return get(chid);
    }
}
