/*
 * A VariantValue preset whose constructor fixes its type, flag and indent.
 */
package EvveRo;

class DefaultZipSettings extends VariantValue
{
	public DefaultZipSettings()
	{
		super();
		setTypeWithFlag(9, 6, false);
		indent = 3;
	}
}
