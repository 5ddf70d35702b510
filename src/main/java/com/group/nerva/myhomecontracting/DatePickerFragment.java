/*
 * Shows a date picker dialog preset to today's date, with this fragment registered as the listener
 * for the chosen date.
 */
package com.group.nerva.myhomecontracting;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener{

@Override
public Dialog onCreateDialog(Bundle savedInstanceState) {
// Use the current date as the default date in the picker
	final Calendar c = Calendar.getInstance();
	int year = c.get(Calendar.YEAR);
	// Calendar.MONTH is zero-based, as DatePickerDialog expects, so January passes through as 0
	// unchanged.
	int month = c.get(Calendar.MONTH);
	int day = c.get(Calendar.DAY_OF_MONTH);

	return new DatePickerDialog(getActivity(), this, year, month,day);
}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		
	}

	}
