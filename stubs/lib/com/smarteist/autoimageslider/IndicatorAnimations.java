// Stand-in for the auto image slider 1.x (com.smarteist.autoimageslider) IndicatorAnimations:
// the indicator animation kinds the code selects.
package com.smarteist.autoimageslider;

public enum IndicatorAnimations {
    WORM
}
