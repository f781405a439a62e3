/*
 * A region carrying only its name, nested in MYLYUser.
 */
package com.norronex.sdk.model;

public class MRegion {
    public String region_name;
}
