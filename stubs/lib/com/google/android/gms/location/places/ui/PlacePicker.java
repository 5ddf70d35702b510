// Stand-in for Google Places' PlacePicker (com.google.android.gms.location.places.ui): Play
// services are not present, so build() throws GooglePlayServicesNotAvailableException (every
// caller catches it and the form goes on without a location), no picker is started, and
// getPlace() finds no place in a result.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLngBounds;

public class PlacePicker {

    public static Place getPlace(Intent data, Context context) {
        return null;
    }

    public static class IntentBuilder {

        /**
         * The bounds are ignored here; Google's builder opens the picker on this area.
         */
        public IntentBuilder setLatLngBounds(LatLngBounds bounds) {
            return this;
        }

        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            throw new GooglePlayServicesNotAvailableException("Place picker not available");
        }
    }
}
