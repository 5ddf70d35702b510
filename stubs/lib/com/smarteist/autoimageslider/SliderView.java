// Stand-in for the auto image slider 1.x (com.smarteist.autoimageslider) SliderView: one slide;
// it holds its image URL and scale type, makes the view SliderLayout shows, and calls its click
// listener when that view is clicked.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public abstract class SliderView {

    public interface OnSliderClickListener {
        void onSliderClick(SliderView sliderView);
    }

    protected final Context context;
    protected String imageUrl;
    protected ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private OnSliderClickListener onSliderClickListener;

    public SliderView(Context context) {
        this.context = context;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setOnSliderClickListener(OnSliderClickListener onSliderClickListener) {
        this.onSliderClickListener = onSliderClickListener;
    }

    /** Makes the slide's view; SliderLayout adds it to the given parent. */
    public abstract View getView(ViewGroup parent);

    protected void bindClick(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSliderClickListener != null) {
                    onSliderClickListener.onSliderClick(SliderView.this);
                }
            }
        });
    }
}
