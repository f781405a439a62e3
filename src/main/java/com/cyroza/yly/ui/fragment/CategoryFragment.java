/*
 * Shows the game categories with BaseListFragment's default adapter. Each grid cell is inflated
 * from getRowLayoutId and filled by bindRow with the category's logo and name. A tap starts
 * GameListActivity for that category. loadMore keeps the base false, so no further pages follow.
 */
package com.cyroza.yly.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyroza.yly.helper.GameHelper;
import com.cyroza.yly.model.MCategory;
import com.cyroza.yly.ui.activity.GameListActivity;
import com.telsatec.yly.R;

import java.util.ArrayList;

/**
 * The game categories in a grid; a tap lists the category's games.
 */
public class CategoryFragment extends BaseListFragment<MCategory> {

    /**
     * The no-argument constructor leaves the grid empty, since the base class replaces the null
     * list with an empty one.
     */
    public CategoryFragment() {
        this(null);
    }

    public CategoryFragment(ArrayList<MCategory> categories) {
        super(categories);
    }

    @Override
    int getLayoutId() {
        return R.layout.game_category_fragment;
    }

    @Override
    int getListId() {
        return R.id.game_category_gridview;
    }

    @Override
    int getRowLayoutId() {
        return R.layout.game_category_item;
    }

    @Override
    void bindRow(View row, MCategory category, int position) {
        ImageView logo = (ImageView) row.findViewById(R.id.iv_category_logo);
        // A category without a logo makes no image request.
        if (category.logo != null) {
            imageLoader.displayImage(GameHelper.toImageUrl(category.logo), logo);
        }
        ((TextView) row.findViewById(R.id.tv_category_name)).setText(category.name);
    }

    @Override
    void onRowClick(MCategory category) {
        Intent intent = new Intent(getActivity(), GameListActivity.class);
        // The literal 3 goes in the type extra, together with the category's id and its name as
        // the screen title.
        intent.putExtra("type", 3);
        intent.putExtra("category_id", category.id);
        intent.putExtra("title", category.name);
        startActivity(intent);
    }
}
