/*
 * Shows the success screen for an order paid online; its one text view gets the
 * micro_order_success format filled from four argument strings, and the title is set again on each
 * resume.
 */
package cn.tormerio.shell.tabs.micromall.layout1.shoppingcar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tormerio.base.AppsChildFragment;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

/**
 * 在线支付下单成功：商品、订单号、金额和时间（参数 title、orderNO、price、time）
 */
public final class OrderSuccessFragment extends AppsChildFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_micromall_layout1_order_success_view, container, false);
		// Arguments must be set before the view is created, since a null Bundle here makes the
		// next statement throw; the values fill the format in the order title, orderNO, price,
		// time.
		Bundle args = getArguments();
		((TextView) view.findViewById(R.id.order_success_info)).setText(getResources().getString(R.string.micro_order_success,
				args.getString("title"), args.getString("orderNO"), args.getString("price"), args.getString("time")));
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(getResources().getString(R.string.order_submti_success));
	}
}
