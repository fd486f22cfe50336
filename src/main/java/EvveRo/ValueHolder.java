package EvveRo;

/**
 * Gives a value and, separately, whether one is held.
 */
interface ValueHolder
{
	public boolean hasValue();
	public Object getValue();
}
