// Stand-in for ksoap2's SoapEnvelope (ksoap2-android can't be had here): the SOAP 1.0/1.1/1.2
// envelope, written from the outgoing body and parsed into bodyIn (a SoapObject, or a SoapFault).
package org.ksoap2;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class SoapEnvelope {
    public static final int VER10 = 100;
    public static final int VER11 = 110;
    public static final int VER12 = 120;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String ENV2003 = "http://www.w3.org/2003/05/soap-envelope";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";

    public final int version;
    public final String env;
    public Object bodyOut;
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
        this.env = version == VER12 ? ENV2003 : ENV;
    }

    public void write(XmlSerializer xs) throws IOException {
        xs.setPrefix("i", XSI);
        xs.setPrefix("d", XSD);
        xs.setPrefix("v", env);
        xs.startTag(env, "Envelope");
        xs.startTag(env, "Body");
        writeBody(xs);
        xs.endTag(env, "Body");
        xs.endTag(env, "Envelope");
    }

    protected void writeBody(XmlSerializer xs) throws IOException {
    }

    /** Reads an Envelope: a Fault in the Body becomes a SoapFault, any other element a SoapObject. */
    public void parse(XmlPullParser p) throws IOException, XmlPullParserException {
        p.nextTag();
        p.require(XmlPullParser.START_TAG, env, "Envelope");
        while (p.nextTag() == XmlPullParser.START_TAG && !"Body".equals(p.getName())) {
            p.require(XmlPullParser.START_TAG, env, "Header");
            readElement(p, true);
        }
        p.require(XmlPullParser.START_TAG, env, "Body");
        bodyIn = null;
        if (p.nextTag() == XmlPullParser.START_TAG) {
            boolean fault = "Fault".equals(p.getName()) && env.equals(p.getNamespace());
            SoapObject body = (SoapObject) readElement(p, true);
            bodyIn = fault ? SoapFault.from(body) : body;
        }
    }

    /**
     * Reads the element the parser stands on up to its end tag: an element with child elements (or
     * when asObject) becomes a SoapObject of its children, else its text (null for xsi:nil).
     */
    public static Object readElement(XmlPullParser p, boolean asObject) throws IOException, XmlPullParserException {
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
