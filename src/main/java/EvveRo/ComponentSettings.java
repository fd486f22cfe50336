/*
 * Holds a component's settings, adding an integer mode to the inherited settings, and produces
 * copies through clone.
 */
package EvveRo;

public class ComponentSettings extends BaseSettings {
    /**
     * Stays -1 until setMode is called, and clone carries it over.
     */
    private int mode = -1;

    public ComponentSettings() {
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        ComponentSettings clone;
        try {
            // Creating the copy through getClass keeps the runtime subclass, so that class needs
            // an accessible no-argument constructor; an instantiation or access failure is turned
            // into CloneNotSupportedException.
            clone = (ComponentSettings) this.getClass().newInstance();
        } catch (InstantiationException ex) {
            throw new CloneNotSupportedException();
        } catch (IllegalAccessException ex) {
            throw new CloneNotSupportedException();
        }

        // Fourteen inherited settings and then the mode are copied by getter-to-setter calls.
        clone.setName(getName());
        clone.setLabel(getLabel());
        clone.setType(getType());
        clone.setDescription(getDescription());
        clone.setDefaultValue(getDefaultValue());
        clone.setCategory(getCategory());
        clone.setOptions(getOptions());
        clone.setSize(getSize());
        clone.setPrecision(getPrecision());
        clone.setScale(getScale());
        clone.setRequired(getRequired());
        clone.setReadOnly(getReadOnly());
        clone.setHidden(getHidden());
        clone.setSensitive(getSensitive());
        clone.setMode(getMode());
        return clone;
    }
}
