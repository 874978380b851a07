/*
 * STAND-IN for Android-PickerView 3.x's OptionsPickerView (com.bigkoo.pickerview), which no registry
 * serves with this API: a one-column choice, shown as the platform's single-choice AlertDialog;
 * tapping an option chooses it.
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private int selectOption;
        private Integer textColorCenter;
        private int contentTextSize;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setSelectOptions(int option) {
            selectOption = option;
            return this;
        }

        public Builder setTextColorCenter(int color) {
            textColorCenter = color;
            return this;
        }

        public Builder setContentTextSize(int sizeSp) {
            contentTextSize = sizeSp;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final Builder builder;
    private List<?> items;

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
    }

    public void setPicker(List<?> items) {
        this.items = items;
    }

    public void show() {
        final Builder b = builder;
        ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(b.context,
                android.R.layout.select_dialog_singlechoice, android.R.id.text1, (List<Object>) items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                // The centre text colour is applied to every row here, whereas the real wheel
                // colours only the centred item.
                if (b.textColorCenter != null) view.setTextColor(b.textColorCenter);
                if (b.contentTextSize > 0) view.setTextSize(b.contentTextSize);
                return view;
            }
        };
        int selected = b.selectOption < items.size() ? b.selectOption : 0;
        new AlertDialog.Builder(b.context)
                .setSingleChoiceItems(adapter, selected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // A tap on a row commits the choice at once, with options2, options3 and
                        // the view always 0, 0 and null. The real picker waits for its confirm
                        // button and passes the clicked view.
                        b.listener.onOptionsSelect(which, 0, 0, null);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
