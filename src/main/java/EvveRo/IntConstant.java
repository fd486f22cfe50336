/*
 * Numeric value holding a fixed int that getIntValue returns unchanged, never throwing.
 */
package EvveRo;

class IntConstant extends NumericValue {

    private int value = 0;

    public IntConstant(int value) {
        this.value = value;
    }

    @Override
    public int getIntValue() throws Exception {
        return value;
    }
}
