package EvveRo;

import java.util.BitSet;

/** Which entries of an archiver an update keeps. */
class EntrySelection extends BitSet {
    final BaseArchiver archiver;

    EntrySelection(BaseArchiver archiver) {
        this.archiver = archiver;
    }

    void selectAll() {
        set(0, archiver.entries.size());
    }

    /** Sets the archiver's total to the size of the selected entries. */
    void commit() {
        archiver.totalBytes = 0;
        for (int i = nextSetBit(0); i >= 0; i = nextSetBit(i + 1))
            archiver.totalBytes += ((BaseSettings) archiver.entries.get(i)).getSize();
    }
}
