/*
 * A bottom-sheet picker: initData hands a string list to the WheelView, setDate preselects a row,
 * and tapping the confirm view reports the wheel's current index to the registered
 * OnWheelSetListener before the dialog closes. Either button dismisses it, and cancel reports
 * nothing. initData must run before setDate, which does nothing while dataList is null.
 */
package com.zendanix.constellation.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.yyapp.constellation.R;

import java.util.List;

public class WheelDialog extends SheetDialog implements WheelScrollView.OnWheelChangeListener {
	
	protected TextView sureView;
	protected TextView cancelView;
	protected WheelView wheelView;
	protected List<String> dataList;
	
	/**
	 * Indexes outside 1..size-1 fall back to row 0; e.g. with five entries, 7 or -1 select row 0
	 * while 3 selects row 3.
	 */
	public void setDate(int data) {
		if(dataList != null) {
			
			if(data > 0 && data < dataList.size()) {
				wheelView.setPosition(data);
			} else {
				wheelView.setPosition(0);
			}
		}
	}
	
	public WheelDialog(Context context) {
		super(context, R.layout.dialog_wheel);
		
		sureView = getView(R.id.sure);
		cancelView = getView(R.id.cancel);
		wheelView = getView(R.id.wheel);
		
		cancelView.setOnClickListener(this);
		sureView.setOnClickListener(this);
		
	}
	
	public void initData(List<String> dataList) {
		this.dataList = dataList;
		wheelView.setData(dataList);
		wheelView.setOnWheelChangeListener(this);
	}
	
	@Override
	public void onChange(View v, int position) {
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		if(v == cancelView) {
			
		} else if(v == sureView) {
			if(onWheelSetListener != null) {
				onWheelSetListener.onChange(this, wheelView.getPosition());
			}
		}
		
		dismiss();
	}
	
	
	/**
	 * Null until set, in which case confirm only dismisses the dialog.
	 */
	private OnWheelSetListener onWheelSetListener;
	public interface OnWheelSetListener {
		
		void onChange(WheelDialog wheelDialog, int position);
		
	}
	
	public void setOnWheelSetListener(OnWheelSetListener onWheelSetListener) {
		this.onWheelSetListener = onWheelSetListener;
	}
	
	
	
}
