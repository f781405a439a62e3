/*
 * Supplies a ViewPager with one inflated banner page per entry in the given list, loads each
 * banner's logo into its page and reports taps to the caller's Handler. instantiateItem builds and
 * attaches a page through addBannerView, and destroyItem detaches it. The page view itself is the
 * key object, which is why isViewFromObject can compare by identity. The list is held by
 * reference, so getCount follows its current size.
 */
package com.cyroza.yly.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyroza.yly.AppState;
import com.cyroza.yly.model.MBanner;
import com.telsatec.yly.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
    private Context context;
    private Handler handler;
    private List<MBanner> banners;
    private ImageLoader imageLoader;


    /**
     * The handler receives the click messages, and the banner list is read by position each time a
     * page is created.
     */
    public BannerPagerAdapter(Context contex, Handler handler, List<MBanner> banners) {
        this.context = contex;
        this.handler = handler;
        this.banners = banners;
        imageLoader = ImageLoader.getInstance();
    }


    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check works because instantiateItem returns the very LinearLayout that it
        // adds to the pager.
        return view == object;
    }

    @Override
    public Object instantiateItem(View container, final int position) {
        return addBannerView(container, position);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((LinearLayout) object);
    }

    /**
     * Each page gets its own listener that holds the page index, so a tap can be mapped back to an
     * entry in banners.
     */
    class BannerClickListener implements View.OnClickListener {
        private int position;

        public BannerClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Posts a message with what set to 2 and arg1 set to the tapped index; for example, a
            // tap on the third page sends arg1 = 2, and the handler decides the response.
            Message message = handler.obtainMessage();
            message.what = 2;
            message.arg1 = position;
            handler.sendMessage(message);
        }
    }


    public LinearLayout addBannerView(View container, final int i) {
        // The page is inflated without a parent and then added to the pager at index 0; the
        // returned view is the object that destroyItem later removes.
        LinearLayout ad_item_view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ad_item, null);
        ImageView ad_img = (ImageView) ad_item_view.findViewById(R.id.ad_img);
        ad_img.setOnClickListener(new BannerClickListener(i));
        // The image address is a fixed prefix, then the banner's logo path, then a fixed suffix,
        // displayed with the shared plain options from AppState.
        imageLoader.displayImage("http://images.gamecdn.example" + banners.get(i).logo + "!wh9", ad_img, AppState.plainImageOptions);
        ((ViewPager) container).addView(ad_item_view, 0);
        return ad_item_view;
    }


}
