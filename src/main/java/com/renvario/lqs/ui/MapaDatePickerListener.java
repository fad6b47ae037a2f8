package com.renvario.lqs.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.renvario.lqs.util.DateFormatUtil;

class MapaDatePickerListener implements DatePickerDialog.OnDateSetListener
{
    final MapaFragment fragment;

    MapaDatePickerListener(MapaFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day)
    {
        // month arrives zero-based from DatePicker and goes to DateFormatUtil.toDate unchanged.
        // The label is set before loadTrack runs.
        fragment.dateButton.setText(DateFormatUtil.formatDate(DateFormatUtil.toDate(year, month, day)));
        fragment.loadTrack();
    }
}
