/*
 * Thin wrappers that show a short toast and set the text of a TextView.
 */
package com.norronex.sdk.util;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtil {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void setText(TextView view, String text) {
        view.setText(text);
    }
}
