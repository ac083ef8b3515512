/*
 * Wheel picker for heights from 100 to 220 inclusive, 121 entries, where position i holds START +
 * i.
 */
package com.zendanix.constellation.dialog;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class StatureWheelDialog extends WheelDialog {

	protected List<String> dataList = new ArrayList<String>();

	public static final int START = 100;
	
	public StatureWheelDialog(Context context) {
		super(context);

		for (int i = START; i <= 220; i++) {
			dataList.add("" + i);
		}
		initData(dataList);
	}

	public int getValue(int position) {
		// Position 70 gives 170; out-of-range positions give 100.
		if (position >= 0 && position < dataList.size())
			return Integer.valueOf(dataList.get(position));
		else
			return Integer.valueOf(dataList.get(0));
	}
	
	public void setValue(int value){
		// Values outside 100-220 give position -1, which is passed to setDate.
		int position = dataList.indexOf("" + value);
		setDate(position);
	}
}
