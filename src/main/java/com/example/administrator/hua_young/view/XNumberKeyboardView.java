/*
 * Builds a four-row keypad of buttons and reports each press to one listener: the delete key as a
 * delete event, any other key as an insert of its label. With no listener set, presses are
 * ignored.
 */
package com.example.administrator.hua_young.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 数字键盘:1-9、0 和删除键,按键交给 IOnKeyboardListener
 */
public class XNumberKeyboardView extends LinearLayout implements View.OnClickListener {
    private static final String DELETE = "删除";
    private IOnKeyboardListener listener;

    public XNumberKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Twelve labels fill four rows of three; the empty label becomes a disabled blank cell to
        // the left of 0.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", DELETE};
        LinearLayout row = null;
        for (int i = 0; i < keys.length; i++) {
            // Every third key starts a new row, so row is already set by the time the first key is
            // added to it.
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            Button key = new Button(context);
            key.setText(keys[i]);
            key.setEnabled(!keys[i].isEmpty());
            key.setOnClickListener(this);
            row.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setIOnKeyboardListener(IOnKeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        String text = ((Button) view).getText().toString();
        if (listener == null) {
            return;
        }
        // Keys are told apart only by their label, so the delete label must differ from every
        // digit.
        if (text.equals(DELETE)) {
            listener.onDeleteKeyEvent();
        } else {
            listener.onInsertKeyEvent(text);
        }
    }

    public interface IOnKeyboardListener {
        void onInsertKeyEvent(String text);

        void onDeleteKeyEvent();
    }
}
