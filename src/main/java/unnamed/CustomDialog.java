/*
 * Dialog with a title, optional left and right title icons, an optional message, an optional
 * custom view and up to two buttons, all built from named layout resources through ResourceUtils.
 * Callers set the Builder's public fields directly, set the buttons through the setters, and then
 * call build(). build() inflates a new layout on every call, binds each part, and hides the parts
 * that have nothing to show.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 带标题、帮助/关闭图标、内容和两个按钮的对话框
 */
public final class CustomDialog extends Dialog {

    /** 屏蔽返回键，只能用按钮关闭 */
    public DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Returning true consumes the back key only; every other key passes through to the
            // default handling.
            return keyCode == KeyEvent.KEYCODE_BACK;
        }
    };

    private CustomDialog(Context context) {
        // The theme is looked up by name at run time instead of through a compiled R constant.
        super(context, ResourceUtils.getResId(context, "R.style.gome_dialog"));
    }

    /**
     * Collects the dialog content. Nothing is shown until build(), and each build() call makes a
     * new dialog from the current values.
     */
    public static class Builder {
        private Context context;
        public String title;
        public String message;
        public View contentView;
        public int buttonColor;
        public DialogInterface.OnClickListener cancelListener;
        public DialogInterface.OnClickListener helpListener;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public CustomDialog build() {
            final CustomDialog dialog = new CustomDialog(context);
            View layout = View.inflate(context, ResourceUtils.getResId(context, "R.layout.gome_view_custom_dialog"), null);
            ((TextView) layout.findViewById(ResourceUtils.getResId(context, "R.id.gome_title"))).setText(title);
            // The help icon sits on the left and the cancel icon on the right. Both call their
            // listener with BUTTON_NEUTRAL, so a shared listener cannot tell them apart by which.
            bindIcon(dialog, layout.findViewById(ResourceUtils.getResId(context, "R.id.gome_title_left")), helpListener);
            bindIcon(dialog, layout.findViewById(ResourceUtils.getResId(context, "R.id.gome_title_right")), cancelListener);
            TextView messageText = (TextView) layout.findViewById(ResourceUtils.getResId(context, "R.id.gome_message"));
            messageText.setText(message);
            // A null message hides the row, while an empty string still shows an empty line.
            messageText.setVisibility(message == null ? View.GONE : View.VISIBLE);
            if (contentView != null) {
                // A view can have only one parent, so a view already attached elsewhere, perhaps
                // from an earlier build(), is detached first, or addView would throw.
                if (contentView.getParent() != null) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                ((FrameLayout) layout.findViewById(ResourceUtils.getResId(context, "R.id.gome_dialog_view")))
                        .addView(contentView);
            }
            // Each button is bound in its own statement, so both are always set up before the
            // row's visibility is decided.
            boolean positive = bindButton(dialog, (Button) layout.findViewById(ResourceUtils.getResId(context,
                    "R.id.gome_positiveButton")), positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            boolean negative = bindButton(dialog, (Button) layout.findViewById(ResourceUtils.getResId(context,
                    "R.id.gome_negativeButton")), negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            // The whole button row collapses only when both buttons have null text.
            layout.findViewById(ResourceUtils.getResId(context, "R.id.gome_ll_button_list")).setVisibility(
                    positive || negative ? View.VISIBLE : View.GONE);
            dialog.setContentView(layout);
            return dialog;
        }

        private void bindIcon(final CustomDialog dialog, View icon, final DialogInterface.OnClickListener listener) {
            // INVISIBLE keeps the icon's space in the title bar, where GONE would release it.
            icon.setVisibility(listener == null ? View.INVISIBLE : View.VISIBLE);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                }
            });
        }

        private boolean bindButton(final CustomDialog dialog, Button button, String text,
                final DialogInterface.OnClickListener listener, final int which) {
            // Null text means no button: it is removed from the layout and reported as absent.
            if (text == null) {
                button.setVisibility(View.GONE);
                return false;
            }
            button.setText(text);
            // 0 means no colour was set, and only the positive button takes the custom colour.
            if (buttonColor != 0 && which == DialogInterface.BUTTON_POSITIVE) {
                button.setTextColor(buttonColor);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // which is captured per button, so the listener receives BUTTON_POSITIVE or
                    // BUTTON_NEGATIVE to match the clicked button.
                    listener.onClick(dialog, which);
                }
            });
            return true;
        }
    }
}
