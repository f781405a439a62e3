// Stand-in for the Bangcle secure-keyboard password field: a plain EditText.
package com.bangcle.safekeyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class PasswordEditText extends EditText {

    public PasswordEditText(Context context) {
        super(context);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The text typed in. */
    public String getString() {
        return getText().toString();
    }
}
