/*
 * Handles the use confirmation dialog of UsedCouponFragment. The left button closes the dialog and
 * posts an edit request for the fragment's couponId. It switches the fragment's action first, so
 * the reply lands in the branch that shows the used state. The right button only closes the
 * dialog.
 */
package cn.tormerio.shell.tabs.member.layout1.couponcode;

import cn.tormerio.base.utilities.HttpRequest;
import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.base.views.AppsDialogView;
import cn.tormerio.base.views.ConfirmDialogListener;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.HashMap;
import java.util.Map;

final class UsedDialogListener implements ConfirmDialogListener {
	final UsedCouponFragment fragment;
	private final AppsDialogView dialogView;

	UsedDialogListener(UsedCouponFragment fragment, AppsDialogView dialogView) {
		this.fragment = fragment;
		this.dialogView = dialogView;
	}

	@Override
	public void DialogLeftBTOnClick() {
		this.dialogView.DialgCancel();
		// couponId stays null until the detail reply has parsed, so confirming earlier does nothing.
		if (fragment.couponId == null) {
			return;
		}
		// This must be set before posting, because httpRequestDidFinish picks the edit branch by
		// this value.
		fragment.action = "mctab_editMemberCoupon.action";
		if (fragment.httpRequest == null) {
			fragment.httpRequest = new HttpRequest(fragment.getActivity());
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("jsoncallback", "apps123callback");
		// couponId is filled from the detail reply.
		params.put("id", fragment.couponId);
		StringBuffer buffer = new StringBuffer();
		buffer.append(fragment.serverUrl);
		buffer.append("/Apps123/mctab_editMemberCoupon.action");

		fragment.requestUrl = buffer.toString();
		// The loading dialog is shown only when the fragment has one assigned.
		if (fragment.loadingDialog != null) {
			fragment.loadingDialog.show(ResourceUtils.getString(
					fragment.context, R.string.str_loading));
		}
		// The reply goes to the fragment's httpRequestDidFinish. Status "1" disables the button,
		// and anything else leaves it unchanged.
		fragment.httpRequest.post(fragment, fragment.requestUrl, params);
	}

	@Override
	public void callBack() {

	}

	@Override
	public void DialogOneButton() {

	}

	@Override
	public void DialogRigtBTOnClick() {
		this.dialogView.DialgCancel();
	}
}
