/*
 * Builds a placeholder page: a full-size white frame with one centered message saying no
 * information is available, in Arabic or English by the app language. The tab position is passed
 * through the fragment's argument bundle by newInstance and read back in onCreate.
 */
package com.group.nerva.myhomecontracting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SuperAwesomeCardFragment extends Fragment {
    private static final String ARG_POSITION = "position";

    private int position;

    /**
     * The position goes in the arguments bundle, not a field, so the framework restores it when it
     * recreates the fragment.
     */
    public static SuperAwesomeCardFragment newInstance(int position) {
        SuperAwesomeCardFragment f = new SuperAwesomeCardFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only when the fragment was made through newInstance.
        position = getArguments().getInt(ARG_POSITION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout fl = new FrameLayout(getActivity());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        fl.setLayoutParams(lp);

        // Converts 8 dp to pixels for this screen, used as the text view's margin on all four
        // sides.
        final int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());

        TextView v = new TextView(getActivity());
        lp.setMargins(margin, margin, margin, margin);
        v.setLayoutParams(lp);
        v.setLayoutParams(lp);
        v.setGravity(Gravity.CENTER);
        // Only "ar" gives the Arabic text; every other language code shows the English one.
        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
            v.setText("لا توجد معلومات متاحة حالياً");
        }
        else {
            v.setText("Currently, There is no available information");
        }

        fl.addView(v);
        // The color comes from the app's resources, so the frame's background is set by
        // R.color.white_color.
        fl.setBackgroundColor(getResources().getColor(R.color.white_color));

        return fl;
    }
}
