/*
 * Confirmation dialog with title, subtitle and content texts. It reports which button was pressed
 * through the inherited onDialogClickListener and then closes. Views are looked up in the
 * constructor, so setData and setContent work right after construction.
 */
package com.zendanix.constellation.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.yyapp.constellation.R;

public class RemindDialog extends BaseDialog {

	public TextView titleView;
	public TextView titleView_1;
	public TextView contentView;
	public TextView cancelView;
	public TextView sureView;
	public TextView otherView;
	
	public RemindDialog(Context context) {
		super(context, R.layout.dialog_remind);
		initView();
	}
	
	private void initView() {
		titleView = getView(R.id.title);
		contentView = getView(R.id.content);
		sureView = getView(R.id.sure);
		cancelView = getView(R.id.cancel);
		titleView_1 = getView(R.id.title_1);
		sureView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		
	}

	public void setData(String title,String title_1, String content) {
		titleView.setText(title);
		contentView.setText(content);
		titleView_1.setText(title_1);
	}
	
	public void setContent(String content){
		contentView.setText(content);
	}

	public TextView getContentView() {
		return contentView;
	}
	
	

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == cancelView) {
			if(onDialogClickListener != null){
				onDialogClickListener.onClick(this, 0);
			}
		} else if (v == sureView) {
			if(onDialogClickListener != null){
				onDialogClickListener.onClick(this, 1);
			}
		}
		else if(v == otherView){
			if(onDialogClickListener != null){
				onDialogClickListener.onClick(this, 2);
			}
		}
		dismiss();
	}
	
}
