/*
 * ClearEditText subclass that adds only the (Context, AttributeSet) constructor, the one layout
 * inflation calls for a view declared in XML.
 */
package com.norronex.sdk.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.cyroza.game.sdk.ui.ClearEditText;

/**
 * 平台对话框的输入框,带清除按钮
 */
public class QLClearEditText extends ClearEditText {

    public QLClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
