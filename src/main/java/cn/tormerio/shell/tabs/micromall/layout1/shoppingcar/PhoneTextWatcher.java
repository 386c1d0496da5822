/*
 * Caps the phone field of ShoppingCartOrderFragment with the same scheme as the name field.
 * beforeTextChanged keeps the text, and afterTextChanged counts its words with
 * ResourceUtils.getWordCount. Above 15 words, it deletes from one character before the cursor to
 * the selection end, writes the result into phoneEditText and restores the earlier cursor start.
 */
package cn.tormerio.shell.tabs.micromall.layout1.shoppingcar;

import android.text.Editable;
import android.text.TextWatcher;

import cn.tormerio.base.utilities.ResourceUtils;

// 手机
final class PhoneTextWatcher implements TextWatcher {
	final ShoppingCartOrderFragment owner;

	PhoneTextWatcher(ShoppingCartOrderFragment owner) {
		this.owner = owner;
	}

	private CharSequence textBefore;
	private int editStart;
	private int editEnd;

	@Override
	public void afterTextChanged(Editable s) {
		editStart = this.owner.phoneEditText.getSelectionStart();

		editEnd = this.owner.phoneEditText.getSelectionEnd();

		int num = ResourceUtils.getWordCount(textBefore.toString());

		if (num > 15) {
			s.delete(editStart - 1, editEnd);
			int tempSelection = editStart;

			this.owner.phoneEditText.setText(s);

			this.owner.phoneEditText.setSelection(tempSelection);

		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		textBefore = s;

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
