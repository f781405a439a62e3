/*
 * Supplies drawables to Html.fromHtml for one TextView. getDrawable returns an empty placeholder
 * at once and starts an asynchronous load through the global ImageLoader. When the bitmap arrives,
 * the placeholder gets the image and its size, and setting the same text again makes the view
 * measure it afresh. Images wider than the view's content width are scaled down to fit, keeping
 * their aspect ratio.
 */
package com.cyroza.yly.widget.html;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Html image getter for a TextView: each <img> starts empty and is loaded by the image loader,
 * then the text is set again so that it takes the image's size (scaled down to the view's width).
 */
public class HtmlImageGetter implements Html.ImageGetter {
    private final TextView textView;
    private final Context context;

    public HtmlImageGetter(TextView textView, Context context) {
        this.textView = textView;
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        // Placeholder of zero size until the load completes; it is final so the listener can fill
        // it later.
        final LoadedDrawable drawable = new LoadedDrawable();
        ImageLoader.getInstance().loadImage(source, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Drawable image = new BitmapDrawable(context.getResources(), loadedImage);
                int width = image.getIntrinsicWidth();
                int height = image.getIntrinsicHeight();
                // Content width. Before layout the view's width is 0, which makes this zero or
                // less and leaves the image at its natural size.
                int maxWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                if (maxWidth > 0 && width > maxWidth) {
                    // Height is scaled before width is overwritten. For example, 800×600 into a
                    // width of 400 gives 400×300.
                    height = height * maxWidth / width;
                    width = maxWidth;
                }
                image.setBounds(0, 0, width, height);
                drawable.image = image;
                // The placeholder's bounds decide the space the text reserves, and the inner
                // image's bounds decide what it draws, so both get the same size.
                drawable.setBounds(0, 0, width, height);
                // Setting the same text again makes the view lay out its spans again, so the
                // placeholder's new bounds take effect.
                textView.setText(textView.getText());
            }
        });
        return drawable;
    }

    /** Draws the loaded image, nothing before it arrives. */
    static final class LoadedDrawable extends Drawable {
        Drawable image;

        @Override
        public void draw(Canvas canvas) {
            if (image != null) {
                image.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            if (image != null) {
                image.setAlpha(alpha);
            }
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            if (image != null) {
                image.setColorFilter(colorFilter);
            }
        }

        @Override
        public int getOpacity() {
            // Reported as translucent because nothing is drawn until the image arrives.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
