// Stand-in for SwipeToLoadLayout's load-more trigger (com.aspsine:swipetoloadlayout, not served): the footer is told that loading more started.
package com.aspsine.swipetoloadlayout;

public interface SwipeLoadMoreTrigger {
    void onLoadMore();
}
