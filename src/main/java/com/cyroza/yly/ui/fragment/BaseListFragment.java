package com.cyroza.yly.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.cyroza.yly.api.RequestError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norronex.sdk.callback.ResultCallback;
import com.norronex.sdk.model.MResponse;
import com.norronex.sdk.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment showing the rows it is handed in a list (or grid); reaching the last row of full
 * pages (10 rows each) asks loadMore for the rows after the last one.
 */
abstract class BaseListFragment<T> extends Fragment implements AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener {
    /**
     * Paging goes on only while the row count is a multiple of this.
     */
    static final int PAGE_SIZE = 10;

    ArrayList<T> items;
    BaseAdapter adapter;
    AbsListView listView;
    ImageLoader imageLoader = ImageLoader.getInstance();
    private boolean loading;
    private boolean noMore;

    BaseListFragment(ArrayList<T> items) {
        // A null list becomes empty; the same list object is shared with the adapter, so changes
        // show after notifyDataSetChanged.
        this.items = items != null ? items : new ArrayList<T>();
    }

    abstract int getLayoutId();

    abstract int getListId();

    /** The row layout of the default adapter; fragments with their own adapter have none. */
    int getRowLayoutId() {
        // 0 is only fit when createAdapter is overridden; RowAdapter would inflate it.
        return 0;
    }

    /** Fills a row of the default adapter. */
    void bindRow(View row, T item, int position) {
    }

    /** The list's adapter: rows of getRowLayoutId filled by bindRow. */
    BaseAdapter createAdapter() {
        return new RowAdapter();
    }

    /** A tapped row. */
    abstract void onRowClick(T item);

    /** Asks for the rows after last, answering to the given callback; false if none can come. */
    boolean loadMore(T last, ResultCallback callback) {
        // The default false sets noMore on the first try, so no paging.
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initList(view);
        return view;
    }

    void initList(View view) {
        // The list view is found before the adapter is set, and the adapter exists before the
        // listeners can fire.
        listView = (AbsListView) view.findViewById(getListId());
        adapter = createAdapter();
        setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
    }

    /** Shows the given adapter in the list. */
    void setAdapter(ListAdapter listAdapter) {
        // Only ListView and GridView get the adapter; another AbsListView is left without one.
        if (listView instanceof android.widget.ListView) {
            ((android.widget.ListView) listView).setAdapter(listAdapter);
        } else if (listView instanceof android.widget.GridView) {
            ((android.widget.GridView) listView).setAdapter(listAdapter);
        }
    }

    /** Takes a row away once the server has dropped it. */
    void removeRow(int position) {
        // Out-of-range positions, including -1 from indexOf of a missing item, are ignored.
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            adapter.notifyDataSetChanged();
        }
    }

    void toast(String text) {
        // No toast once detached, since getActivity is null then.
        if (getActivity() != null) {
            ToastUtil.showToast(getActivity(), text);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // A null item at the position is ignored.
        if (item != null) {
            onRowClick((T) item);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Asks only when the last row is visible and the rows fill whole pages, e.g. 20 rows ask
        // for more while 23 mean a short last page and stop.
        if (loading || noMore || totalItemCount == 0 || firstVisibleItem + visibleItemCount < totalItemCount
                || items.size() % PAGE_SIZE != 0) {
            return;
        }
        // Loading follows loadMore's answer; false also sets noMore for good.
        loading = loadMore(items.get(items.size() - 1), new PageCallback());
        noMore = !loading;
    }

    /** Appends a further page; an empty page (-9998) ends the paging. */
    final class PageCallback implements ResultCallback {
        @SuppressWarnings("unchecked")
        @Override
        public void onResult(Object result) {
            // Cleared first so any answer lets the next request go out.
            loading = false;
            if (result instanceof List) {
                // An empty list adds nothing and keeps the count a multiple of PAGE_SIZE, so the
                // next scroll to the end asks again.
                items.addAll((List<T>) result);
                adapter.notifyDataSetChanged();
            } else if (result instanceof Integer) {
                RequestError error = new RequestError((Integer) result);
                // Status 404 stops paging; other errors only toast and leave paging open for
                // another try.
                if (error.getStatusCode() == 404) {
                    noMore = true;
                } else {
                    toast(error.getMessage());
                }
            }
        }
    }

    /** Drops the row of the item once the server has done the row's action; toasts its answer. */
    final class RowRemovedCallback implements ResultCallback {
        private final Object item;

        RowRemovedCallback(Object item) {
            this.item = item;
        }

        @Override
        public void onResult(Object result) {
            if (result instanceof MResponse) {
                MResponse response = (MResponse) result;
                if (response.code == 1) {
                    // Found by equals; if the item is already gone, indexOf gives -1 and removeRow
                    // does nothing.
                    removeRow(items.indexOf(item));
                }
                toast(response.msg);
            } else {
                // A non-Integer result is reported as code -9999.
                toast(new RequestError(result instanceof Integer ? (Integer) result : -9999).getMessage());
            }
        }
    }

    private final class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated against the parent without attaching, so the layout's params apply.
                convertView = LayoutInflater.from(parent.getContext()).inflate(getRowLayoutId(), parent, false);
            }
            // Bound on every call, so recycled rows show this position's item.
            bindRow(convertView, items.get(position), position);
            return convertView;
        }
    }
}
