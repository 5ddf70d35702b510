package com.group.nerva.myhomecontracting.Order;

import android.widget.DatePicker;
import android.widget.TextView;

import com.group.nerva.myhomecontracting.R;

/**
 * The date picker of the order form: the root DatePickerFragment's dialog, writing the picked
 * date as month/day/year into the host activity's orderDate view, as TimePickerFragment does
 * with orderTime.
 */
public class DatePickerFragment extends com.group.nerva.myhomecontracting.DatePickerFragment {

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The host layout must have an orderDate TextView. Example: 5 March 2000 arrives as (2000,
        // 2, 5) and shows as 3/5/2000.
        TextView orderDateTV = (TextView) getActivity().findViewById(R.id.orderDate);
        // DatePicker months run from 0.
        orderDateTV.setText((monthOfYear + 1) + "/" + dayOfMonth + "/" + year);
    }
}
