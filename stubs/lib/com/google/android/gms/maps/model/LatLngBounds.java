// Stand-in for Google Maps' LatLngBounds (com.google.android.gms.maps.model): the south-west and
// north-east corners of an area.
package com.google.android.gms.maps.model;

public class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        // No check here; Maps' LatLngBounds throws when the north-east latitude is below the
        // south-west one.
        this.southwest = southwest;
        this.northeast = northeast;
    }
}
