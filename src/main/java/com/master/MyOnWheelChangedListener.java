/*
 * Callback fired when a wheel's selection moves from oldValue to newValue.
 */
package com.master;

public interface MyOnWheelChangedListener {
	  void onChanged(MyWheelView wheel, int oldValue, int newValue);
}
