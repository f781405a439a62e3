/*
 * Base for tabbed pages. Subclasses give a layout, button ids and one fragment per button, matched
 * by index. onCreateView finds and wires the buttons and builds the pages once for each view.
 * onActivityCreated shows page 0. A click on an unselected button marks only that button selected
 * and swaps its page into fragment_container.
 */
package com.cyroza.yly.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telsatec.yly.R;

/**
 * Buttons over a container: each button shows its list fragment there, the first one at start.
 */
abstract class TabbedListsFragment extends Fragment implements View.OnClickListener {
    private View[] buttons;
    private Fragment[] pages;

    abstract int getLayoutId();

    /** The tab buttons' ids, in the order of createPages. */
    abstract int[] getButtonIds();

    /**
     * Must return one fragment per id from getButtonIds, in the same order, because showPage reads
     * pages[i] for button i.
     */
    abstract Fragment[] createPages();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        int[] ids = getButtonIds();
        buttons = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            buttons[i] = view.findViewById(ids[i]);
            buttons[i].setOnClickListener(this);
        }
        pages = createPages();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showPage(0);
    }

    private void showPage(int index) {
        for (int i = 0; i < buttons.length; i++) {
            // Exactly one button ends up selected; onClick reads this state to skip the current
            // tab.
            buttons[i].setSelected(i == index);
        }
        getFragmentManager().beginTransaction().replace(R.id.fragment_container, pages[index]).commit();
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < buttons.length; i++) {
            // A click on the tab already selected does nothing, so its page is not replaced again.
            if (buttons[i] == v && !v.isSelected()) {
                showPage(i);
            }
        }
    }
}
