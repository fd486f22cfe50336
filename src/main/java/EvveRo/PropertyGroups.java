/*
 * Groups four independent PropertySet instances, each created in the constructor so no field
 * starts out null.
 */
package EvveRo;

class PropertyGroups {
    public PropertySet connectionSettings;

    public PropertySet sessionSettings;

    public PropertySet queryOptions;

    public PropertySet defaultOptions;

    public PropertyGroups() {
        connectionSettings = new PropertySet();
        sessionSettings = new PropertySet();
        queryOptions = new PropertySet();
        defaultOptions = new PropertySet();
    }
}
