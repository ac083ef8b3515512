/*
 * Wraps one root view and gives typed lookup of its children. The root is found by id in an
 * activity or view, given directly, or inflated from a layout. The helper also acts as a click
 * listener: views the caller registers it on pass clicks, together with this helper, to an
 * OnHelperClickListener, and the index lets that listener tell helpers apart.
 */
package com.zendanix.constellation.support;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * View辅助类
 */
public class ViewHelper implements View.OnClickListener{

	public View parentView;
	protected Context context;
	protected int index;

	protected OnHelperClickListener onHelperClickListener;

	public ViewHelper(Activity context,int parentId,final int index){
		this.context=context;
		parentView=context.findViewById(parentId);
		this.index = index;
	}
	
	public ViewHelper(View parent, int parentId,final int index){
		context=parent.getContext();
		parentView=parent.findViewById(parentId);
		this.index = index;
	}

	public ViewHelper(View parent) {
		context = parent.getContext();
		parentView = parent;
	}

	public ViewHelper(Context context ,int layoutId){
		
		this.context=context;
		LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the root's layout_ attributes are not applied until it is
		// added to a container; index stays 0 here and in the single-view constructor.
		parentView=inflater.inflate(layoutId, null);
	}
	public <T extends View> T getView(int viewId){
		// Unchecked cast: a wrong T fails with ClassCastException in the caller, and an id not
		// under parentView gives null.
		T view=(T) parentView.findViewById(viewId);
		return view;
	}

	public void setOnHelperClickListener(OnHelperClickListener onHelperClickListener) {
		this.onHelperClickListener = onHelperClickListener;
	}

	@Override
	public void onClick(View v) {
		if(onHelperClickListener != null) {
			onHelperClickListener.onClick(this, v);
		}
	}

	public static interface OnHelperClickListener {
		void onClick (ViewHelper helper, View v);
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public View getView() {
		return parentView;
	}

}
