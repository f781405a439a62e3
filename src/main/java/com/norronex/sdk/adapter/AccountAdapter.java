/*
 * Shows history accounts as recycled list rows with each account's name and Logined_App value, and
 * reports a tapped row's account to the listener. Each bind stores the shown account as the view's
 * tag. The adapter itself is the one click listener and reads that tag back, so a reused row
 * reports the account it currently shows.
 */
package com.norronex.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norronex.sdk.model.HistoryAccount;

import java.util.List;

import unnamed.ResourceUtils;

/**
 * 历史帐号列表,点选一行即选中该帐号
 */
public class AccountAdapter extends BaseAdapter implements View.OnClickListener {

    public interface OnAccountSelectListener {
        void onAccountSelected(HistoryAccount account);
    }

    private final Context context;
    private final List<HistoryAccount> accounts;
    private final OnAccountSelectListener listener;

    public AccountAdapter(Context context, List<HistoryAccount> accounts, OnAccountSelectListener listener) {
        this.context = context;
        this.accounts = accounts;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return accounts == null ? 0 : accounts.size();
    }

    @Override
    public HistoryAccount getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    ResourceUtils.getResId(context, "R.layout.qlcx_login_history_account_list"), parent, false);
            // Attached once at inflation; recycled views keep it.
            convertView.setOnClickListener(this);
        }
        HistoryAccount account = getItem(position);
        ((TextView) convertView.findViewById(ResourceUtils.getResId(context, "R.id.account_login_histroy_account")))
                .setText(account.Account_Name);
        ((TextView) convertView.findViewById(ResourceUtils.getResId(context, "R.id.login_history_account_last_login_app")))
                .setText(account.Logined_App);
        // Set on every bind, not only at inflation, so the tag tracks the row's current item.
        convertView.setTag(account);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Clicks are ignored when no listener was given.
            listener.onAccountSelected((HistoryAccount) v.getTag());
        }
    }
}
