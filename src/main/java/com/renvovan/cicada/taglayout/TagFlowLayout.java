/*
 * setAdapter registers showTags as the adapter's data-changed callback, so each notifyDataChanged,
 * setSelectedList included, rebuilds every tag view and resets the chosen set to the adapter's
 * pre-checked positions, dropping taps made since. A tap goes through toggle, which updates the
 * set, then the tag's selected state, then the select listener.
 */
package com.renvovan.cicada.taglayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.Set;
import java.util.TreeSet;

/**
 * Tags in a flow: a tap chooses or clears a tag (its view's selected state shows it). Clearing a
 * tag that would leave fewer than the minimum chosen is refused and told to the listener.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnOutMinSelectListener {
        void onOutMinSelect(int pos);
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> positions);
    }

    private TagAdapter adapter;
    /**
     * A TreeSet keeps the positions in ascending order, which getSelectedList passes on.
     */
    private final Set<Integer> selected = new TreeSet<>();
    /**
     * Left at 0, any chosen tag can be cleared.
     */
    private int minSelectCount;
    private OnOutMinSelectListener onOutMinSelectListener;
    private OnSelectListener onSelectListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.setOnDataChanged(new Runnable() {
            @Override
            public void run() {
                showTags();
            }
        });
        showTags();
    }

    @SuppressWarnings("unchecked")
    private void showTags() {
        removeAllViews();
        selected.clear();
        selected.addAll(adapter.getPreCheckedList());
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            // A final copy of i, so each click listener keeps its own position.
            final int position = i;
            tag.setSelected(selected.contains(i));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(v, position);
                }
            });
            addView(tag);
        }
    }

    private void toggle(View tag, int position) {
        if (selected.contains(position)) {
            // With a minimum of 1 and one tag chosen, tapping it calls onOutMinSelect and leaves
            // it chosen; choosing more is never limited.
            if (selected.size() <= minSelectCount) {
                if (onOutMinSelectListener != null) {
                    onOutMinSelectListener.onOutMinSelect(position);
                }
                return;
            }
            selected.remove(position);
        } else {
            selected.add(position);
        }
        // The refused case returned above, so the view and the select listener only hear actual
        // changes.
        tag.setSelected(selected.contains(position));
        if (onSelectListener != null) {
            onSelectListener.onSelected(getSelectedList());
        }
    }

    public void setMinSelectCount(int minSelectCount) {
        this.minSelectCount = minSelectCount;
    }

    public void setOnOutMinSelectListener(OnOutMinSelectListener listener) {
        this.onOutMinSelectListener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    /** The chosen positions, in ascending order. */
    public Set<Integer> getSelectedList() {
        // A copy, so callers can't change the layout's own set.
        return new TreeSet<>(selected);
    }
}
