/*
 * Holds a region record whose citys list nests the SDK's MRegion entries beneath it.
 */
package com.cyroza.yly.model;

import com.norronex.sdk.model.MRegion;

import java.util.ArrayList;

public class MCityRegion {
    public String region_id;
    public String agency_id;
    public String region_name;
    public String region_type;
    public String parent_id;
    public ArrayList<MRegion> citys;
}
