/*
 * Dialog of year, month and day wheels that picks a date between a begin timestamp and an end
 * timestamp. The year wheel spans the begin and end years. Month and day limits are recomputed
 * from the current year and month whenever either wheel changes and when show sets the start date,
 * so only dates within the range are offered. Confirm reports the chosen day's midnight in the
 * default time zone as milliseconds, and both buttons dismiss the dialog.
 */
package com.minovik.ivs.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.minovik.ivs.R;

import java.util.Calendar;

/**
 * 日期选择框（年、月、日），限定在开始和结束时间之间
 */
public class CustomDatePicker implements View.OnClickListener, NumberPicker.OnValueChangeListener {

    public interface Callback {
        void onTimeSelected(long timestamp);
    }

    private final Callback mCallback;
    private final Calendar mBegin = Calendar.getInstance();
    private final Calendar mEnd = Calendar.getInstance();
    private final Dialog mPickerDialog;
    private final NumberPicker mDpvYear, mDpvMonth, mDpvDay;
    private boolean mCanShowAnim = true;

    public CustomDatePicker(Context context, Callback callback, long beginTimestamp, long endTimestamp) {
        mCallback = callback;
        mBegin.setTimeInMillis(beginTimestamp);
        mEnd.setTimeInMillis(endTimestamp);
        mPickerDialog = new Dialog(context, R.style.date_picker_dialog);
        mPickerDialog.setContentView(R.layout.dialog_date_picker);
        mPickerDialog.findViewById(R.id.tv_cancel).setOnClickListener(this);
        mPickerDialog.findViewById(R.id.tv_confirm).setOnClickListener(this);
        mDpvYear = mPickerDialog.findViewById(R.id.dpv_year);
        mDpvMonth = mPickerDialog.findViewById(R.id.dpv_month);
        mDpvDay = mPickerDialog.findViewById(R.id.dpv_day);
        // The day wheel needs no listener, since no other limit depends on it.
        mDpvYear.setOnValueChangedListener(this);
        mDpvMonth.setOnValueChangedListener(this);
        mDpvYear.setMinValue(mBegin.get(Calendar.YEAR));
        mDpvYear.setMaxValue(mEnd.get(Calendar.YEAR));
    }

    public void setCancelable(boolean cancelable) {
        mPickerDialog.setCancelable(cancelable);
    }

    public void setScrollLoop(boolean canLoop) {
        mDpvYear.setWrapSelectorWheel(canLoop);
        mDpvMonth.setWrapSelectorWheel(canLoop);
        mDpvDay.setWrapSelectorWheel(canLoop);
    }

    public void setCanShowAnim(boolean canShowAnim) {
        mCanShowAnim = canShowAnim;
    }

    /**
     * @param dateStr yyyy-MM-dd
     */
    public void show(String dateStr) {
        // Takes yyyy-MM-dd; fewer than three dash-separated parts throws. Each value is set only
        // after the limits for the wheel above it are updated, so the month is checked against
        // that year's months and the day against that month's days.
        String[] parts = dateStr.split("-");
        mDpvYear.setValue(Integer.parseInt(parts[0]));
        updateMonths();
        mDpvMonth.setValue(Integer.parseInt(parts[1]));
        updateDays();
        mDpvDay.setValue(Integer.parseInt(parts[2]));
        if (!mCanShowAnim && mPickerDialog.getWindow() != null) {
            mPickerDialog.getWindow().setWindowAnimations(0);
        }
        mPickerDialog.show();
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        updateMonths();
        updateDays();
    }

    private void updateMonths() {
        int year = mDpvYear.getValue();
        // Calendar.MONTH counts from 0, hence the +1: a begin in June has MONTH 5, so month 6 is
        // the lowest offered in the begin year.
        mDpvMonth.setMinValue(year == mBegin.get(Calendar.YEAR) ? mBegin.get(Calendar.MONTH) + 1 : 1);
        mDpvMonth.setMaxValue(year == mEnd.get(Calendar.YEAR) ? mEnd.get(Calendar.MONTH) + 1 : 12);
    }

    private void updateDays() {
        Calendar month = Calendar.getInstance();
        // clear drops the time of day, so only the year, the month and day 1 are set;
        // getActualMaximum then gives the month's length, such as 29 for February of a leap year.
        month.clear();
        month.set(mDpvYear.getValue(), mDpvMonth.getValue() - 1, 1);
        int min = 1;
        int max = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        // When begin and end fall in the same month, both limits apply, leaving only the days
        // between them.
        if (sameMonth(month, mBegin)) {
            min = mBegin.get(Calendar.DAY_OF_MONTH);
        }
        if (sameMonth(month, mEnd)) {
            max = mEnd.get(Calendar.DAY_OF_MONTH);
        }
        mDpvDay.setMinValue(min);
        mDpvDay.setMaxValue(max);
    }

    private static boolean sameMonth(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.MONTH) == b.get(Calendar.MONTH);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm && mCallback != null) {
            Calendar selected = Calendar.getInstance();
            selected.clear();
            selected.set(mDpvYear.getValue(), mDpvMonth.getValue() - 1, mDpvDay.getValue());
            mCallback.onTimeSelected(selected.getTimeInMillis());
        }
        mPickerDialog.dismiss();
    }
}
