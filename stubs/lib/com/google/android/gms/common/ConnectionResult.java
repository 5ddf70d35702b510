// Stand-in for Google Play services' ConnectionResult (com.google.android.gms.common): only the
// parameter type of GoogleApiClient.OnConnectionFailedListener.onConnectionFailed.
package com.google.android.gms.common;

/**
 * Empty here; Play services' ConnectionResult carries an error code (getErrorCode).
 */
public class ConnectionResult {
}
