package EvveRo;

/** An event of a slice item, linked to the start and end events of its span. */
class SliceEvent {
    private final SliceItem source;
    SliceEvent start;
    SliceEvent end;

    SliceEvent(SliceItem source) {
        this.source = source;
    }

    SliceItem getSource() {
        return source;
    }

    void linkStart(SliceEvent event) {
        start = event;
    }

    void linkEnd(SliceEvent event) {
        end = event;
    }
}
