// Stand-in for ksoap2's SoapEnvelope (ksoap2-android can't be had here): the SOAP 1.1 envelope the
// callers use, written from the outgoing body and parsed into bodyIn (a SoapObject, or a SoapFault).
package org.ksoap2;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class SoapEnvelope {
    public static final int VER11 = 110;
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    protected static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    public Object bodyOut;
    public Object bodyIn;

    /** Every caller asks for SOAP 1.1 (VER11). */
    public SoapEnvelope(int version) {
    }

    public void write(XmlSerializer xs) throws IOException {
        xs.setPrefix("i", XSI);
        xs.setPrefix("v", ENV);
        xs.startTag(ENV, "Envelope");
        xs.startTag(ENV, "Body");
        writeBody(xs);
        xs.endTag(ENV, "Body");
        xs.endTag(ENV, "Envelope");
    }

    protected void writeBody(XmlSerializer xs) throws IOException {
    }

    /** Reads an Envelope: a Fault in the Body becomes a SoapFault, any other element a SoapObject. */
    public void parse(XmlPullParser p) throws IOException, XmlPullParserException {
        p.nextTag();
        p.require(XmlPullParser.START_TAG, ENV, "Envelope");
        while (p.nextTag() == XmlPullParser.START_TAG && !"Body".equals(p.getName())) {
            p.require(XmlPullParser.START_TAG, ENV, "Header");
            readElement(p, true);
        }
        p.require(XmlPullParser.START_TAG, ENV, "Body");
        bodyIn = null;
        if (p.nextTag() == XmlPullParser.START_TAG) {
            boolean fault = "Fault".equals(p.getName()) && ENV.equals(p.getNamespace());
            SoapObject body = (SoapObject) readElement(p, true);
            bodyIn = fault ? SoapFault.from(body) : body;
        }
    }

    /**
     * Reads the element the parser stands on up to its end tag: an element with child elements (or
     * when asObject) becomes a SoapObject of its children, else its text (null for xsi:nil).
     */
    private static Object readElement(XmlPullParser p, boolean asObject) throws IOException, XmlPullParserException {
        SoapObject object = new SoapObject(p.getNamespace(), p.getName());
        boolean nil = "true".equals(p.getAttributeValue(XSI, "nil"));
        boolean children = false;
        StringBuilder text = new StringBuilder();
        for (int event = p.next(); event != XmlPullParser.END_TAG; event = p.next()) {
            if (event == XmlPullParser.START_TAG) {
                children = true;
                PropertyInfo property = new PropertyInfo();
                property.setName(p.getName());
                property.setValue(readElement(p, false));
                object.addProperty(property);
            } else if (event == XmlPullParser.TEXT) {
                text.append(p.getText());
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("Unexpected end of document", p, null);
            }
        }
        if (children || asObject) {
            return object;
        }
        return nil ? null : text.toString();
    }
}
