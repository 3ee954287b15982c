// Stand-in for SwipeToLoadLayout's refresh trigger (com.aspsine:swipetoloadlayout, not served): the header is told that refreshing started.
package com.aspsine.swipetoloadlayout;

public interface SwipeRefreshTrigger {
    void onRefresh();
}
