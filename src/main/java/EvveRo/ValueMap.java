package EvveRo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The values of a row, by name. */
public class ValueMap extends HashMap<String, String> {
    /** The names equal to key, ignoring case. */
    public String[] findKeys(String key) {
        List<String> found = new ArrayList<>();
        for (String k : keySet()) {
            if (k.equalsIgnoreCase(key)) {
                found.add(k);
            }
        }
        return found.toArray(new String[0]);
    }
}
