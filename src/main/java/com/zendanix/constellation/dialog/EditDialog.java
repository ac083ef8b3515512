/*
 * Single-line input dialog. Its value argument picks the length limit and keyboard type, and its
 * confirm button hands the text to an onEditSetListener. Views are bound in the constructor, so
 * initData(String, String, int) and setData are to be called afterwards. Confirming with empty
 * text, or with a malformed address in mode 4, leaves the dialog open.
 */
package com.zendanix.constellation.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.yyapp.constellation.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditDialog extends BaseDialog {

	private TextView titleView;
	private EditText editView;
	private TextView cancelView;
	private TextView sureView;
	private onEditSetListener onEditSetListener;
	/**
	 * Input mode chosen at construction and checked again on confirm to decide whether email
	 * validation applies.
	 */
	private int value;

	public EditDialog(Context context, int value ) {
		super(context, R.layout.dialog_edit);
		this.value = value;
		initView(value);
		initData();
	}

	private void initView(int value) {
		titleView = getView(R.id.title);
		editView = getView(R.id.edit);
		sureView = getView(R.id.sure);
		cancelView = getView(R.id.cancel);
		sureView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		// Mode 1 allows 5 characters and mode 2 allows 20. Mode 3 allows 11 with a phone keypad,
		// and mode 4 allows 26 with an email keyboard. Other values add no limit.
		if(value == 1)
			editView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(5)});
		else if(value ==2){
			editView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20)});
		}else if(value ==3){//电话
			editView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11)});
			editView.setInputType(InputType.TYPE_CLASS_PHONE);
		}else if(value ==4){//邮箱
			editView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(26)});
			editView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		}
	}
	//判断是否为邮箱
	boolean isEmail;
	public boolean isEmail(String strEmail) {
		boolean isEmailReal =false;
		//电子邮件的规则
		String regex = "^[A-Za-z0-9][\\w\\._]*[a-zA-Z0-9]+@[A-Za-z0-9-_]+\\.([A-Za-z]{2,4})";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(strEmail);
		if (!matcher.matches()) {
			isEmailReal = false;
			// A failed match also tells the user with a toast, so callers need not show their own
			// message.
			Toast.makeText(getContext(), "请输入正确的邮箱格式", Toast.LENGTH_SHORT).show();
		} else {
			isEmailReal = true;
		}
		return isEmailReal;
	}
	private void initData() {
	}
	
	public void initData(String title, String hint,int value) {
		titleView.setText(title);
		editView.setHint(hint);
		
	}
	
	public void setData(String edit){
		editView.setText(edit);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v == sureView){
			String text = editView.getText().toString();
			// The listener is told, and the dialog closed, only when both checks pass.
			if(!com.zendanix.constellation.camera.StringUtil.isEmpty(text)
					&& (value != 4 || isEmail(text))){
				if(onEditSetListener != null){
					onEditSetListener.onEditSet(this,text);
				}
				dismiss();
			}
		}else if(v == cancelView){
			dismiss();
		}
	}
	
	public interface onEditSetListener{
		public void onEditSet(EditDialog editDialog, String content);
	}


	public void setOnEditSetListener(onEditSetListener onEditSetListener) {
		this.onEditSetListener = onEditSetListener;
	}
	

}
