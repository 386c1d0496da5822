/*
 * Caps the address field of ShoppingCartOrderFragment. beforeTextChanged keeps the incoming text,
 * and afterTextChanged counts its words with ResourceUtils.getWordCount. Above 30 words, it
 * deletes from one character before the cursor to the selection end, writes the text back into
 * addressEditText and puts the cursor back at the start offset it read before deleting.
 */
package cn.tormerio.shell.tabs.micromall.layout1.shoppingcar;

import android.text.Editable;
import android.text.TextWatcher;

import cn.tormerio.base.utilities.ResourceUtils;

// 地址
final class AddressTextWatcher implements TextWatcher {
	final ShoppingCartOrderFragment owner;

	AddressTextWatcher(ShoppingCartOrderFragment owner) {
		this.owner = owner;
	}

	private CharSequence textBefore;
	private int editStart;
	private int editEnd;

	@Override
	public void afterTextChanged(Editable s) {
		editStart = this.owner.addressEditText.getSelectionStart();

		editEnd = this.owner.addressEditText.getSelectionEnd();

		int num = ResourceUtils.getWordCount(textBefore.toString());

		if (num > 30) {
			s.delete(editStart - 1, editEnd);
			int tempSelection = editStart;

			this.owner.addressEditText.setText(s);

			this.owner.addressEditText.setSelection(tempSelection);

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
