// Stand-in for CoverFlow's PagerContainer (me.crosswall.lib.coverflow.core): a FrameLayout whose
// first child (from the layout) is a ViewPager; with overlap enabled the pages beside the
// current one are drawn outside the pager's bounds, inside the container.
package me.crosswall.lib.coverflow.core;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Unlike the library's PagerContainer, this stub passes no touches from outside the pager's bounds
 * on to the pager.
 */
public class PagerContainer extends FrameLayout {

    public PagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPager getViewPager() {
        return (ViewPager) getChildAt(0);
    }

    public void setOverlapEnabled(boolean overlapEnabled) {
        ViewPager pager = getViewPager();
        setClipChildren(!overlapEnabled);
        pager.setClipChildren(!overlapEnabled);
    }
}
