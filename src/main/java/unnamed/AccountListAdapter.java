/*
 * Backs a list of saved accounts, one row per account with its name and a checkmark when the
 * account is marked checked. Tapping an account starts an SDK auto-login with that account's
 * stored profile id and access token and shows a loading dialog; AutoLoginListener later closes
 * the dialog and reports the result with selectedIndex to the switch listener. Tapping the
 * position equal to the account count opens the login screen instead. Long-pressing an account
 * opens a dialog whose exit button leads through ExitClickListener, ExitListener and
 * ExitAccountTask, which all reach back into this adapter's fields.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyroza.game.sdk.StartIntent;
import com.cyroza.game.sdk.db.FileRwUtils;
import com.cyroza.game.sdk.exception.GomeIllegalArgumentException;
import com.cyroza.game.sdk.manager.SdkManager;
import com.cyroza.game.sdk.ui.LoginActivity;
import com.cyroza.game.sdk.ui.SwitchAccountActivity;

import java.util.List;

public final class AccountListAdapter extends BaseAdapter {

    /**
     * Created lazily on the first long press of an account. ExitAccountTask uses it to delete the
     * account, and that task only runs after such a long press.
     */
    FileRwUtils fileRwUtils;
    /**
     * Index of the account last tapped for auto-login, or -1 before any tap; it is sent to the
     * switch listener with the login result.
     */
    int selectedIndex = -1;
    Context context;
    /**
     * Holds the dialog from the most recent long press so that ExitClickListener can cancel it.
     */
    Dialog dialog;
    List<AccountInfo> accounts;
    SwitchAccountActivity.AccountSwitchListener listener;
    /**
     * These five values go unchanged into every SDK login, auto-login and exit call made from this
     * adapter and its helpers.
     */
    String version;
    String appId;
    String partnerId;
    String privatePartnerKey;
    String serverId;
    /**
     * Shown while an auto-login runs. It is dismissed by the catch below when the SDK rejects the
     * arguments, and otherwise by AutoLoginListener.
     */
    LoadingDialog loadingDialog;
    private LayoutInflater inflater;

    public AccountListAdapter(Context context, List<AccountInfo> accounts, SwitchAccountActivity.AccountSwitchListener listener, String version, String appId, String partnerId, String privatePartnerKey, String serverId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.accounts = accounts;
        this.listener = listener;
        this.version = version;
        this.appId = appId;
        this.partnerId = partnerId;
        this.privatePartnerKey = privatePartnerKey;
        this.serverId = serverId;
    }

    /**
     * Replaces the list reference and redraws, so getCount and getView read the new list from then
     * on.
     */
    public final void setAccounts(List<AccountInfo> accounts) {
        this.accounts = accounts;
        this.notifyDataSetChanged();
    }

    /**
     * The row count is the account count, and the tap handlers treat the position one past the
     * last account as a separate row.
     */
    public final int getCount() {
        return accounts.size();
    }

    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int id) {
        return 0;
    }

    /**
     * Rows are recycled through the holder stored in each view's tag, so the view lookups run only
     * when a row is first inflated. A null entry leaves the recycled row's earlier name and
     * checkmark in place.
     */
    public final View getView(int position, View convertview, ViewGroup parent) {
        AccountViewHolder holder;
        if (null == convertview) {
            holder = new AccountViewHolder();
            convertview = inflater.inflate(ResourceUtils.getResId(context, "R.layout.gome_switch_account_list_item"), null);

            holder.nameText = (TextView) convertview.findViewById(ResourceUtils.getResId(context, "R" + ".id.gome_tv_userName"));
            holder.checkedImage = (ImageView) convertview.findViewById(ResourceUtils.getResId(context, "R" + ".id.gome_img_checked"));
            convertview.setTag(holder);
        } else {
            holder = (AccountViewHolder) convertview.getTag();
        }
        AccountInfo info = accounts.get(position);
        if (info != null) {
            holder.nameText.setText(info.name);
            if (info.checked) {
                holder.checkedImage.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so a hidden checkmark takes no space in the row.
                holder.checkedImage.setVisibility(View.GONE);
            }
        }
        return convertview;
    }

    public final class AccountItemClickListener implements android.widget.AdapterView.OnItemClickListener {
        final AccountListAdapter adapter = AccountListAdapter.this;

        /**
         * @param position 账号位置
         */
        public final void onItemClick(AdapterView<?> adapterView, View convertview, int position, long id) {
            // A position equal to the account count is the row after the last account, which opens
            // the normal login screen rather than logging in to an account.
            if (position == accounts.size()) {
                SdkManager.getInstance().userLoginAct((Activity) context, LoginActivity.class, version, appId, partnerId, privatePartnerKey, serverId);
            } else {
                // Recorded before the request starts so that AutoLoginListener can report which
                // account the result belongs to.
                selectedIndex = position;
                loadingDialog = LoadingDialog.show(context, true);
                try {
                    // Logs in with the stored name, profile id and access token, passing an empty
                    // string in the next slot. The outcome arrives in AutoLoginListener.
                    StartIntent.getAutoLoginIntent((Activity) context, accounts.get(position).name, accounts.get(position).profileId, accounts.get(position).accessToken, "", new AutoLoginListener(this), version, appId, partnerId, privatePartnerKey, serverId);
                } catch (GomeIllegalArgumentException e) {
                    e.printStackTrace();
                    // A rejected call produces no callback, so the loading dialog must be closed
                    // here or it would stay on screen.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }

            }
        }
    }

    public static final class AccountViewHolder {
        public TextView nameText;
        public ImageView checkedImage;
    }

    public final class AccountItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {
        final AccountListAdapter adapter = AccountListAdapter.this;

        /**
         * 长按删除账号
         *
         * @param position 账号位置
         */
        public final boolean onItemLongClick(AdapterView<?> adapterView, View convertview, int position, long id) {
            // The row after the last account has no account behind it, so it gets no dialog, but
            // the press is still consumed.
            if (position != accounts.size()) {
                if (fileRwUtils == null) {
                    fileRwUtils = new FileRwUtils(context);
                }

                dialog = new Dialog(context, ResourceUtils.getResId(context, "R.style.gome_dialog"));
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                convertview = inflater.inflate(ResourceUtils.getResId(context, "R.layout.gome_exit_account"), null);
                TextView tv_exit_account = (TextView) convertview.findViewById(ResourceUtils.getResId(context, "R" +
                        ".id.gome_tv_exit"));
                dialog.setContentView(convertview);
                // The dialog is 85% of the screen width and 20% of its height; for example, a
                // 1080x1920 screen gives 918x384 pixels.
                dialog.getWindow().setLayout((int) (CommonUtils.getScreenWidth(context) * 0.85), (int) (CommonUtils.getScreenHeight
                        (context) * 0.2));
                // The pressed position travels through ExitClickListener, ExitListener and
                // ExitAccountTask and picks the account to log out and delete.
                tv_exit_account.setOnClickListener(new ExitClickListener(this, position));
            }

            // Consumes the press, so no normal click follows.
            return true;
        }

    }
}
