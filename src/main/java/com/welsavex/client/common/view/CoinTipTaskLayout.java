/*
 * Builds a horizontal row that inflates its own children from coin_tip_task. It fills the title
 * and action texts from XML attributes once, at construction, and forwards taps on the action text
 * to a listener set later. Only the action text is kept in a field, since it alone gets a click
 * handler.
 */
package com.welsavex.client.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsavex.R;

/**
 * One way of earning coins on CoinTipActivity: the task's title (attribute taskTitle) and a text
 * to tap to go and do it (attribute taskAction).
 */
public class CoinTipTaskLayout extends LinearLayout {
    private final TextView textAction;

    public CoinTipTaskLayout(Context context) {
        // With null attrs, getString returns null for both attributes, so both texts start empty.
        this(context, null);
    }

    public CoinTipTaskLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.coin_tip_task, this, true);
        textAction = (TextView) findViewById(R.id.text_task_action);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CoinTipTaskLayout);
        ((TextView) findViewById(R.id.text_task_title)).setText(a.getString(R.styleable.CoinTipTaskLayout_taskTitle));
        textAction.setText(a.getString(R.styleable.CoinTipTaskLayout_taskAction));
        // Returns the TypedArray to the pool; it must not be read after this.
        a.recycle();
    }

    /**
     * Each call replaces the previous click listener on the action text. The listener must not be
     * null, since a tap calls it directly.
     */
    public void setOnTextViewClick(final OnTextViewClickListener listener) {
        textAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTextViewClick();
            }
        });
    }

    public interface OnTextViewClickListener {
        void onTextViewClick();
    }
}
