// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview): a dialog at the bottom with a title
// bar (取消, title, 确定) and one to three linked wheels; 确定 reports the chosen positions.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class OptionsPickerView<T> {
    private final Dialog dialog;
    private final WheelView[] wheels = new WheelView[3];
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String titleText = "";
        private int dividerColor = 0xffd5d5d5;
        private int textColorCenter = 0xff2a2a2a;
        private int contentTextSize = 18;
        private boolean outSideCancelable = true;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        /** In dp. */
        public Builder setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        public Builder setOutSideCancelable(boolean outSideCancelable) {
            this.outSideCancelable = outSideCancelable;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private OptionsPickerView(final Builder builder) {
        Context context = builder.context;
        float density = context.getResources().getDisplayMetrics().density;
        // This stub always builds its own Dialog, shown at the bottom of its window;
        // Android-PickerView 3.x instead, unless it is set up as a dialog, adds the picker's view
        // to the activity's content view.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xfff5f5f5);
        TextView cancel = barText(context, "取消", 0xff057dff);
        TextView title = barText(context, builder.titleText, Color.BLACK);
        TextView submit = barText(context, "确定", 0xff057dff);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);

        LinearLayout wheelRow = new LinearLayout(context);
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new WheelView(context, builder.contentTextSize * density);
            wheels[i].centerColor = builder.textColorCenter;
            wheels[i].dividerColor = builder.dividerColor;
            wheelRow.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        wheels[0].listener = new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                link(true);
            }
        };
        wheels[1].listener = new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                link(false);
            }
        };

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));
        root.addView(wheelRow);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.white);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                builder.listener.onOptionsSelect(wheels[0].getSelected(), wheels[1].getSelected(), wheels[2].getSelected(), v);
            }
        });
    }

    private static TextView barText(Context context, String text, int color) {
        TextView textView = new TextView(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, 0, padding, 0);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return textView;
    }

    /** Refills the wheels below the one that changed with the children of the chosen items. */
    private void link(boolean fromFirst) {
        int options1 = wheels[0].getSelected();
        int options2 = wheels[1].getSelected();
        if (fromFirst && options2Items != null && options1 < options2Items.size()) {
            wheels[1].setItems(options2Items.get(options1));
            options2 = 0;
        }
        if (options3Items != null && options1 < options3Items.size()) {
            List<List<T>> third = options3Items.get(options1);
            wheels[2].setItems(options2 < third.size() ? third.get(options2) : null);
        }
    }

    /** options2Items and options3Items may be null for fewer wheels. */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        wheels[0].setItems(options1Items);
        wheels[1].setItems(null);
        wheels[2].setItems(null);
        wheels[1].setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        wheels[2].setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        link(true);
    }

    public void show() {
        dialog.show();
    }
}
