package com.group.nerva.myhomecontracting.Order;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.widget.TextView;
import android.widget.TimePicker;

import com.group.nerva.myhomecontracting.R;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment
        implements TimePickerDialog.OnTimeSetListener {

    /**
     * The picker opens at the current time and follows the device's 12/24-hour setting.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current time as the default values for the picker
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // Create a new instance of TimePickerDialog and return it
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), this, hour, minute,
                DateFormat.is24HourFormat(getActivity()));

        return timePickerDialog;

    }

    /**
     * Writes the chosen time into the host activity's orderTime view, which must exist there.
     * Minutes are not padded, so 9:05 shows as "9:5".
     */
    public void onTimeSet(TimePicker view, int hour, int min) {
        // Do something with the time chosen by the user
        TextView orderTimeTV = (TextView) getActivity().findViewById(R.id.orderTime);
        orderTimeTV.setText(String.valueOf(hour) + ":" + min);


    }

}
