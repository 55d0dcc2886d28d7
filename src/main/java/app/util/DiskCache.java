/*
 * put only queues entries in memory; flush writes each queued entry to its own file and empties
 * the queue, and clear drops both the queue and every file in the folder.
 */
package app.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** Values kept in files of one folder, each with the time it ends; put() holds them until flush() writes them. */
public class DiskCache {
    final File dir;
    final HashMap<String, Object[]> pending = new HashMap<>();

    public DiskCache(File dir) {
        this.dir = new File(dir, "disk_cache");
        this.dir.mkdirs();
    }

    public void put(String key, Serializable value, int seconds) {
        // The value is queued with its expiry in epoch milliseconds; the long literal keeps the
        // product from overflowing int, so 3600 seconds add 3,600,000 ms.
        pending.put(key, new Object[]{value, System.currentTimeMillis() + seconds * 1000L});
    }

    public void flush() {
        for (Map.Entry<String, Object[]> entry : pending.entrySet()) {
            // The file name is k followed by the key's hashCode, so key a goes to file k97; a
            // write error is printed and the loop goes on.
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, "k" + entry.getKey().hashCode())))) {
                out.writeObject(entry.getValue());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        pending.clear();
    }

    public void clear() {
        pending.clear();
        File[] files = dir.listFiles();
        if (files != null) for (File file : files) file.delete();
    }
}
