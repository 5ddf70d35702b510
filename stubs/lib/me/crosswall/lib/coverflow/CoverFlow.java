// Stand-in for CoverFlow (me.crosswall.lib.coverflow): the builder gives a ViewPager a page
// margin and a transformer that shrinks, shifts and turns the pages beside the current one.
package me.crosswall.lib.coverflow;

import android.support.v4.view.ViewPager;
import android.view.View;

public class CoverFlow {

    public static class Builder {

        private ViewPager viewPager;
        private float pagerMargin;
        private float scale;
        private float spaceSize;
        private float rotationY;

        public Builder with(ViewPager viewPager) {
            this.viewPager = viewPager;
            return this;
        }

        public Builder pagerMargin(float pagerMargin) {
            this.pagerMargin = pagerMargin;
            return this;
        }

        public Builder scale(float scale) {
            this.scale = scale;
            return this;
        }

        public Builder spaceSize(float spaceSize) {
            this.spaceSize = spaceSize;
            return this;
        }

        public Builder rotationY(float rotationY) {
            this.rotationY = rotationY;
            return this;
        }

        public CoverFlow build() {
            viewPager.setPageMargin((int) pagerMargin);
            viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    // position is 0 for the current page and -1/1 for its neighbours.
                    float offset = Math.max(-1f, Math.min(1f, position));
                    float s = 1f - scale * Math.abs(offset);
                    page.setScaleX(s);
                    page.setScaleY(s);
                    page.setTranslationX(-spaceSize * offset);
                    page.setRotationY(-rotationY * offset);
                }
            });
            return new CoverFlow();
        }
    }
}
