// Stand-in for the auto image slider 1.x (com.smarteist.autoimageslider) SliderLayout: a
// FrameLayout holding a ViewPager that shows the slides added to it, moves to the next slide
// every few seconds (wrapping round), zooms slides out as they leave, and draws a dot for each
// slide, the current one in white.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SliderLayout extends FrameLayout {

    private final List<SliderView> sliderViews = new ArrayList<>();
    private final ViewPager viewPager;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long scrollTimeMillis;

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return sliderViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = sliderViews.get(position).getView(container);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    };

    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            int count = sliderViews.size();
            if (count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
            }
            postDelayed(this, scrollTimeMillis);
        }
    };

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addSliderView(SliderView sliderView) {
        sliderViews.add(sliderView);
        adapter.notifyDataSetChanged();
        invalidate();
    }

    public void setIndicatorAnimation(IndicatorAnimations animation) {
        // The stand-in's dot indicator has a single look; the animation kind is not used.
    }

    public void setSliderTransformAnimation(SliderAnimations animation) {
        // ZOOMOUTTRANSFORMATION, the only kind: leaving slides shrink and fade.
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                float offset = Math.min(1f, Math.abs(position));
                page.setScaleX(1f - 0.15f * offset);
                page.setScaleY(1f - 0.15f * offset);
                page.setAlpha(1f - 0.5f * offset);
            }
        });
    }

    public void setScrollTimeInSec(int seconds) {
        scrollTimeMillis = seconds * 1000L;
        removeCallbacks(autoScroll);
        if (scrollTimeMillis > 0) {
            postDelayed(autoScroll, scrollTimeMillis);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(autoScroll);
        if (scrollTimeMillis > 0) {
            postDelayed(autoScroll, scrollTimeMillis);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoScroll);
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = sliderViews.size();
        if (count < 2) {
            return;
        }
        float radius = 3 * getResources().getDisplayMetrics().density;
        float gap = 4 * radius;
        float x = getWidth() / 2f - gap * (count - 1) / 2f;
        float y = getHeight() - 3 * radius;
        for (int i = 0; i < count; i++) {
            dotPaint.setColor(i == viewPager.getCurrentItem() ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(x + i * gap, y, radius, dotPaint);
        }
    }
}
