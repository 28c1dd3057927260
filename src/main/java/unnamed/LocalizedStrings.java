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
     * The default strings resource.
     */
    private static final String DEFAULT_RESOURCE = "/strings.txt";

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
     * Returns the texts of a locale. For a locale such as "de" the resource "/strings_de.txt" is
     * read if it exists, else the default one.
     *
     * @param locale the locale, or null for the default texts
     * @return the texts; empty if no resource could be read
     */
    public static LocalizedStrings getInstance(String locale) {
        LocalizedStrings strings = new LocalizedStrings();
        boolean loaded = false;
        if (locale != null && locale.length() > 0) {
            loaded = strings.load("/strings_" + locale + ".txt");
        }
        if (!loaded) {
            strings.load(DEFAULT_RESOURCE);
        }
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
     * @return false if the resource does not exist or cannot be read
     */
    private boolean load(String resource) {
        InputStream in = getClass().getResourceAsStream(resource);
        if (in == null) {
            return false;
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
            return false;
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
        return true;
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
