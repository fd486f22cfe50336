package EvveRo;

/** Stand-in: an item events come from, known by its key. */
class SliceItem {
    private final String key;

    SliceItem(String key) {
        this.key = key;
    }

    String getKey() {
        return key;
    }
}
