package cn.tormerio.shell.tabs.micromall.layout1.shoppingcar;

import cn.tormerio.base.views.ConfirmDialogListener;
import cn.tormerio.shell.tabs.micromall.layout1.view.OffShelfDialog;

// 下架商品提示框：确定即关闭
final class OffShelfDialogListener implements ConfirmDialogListener {
	final ShoppingCartOrderFragment owner;
	private final OffShelfDialog dialog;

	OffShelfDialogListener(ShoppingCartOrderFragment owner, OffShelfDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void DialogOneButton() {
		dialog.DialgCancel();
	}

	@Override
	public void DialogLeftBTOnClick() {
	}

	@Override
	public void DialogRigtBTOnClick() {
	}

	@Override
	public void callBack() {
	}
}
