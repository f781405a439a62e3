/*
 * Fills the user-centre info view from a user and its balances, and opens the profile editor. The
 * view and the user may arrive in either order. onCreateView and setUser both call bindUser, which
 * returns until both are present, so whichever comes last draws the page. The editor is started
 * through the hosting activity, so its result goes to the activity's onActivityResult, not this
 * fragment's.
 */
package com.cyroza.yly.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyroza.yly.helper.GameHelper;
import com.cyroza.yly.model.MUserRich;
import com.cyroza.yly.ui.activity.UserEditActivity;
import com.cyroza.yly.ui.activity.UserFragmentActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norronex.sdk.model.MYLYUser;
import com.telsatec.yly.R;

/**
 * The info tab of the user centre: avatar, name, sex, age, constellation, city and balances; its
 * edit button opens the profile editor, whose return refreshes the centre.
 */
public class TabFragment extends Fragment implements View.OnClickListener {
    private MYLYUser user;
    /**
     * May be null; both balances then show as 0.
     */
    private MUserRich riches;
    /**
     * Null until onCreateView, and bindUser does nothing while it is.
     */
    private View view;

    /**
     * Leaves user and riches null, so nothing is drawn until setUser supplies a user.
     */
    public TabFragment() {
    }

    public TabFragment(MYLYUser user, MUserRich riches) {
        this.user = user;
        this.riches = riches;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.userinfo_layout, container, false);
        view.findViewById(R.id.btn_edit).setOnClickListener(this);
        bindUser();
        return view;
    }

    /** Shows the user fetched again. */
    public void setUser(MYLYUser user) {
        this.user = user;
        bindUser();
    }

    private void bindUser() {
        if (view == null || user == null) {
            return;
        }
        GameHelper.loadAvatar(getActivity(), user, (ImageView) view.findViewById(com.norronex.sdk.R.id.iv_logo),
                ImageLoader.getInstance());
        ((TextView) view.findViewById(R.id.tv_name)).setText(getString(R.string.user_nickname, user.name));
        ((TextView) view.findViewById(R.id.tv_sex)).setText(getString(R.string.user_sex, GameHelper.getGenderText(user.sex)));
        ((TextView) view.findViewById(R.id.tv_birthday)).setText(getString(R.string.age, GameHelper.getAge(user.birth)));
        // A null constellation and the literal text "null" in any letter case both show as empty.
        // For example, "NULL" gives "".
        String constellation = user.constellation != null && !user.constellation.equalsIgnoreCase("null") ? user.constellation : "";
        ((TextView) view.findViewById(R.id.tv_constellation)).setText(getString(R.string.user_constellation, constellation));
        ((TextView) view.findViewById(R.id.tv_city)).setText(getString(R.string.user_city,
                user.region != null ? user.region.region_name : ""));
        // Without riches both balances read 0, so the gold line shows "0 金币".
        int coin = riches != null ? riches.coin : 0;
        int score = riches != null ? riches.score : 0;
        ((TextView) view.findViewById(R.id.tv_gold)).setText(coin + " 金币");
        ((TextView) view.findViewById(R.id.tv_yly_gold)).setText(score + " 猿奋币");
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getActivity(), UserEditActivity.class);
        // Started from the activity rather than the fragment, with the request code
        // UserFragmentActivity defines.
        getActivity().startActivityForResult(intent, UserFragmentActivity.requestCode);
    }
}
