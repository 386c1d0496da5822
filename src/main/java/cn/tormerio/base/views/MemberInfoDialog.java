/*
 * Provides a two-button AppsDialogView with name and phone inputs inserted under its message. The
 * getters return trimmed text. isValid checks the name first and then the phone, writing the first
 * failure into the message view so the caller can keep the dialog open.
 */
package cn.tormerio.base.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.tormerio.shell.ningxiameishibaoO2O.R;

/**
 * 填写联系人姓名和手机号的对话框（左右两个按钮）
 */
public class MemberInfoDialog extends AppsDialogView {
	private final EditText nameEdit, phoneEdit;

	public MemberInfoDialog(Context context) {
		super(context, 2);
		View form = LayoutInflater.from(context).inflate(R.layout.dialog_member_info, null);
		// 输入框放在提示文字下面
		((ViewGroup) findViewById(R.id.dialog_message).getParent()).addView(form, 1);
		nameEdit = (EditText) form.findViewById(R.id.member_info_name);
		phoneEdit = (EditText) form.findViewById(R.id.member_info_phone);
	}

	public String getUserName() {
		return nameEdit.getText().toString().trim();
	}

	public String getPhoneNumber() {
		return phoneEdit.getText().toString().trim();
	}

	/** 姓名不能为空，手机号为11位数字；不合格时在提示文字处说明 */
	public boolean isValid() {
		if (getUserName().length() == 0) {
			setDialogMessage(R.string.member_info_name_empty);
			return false;
		}
		// matches requires the whole string to be exactly 11 digits: "12345678901" passes, while
		// 10 digits or a "+86" prefix fails.
		if (!getPhoneNumber().matches("\\d{11}")) {
			setDialogMessage(R.string.member_info_phone_error);
			return false;
		}
		return true;
	}
}
