// Stand-in for ksoap2's SoapSerializationEnvelope: writes the outgoing SoapObject's properties as
// XML in the .NET form every caller sets (dotNet: children in the request's namespace, no
// xsi:type) and hands back the response.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /**
     * The result of the call: the only property of the response element (a String for a text
     * element), a list of them when there are several, null when there is none.
     */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        SoapObject response = (SoapObject) bodyIn;
        if (response == null || response.getPropertyCount() == 0) {
            return null;
        }
        if (response.getPropertyCount() == 1) {
            return response.getProperty(0);
        }
        java.util.List<Object> values = new java.util.ArrayList<>();
        for (int i = 0; i < response.getPropertyCount(); i++) {
            values.add(response.getProperty(i));
        }
        return values;
    }

    @Override
    protected void writeBody(XmlSerializer xs) throws IOException {
        if (bodyOut instanceof SoapObject) {
            writeObject(xs, (SoapObject) bodyOut);
        }
    }

    private void writeObject(XmlSerializer xs, SoapObject object) throws IOException {
        String namespace = object.getNamespace();
        xs.setPrefix("", namespace);
        xs.startTag(namespace, object.getName());
        for (int i = 0; i < object.getPropertyCount(); i++) {
            PropertyInfo property = object.getPropertyInfo(i);
            Object value = property.getValue();
            xs.startTag(namespace, property.getName());
            if (value == null) {
                xs.attribute(XSI, "nil", "true");
            } else if (value instanceof SoapObject) {
                writeObject(xs, (SoapObject) value);
            } else {
                xs.text(value.toString());
            }
            xs.endTag(namespace, property.getName());
        }
        xs.endTag(namespace, object.getName());
    }
}
