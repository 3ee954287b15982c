// Stand-in for PullToRefresh (com.handmark.pulltorefresh.library, not served): what a loading
// header or footer lets callers set.
package com.handmark.pulltorefresh.library;

import android.graphics.drawable.Drawable;

public interface ILoadingLayout {
    void setLoadingDrawable(Drawable drawable);
}
