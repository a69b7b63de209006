/*
 * Callback for a tap on a wheel item, given that item's index.
 */
package com.master;

public interface MyOnWheelClickedListener {
	 void onItemClicked(MyWheelView wheel, int itemIndex);
}
