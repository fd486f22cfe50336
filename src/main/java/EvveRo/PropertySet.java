package EvveRo;

import java.util.TreeMap;

/** Named settings; names are case-insensitive. */
public class PropertySet extends TreeMap<String, String> {
    public PropertySet() {
        super(String.CASE_INSENSITIVE_ORDER);
    }
}
