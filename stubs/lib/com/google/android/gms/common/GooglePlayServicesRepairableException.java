// Stand-in for Google Play services' GooglePlayServicesRepairableException
// (com.google.android.gms.common): declared by PlacePicker.IntentBuilder.build; never thrown here.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
