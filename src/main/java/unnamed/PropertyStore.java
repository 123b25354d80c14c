/*
 * Keeps string key-value pairs in memory, filled from a UTF-8 text file of key=value lines when
 * constructed and written back by SaveTask on a background thread. Every read and write of the map
 * locks the map itself, the same lock SaveTask holds while copying entries out, so a save sees a
 * consistent snapshot. The loaded flag becomes true after a successful load or after the first
 * completed save.
 */
package unnamed;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PropertyStore {

    public String filePath;
    HashMap<String, String> values = new HashMap<>();

    boolean saving = false;
    List<Boolean> pendingSaves = new ArrayList<>();
    public boolean loaded;

    /**
     * SaveTask ends each written line with this platform separator; readLine on load accepts \n,
     * \r or \r\n.
     */
    static final String lineSeparator = System.getProperty("line.separator");

    /**
     * A missing file or an IOException leaves the store empty with loaded false, and the exception
     * is printed rather than thrown.
     */
    public PropertyStore(String path) {
        try {
            loaded = false;
            this.filePath = path;
            loaded = load(path);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (!loaded) {
                values.clear();
            }
        }
    }

    // Reads "key=value" lines until the first empty line or end of file.
    private boolean load(String path) throws IOException {
        synchronized (values) {
            values.clear();
            File file = new File(path);
            if (file.exists()) {
                FileInputStream stream = new FileInputStream(file);
                DataInputStream in = new DataInputStream(stream);
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "utf-8"));
                String strLine;
                while (!TextUtils.isEmpty(strLine = reader.readLine())) {
                    // A line with no '=' or with more than one '=' does not split into exactly two
                    // parts, so it is dropped. Values containing '=' therefore do not survive a
                    // reload. An empty value is kept. A repeated key keeps its last value.
                    String[] parts = strLine.split("=", -1);
                    if (parts == null || parts.length != 2) {
                        continue;
                    }
                    values.put(parts[0], parts[1]);
                }
                reader.close();
                in.close();
                stream.close();
                // True means the file existed and was read, even if no line produced an entry.
                return true;
            }
        }
        return false;
    }

    public synchronized void save() {
        // Calls saveToFile only when no request is queued in pendingSaves; otherwise it just adds
        // a request, and SaveTask clears the list when it starts.
        if (pendingSaves.size() == 0) {
            saveToFile(filePath);
        } else {
            pendingSaves.add(true);
        }
    }

    public synchronized void saveToFile(String path) {
        new Thread(new SaveTask(this, path)).start();
    }

    public void setValue(String key, String value) {
        synchronized (this.values) {
            // Both the string "null" and a null value are stored as "", so setValue("a", null)
            // followed by getValue("a", "x") returns "" and not "x".
            if ("null".equals(value)) {
                this.values.put(key, "");
            } else if (value == null) {
                this.values.put(key, "");
            } else {
                this.values.put(key, value);
            }
        }
    }

    /**
     * A missing key reads as the empty string.
     */
    public synchronized String getValue(String key) {
        return this.getValue(key, "");
    }

    public String getValue(String key, String defaultValue) {
        synchronized (this.values) {
            if (this.values == null) {
                return defaultValue == null ? "" : defaultValue;
            }
            String value = this.values.get(key);
            // A missing key returns defaultValue unchanged, which may be null; a stored "null",
            // such as one loaded from the line "k=null", is reported as "".
            if (value == null) {
                value = defaultValue;
            } else if (value.equals("null")) {
                value = "";
            }
            return value;
        }
    }

}
