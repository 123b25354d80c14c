/*
 * Writes the owner's map to a file on its own thread: it marks the owner as saving, clears pending
 * requests, ensures the parent directory exists, snapshots the entries as lines under the map's
 * lock, then overwrites the file in UTF-8. Errors are printed and swallowed, and saving is reset
 * to false in every case.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Iterator;
import java.util.Map;

class SaveTask implements Runnable {

    final PropertyStore owner;
    private final String path;

    SaveTask(PropertyStore owner, String path) {
        this.owner = owner;
        this.path = path;
    }

    @Override
    public void run() {
        try {
            owner.saving = true;
            owner.pendingSaves.clear();
            File file = new File(path);
            File dir = file.getParentFile();
            if (dir != null) {
                try {
                    if (!dir.exists()) {
                        // Retry creating the directory a few times, waiting about 200 ms between attempts.
                        byte count = 5;
                        // count drops from 5 after each failed mkdirs, so there are at most six
                        // attempts and five waits, each spinning on Thread.yield.
                        while (!dir.mkdirs() && --count >= 0) {
                            try {
                                long t = System.currentTimeMillis();
                                while (System.currentTimeMillis() - t < 200) {
                                    Thread.yield();
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            StringBuffer sb = new StringBuffer();
            // The first line is a single space, not blank: load stops at an empty line, but this
            // one is read and dropped because it has no '='.
            sb.append(" " + PropertyStore.lineSeparator);
            // Holding the lock that setValue and load use keeps the map from changing during
            // iteration.
            synchronized (owner.values) {
                Iterator<Map.Entry<String, String>> itr = owner.values.entrySet().iterator();
                while (itr.hasNext()) {
                    Map.Entry<String, String> pair = itr.next();
                    sb.append(pair.getKey()).append("=")
                            .append(pair.getValue()).append(PropertyStore.lineSeparator);
                }
            }
            OutputStream stream;
            stream = new FileOutputStream(file);
            Writer out = new OutputStreamWriter(stream, "utf-8");
            try {
                out.write(sb.toString());
            } finally {
                out.close();
                stream.close();
            }
            // A successful write marks the store loaded even when the constructor found no file.
            if (!owner.loaded) {
                owner.loaded = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            owner.saving = false;
        }
    }
}
