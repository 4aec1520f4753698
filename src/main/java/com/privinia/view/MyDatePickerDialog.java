/*
 * A date picker dialog that ignores date changes made while it is open.
 */
package com.privinia.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

public class MyDatePickerDialog extends DatePickerDialog {
    public MyDatePickerDialog(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context, listener, year, monthOfYear, dayOfMonth);

    }

    /**
     * Left empty, so the base dialog's handling of each change is skipped.
     */
    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
    }
}
