// Stand-in for ksoap2's SoapFault: a SOAP 1.1 Fault from the response, thrown as an IOException.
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
        return new SoapFault(String.valueOf(fault.getProperty("faultcode")), String.valueOf(fault.getProperty("faultstring")));
    }

    @Override
    public String toString() {
        return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring + "'";
    }
}
