// Stand-in for the auto image slider 1.x (com.smarteist.autoimageslider) SliderAnimations: the
// slide transitions the code selects.
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    ZOOMOUTTRANSFORMATION
}
