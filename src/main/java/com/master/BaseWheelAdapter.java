/*
 * Base text adapter for wheel pickers that serves items from a list kept by reference; subclasses
 * only supply each item's text.
 */
package com.master;

import android.content.Context;

import java.util.List;

public abstract class BaseWheelAdapter<T> extends AbstractWheelTextAdapter {

    public static final int DEFAULT_LENGTH = -1;
    protected List<T> mList = null;

    public BaseWheelAdapter(Context context, List<T> list) {
        this(context, list, DEFAULT_LENGTH);
    }

    public BaseWheelAdapter(Context context, List<T> list, int length) {
        super(context);
        this.mList = list;
    }

    /**
     * An index outside the list gives null instead of an exception, so callers must check for
     * null.
     */
    public T getItemData(int index) {
        if(index >= 0 && index < mList.size()) {
            return mList.get(index);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // The count reads the live list, so mList must be non-null before the wheel asks for
        // items.
        return mList.size();
    }

}
