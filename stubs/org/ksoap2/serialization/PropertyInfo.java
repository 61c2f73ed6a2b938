// Stand-in for ksoap2's PropertyInfo: one named parameter (or result field) of a SoapObject.
package org.ksoap2.serialization;

public class PropertyInfo {
    private String name;
    private Object value;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /** The .NET form names no types. */
    public void setType(Object type) {
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
