package com.renvario.lqs.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.renvario.lqs.util.DateFormatUtil;

class GoogleMapDateListener implements DatePickerDialog.OnDateSetListener
{
    final GoogleMapFragment fragment;

    GoogleMapDateListener(GoogleMapFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day)
    {
        // month arrives zero-based from DatePicker and goes to DateFormatUtil.toDate unchanged.
        // The label is set before the markers are shown.
        fragment.dateButton.setText(DateFormatUtil.formatDate(DateFormatUtil.toDate(year, month, day)));
        fragment.showRecordMarkers();
    }
}
