package com.norronex.sdk.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 平台对话框的输入框
 */
public class QLClearEditText extends EditText {

    public QLClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
