// Stand-in for ksoap2's SoapFault: a SOAP 1.1 or 1.2 Fault from the response, thrown as an IOException.
package org.ksoap2;

import org.ksoap2.serialization.SoapObject;

import java.io.IOException;

public class SoapFault extends IOException {
    public final String faultcode;
    public final String faultstring;

    public SoapFault(String faultcode, String faultstring) {
        super(faultstring);
        this.faultcode = faultcode;
        this.faultstring = faultstring;
    }

    static SoapFault from(SoapObject fault) {
        Object code = fault.getProperty("faultcode");
        Object string = fault.getProperty("faultstring");
        if (code == null && fault.getProperty("Code") instanceof SoapObject) {
            code = ((SoapObject) fault.getProperty("Code")).getProperty("Value");
        }
        if (string == null && fault.getProperty("Reason") instanceof SoapObject) {
            string = ((SoapObject) fault.getProperty("Reason")).getProperty("Text");
        }
        return new SoapFault(String.valueOf(code), String.valueOf(string));
    }

    @Override
    public String toString() {
        return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring + "'";
    }
}
