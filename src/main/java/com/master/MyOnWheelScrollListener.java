/*
 * Callback pair fired once when a wheel's scroll starts and once when it ends.
 */
package com.master;

public interface MyOnWheelScrollListener {
    void onScrollingStarted(MyWheelView wheel);

    void onScrollingFinished(MyWheelView wheel);
}
