/*
 * Cart page backed by the ShoppingCart table. Each onResume reads the cart-type rows into carts,
 * refreshes the adapter and recomputes the total and item count. The adapter calls changeAmount,
 * which updates or deletes the row in the database and then reloads, so the screen reflects what
 * was stored. Checkout copies the rows into the order page's arguments and pushes that page onto
 * this tab's navigation stack.
 */
package cn.tormerio.shell.tabs.micromall.layout1.shoppingcar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.tormerio.base.AppsChildFragment;
import cn.tormerio.base.NavigationFragment;
import cn.tormerio.base.database.DatabaseHelper;
import cn.tormerio.base.database.entity.ShoppingCart;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.shell.ningxiameishibaoO2O.R;
import cn.tormerio.shell.tabs.micromall.layout1.product.ProductDetailFragment;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 购物车：改数量、删除、合计，结算时把全部商品行交给下单页
 */
@SuppressLint("ValidFragment")
public final class MicroMallLayout1CarFragment extends AppsChildFragment implements View.OnClickListener {
	private final ArrayList<ShoppingCart> carts = new ArrayList<ShoppingCart>();
	private Dao<ShoppingCart, Integer> cartDao;
	private CartAdapter cartAdapter;
	private TextView totalText;
	private View emptyView;
	private View bottomView;

	public MicroMallLayout1CarFragment(NavigationFragment navigationFragment, int id) {
		super(navigationFragment, id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = getActivity();
		View view = inflater.inflate(R.layout.fragment_tabs_micromall_layout1_car_view, container, false);
		try {
			// If opening the DAO fails, cartDao stays null and only the stack trace is logged.
			cartDao = new DatabaseHelper(context).getOrdersDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		cartAdapter = new CartAdapter(carts, context);
		// Setting car turns on the row edit controls and routes their clicks to changeAmount.
		cartAdapter.car = this;
		((ListView) view.findViewById(R.id.car_list)).setAdapter(cartAdapter);
		totalText = (TextView) view.findViewById(R.id.car_total);
		emptyView = view.findViewById(R.id.emptyview);
		((AppsEmptyView) emptyView).setEmptyContentShow(getResources().getString(R.string.micro_car_empty));
		bottomView = view.findViewById(R.id.car_bottom);
		view.findViewById(R.id.car_checkout).setOnClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(getResources().getString(R.string.micro_car));
		load();
	}

	/** 读出购物车的商品行，重算合计 */
	private void load() {
		carts.clear();
		try {
			// Only rows whose type column equals TYPE_CART are read, so rows of other types in the
			// same table are left out.
			carts.addAll(cartDao.queryForEq("type", ProductDetailFragment.TYPE_CART));
		} catch (SQLException e) {
			e.printStackTrace();
		}
		cartAdapter.setCount(carts);
		float total = 0;
		int count = 0;
		for (ShoppingCart cart : carts) {
			// For example, 2 × 12.50 and 1 × 3.00 give a total of 28.00 and a count of 3.
			total += cart.getPrice() * cart.getAmount();
			count += cart.getAmount();
		}
		totalText.setText(getResources().getString(R.string.micro_car_total, new DecimalFormat("0.00").format(total), count));
		emptyView.setVisibility(carts.isEmpty() ? View.VISIBLE : View.GONE);
		bottomView.setVisibility(carts.isEmpty() ? View.GONE : View.VISIBLE);
	}

	/** 数量为 0 时删除该行 */
	void changeAmount(ShoppingCart cart, int amount) {
		try {
			// Zero or less removes the row, which is how the delete button's 0 is handled.
			if (amount <= 0) {
				cartDao.delete(cart);
			} else {
				cart.setAmount(amount);
				cartDao.update(cart);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		load();
	}

	@Override
	public void onClick(View v) {
		if (carts.isEmpty()) {
			return;
		}
		Bundle bundle = new Bundle();
		// The list is copied, so the order page gets a snapshot that later reloads of carts don't
		// change.
		bundle.putSerializable("ShoppingCartList", new ArrayList<ShoppingCart>(carts));
		ShoppingCartOrderFragment order = new ShoppingCartOrderFragment();
		order.setArguments(bundle);
		navigationFragment.pushNext(order, true);
	}
}
