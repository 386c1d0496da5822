/*
 * Lets the user choose a quantity for a group-buy item and hands the order to OrderPayFragment.
 * onCreate copies the arguments into fields and replaces missing ones with empty strings;
 * onCreateView shows the name and unit price. The minus and plus buttons change amount and refresh
 * the total, and submit pushes OrderPayFragment with the quantity, item fields and total.
 */
package cn.tormerio.base.orderpay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tormerio.base.AppsChildFragment;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.text.DecimalFormat;

/**
 * 团购下单：选择购买数量，显示总价，提交后进入订单支付
 */
public final class GroupBuyOrderFragment extends AppsChildFragment implements View.OnClickListener {
	// 商品名称、单价、商品ID、商家ID
	private String name, price, id, businessId;
	// 购买数量
	private int amount = 1;
	private TextView amountText, totalText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing arguments are treated as an empty Bundle, so every field ends up non-null.
		Bundle args = getArguments() == null ? new Bundle() : getArguments();
		name = args.getString("name") == null ? "" : args.getString("name");
		price = args.getString("price") == null ? "" : args.getString("price");
		id = args.getString("id") == null ? "" : args.getString("id");
		businessId = args.getString("businessId") == null ? "" : args.getString("businessId");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_base_product_group_buy_order, container, false);
		((TextView) view.findViewById(R.id.group_order_tv_name)).setText(name);
		((TextView) view.findViewById(R.id.group_order_tv_price)).setText("￥" + String.format("%.1f", unitPrice()));
		amountText = (TextView) view.findViewById(R.id.group_order_tv_amount);
		totalText = (TextView) view.findViewById(R.id.group_order_tv_total);
		view.findViewById(R.id.group_order_btn_minus).setOnClickListener(this);
		view.findViewById(R.id.group_order_btn_plus).setOnClickListener(this);
		view.findViewById(R.id.group_order_btn_submit).setOnClickListener(this);
		showAmount();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(getResources().getString(R.string.group_buy_order));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.group_order_btn_minus:
			// Keeps the quantity at 1 or more; the plus button has no upper limit.
			if (amount > 1) {
				amount--;
				showAmount();
			}
			break;
		case R.id.group_order_btn_plus:
			amount++;
			showAmount();
			break;
		case R.id.group_order_btn_submit:
			// 订单支付页的参数：数量、商品、单价、总价
			Bundle bundle = new Bundle();
			bundle.putInt("num", amount);
			bundle.putString("id", id);
			bundle.putString("businessId", businessId);
			bundle.putString("name", name);
			// The unit price is passed on as the original string.
			bundle.putString("price", price);
			// Example: price "12.35" with amount 2 gives allMoney "24.70", while the screen shows
			// ￥24.7 from %.1f.
			bundle.putString("allMoney", new DecimalFormat("0.00").format(unitPrice() * amount));
			OrderPayFragment orderPayFragment = new OrderPayFragment();
			orderPayFragment.setArguments(bundle);
			navigationFragment.pushNext(orderPayFragment, true);
			break;
		default:
			break;
		}
	}

	private double unitPrice() {
		try {
			// An empty or non-numeric price gives 0, so the totals show ￥0.0.
			return Double.parseDouble(price);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Called at creation and after every change, which keeps both text views in step with amount.
	 */
	private void showAmount() {
		amountText.setText(String.valueOf(amount));
		totalText.setText("￥" + String.format("%.1f", unitPrice() * amount));
	}
}
