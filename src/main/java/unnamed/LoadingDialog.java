/*
 * Title-less dialog that shows a loading layout found by resource name. show() creates and
 * displays it, and the caller decides whether the user can cancel it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * 加载中对话框
 */
public final class LoadingDialog extends Dialog {

    private LoadingDialog(Context context) {
        super(context);
    }

    public static LoadingDialog show(Context context, boolean cancelable) {
        LoadingDialog dialog = new LoadingDialog(context);
        // Must come before setContentView, since window features cannot be requested after content
        // is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(ResourceUtils.getResId(context, "R.layout.gome_common_loading_dialog"));
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }
}
