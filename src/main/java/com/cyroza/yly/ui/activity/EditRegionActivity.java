/*
 * Lets the user pick a region from a two-level list. loadRegions asks ApiClient for
 * index_getRegionList and stores the reply's array in provinces. showRegions turns each province
 * and its "citys" into group and child rows keyed "name". Tapping a city sends the user id and
 * that city's region_id through UserApi.editUserInfo, with ProfileSaveCallback taking the reply.
 * Both steps read the same provinces field, so a row's group and child positions are also its
 * indices in that array.
 */
package com.cyroza.yly.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyroza.yly.api.RequestError;
import com.cyroza.yly.api.UserApi;
import com.cyroza.yly.helper.GameHelper;
import com.cyroza.yly.ui.BaseActivity;
import com.norronex.sdk.ApiClient;
import com.norronex.sdk.callback.Callback;
import com.telsatec.yly.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Provinces (index_getRegionList) opening onto their cities; a tapped city becomes the user's
 * region.
 */
public class EditRegionActivity extends BaseActivity implements View.OnClickListener,
        ExpandableListView.OnChildClickListener {
    private ExpandableListView regionList;
    /**
     * Province array from the last successful load; each entry has a region_name and may have a
     * citys array. It is null until a load succeeds.
     */
    private JSONArray provinces;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_region_activity);
        regionList = (ExpandableListView) findViewById(R.id.regionList);
        regionList.setOnChildClickListener(this);
        loadRegions();
    }

    @Override
    protected void initTitleBar() {
        findViewById(R.id.base_banner_iv_left).setOnClickListener(this);
        setTitle("选择地区");
    }

    @Override
    protected void reload() {
        loadRegions();
    }

    private void loadRegions() {
        showLoading();
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The API name is the key and its argument array, empty here, is the value; onSuccess
        // reads the result back under the same key.
        params.put("index_getRegionList", new org.json.JSONArray());
        ApiClient.getInstance().request(this, params, 0, new Callback<String>() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                JSONObject reply = JSON.parseObject(result);
                provinces = reply != null ? reply.getJSONArray("index_getRegionList") : null;
                // A null parse, a missing key and an empty array all lead to the empty view.
                if (provinces == null || provinces.isEmpty()) {
                    showEmpty();
                } else {
                    showRegions();
                }
            }

            @Override
            public void onFailure(int code) {
                // The client's failure code is not passed on; this path gives the error view
                // -9999.
                showError(new RequestError(-9999));
            }
        });
    }

    private void showRegions() {
        List<Map<String, String>> groups = new ArrayList<Map<String, String>>();
        List<List<Map<String, String>>> children = new ArrayList<List<Map<String, String>>>();
        for (int i = 0; i < provinces.size(); i++) {
            JSONObject province = provinces.getJSONObject(i);
            groups.add(nameOf(province));
            List<Map<String, String>> cities = new ArrayList<Map<String, String>>();
            JSONArray citys = province.getJSONArray("citys");
            // A province without citys still gets an empty child list, so groups and children keep
            // the same length and group i stays paired with children i.
            for (int j = 0; citys != null && j < citys.size(); j++) {
                cities.add(nameOf(citys.getJSONObject(j)));
            }
            children.add(cities);
        }
        regionList.setAdapter(new SimpleExpandableListAdapter(this, groups, R.layout.expandablelistview_groups,
                new String[] { "name" }, new int[] { R.id.textGroup }, children, R.layout.expandablelistview_child,
                new String[] { "name" }, new int[] { R.id.textChild }));
    }

    private static Map<String, String> nameOf(JSONObject region) {
        Map<String, String> map = new HashMap<String, String>();
        // Group and child rows both bind this one "name" key to their text view.
        map.put("name", region.getString("region_name"));
        return map;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The click positions index straight into provinces and its citys. This works because
        // showRegions added every row in array order and skipped none.
        JSONObject city = provinces.getJSONObject(groupPosition).getJSONArray("citys").getJSONObject(childPosition);
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("id", Integer.parseInt(GameHelper.getUserId(this)));
            json.put("region_id", city.getString("region_id"));
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        showLoading();
        UserApi.editUserInfo(this, json, new ProfileSaveCallback(this));
        // Returning true marks the child click as handled.
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.base_banner_iv_left) {
            finish();
        }
    }
}
