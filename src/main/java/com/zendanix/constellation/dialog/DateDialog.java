/*
 * Year, month and day picker shown as a sheet. Its three wheels hold string lists, and positions
 * map to values by fixed offsets: year = START_YEAR + position, month = position + 1, day =
 * position + 1. When the month changes, or the year changes while February is selected, the day
 * wheel is swapped to a 31-, 30-, 29- or 28-entry list. Confirm reports the chosen values to the
 * listener, and any click dismisses.
 */
package com.zendanix.constellation.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zendanix.constellation.camera.StringUtil;
import com.yyapp.constellation.R;

import java.util.ArrayList;
import java.util.List;

public class DateDialog extends SheetDialog implements
		WheelScrollView.OnWheelChangeListener {

	OnDateSetListener onDateSetListener;

	public static final int START_YEAR = 1970;

	/**
	 * Field initializers run after the superclass constructor has inflated the layout, so getView
	 * can already find these children.
	 */
	private TextView sureView = getView(R.id.sure);
	private TextView cancelView = getView(R.id.cancel);
	private WheelView yearView = getView(R.id.year);
	private WheelView monthView = getView(R.id.month);
	private WheelView dayView = getView(R.id.day);
	private List<String> yearList = new ArrayList<String>();
	private List<String> monthList;
	private List<String> dayBigList;
	private List<String> daySmallList;
	private List<String> dayLeapFebList;
	private List<String> dayFebList;

	public void setDate(int year, int month, int day){
		// Converts a date to wheel positions. For example, 1995-03-07 gives 25, 2 and 6.
		int yearP=year-START_YEAR;
		int monthP=month-1;
		int dayP=day-1;
		
		DebugSetting.toLog("yearD "+year+" monthD "+month+" dayD "+day);
		DebugSetting.toLog("yearP "+yearP+" monthP "+monthP+" dayP "+dayP);
		
		yearView.setPosition(yearP);
		monthView.setPosition(monthP);
		dayView.setPosition(dayP);
	}
	
	public DateDialog(Context context) {
		super(context, R.layout.dialog_date);

		// Years run from 1970 through the current year inclusive, so the last position is always
		// the current year.
		for (int i = START_YEAR; i <= DateUtils.getYear(); i++) {
			yearList.add(i + "");
		}

		monthList = new ArrayList<String>();
		for (int i = 1; i <= 12; i++) {
			monthList.add(StringUtil.changeValue(i));
		}

		dayBigList = new ArrayList<String>();
		for (int i = 1; i <= 31; i++) {
			dayBigList.add(StringUtil.changeValue(i));
		}

		daySmallList = new ArrayList<String>();
		for (int i = 1; i <= 30; i++) {
			daySmallList.add(StringUtil.changeValue(i));
		}

		dayLeapFebList = new ArrayList<String>();
		for (int i = 1; i <= 29; i++) {
			dayLeapFebList.add(StringUtil.changeValue(i));
		}

		dayFebList = new ArrayList<String>();
		for (int i = 1; i <= 28; i++) {
			dayFebList.add(StringUtil.changeValue(i));
		}

		yearView.setData(yearList);
		monthView.setData(monthList);
		// The day wheel starts with 31 entries, matching the initial January selection.
		dayView.setData(dayBigList);
		cancelView.setOnClickListener(this);
		sureView.setOnClickListener(this);
		yearView.setOnWheelChangeListener(this);
		monthView.setOnWheelChangeListener(this);
		dayView.setOnWheelChangeListener(this);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);

		if (view == cancelView) {

		} else if (view == sureView) {
			if (onDateSetListener != null) {
				onDateSetListener.onDateSet(this,
						yearView.getPosition() + START_YEAR,
						monthView.getPosition() + 1, dayView.getPosition() + 1);
			}
		}
		// Cancel, confirm and any other click all close the dialog.
		dismiss();
	}

	@Override
	public void onChange(View view, int position) {

		if (view == yearView) {
			// Position 1 is February. Only February's length depends on the year, so other months
			// ignore year changes.
			if (monthView.getPosition() == 1) {
				towMonth();
			}
		} else if (view == monthView) {
			int month = monthView.getPosition() + 1;
			DebugSetting.toLog("onChange monthView " + position);
			// The seven months with 31 days.
			if (month == 1 || month == 3 || month == 5 || month == 7
					|| month == 8 || month == 10 || month == 12) {
				dayView.changeData(dayBigList);
			} else if (month == 2) {
				towMonth();
			} else {
				dayView.changeData(daySmallList);
			}
		}
	}

	// 二月：闰年29天，平年28天
	private void towMonth() {
		String yearStr = yearList.get(yearView.getPosition());
		DebugSetting.toLog("yearStr " + yearStr);
		int year = Integer.parseInt(yearStr);
		// Gregorian leap rule. For example, 2000 and 2024 get 29 days, and 1900 gets 28.
		if (year % 400 == 0 || (year % 4 == 0 && year % 100 != 0)) {
			dayView.changeData(dayLeapFebList);
		} else {
			dayView.changeData(dayFebList);
		}
	}

	public void setOnDateSetListener(OnDateSetListener onDateSetListener) {
		this.onDateSetListener = onDateSetListener;
	}

	public interface OnDateSetListener {
		public void onDateSet(BaseDialog dialog, int year, int month, int day);
	}

}
