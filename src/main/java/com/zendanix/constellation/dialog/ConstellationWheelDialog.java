/*
 * Wheel dialog whose list holds the twelve zodiac signs in calendar order, starting with Aries, so
 * a wheel position indexes directly into dataList. setValue by name looks up that index with
 * indexOf, which gives -1 for an unknown name and passes it on to setDate.
 */
package com.zendanix.constellation.dialog;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ConstellationWheelDialog extends WheelDialog {

	protected List<String> dataList;

	public ConstellationWheelDialog(Context context) {
		super(context);
		dataList = new ArrayList<String>();
		dataList.add("白羊座");
		dataList.add("金牛座");
		dataList.add("双子座");
		dataList.add("巨蟹座");
		dataList.add("狮子座");
		dataList.add("处女座");
		dataList.add("天秤座");
		dataList.add("天蝎座");
		dataList.add("射手座");
		dataList.add("摩羯座");
		dataList.add("水瓶座");
		dataList.add("双鱼座");
		initData(dataList);
	}

	public String getValue(int position) {
		if (position < 0 || position >= dataList.size()) {
			// An out-of-range position falls back to the first sign. For example, 12 or -1 both
			// return the entry at index 0.
			position = 0;
		}
		return dataList.get(position);
	}

	public void setValue(String value) {
		int position = dataList.indexOf(value);
		setDate(position);
	}

	public void setValue(int position) {
		setDate(position);
	}
}
