/*
 * Contract a wheel view uses to get its item count and item views, reusing convertView, and to
 * watch data changes through observers.
 */
package com.master;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface MyWheelViewAdapter {
	  int getItemsCount();
	  
	  View getItem(int index, View convertView, ViewGroup parent);
	  
	  View getEmptyItem(View convertView, ViewGroup parent);
	  
	  void registerDataSetObserver(DataSetObserver observer);
	  
	  void unregisterDataSetObserver(DataSetObserver observer);
}
