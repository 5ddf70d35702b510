// Stand-in for Google Play services' GooglePlayServicesNotAvailableException
// (com.google.android.gms.common): thrown by the place picker stand-in, as Play services are
// not present.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {

    /**
     * Takes a message here; the Play services constructor takes an int error code.
     */
    public GooglePlayServicesNotAvailableException(String message) {
        super(message);
    }
}
