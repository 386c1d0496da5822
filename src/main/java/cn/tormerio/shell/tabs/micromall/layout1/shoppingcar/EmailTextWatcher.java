/*
 * Length limit for the order form's email field. beforeTextChanged saves the text, and
 * afterTextChanged trims the field when that saved text is over the limit.
 */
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

	/**
	 * Text as it stood before the current edit; it is set in beforeTextChanged and read in
	 * afterTextChanged.
	 */
	private CharSequence textBefore;

	/**
	 * Caps the email at 30 by ResourceUtils.getWordCount, like the address: over the limit, the
	 * last typed character is deleted.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		int editStart = this.owner.emailEditText.getSelectionStart();
		int editEnd = this.owner.emailEditText.getSelectionEnd();
		if (ResourceUtils.getWordCount(textBefore.toString()) > 30) {
			// The deleted range runs from one before the selection start to the selection end,
			// which is a single character when nothing is selected.
			s.delete(editStart - 1, editEnd);
			this.owner.emailEditText.setText(s);
			this.owner.emailEditText.setSelection(editStart);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		textBefore = s;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
