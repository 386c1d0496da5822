/*
 * Handles the exchange confirmation dialog shown by CouponExchangeFragment. The left button closes
 * the dialog and, once the coupon detail has loaded, posts an exchange request for the logged-in
 * member and that coupon. It first sets the fragment's action so the reply is treated as an
 * exchange result. The right button only closes the dialog.
 */
package cn.tormerio.shell.tabs.member.layout1.couponcode;

import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.utilities.HttpRequest;
import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.base.views.AppsDialogView;
import cn.tormerio.base.views.ConfirmDialogListener;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.HashMap;
import java.util.Map;

final class ExchangeDialogListener implements ConfirmDialogListener {
	final CouponExchangeFragment fragment;
	private final AppsDialogView dialogView;

	ExchangeDialogListener(CouponExchangeFragment fragment,
			AppsDialogView dialogView) {
		this.fragment = fragment;
		this.dialogView = dialogView;
	}

	@Override
	public void DialogLeftBTOnClick() {
		dialogView.DialgCancel();
		// coupon stays null until the detail reply parses, so confirming earlier only closes the
		// dialog.
		if (fragment.coupon == null) {
			return;
		}
		// This must be set before posting, because httpRequestDidFinish routes the reply by this
		// value alone.
		fragment.action = "mctab_addMemberCoupon.action";
		if (fragment.httpRequest == null) {
			fragment.httpRequest = new HttpRequest(fragment.getActivity());
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("jsoncallback", "apps123callback");
		// The member id comes from the "loginFile" config, with null passed as the default.
		params.put("memberId", (String) ConfigUtils.readConfig(fragment.context,
				"loginFile", "memberId", null, 5));
		params.put("couponId", fragment.coupon.getId());
		StringBuffer buffer = new StringBuffer();
		buffer.append(fragment.serverUrl);
		buffer.append("/Apps123/mctab_addMemberCoupon.action");
		fragment.requestUrl = buffer.toString();

		if (fragment.loadingDialog != null) {
			fragment.loadingDialog.show(ResourceUtils.getString(
					fragment.context, R.string.str_loading));
		}
		// The reply goes to the fragment's httpRequestDidFinish, which shows a toast and on
		// success opens UsedCouponFragment.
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
