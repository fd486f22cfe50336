/*
 * Configures a VariantValue with fixed type settings and an indent of 3.
 */
package EvveRo;

class DefaultPolicy extends VariantValue
{
    public DefaultPolicy()
    {
        setTypeWithFlag(27, 0x4, false);
        indent = 3;
    }
}
