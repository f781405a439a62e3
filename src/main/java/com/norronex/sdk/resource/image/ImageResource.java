/*
 * Maps each constant to a drawable name, which ResourceUtils.getResId resolves at run time as
 * "R.drawable." plus that name. createStateListDrawable combines two constants into a background
 * that switches when pressed.
 */
package com.norronex.sdk.resource.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import unnamed.ResourceUtils;

/**
 * 登录、注册等对话框用到的图片
 */
public enum ImageResource {
    IMG_COMMON_LOGO("qlcx_common_logo"),
    IMG_COMMON_LINE("qlcx_common_line"),
    IMG_BUTTON_RED_DEFAULT_9("qlcx_btn_red_default"),
    IMG_BUTTON_RED_PRESSED_9("qlcx_btn_red_pressed"),
    IMG_BUTTON_BLUE_WHITE_DEFAULT_9("qlcx_btn_blue_white_default"),
    IMG_BUTTON_BLUE_WHITE_PRESSED_9("qlcx_btn_blue_white_pressed"),
    IMG_BUTTON_GRAY_BLACK_DEFAULT_9("qlcx_btn_gray_black_default"),
    IMG_BUTTON_GRAY_BLACK_PRESSED_9("qlcx_btn_gray_black_pressed"),
    IMG_EDIT_WHITE_9("qlcx_edit_white");

    private final String name;

    ImageResource(String name) {
        this.name = name;
    }

    public Drawable getDrawable(Context context) {
        // The id is looked up by name on each call.
        return context.getResources().getDrawable(ResourceUtils.getResId(context, "R.drawable." + name));
    }

    /** 按下与默认两种状态的背景 */
    public static StateListDrawable createStateListDrawable(Context context, ImageResource normal, ImageResource pressed) {
        StateListDrawable drawable = new StateListDrawable();
        // Added before the default: StateListDrawable uses the first matching state set, and the
        // empty set matches every state, so adding it first would hide the pressed image.
        drawable.addState(new int[] { android.R.attr.state_pressed }, pressed.getDrawable(context));
        drawable.addState(new int[] {}, normal.getDrawable(context));
        return drawable;
    }
}
