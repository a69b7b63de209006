/*
 * Callback for scroll offset changes on an ObservableScrollView, passing both new and previous x/y
 * positions.
 */
package com.widget.view;

public interface ScrollViewListener {

	void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy);

}
