package com.torsalio.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.renvovan.startup.common.ui.view.CustomListView;

/**
 * A ListView as tall as all its rows, for lists inside a scroll view: the framework's
 * CustomListView under the older screens' name.
 */
public class MeasureListView extends CustomListView {

    public MeasureListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
