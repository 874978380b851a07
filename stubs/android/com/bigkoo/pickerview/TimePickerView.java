/*
 * STAND-IN for Android-PickerView 3.x's TimePickerView: the platform's DatePickerDialog (when the
 * type shows the month or day) and then its TimePickerDialog (when it shows the hour or minute).
 * The chosen time is kept within the range; fields not shown keep the values of setDate.
 */
package com.bigkoo.pickerview;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, false, false, false};
        private Calendar start, end;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** year, month, day, hour, minute, second: which are shown. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setRangDate(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private final Builder builder;
    private final Calendar date = Calendar.getInstance();

    private TimePickerView(Builder builder) {
        this.builder = builder;
    }

    public void setDate(Calendar date) {
        this.date.setTimeInMillis(date.getTimeInMillis());
    }

    public void show() {
        final boolean[] type = builder.type;
        // A year-only type still opens the full date dialog here, so month and day can be picked
        // too. The real picker shows just a year column, and seconds are never offered in this
        // stub.
        if (type[0] || type[1] || type[2]) {
            DatePickerDialog dialog = new DatePickerDialog(builder.context, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    date.set(year, month, day);
                    if (type[3] || type[4]) {
                        showTime();
                    } else {
                        select();
                    }
                }
            }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
            if (builder.start != null) dialog.getDatePicker().setMinDate(startOfDay(builder.start));
            if (builder.end != null) dialog.getDatePicker().setMaxDate(builder.end.getTimeInMillis());
            dialog.show();
        } else {
            showTime();
        }
    }

    private void showTime() {
        new TimePickerDialog(builder.context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                date.set(Calendar.HOUR_OF_DAY, hour);
                date.set(Calendar.MINUTE, minute);
                select();
            }
        }, date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), true).show();
    }

    private void select() {
        if (builder.start != null && date.before(builder.start)) date.setTimeInMillis(builder.start.getTimeInMillis());
        if (builder.end != null && date.after(builder.end)) date.setTimeInMillis(builder.end.getTimeInMillis());
        // The view is always null here, unlike the real picker, which passes the view that was
        // clicked.
        builder.listener.onTimeSelect(date.getTime(), null);
    }

    private static long startOfDay(Calendar c) {
        Calendar day = (Calendar) c.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }
}
