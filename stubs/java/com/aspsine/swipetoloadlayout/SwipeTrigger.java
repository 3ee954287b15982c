// Stand-in for SwipeToLoadLayout's trigger (com.aspsine:swipetoloadlayout, not served): what a header or footer is told while pulled.
package com.aspsine.swipetoloadlayout;

public interface SwipeTrigger {
    /** Pulled by offset pixels; overThreshold when a release would start refresh or load-more. */
    void onMove(int offset, boolean overThreshold);

    /** The refresh or load-more has finished. */
    void onComplete();

    /** Back at rest. */
    void onReset();
}
