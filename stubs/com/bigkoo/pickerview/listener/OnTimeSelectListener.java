package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Stand-in for Android-PickerView's date callback (the library is not on Maven Central).
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
