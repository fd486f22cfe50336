package EvveRo;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class UtilitiesTest {
    @Test
    void fiveHitsBlockAKeyOnly() throws Exception {
        RateLimiter limiter = new RateLimiter();
        for (int i = 1; i <= 4; i++) {
            assertFalse(limiter.isBlocked("user"));
        }
        assertTrue(limiter.isBlocked("user"));
        assertFalse(limiter.isBlocked("other"));
        java.lang.reflect.Field windowStart = RateLimiter.class.getDeclaredField("windowStart");
        windowStart.setAccessible(true);
        windowStart.setLong(limiter, 0);
        assertTrue(limiter.isBlocked("user"));
    }

    @Test
    void localTimeTakesTheOffsetOfItsDate() {
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("America/New_York"));
        try {
            assertEquals("-05:00", DateTimeValue.parse("2026-01-15T12:00:00", true, true).format("zzz"));
            assertEquals("-04:00", DateTimeValue.parse("2026-07-15 12:00:00", true, true).format("zzz"));
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    @Test
    void timeSpanLinksStartAndEndEventsWithMatchingKeys() {
        TimeSpanSlicingMode mode = new TimeSpanSlicingMode(60, "login", "logout");
        SliceItem item = new SliceItem("LOGIN");
        SliceEvent start = new SliceEvent(item), end = new SliceEvent(new SliceItem("logout"));
        SliceEvent wrongKey = new SliceEvent(new SliceItem("other")), wrongSide = new SliceEvent(new SliceItem("login"));
        mode.addEvent(start, true);
        mode.addEvent(wrongKey, false);
        mode.addEvent(wrongSide, false);
        assertTrue(mode.hasStartEvents());
        assertFalse(mode.hasEndEvents());
        assertNull(start.end);
        mode.addEvent(end, false);
        assertTrue(mode.hasEndEvents());
        assertSame(start, start.start);
        assertSame(end, start.end);
        assertSame(start, end.start);
        assertSame(end, end.end);
        assertNull(wrongKey.start);
        assertNull(wrongSide.end);
        assertFalse(mode.isProcessed(item));
        mode.addProcessed(item);
        assertTrue(mode.isProcessed(item));
        assertEquals("<SlicingMode:TimeSpan(60 s, login/logout)>", mode.toString());
    }

    @Test
    void delegatingStepForwardsToItsParent() throws Exception {
        Result in = new Result() {}, out = new Result() {}, wrapped = new Result() {};
        Range range = new Range(7, 3);
        List<Object> seen = new ArrayList<>();
        Node parent = new Node() {
            public boolean isReady() { return true; }
            public String describe() { return "parent"; }
            public void prepare(StepData data) { seen.add(data); }
            public Result read(Request request) { return in; }
            public Result write(Request request) { return out; }
            public Range getRange(int rows, int offset) { return rows == 7 && offset == 3 ? range : null; }
        };
        DelegatingStep step = new DelegatingStep("step", null) {
            protected Result wrapIncoming(Result result) { seen.add(result); return wrapped; }
            protected Result wrapOutgoing(Result result) { seen.add(result); return wrapped; }
        };
        assertEquals(5, step.getRange(5, 2).rows);
        assertNull(step.getChildren());
        step.attach(null, parent);
        StepData data = new StepData() {};
        step.prepare(data);
        assertTrue(step.isReady());
        assertEquals("parent", step.describe());
        assertSame(wrapped, step.read(null));
        assertSame(wrapped, step.write(null));
        assertSame(range, step.getRange(7, 3));
        assertEquals(List.of(data, in, out), seen);
        assertEquals(List.of(parent), step.getChildren());
    }

    private static SortableColumnList<String> list(String... items) {
        return new SortableColumnList<String>(items) {
            protected String keyOf(String item) { return item; }
            public int compare(String a, String b) { return compareKeys(a, b); }
        };
    }

    @Test
    void keyedListSortsFindsAndReportsErrors() throws Exception {
        SortableColumnList<String> l = list("Beta", "alpine", "Alpha");
        assertEquals(0, l.indexOfKey("beta"));
        l.sort();
        assertEquals(List.of("Alpha", "alpine", "Beta"), l.getItems());
        assertEquals("alpine", l.getByKey("ALPINE"));
        assertEquals(2, l.indexOfKey("beta"));
        l.appendKey(list("Gamma", "Delta"), "gamma");
        assertTrue(l.containsKey("GAMMA"));
        assertFalse(l.containsKey("delta"));
        l.set(3, "Omega");
        assertEquals("Omega", l.get(3));
        assertEquals(3, l.indexOfKey("omega"));
        assertFalse(l.containsKey("gamma"));
        QueryException e = assertThrows(QueryException.class, () -> l.getByKey("zeta"));
        assertEquals("The key [zeta] does not exist.", e.getMessage());
        assertEquals(ErrorCategory.CORE, e.getCategory());
        assertEquals("The index 4 out of range", assertThrows(QueryException.class, () -> l.get(4)).getMessage());
        assertThrows(QueryException.class, () -> l.set(-1, "x"));
        ComparableTokenList tokens = new ComparableTokenList();
        Token token = new Token() {};
        tokens.add(token);
        assertArrayEquals(new Token[] {token}, tokens.toArray());
    }

    @Test
    void keyedListFiltersByEachRule() throws Exception {
        String[][] cases = {{"0", "", "Alpha alpine Beta"}, {"1", "ALPHA", "Alpha"}, {"2", "al", "Alpha alpine"},
                {"3", "A", "Alpha Beta"}, {"4", "PH", "Alpha"}, {"5", "%p_n%", "alpine"}, {"6", "alpha", "alpine Beta"},
                {"7", "", ""}};
        for (String[] c : cases) {
            SortableColumnList<String> l = list("Alpha", "alpine", "Beta");
            l.filter(List.of(new FilterRule(Integer.parseInt(c[0]), c[1], null)));
            assertEquals(c[2], String.join(" ", l.getItems()), c[0]);
        }
        SortableColumnList<String> l = list("Alpha", "alpine", "Beta");
        assertEquals(1, l.indexOfKey("alpine"));
        l.filter(List.of(new FilterRule(2, "al", null), new FilterRule(6, "alpha", null)));
        assertEquals(0, l.indexOfKey("alpine"));
        assertEquals(1, l.count());
    }

    @Test
    void rowCursorWalksAnswersBothColumnsAndRewinds() throws Exception {
        Result r0 = new Result() {}, r1 = new Result() {};
        RowCursor c = new RowCursor(List.of("k0", "k1"), List.of(r0, r1),
                new Column[] {new Column("row", Types.OTHER), new Column("key", Types.VARCHAR)});
        assertNull(c.getValue(0));
        assertTrue(c.moveNext());
        assertSame(r0, c.getValue(0));
        assertEquals("k0", ((TypedValue) c.getValue(1)).value);
        assertTrue(c.moveNext());
        assertSame(r1, c.getValue(1, 0));
        assertEquals("k1", ((TypedValue) c.getValue(1, 1)).value);
        assertFalse(c.moveNext());
        assertFalse(c.moveTo(0));
        assertTrue(c.moveTo(-1));
        assertTrue(c.moveNext());
        assertSame(r0, c.getValue(0));
    }

    @Test
    void clonedTableHasCopiesOfItsChildren() {
        CloneableTable table = new CloneableTable(new String[][] {{"a"}}, new TableMetadata());
        TableChild child = new TableChild();
        table.addChild(child);
        CloneableTable copy = (CloneableTable) table.clone();
        assertEquals(1, copy.getChildren().size());
        assertNotSame(child, copy.getChildren().get(0));
        assertEquals(List.of(child), table.getChildren());
    }
}
