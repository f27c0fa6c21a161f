/*
 * Builds the picker's view tree once in the constructor; show and dismiss only attach or detach
 * that same tree, so one instance can be shown again after cancel or confirm.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

/**
 * Stand-in for Android-PickerView's TimePickerView (the library is not on Maven Central): a title,
 * the platform's date spinners bounded by the builder's range, and cancel and confirm buttons;
 * confirm hands the chosen date to the builder's listener. Shown in a dialog when the builder
 * asks for one, else over the activity's content.
 */
public class TimePickerView {

    private final TimePickerBuilder builder;
    private final FrameLayout container;
    private final Dialog dialog;

    public TimePickerView(TimePickerBuilder builder) {
        this.builder = builder;
        container = new FrameLayout(builder.context);
        LinearLayout content = new LinearLayout(builder.context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(builder.bgColor);
        content.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout bar = new LinearLayout(builder.context);
        bar.setBackgroundColor(builder.titleBgColor);
        Button cancel = new Button(builder.context);
        cancel.setText(android.R.string.cancel);
        cancel.setTextColor(builder.cancelColor);
        TextView title = new TextView(builder.context);
        title.setText(builder.titleText);
        title.setTextSize(builder.titleSize);
        title.setTextColor(builder.titleColor);
        title.setGravity(Gravity.CENTER);
        Button submit = new Button(builder.context);
        submit.setText(android.R.string.ok);
        submit.setTextColor(builder.submitColor);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bar.addView(submit);

        DatePicker picker = new DatePicker(builder.context);
        if (builder.startDate != null) picker.setMinDate(builder.startDate.getTimeInMillis());
        if (builder.endDate != null) picker.setMaxDate(builder.endDate.getTimeInMillis());
        Calendar date = builder.date != null ? builder.date : Calendar.getInstance();
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));

        content.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(picker);
        container.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        dialog = builder.isDialog ? new Dialog(builder.context) : null;
        if (dialog != null) dialog.setContentView(container);

        cancel.setOnClickListener(v -> dismiss());
        submit.setOnClickListener(v -> {
            Calendar chosen = Calendar.getInstance();
            chosen.clear();
            // Only year, month and day are picked here, so the date reaches the listener at
            // midnight; the library's wheels can also pick hours, minutes and seconds.
            chosen.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
            builder.listener.onTimeSelect(chosen.getTime(), v);
            dismiss();
        });
    }

    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return (ViewGroup) container.getChildAt(0);
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        } else if (builder.context instanceof android.app.Activity) {
            ((ViewGroup) ((android.app.Activity) builder.context).findViewById(android.R.id.content)).addView(container);
        }
    }

    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
    }
}
