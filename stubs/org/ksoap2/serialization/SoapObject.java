// Stand-in for ksoap2's SoapObject: an element (namespace, name) with its ordered properties; the
// request of a call and the parsed response.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    private final String namespace;
    private final String name;
    private final List<PropertyInfo> properties = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public SoapObject addProperty(PropertyInfo property) {
        properties.add(property);
        return this;
    }

    public int getPropertyCount() {
        return properties.size();
    }

    public PropertyInfo getPropertyInfo(int index) {
        return properties.get(index);
    }

    public Object getProperty(int index) {
        return properties.get(index).getValue();
    }

    /** The value of the first property of that name, or null when there is none. */
    public Object getProperty(String propertyName) {
        for (PropertyInfo property : properties) {
            if (propertyName.equals(property.getName())) {
                return property.getValue();
            }
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(name).append('{');
        for (PropertyInfo property : properties) {
            sb.append(property.getName()).append('=').append(property.getValue()).append("; ");
        }
        return sb.append('}').toString();
    }
}
