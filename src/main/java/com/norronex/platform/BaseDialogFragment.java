/*
 * Base for dialog fragments with a frameless, translucent, non-cancelable style. It drives
 * subclasses through three hooks in order: getLayoutId supplies the layout to inflate, initViews
 * binds that view, and initData runs once the view exists. When hosted by QLFragmentAct, it also
 * reads the UI type and account from that activity's intent at attach time.
 */
package com.norronex.platform;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norronex.sdk.adapter.AccountAdapter;
import com.norronex.sdk.helper.SdkHelper;
import com.norronex.sdk.model.HistoryAccount;

import java.util.List;

public abstract class BaseDialogFragment extends DialogFragment {

    protected QLFragmentAct fragmentAct;

    protected SdkHelper sdkHelper = null;

    protected List<HistoryAccount> historyAccounts = null;

    protected AccountAdapter accountAdapter = null;

    protected int uiType = -1;

    protected HistoryAccount account = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof QLFragmentAct) {
            this.fragmentAct = (QLFragmentAct) activity;
            // uiType stays -1 and account stays null when the host is not a QLFragmentAct or the
            // extras are missing.
            this.uiType = fragmentAct.getIntent().getIntExtra("ENUM_UITYPE", -1);
            this.account = (HistoryAccount) fragmentAct.getIntent().getParcelableExtra("Account");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setCancelable(false);
        View view = inflater.inflate(getLayoutId(), container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after initViews, so subclasses may fill their bound views with data here.
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(View view);

    protected abstract void initData();

}
