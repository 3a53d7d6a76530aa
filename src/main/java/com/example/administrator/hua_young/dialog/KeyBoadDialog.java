/*
 * A plain Dialog subclass that only passes its Context to the base Dialog constructor.
 */
package com.example.administrator.hua_young.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;

public class KeyBoadDialog extends Dialog {
    public KeyBoadDialog(@NonNull Context context) {
        super(context);
    }
}
