/*
 * Wheel picker offering the two sex labels, mapping between wheel positions and label strings.
 */
package com.zendanix.constellation.dialog;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SexWheelDialog extends WheelDialog{

	protected List<String> dataList = new ArrayList<String>();
	
	public SexWheelDialog(Context context) {
		super(context);
		dataList.add("男");
		dataList.add("女");
		initData(dataList);
	}
	
	public String getValue(int position){
		// Out-of-range positions fall back to the first entry.
		if (position >= 0 && position < dataList.size())
			return dataList.get(position);
		else 
			return dataList.get(0);
	}
	
	public void setValue(String value){
		// An unknown label gives indexOf -1, which is passed to setDate unchanged.
		int position = dataList.indexOf(value);
		setDate(position);
	}
	
	public void setValue(int position){
		setDate(position);
	}
}
