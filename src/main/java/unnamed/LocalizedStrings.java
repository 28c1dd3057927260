package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * User interface texts, read from a plain strings resource of lines "KEY=value" in UTF-8. Blank
 * lines and lines starting with '#' are skipped.
 */
public final class LocalizedStrings {

    /**
     * The strings resource.
     */
    private static final String RESOURCE = "/strings.txt";

    /**
     * Key (String) to text (String).
     */
    private final Hashtable texts = new Hashtable();

    /**
     * Creates an empty table.
     */
    private LocalizedStrings() {
    }

    /**
     * Returns the texts. The one strings resource serves every locale.
     *
     * @param locale the locale; the caller passes null
     * @return the texts; empty if the resource could not be read
     */
    public static LocalizedStrings getInstance(String locale) {
        LocalizedStrings strings = new LocalizedStrings();
        strings.load(RESOURCE);
        return strings;
    }

    /**
     * Returns the text of a key.
     *
     * @param key the key
     * @return the text, or the key itself when it has none
     */
    public String get(String key) {
        String text = (String) texts.get(key);
        return (text == null) ? key : text;
    }

    /**
     * Reads a strings resource into the table.
     *
     * @param resource the resource name
     */
    private void load(String resource) {
        InputStream in = getClass().getResourceAsStream(resource);
        if (in == null) {
            return;
        }
        String content;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[512];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            content = new String(bytes.toByteArray(), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
        int start = 0;
        while (start < content.length()) {
            int end = content.indexOf('\n', start);
            if (end == -1) {
                end = content.length();
            }
            parseLine(content.substring(start, end));
            start = end + 1;
        }
    }

    /**
     * Adds one "KEY=value" line to the table.
     *
     * @param line the line, possibly ending in '\r'
     */
    private void parseLine(String line) {
        line = line.trim();
        if (line.length() == 0 || line.charAt(0) == '#') {
            return;
        }
        int index = line.indexOf('=');
        if (index <= 0) {
            return;
        }
        texts.put(line.substring(0, index).trim(), line.substring(index + 1).trim());
    }
}
