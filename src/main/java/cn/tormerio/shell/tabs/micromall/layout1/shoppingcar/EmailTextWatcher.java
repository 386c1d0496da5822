package cn.tormerio.shell.tabs.micromall.layout1.shoppingcar;

import android.text.Editable;
import android.text.TextWatcher;

import cn.tormerio.base.utilities.ResourceUtils;

// 邮箱
final class EmailTextWatcher implements TextWatcher {
	final ShoppingCartOrderFragment owner;

	EmailTextWatcher(ShoppingCartOrderFragment owner) {
		this.owner = owner;
	}

	private CharSequence name_value;

	/**
	 * Caps the email at 30 by ResourceUtils.getWordCount, like the address: over the limit, the
	 * last typed character is deleted.
	 */
	@Override
	public void afterTextChanged(Editable arg0) {
		int editStart = this.owner.emailEditText.getSelectionStart();
		int editEnd = this.owner.emailEditText.getSelectionEnd();
		if (ResourceUtils.getWordCount(name_value.toString()) > 30) {
			arg0.delete(editStart - 1, editEnd);
			this.owner.emailEditText.setText(arg0);
			this.owner.emailEditText.setSelection(editStart);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		name_value = s;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
