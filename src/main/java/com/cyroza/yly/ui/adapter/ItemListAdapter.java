/*
 * Base for the list adapters here. It keeps the list, an inflater for the context and the shared
 * image loader, and answers count, item and id from the list. openOnClick serves rows that start a
 * screen. Subclasses supply getView and read these protected fields directly.
 */
package com.cyroza.yly.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Rows of one list of items, each from the same row layout.
 */
abstract class ItemListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> items;
    protected LayoutInflater inflater;
    protected ImageLoader imageLoader;

    ItemListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view can be attached before data arrives;
        // getItem has no such guard.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes when items before it are inserted or
        // removed.
        return position;
    }

    /** Opens a screen with one string extra when the view is tapped. */
    final void openOnClick(View view, final Class<?> screen, final String key, final String value) {
        // setOnClickListener replaces any listener a reused row already had, so each bind points
        // the tap at the row's current item.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, screen);
                intent.putExtra(key, value);
                context.startActivity(intent);
            }
        });
    }
}
