package EvveRo;

import java.util.HashMap;

/** Count-min sketch (width ⌈2/ε⌉, depth ⌈-log2(1-confidence)⌉); only the cells in use are stored. */
class FrequencyCounter {
    private final HashMap<Long, Long> cells = new HashMap<Long, Long>();
    private final int width;
    private final int depth;

    FrequencyCounter(double epsilon, double confidence) {
        width = (int) Math.ceil(2 / epsilon);
        depth = (int) Math.ceil(-Math.log(1 - confidence) / Math.log(2));
    }

    private long cell(String key, int row) {
        return (long) row * width + Math.floorMod(key.hashCode() * (2 * row + 1) + row, width);
    }

    void add(String key) {
        for (int i = 0; i < depth; i++) {
            cells.merge(cell(key, i), 1L, Long::sum);
        }
    }

    long count(String key) {
        long min = Long.MAX_VALUE;
        for (int i = 0; i < depth; i++) {
            min = Math.min(min, cells.getOrDefault(cell(key, i), 0L));
        }
        return min;
    }
}
