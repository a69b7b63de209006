/*
 * A quantity picker whose decrease and increase buttons and typed text all update amount, clamped
 * to 1..goods_storage. showAmount writes amount back to the field, and the silent flag keeps that
 * write from re-entering the TextWatcher. The listener is called only for user-driven changes.
 */
package com.widget.mall;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import tv.vellalio.app.R;

/**
 * 购买数量：减号、数量输入框、加号。数量在 1 到库存之间；
 * 用户改动数量时通知 OnAmountChangeListener，setGoods_amount 不通知。
 */
public class AmountView extends LinearLayout implements View.OnClickListener, TextWatcher {

    private int amount = 1;
    /**
     * The upper bound for the increase button and for typed values; it defaults to 1.
     */
    private int goods_storage = 1;
    /**
     * True only inside showAmount, so afterTextChanged ignores changes the code makes itself.
     */
    private boolean silent;
    private OnAmountChangeListener mListener;
    private EditText etAmount;

    public interface OnAmountChangeListener {
        void onAmountChange(View view, int amount);
    }

    public AmountView(Context context) {
        this(context, null);
    }

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.mall_amount_view, this);
        etAmount = (EditText) findViewById(R.id.amount_edittext);
        findViewById(R.id.amount_decrease_button).setOnClickListener(this);
        findViewById(R.id.amount_increase_button).setOnClickListener(this);
        etAmount.addTextChangedListener(this);
    }

    public void setOnAmountChangeListener(OnAmountChangeListener onAmountChangeListener) {
        this.mListener = onAmountChangeListener;
    }

    public void setGoods_storage(int goods_storage) {
        this.goods_storage = goods_storage;
    }

    public void setGoods_amount(int goods_amount) {
        // The value is stored as given; the 1..storage clamp applies only to clicks and typed
        // input.
        amount = goods_amount;
        showAmount();
    }

    public void setCursorVisible(boolean visible) {
        etAmount.setCursorVisible(visible);
    }

    private void showAmount() {
        silent = true;
        etAmount.setText(String.valueOf(amount));
        // Puts the caret after the last digit.
        etAmount.setSelection(etAmount.getText().length());
        silent = false;
    }

    @Override
    public void onClick(View v) {
        // At either bound the click returns early, with no refresh and no listener call; for
        // example, decrease at amount 1 does nothing.
        if (v.getId() == R.id.amount_decrease_button && amount > 1) {
            amount--;
        } else if (v.getId() == R.id.amount_increase_button && amount < goods_storage) {
            amount++;
        } else {
            return;
        }
        showAmount();
        if (mListener != null) {
            mListener.onAmountChange(this, amount);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text is ignored so the user can clear the field and retype; amount keeps its
        // previous value meanwhile.
        if (silent || s.length() == 0) {
            return;
        }
        int typed;
        try {
            typed = Integer.parseInt(s.toString());
        } catch (NumberFormatException e) {
            // Text that does not parse as an int, such as an 11-digit number, falls back to the
            // storage limit.
            typed = goods_storage;
        }
        // For example, with storage 5, typing 8 gives 5 and typing 0 gives 1.
        int value = Math.max(1, Math.min(typed, goods_storage));
        boolean changed = value != amount;
        amount = value;
        // The field is rewritten only when its text differs from the clamped value, for example
        // "8" to "5" or "007" to "7".
        if (!String.valueOf(value).equals(s.toString())) {
            showAmount();
        }
        // The listener fires only when the stored value actually changed.
        if (changed && mListener != null) {
            mListener.onAmountChange(this, amount);
        }
    }
}
