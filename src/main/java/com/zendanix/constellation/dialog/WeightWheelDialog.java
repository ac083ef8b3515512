/*
 * Wheel picker for weights from 10 to 100 inclusive, 91 entries, where position i holds START + i.
 */
package com.zendanix.constellation.dialog;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class WeightWheelDialog extends WheelDialog {

	protected List<String> dataList = new ArrayList<String>();
	
	public static final int START = 10;

	public WeightWheelDialog(Context context) {
		super(context);

		for (int i = START; i <= 100; i++) {
			dataList.add("" + i);
		}
		initData(dataList);
	}
	
	public int getValue(int position) {
		// Position 50 gives 60; out-of-range positions give 10.
		if (position >= 0 && position < dataList.size())
			return Integer.valueOf(dataList.get(position));
		else
			return Integer.valueOf(dataList.get(0));
	}
	
	public void setValue(int value){
		// Values outside 10-100 give position -1, which is passed to setDate.
		int position = dataList.indexOf("" + value);
		setDate(position);
	}
}
