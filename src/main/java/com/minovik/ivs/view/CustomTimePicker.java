/*
 * Dialog of hour, minute and second wheels, preset from an HH:mm:ss string, that reports the
 * chosen time in the same zero-padded form on confirm; cancel and confirm both dismiss it.
 */
package com.minovik.ivs.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.minovik.ivs.R;

import java.util.Locale;

/**
 * 时间选择框（时、分、秒），回调 HH:mm:ss
 */
public class CustomTimePicker implements View.OnClickListener {

    public interface Callback {
        void onTimeSelected(String time);
    }

    private final Callback mCallback;
    private final Dialog mPickerDialog;
    private final NumberPicker mDpvHour, mDpvMinute, mDpvSecond;
    private boolean mCanShowAnim = true;

    public CustomTimePicker(Context context, Callback callback, String time) {
        mCallback = callback;
        mPickerDialog = new Dialog(context, R.style.date_picker_dialog);
        mPickerDialog.setContentView(R.layout.dialog_time_picker);
        mPickerDialog.findViewById(R.id.tv_cancel).setOnClickListener(this);
        mPickerDialog.findViewById(R.id.tv_confirms).setOnClickListener(this);
        mDpvHour = mPickerDialog.findViewById(R.id.dpv_hour);
        mDpvMinute = mPickerDialog.findViewById(R.id.dpv_minute);
        mDpvSecond = mPickerDialog.findViewById(R.id.dpv_second);
        // Only the maxima are set; NumberPicker's minimum starts at 0, which gives ranges of 0-23
        // and 0-59.
        mDpvHour.setMaxValue(23);
        mDpvMinute.setMaxValue(59);
        mDpvSecond.setMaxValue(59);
        // The wheels need their maxima before setTime, because setValue is bounded by them.
        setTime(time);
    }

    private void setTime(String time) {
        // Needs three colon-separated integers: fewer parts throw ArrayIndexOutOfBoundsException,
        // and a non-numeric part throws NumberFormatException.
        String[] parts = time.split(":");
        mDpvHour.setValue(Integer.parseInt(parts[0]));
        mDpvMinute.setValue(Integer.parseInt(parts[1]));
        mDpvSecond.setValue(Integer.parseInt(parts[2]));
    }

    public void setScrollLoop(boolean canLoop) {
        mDpvHour.setWrapSelectorWheel(canLoop);
        mDpvMinute.setWrapSelectorWheel(canLoop);
        mDpvSecond.setWrapSelectorWheel(canLoop);
    }

    public void setCanShowAnim(boolean canShowAnim) {
        mCanShowAnim = canShowAnim;
    }

    /**
     * @param time HH:mm:ss
     */
    public void show(String time) {
        // Resetting here lets one picker reopen at a new time instead of the value left from the
        // last confirm.
        setTime(time);
        if (!mCanShowAnim && mPickerDialog.getWindow() != null) {
            mPickerDialog.getWindow().setWindowAnimations(0);
        }
        mPickerDialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirms && mCallback != null) {
            // Locale.US keeps ASCII digits whatever the device locale; 9, 5 and 0 come out as
            // 09:05:00.
            mCallback.onTimeSelected(String.format(Locale.US, "%02d:%02d:%02d",
                    mDpvHour.getValue(), mDpvMinute.getValue(), mDpvSecond.getValue()));
        }
        mPickerDialog.dismiss();
    }
}
