// Stand-in for Google Play services' GoogleApiClient (com.google.android.gms.common.api): the
// code only declares a field of this type and implements its connection-failed listener.
package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

public abstract class GoogleApiClient {

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
