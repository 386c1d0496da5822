package cn.tormerio.shell.tabs.micromall.layout1.shoppingcar;

import android.text.Editable;
import android.text.TextWatcher;

import cn.tormerio.base.utilities.ResourceUtils;

// 名字
final class NameTextWatcher implements TextWatcher {
	final ShoppingCartOrderFragment owner;

	NameTextWatcher(ShoppingCartOrderFragment owner) {
		this.owner = owner;
	}

	private CharSequence name_value;
	private int editStart;
	private int editEnd;

	/**
	 * Caps the name at 15 by ResourceUtils.getWordCount. The count uses the text from before this
	 * edit, captured in beforeTextChanged. Over the limit, the last typed span is deleted and the
	 * text set back.
	 */
	@Override
	public void afterTextChanged(Editable arg0) {
		editStart = this.owner.nameEditText.getSelectionStart();

		editEnd = this.owner.nameEditText.getSelectionEnd();

		int num = ResourceUtils.getWordCount(name_value.toString());

		if (num > 15) {
			arg0.delete(editStart - 1, editEnd);
			int tempSelection = editStart;
			this.owner.nameEditText.setText(arg0);

			this.owner.nameEditText.setSelection(tempSelection);

		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		name_value = s;

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
