package EvveRo;

/** Stand-in: base of the slicing modes. */
public abstract class SlicingMode {
    public enum Restriction { TimeSpan }

    protected abstract void validateRestriction(Restriction slicingType);
}
