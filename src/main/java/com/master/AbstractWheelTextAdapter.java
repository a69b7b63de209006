/*
 * Turns item indexes into single-line, centred TextViews for a wheel, and subclasses supply only
 * the text for each index. A convertView passed back in is reused when it is a TextView, so the
 * wheel can recycle the same views across redraws. It keeps a list of registered DataSetObservers
 * that a wheel subscribes to through the register and unregister methods.
 */
package com.master;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字滚轮适配器: 每一项是一个居中的TextView, 文字由子类的getItemText给出
 */
public abstract class AbstractWheelTextAdapter implements MyWheelViewAdapter {
    protected Context context;
    private List<DataSetObserver> observers = new ArrayList<>();

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /**
     * May return null for an index with no data; getItem then shows an empty string.
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // A null or non-TextView convertView gets a fresh TextView styled by newTextView; a reused
        // one keeps that styling and only its text changes.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : newTextView();
        // Out-of-range indexes never reach getItemText, so subclasses need no bounds check; with 3
        // items, index -1 or 3 gives an empty row.
        CharSequence text = index >= 0 && index < getItemsCount() ? getItemText(index) : null;
        textView.setText(text == null ? "" : text);
        return textView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // Used for the padding rows that MyWheelView draws before the first item and after the
        // last one.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : newTextView();
        textView.setText("");
        return textView;
    }

    private TextView newTextView() {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setMaxLines(1);
        return textView;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }
}
