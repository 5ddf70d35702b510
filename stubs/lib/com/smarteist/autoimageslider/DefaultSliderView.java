// Stand-in for the auto image slider 1.x (com.smarteist.autoimageslider) DefaultSliderView: a
// slide showing its image, loaded from its URL with Glide (a plain grey square until it loads).
package com.smarteist.autoimageslider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class DefaultSliderView extends SliderView {

    public DefaultSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView(ViewGroup parent) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(scaleType);
        Glide.with(context).load(imageUrl).placeholder(new ColorDrawable(Color.LTGRAY)).into(imageView);
        bindClick(imageView);
        return imageView;
    }
}
