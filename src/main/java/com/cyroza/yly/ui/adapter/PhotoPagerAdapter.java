/*
 * Feeds a ViewPager one ImageView per URL. instantiateItem creates the view, adds it to the
 * container, starts the load and returns the view itself as the page key. Because of that key,
 * isViewFromObject compares by identity and destroyItem removes that same object.
 */
package com.cyroza.yly.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyroza.yly.AppState;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One full-size picture per page; paths without a host get the image host.
 */
public class PhotoPagerAdapter extends PagerAdapter {
    private Context context;
    private String[] urls;
    private ImageLoader imageLoader;

    public PhotoPagerAdapter(Context context, String[] urls) {
        this.context = context;
        this.urls = urls;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return urls != null ? urls.length : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ((ViewGroup) container).addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Trimmed before the check so that leading spaces cannot hide an http prefix.
        String url = urls[position].trim();
        // This is only a prefix check: "/shots/a.jpg" gets the host prepended, while http and
        // https URLs both pass through unchanged.
        if (!url.startsWith("http")) {
            url = "http://images.gamecdn.example" + url;
        }
        imageLoader.displayImage(url, imageView, AppState.plainImageOptions);
        return imageView;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewGroup) container).removeView((View) object);
    }
}
