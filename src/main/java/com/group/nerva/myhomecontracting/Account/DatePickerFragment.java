/*
 * Opens a date picker set to today's date, and writes the chosen date as month/day/year into the
 * host activity's birthDate text view. That view must exist in the activity showing this fragment.
 */
package com.group.nerva.myhomecontracting.Account;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.TextView;

import com.group.nerva.myhomecontracting.LangHelper;
import com.group.nerva.myhomecontracting.R;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        return new DatePickerDialog(getActivity(), this, year, month, day);
    }
    public void onDateSet(DatePicker view, int year, int month, int day) {

        TextView birthDateTextView= (TextView)getActivity().findViewById(R.id.birthDate);
        String birthDate="";

        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
            // Calendar months start at 0, so ++month gives the usual number; picking 5 March 2000
            // arrives as month 2 and becomes "3/5/2000". For Arabic, LangHelper converts the
            // string, and if that throws, the unconverted string is kept.
            birthDate=++month+"/"+day+"/"+year;

            try {
                birthDate = LangHelper.arabicToDecimalBirthDate(birthDate);
            }catch (Exception x){

            }
        }else {
            birthDate=++month+"/"+day+"/"+year;
        }
        birthDateTextView.setText(birthDate);

    }
}
