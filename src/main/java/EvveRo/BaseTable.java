package EvveRo;

import java.util.ArrayList;
import java.util.List;

/** A table node with its child nodes. */
abstract class BaseTable extends TableElement {
    private final List<TableChild> children = new ArrayList<TableChild>();

    BaseTable(int kind) {
        this.kind = kind;
    }

    List<TableChild> getChildren() {
        return children;
    }

    void addChild(TableChild child) {
        children.add(child);
    }
}
