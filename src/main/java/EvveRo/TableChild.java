package EvveRo;

/** A child node of a table; clone() gives a copy of it. */
class TableChild implements Cloneable {
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
