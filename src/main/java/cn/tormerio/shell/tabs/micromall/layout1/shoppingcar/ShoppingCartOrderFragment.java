/*
 * Runs the order-submission screen for a shopping cart: a list of cart items collapsed to the
 * first two, with a footer of totals, buyer fields and two submit buttons. A submit click
 * validates the fields and calls loadProductList to fetch the current product records.
 * httpRequestDidFinish then either refreshes prices and opens a confirmation dialog through
 * DealPostOrders, or lists the items the server did not return. The order post from submitOrder
 * returns through the same callback, told apart by its URL not matching requestUrl, and ends in
 * DealOrderResult.
 */
package cn.tormerio.shell.tabs.micromall.layout1.shoppingcar;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.tormerio.base.AppsChildFragment;
import cn.tormerio.base.config.AppConfig;
import cn.tormerio.base.database.DatabaseHelper;
import cn.tormerio.base.database.entity.ShoppingCart;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.utilities.DateUtils;
import cn.tormerio.base.utilities.HttpRequest;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.base.views.AppsDialogView;
import cn.tormerio.base.views.LoadingCancelListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.base.vo.SpecialPhotoInfoTabVO;
import cn.tormerio.shell.ningxiameishibaoO2O.R;
import cn.tormerio.shell.tabs.micromall.layout1.view.OffShelfDialog;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ShoppingCartOrderFragment extends AppsChildFragment implements
		View.OnClickListener, HttpRequestListener, LoadingCancelListener {
	/**
	 * Full cart taken from the "ShoppingCartList" argument; it drives the totals, the submit
	 * payload, the server check and the database deletion after a successful order.
	 */
	protected ArrayList<ShoppingCart> cartItems;
	/**
	 * Leading items of cartItems shown while collapsed; it is the list given to the CartAdapter
	 * constructor, and the toggle in onClick clears and refills it in place.
	 */
	private ArrayList<ShoppingCart> visibleCarts;
	private View rootView;
	protected LoadingDialog loadingDialog;
	EditText nameEditText;
	EditText phoneEditText;
	EditText addressEditText;
	EditText emailEditText;
	private LinearLayout totalLayout;
	private TextView totalPriceText;
	private TextView productCountText;
	private CartAdapter cartAdapter;
	private ListView productListView;

	private TextView onlinePayText;
	private TextView cashOnDeliveryText;
	/**
	 * Set to 1 by a textView_car_online submit and 2 by textView_car_cashdverliy; DealOrderResult
	 * uses it to choose between the success page and the success dialog.
	 */
	private int submitType;

	String serverUrl;
	HttpRequest httpRequest;
	/**
	 * URL of the last product-list request; httpRequestDidFinish compares each response URL with
	 * it to tell the product check from the order post.
	 */
	private String requestUrl;
	private ArrayList<SpecialPhotoInfoTabVO.SpecialPageInfo> productInfos;
	private double totalPrice;

	private Dao<ShoppingCart, Integer> ordersDao = null;
	DatabaseHelper dbHelper;
	Context context;

	String personName;
	String personMobile;
	String personAddress;
	String postCode;
	private TextView totalVisibleText;
	private TextView closeListText;
	// 全部展开还是折叠 false 代表折叠 true代表展开
	private boolean listExpanded = false;
	private Resources resources;
	/**
	 * Total shown in the confirmation dialog, kept by DealPostOrders so DealOrderResult can put it
	 * into the success page arguments.
	 */
	private double orderTotal = 0;

	/**
	 * Sums price times amount, and the amounts, over cartItems in a float and writes both to the
	 * footer: items 3.5×2 and 1.25×1 show "¥8.25" and "3". A null or empty cart leaves both views
	 * untouched. initView must have run first, since this writes to views it looks up.
	 */
	public final void intShowView() {
		if (cartItems != null && cartItems.size() > 0) {
			float f_tatal = 0;
			int productCount = 0;
			for (ShoppingCart cart : cartItems) {
				f_tatal += cart.getPrice() * cart.getAmount();
				productCount += cart.getAmount();
			}
			this.totalPrice = f_tatal;

			NumberFormat nf = new DecimalFormat("0.00");
			this.totalPriceText.setText("\u00a5" + nf.format(f_tatal));
			this.productCountText.setText(String.valueOf(productCount));
		}
	}

	public final void initView(View view) {
		// This footer is attached to the list, so the buyer fields and totals scroll with the
		// items and are looked up on foot_view rather than on view.
		View foot_view = ((LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.fragment_tabs_micromall_layout1_care_submit_information_bottom_view,
				null, false);

		productListView = (ListView) view
				.findViewById(R.id.order_list_projects_show);

		// The footer is added before setAdapter, which older Android versions require for
		// addFooterView.
		productListView.addFooterView(foot_view);
		totalLayout = (LinearLayout) foot_view.findViewById(R.id.micro_layout1_totalvisible);
		totalLayout.setOnClickListener(this);

		productListView.setAdapter(cartAdapter);
		productListView.setDivider(null);

		totalPriceText = (TextView) foot_view
				.findViewById(R.id.product_list_total_prices);
		productCountText = (TextView) foot_view
				.findViewById(R.id.micro_car_productlist_num);

		nameEditText = (EditText) foot_view
				.findViewById(R.id.micro_car_list_name);
		totalVisibleText = (TextView)foot_view.findViewById(R.id.tv_totalivisible);

		phoneEditText = (EditText) foot_view
				.findViewById(R.id.micro_car_list_phone);
		addressEditText = (EditText) foot_view
				.findViewById(R.id.micro_car_list_adress);
		emailEditText = (EditText) foot_view
				.findViewById(R.id.micro_car_list_email);

		onlinePayText = (TextView) foot_view.findViewById(R.id.textView_car_online);
		cashOnDeliveryText = (TextView) foot_view
				.findViewById(R.id.textView_car_cashdverliy);

		onlinePayText.setOnClickListener(this);
		cashOnDeliveryText.setOnClickListener(this);
		
		closeListText = (TextView) foot_view.findViewById(R.id.textview_close_list);
		// With two items or fewer every item is already visible, so the expand toggle is hidden;
		// cartItems must already be set by onCreate.
		if(cartItems.size()<=2){
			totalLayout.setVisibility(View.INVISIBLE);
		}
		// Watchers are attached before the saved values are filled in, so the prefilled text also
		// passes through them.
		LimiteEdText();
		// Prefills the buyer fields from the same config names and keys that DealOrderResult saves
		// after a successful order; an empty or missing value leaves the field as laid out.
		String user_name = (String) ConfigUtils.readConfig(context, "BuyUserName",
				"userReName", null, 5);
		if (!TextUtils.isEmpty(user_name)) {
			this.nameEditText.setText(user_name);
		}

		String user_phone = (String) ConfigUtils.readConfig(context, "BuyUserPhone",
				"userRePhone", null, 5);
		if (!TextUtils.isEmpty(user_phone)) {
			this.phoneEditText.setText(user_phone);
		}
		String user_address = (String) ConfigUtils.readConfig(context, "BuyUserAdress",
				"userReAdress", null, 5);
		if (!TextUtils.isEmpty(user_address)) {
			this.addressEditText.setText(user_address);
		}
		String user_email = (String) ConfigUtils.readConfig(context, "BuyUserCode",
				"userReCode", null, 5);
		if (!TextUtils.isEmpty(user_email)) {
			this.emailEditText.setText(user_email);
		}

	}

	public final void initData() {
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = getActivity();
		cartItems = new ArrayList<ShoppingCart>();
		visibleCarts = new ArrayList<ShoppingCart>();
		// Replaces the empty list created above; the argument must be present, since size() is
		// called on it next.
		cartItems = (ArrayList<ShoppingCart>) this.getArguments().get(
				"ShoppingCartList");
		// Copies the first min(2, size) items into visibleCarts: 5 items give 2 visible, 1 item
		// gives 1.
		if (cartItems.size() > 0) {
			int visible_num = 2;
			
			if(cartItems.size() <= 2){
				visible_num = cartItems.size();
			}
			for (int i = 0; i < visible_num; i++) {
				visibleCarts.add(cartItems.get(i));
			}
		}

		// The adapter is built over visibleCarts, so the list starts collapsed.
		cartAdapter = new CartAdapter(visibleCarts, context);

		loadingDialog = new LoadingDialog(context, R.style.LoadingDialog, this);

		AppsDataInfo appsInfo = AppsDataInfo.getInstance(context);
		this.serverUrl = appsInfo.getServer();

		dbHelper = new DatabaseHelper(getActivity());
		productInfos = new ArrayList<SpecialPhotoInfoTabVO.SpecialPageInfo>();
		resources = context.getResources();
		// If the DAO cannot be obtained the error is only printed and ordersDao stays null.
		try {
			ordersDao = dbHelper.getOrdersDao();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		this.rootView = inflater
				.inflate(
						R.layout.fragment_tabs_micromall_layout1_care_submitorder_view,
						container, false);
		// initView must run before intShowView, which writes into the footer views that initView
		// looks up.
		this.initView(this.rootView);
		intShowView();
		return this.rootView;
	}

	public final void LimiteEdText() {
		nameEditText.addTextChangedListener(new NameTextWatcher(this));
		phoneEditText.addTextChangedListener(new PhoneTextWatcher(this));
		addressEditText.addTextChangedListener(new AddressTextWatcher(this));
		emailEditText.addTextChangedListener(new EmailTextWatcher(this));
	}

	@Override
	public final void onResume() {
		super.onResume();
		this.setTitle(getResources().getString(R.string.micro_car));
	}

	/**
	 * Recomputes the float total from cartItems, which refreshPrice has just updated from the
	 * server, stores it in orderTotal and opens a two-button confirmation dialog showing it;
	 * nothing happens for a null or empty cart. The field texts are read once here and passed to
	 * OrderConfirmDialogListener in submitOrder's parameter order: total, email text as code,
	 * address, phone, name.
	 */
	public final void DealPostOrders() {
		if (cartItems != null && cartItems.size() > 0) {
			float totalPrice = 0;
			for (ShoppingCart cart : cartItems) {
				totalPrice += cart.getPrice() * cart.getAmount();
			}
			final String userName = nameEditText.getText().toString();
			final String userPhone = phoneEditText.getText().toString();

			final String userAdress = addressEditText.getText().toString();
			final String userCode = emailEditText.getText().toString();

			Log.i("gg", "userCode-----" + userCode);
			Log.i("gg", "userName-----" + userName);
			Log.i("gg", "userAdress-----" + userAdress);
			Log.i("gg", "userPhone-----" + userPhone);

			NumberFormat nf = new DecimalFormat("0.00");
			
			// The message is the order_total string followed by "¥" and the total in 0.00 form; a
			// total of 8.25 appends "¥8.25".
			String message = new StringBuilder(resources.getString(R.string.order_total))
			.append("\u00a5").append(nf.format(totalPrice)).toString();
			
			this.orderTotal = totalPrice;
			
			AppsDialogView appDialog = new AppsDialogView(context, 2);
			appDialog.show();
			appDialog.setDialogMessage(message);
			appDialog.setDialogLeftButText(R.string.str_ordeshopp);
			appDialog.setDialogRightButText(R.string.str_orderNo);
			appDialog
					.setDialogBtClickinterfaceListen(new OrderConfirmDialogListener(this,
							appDialog, totalPrice, userCode, userAdress, userPhone, userName));
		}
	}

	// 提交订单
	void submitOrder(double totalMoney, String code, String address,
			String phone, String name) {
		// Stores the buyer values in fields so DealOrderResult can save them once the server
		// accepts the order, then builds one comma-joined string per column in cart order. Any
		// exception is printed and the post is skipped.
		try {
			personName = name;
			personMobile = phone;
			postCode = code;
			personAddress = address;
			StringBuffer productIds = new StringBuffer();
			StringBuffer productNames = new StringBuffer();
			StringBuffer amounts = new StringBuffer();
			StringBuffer prices = new StringBuffer();
			StringBuffer productCodes = new StringBuffer();
			if (cartItems != null && cartItems.size() > 0) {
				// Item ids "a","b" with amounts 1 and 3 give productIds "a,b" and amount "1,3";
				// the index check leaves the comma off the last entry.
				for (int i = 0; i < cartItems.size(); i++) {
					if (i == cartItems.size() - 1) {
						productIds.append(cartItems.get(i).getRecordId());
						productNames.append(cartItems.get(i).getTitle());
						amounts.append(String.valueOf(cartItems.get(i).getAmount()));
						prices.append(String.valueOf(cartItems.get(i).getPrice()));
						productCodes.append(String.valueOf(cartItems.get(i).getProductCode()));
					} else {
						productIds.append(cartItems.get(i).getRecordId()).append(",");
						productCodes.append(cartItems.get(i).getProductCode()).append(",");
						productNames.append(cartItems.get(i).getTitle()).append(",");
						amounts.append(String.valueOf(cartItems.get(i).getAmount())).append(",");
						prices.append(String.valueOf(cartItems.get(i).getPrice())).append(",");
					}
				}

				// This URL never equals requestUrl, so httpRequestDidFinish sends its response to
				// DealOrderResult.
				String saveOrderUrl = new StringBuffer().append(serverUrl)
						.append("/Apps123/tabs_tabs_saveZXOrder.action").toString();
				if (httpRequest == null) {
					httpRequest = new HttpRequest(this.context);
				}
				Map<String, String> params = new HashMap<String, String>();
				params.put("productIds", productIds.toString());
				params.put("productNames", productNames.toString());
				params.put("prices", prices.toString());
				params.put("projectId", AppsProjectInfo.getInstance(context).appID);
				// totalMoney goes out with two decimals: 8.25 gives "8.25", 8 gives "8.00".
				params.put("totalMoney", String.valueOf(new DecimalFormat("0.00").format(totalMoney)));
				params.put("postCode", code);
				params.put("personAddress", address);
				params.put("personMobilePhone", phone);
				params.put("personName", name);
				params.put("amount", amounts.toString());
				params.put("productCodes", productCodes.toString());
				params.put("memberId", (String) ConfigUtils.readConfig(context, "loginFile",
						"memberId", null, 5));

				if (loadingDialog != null) {
					loadingDialog.show(ResourceUtils.getString(context, R.string.is_submiting));
				}
				// The response arrives in httpRequestDidFinish or httpRequestDidFail, and both
				// dismiss the loading dialog shown above.
				httpRequest.post(this, saveOrderUrl, params);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the cart items whose recordId matches none of the server's product ids. It starts
	 * from a copy of cartItems and removes each matched item, so cart ids a, b, c with server ids
	 * a, c leave [b]. The inner break stops at the first cart match for each product. With an
	 * empty cart or no product infos, the full copy is returned.
	 */
	public final ArrayList<ShoppingCart> FilterOffShelfProduct(
			ArrayList<SpecialPhotoInfoTabVO.SpecialPageInfo> productInfos) {
		ArrayList<ShoppingCart> show = new ArrayList<ShoppingCart>();
		show.addAll(cartItems);
		if (cartItems.size() > 0 && productInfos.size() > 0) {
			for (int j = 0; j < productInfos.size(); j++) {
				for (int i = 0; i < cartItems.size(); i++) {
					if (productInfos.get(j).getId()
							.equals(cartItems.get(i).getRecordId())) {
						show.remove(cartItems.get(i));
						break;
					}
				}
			}
			return show;
		} else {
			return show;
		}

	}

	/**
	 * Posts the comma-joined recordIds of cartItems, with the project id, to
	 * tabs_getZXProductList. It records the URL in requestUrl so the reply is routed to the
	 * product check. An empty cart does nothing, so no loading dialog appears.
	 */
	private void loadProductList() {
		if (cartItems != null && cartItems.size() > 0) {
			StringBuffer request_idsBuffer = new StringBuffer();
			for (int i = 0; i < cartItems.size(); i++) {
				if (i == cartItems.size() - 1) {
					request_idsBuffer.append(cartItems.get(i).getRecordId());
				} else {
					request_idsBuffer.append(cartItems.get(i).getRecordId())
							.append(",");

				}
			}
			if (httpRequest == null) {
				httpRequest = new HttpRequest(this.context);
			}

			Map<String, String> map = new HashMap<String, String>();
			map.put("productIds", request_idsBuffer.toString());
			map.put("projectIds",AppsProjectInfo.getInstance(context).appID);
			map.put("jsoncallback", "apps123callback");
			StringBuilder sbb = new StringBuilder();

			sbb.append(serverUrl).append("/Apps123/tabs_getZXProductList");

			requestUrl = sbb.toString();

			if (loadingDialog != null) {
				loadingDialog.show(ResourceUtils.getString(context, R.string.str_loading));
			}

			httpRequest.post(this, requestUrl, map);
		}
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_car_online:
			// When AppConfig.isDeveloping is false, online payment only shows the
			// is_developmenting message and stops here.
			if (!AppConfig.isDeveloping) {
				String message = context.getResources().getString(R.string.is_developmenting);
				
				AppsDialogView appDialog = new AppsDialogView(context, 1);
				appDialog.show();
				appDialog.setDialogMessage(message);
				appDialog.setDialogSumitButText(R.string.sure);
				appDialog.setDialogBtClickinterfaceListen(new MessageDialogListener(this, appDialog));
				return;
			}
			// 判断用户是否已经登录
			submitType = 1;
			// submitType is set before the login check, so it is already 1 when the user logs in
			// and taps again; without a login this click only opens the login flow.
			if (!AppUtils.isLogin(getActivity())) {
				AppUtils.LoginMember(context);
				return;
			}
			// Clears the values from any earlier submit; submitOrder sets them again.
			personName = null;
			personMobile = null;
			postCode = null;
			personAddress = null;

			String userName = nameEditText.getText().toString();
			String userPhone = phoneEditText.getText().toString();
			String userAdress = addressEditText.getText().toString();
			String userCode = emailEditText.getText().toString();

			// Fields are checked in the order name, phone, address, email; the first empty one
			// shows its toast and ends the click.
			if (TextUtils.isEmpty(userName)) {
				Toast.makeText(
						context,
						resources.getString(R.string.micro_noisEmpty_name),
						500).show();

				return;
			}

			if (TextUtils.isEmpty(userPhone)) {

				Toast.makeText(
						context,
						resources.getString(R.string.micro_noisEmpty_phone),
						500).show();
				return;
			}

			if (TextUtils.isEmpty(userAdress)) {
				Toast.makeText(
						context,
						resources.getString(R.string.micro_noisEmpty_adress),
						500).show();
				return;
			}

			if (TextUtils.isEmpty(userCode)) {
				Toast.makeText(context,
						resources.getString(R.string.micro_noisEmpty_code), 500)
						.show();
				return;
			}

			// Starts the server check; confirmation follows only from httpRequestDidFinish.
			loadProductList();
			break;
		case R.id.textView_car_cashdverliy:
			// 判断用户是否已经登录
			if (!AppUtils.isLogin(getActivity())) {
				AppUtils.LoginMember(context);
				return;
			}
			// Cash on delivery sets submitType after the login check, unlike the online branch.
			submitType = 2;
			personName = null;
			personMobile = null;
			postCode = null;
			personAddress = null;

			String userName1 = nameEditText.getText().toString();
			String userPhone1 = phoneEditText.getText().toString();
			String userAdress1 = addressEditText.getText().toString();
			// The email text is read but not checked, so this path can submit with an empty email
			// field.
			emailEditText.getText().toString();

			if (TextUtils.isEmpty(userName1)) {
				Toast.makeText(
						context,
						resources.getString(R.string.micro_noisEmpty_name),
						500).show();

				return;
			}

			if (TextUtils.isEmpty(userPhone1)) {

				Toast.makeText(
						context,
						resources.getString(R.string.micro_noisEmpty_phone),
						500).show();
				return;
			}

			if (TextUtils.isEmpty(userAdress1)) {
				Toast.makeText(
						context,
						resources.getString(R.string.micro_noisEmpty_adress),
						500).show();
				return;
			}

			loadProductList();
			break;
		case R.id.micro_layout1_totalvisible:
			// The toggle acts only with more than two items, matching initView hiding it for two
			// or fewer.
			if(cartItems!=null&&cartItems.size()>2){
				if (!listExpanded) {
					closeListText.setBackgroundResource(R.drawable.car_list_close);
					this.totalVisibleText.setText(context.getResources().getString(R.string.order_detail_visible));
					// 重新制造数据源
					if (cartItems.size() > 2) {
						this.totalVisibleText.setText(context.getResources().getString(R.string.order_detail_gone));
						// Expanding: visibleCarts is emptied, the adapter is notified, and the
						// full cartItems list is handed to cartAdapter.setCount.
						visibleCarts.clear();
						cartAdapter.notifyDataSetChanged();
						cartAdapter.setCount(cartItems);
						listExpanded = true;
					}
				} else {
					// 折叠情况
					if (cartItems != null && cartItems.size() > 0) {
						this.totalVisibleText.setText(context.getResources().getString(R.string.order_detail_visible));
						closeListText.setBackgroundResource(R.drawable.car_list_expand);
						// Collapsing: visibleCarts is refilled with the first two items of
						// cartItems and passed back to setCount.
						visibleCarts.clear();
						cartAdapter.notifyDataSetChanged();
	
						// 展示两个Item
						int productCount = 2;
					
						if (cartItems.size() <= 2) {
							this.totalVisibleText.setText(context.getResources().getString(R.string.order_detail_visible));
							productCount = cartItems.size();
						}
						for (int i = 0; i < productCount; i++) {
							visibleCarts.add(cartItems.get(i));
						}
						listExpanded = false;
						cartAdapter.setCount(visibleCarts);
					}
	
				}
			}
			

			break;
		}
	}

	private void DealOrderResult(String json) {
		// Drops the first five characters and the last one before parsing; for a 20-character
		// response, characters 5 to 18 are parsed.
		String postOrderInfoJson = json.substring(5, json.length() - 1);
		try {
			JSONObject object = new JSONObject(postOrderInfoJson);
			int status = object.getInt("status");
			String orderNo = null;

			// orderNO and reason are optional and stay null when absent, so the success page may
			// get a null order number and the failure dialog a null message.
			if (object.has("orderNO")) {
				orderNo = object.getString("orderNO");
			}

			String reason = null;
			if (object.has("reason")) {
				reason = object.getString("reason");
			}

			// Any status other than 1 shows reason in a message dialog; on success the buyer
			// values are saved under the config keys that initView reads back.
			if (status == 1) {// 下单成功

				// 存储用户名
				ConfigUtils.saveConfig(context, "BuyUserName", "userReName", personName, 5, true);
				// 存储用户手机号
				ConfigUtils.saveConfig(context, "BuyUserPhone", "userRePhone", personMobile, 5, true);
				// 存储用户收货地址
				ConfigUtils.saveConfig(context, "BuyUserAdress", "userReAdress", personAddress, 5, true);
				// 存储用户邮箱
				ConfigUtils.saveConfig(context, "BuyUserCode", "userReCode", postCode, 5, true);

				// Removes the submitted cart rows from the database; a SQLException is only
				// printed and the success flow still runs.
				try {
					ordersDao.delete(cartItems);

				} catch (SQLException e) {
					e.printStackTrace();
				}
				if (this.cartItems != null && this.cartItems.size() > 0) {
					if(submitType == 1)
					{
						// Online payment pops this screen and pushes OrderSuccessFragment with the
						// joined titles, order number, orderTotal in 0.00 form and the current
						// time.
						navigationFragment.pop();
						// Titles "Tea" and "Rice" join to "Tea,Rice".
						String names = "";
						for(int j = 0; j < this.cartItems.size(); j++)
						{
							if(j == 0)
							{
								names += this.cartItems.get(j).getTitle();
							}
							else
							{
								names += "," + this.cartItems.get(j).getTitle();
							}
							
						}
						Bundle bundle = new Bundle();
						bundle.putString("title", names);
						bundle.putString("orderNO", orderNo);
						
						NumberFormat nf = new DecimalFormat("0.00");
						bundle.putString("price", String.valueOf(nf.format(this.orderTotal)));
						bundle.putString("time", DateUtils.getStringFromDate(new Date()));
						
						OrderSuccessFragment orderSuccess = new OrderSuccessFragment();
						orderSuccess.setArguments(bundle);
						navigationFragment.pushNext(orderSuccess, true);
					}
					else if(submitType == 2)
					{
						// Cash on delivery only shows a success dialog, whose button
						// OrderSuccessDialogListener handles.
						AppsDialogView appDialog = new AppsDialogView(context, 1);
						appDialog.show();
						appDialog.setDialogMessage(this.resources.getString(R.string.order_submti_success));
						appDialog.setDialogSumitButText(R.string.sure);
						appDialog.setDialogBtClickinterfaceListen(new OrderSuccessDialogListener(this, appDialog));
					}
					

				}

			} else {
				// 下单失败.弹出失败原因.
				showMessageDialog(reason);

			}

		} catch (JSONException e) {
			// 下单失败.弹出失败原因.
			showMessageDialog(null);
			e.printStackTrace();
		}

	}

	@Override
	public final void httpRequestDidFinish(HttpRequest request, String url,
			String responseText) {
		// The loading dialog is dismissed first for every response, including empty ones, which
		// are otherwise ignored.
		this.onCancelLoadingDialog();

		if (!TextUtils.isEmpty(responseText)) {

			// Replies to the product-list request go to the price check; anything else is treated
			// as an order result.
			if (url.equals(requestUrl)) {

				try {
					JSONArray array = AppUtils.subStringToJSONArray(responseText);

					if (array.length() > 0) {

						this.productInfos.clear();

						for (int i = 0; i < array.length(); i++) {
							this.productInfos
									.add(SpecialPhotoInfoTabVO.SpecialPageInfo
											.createFromJSON(array
													.getJSONObject(i)));
						}

						// When the server returns as many products as the cart holds, prices,
						// titles and codes are refreshed, the footer totals redrawn and the
						// confirmation dialog opened.
						if (array.length() == cartItems.size()) {
							
							refreshPrice();
							intShowView();
							DealPostOrders();

						} else {

							// Otherwise the unmatched items are listed; if the filter finds none,
							// nothing further happens and no order is offered.
							ArrayList<ShoppingCart> offShelfList = FilterOffShelfProduct(productInfos);

							if (offShelfList.size() > 0) {
								showOffShelfList(offShelfList);
							}

						}
					} else {
						// An empty reply matches none of the cart items, so the whole cart is
						// listed.
						showOffShelfList(this.cartItems);
					}

				} catch (Exception e) {
					// Parsing errors, including a non-numeric price in refreshPrice, are only
					// printed and end the flow.
					e.printStackTrace();
				}
			}

			else {
				DealOrderResult(responseText);
			}

		}
	}

	@Override
	public final void httpRequestDidFail(HttpRequest request, String url) {
		// A failed request only closes the loading dialog; no message is shown, and the user can
		// tap submit again.
		this.onCancelLoadingDialog();
	}

	@Override
	public final void onCancelLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	private void showMessageDialog(String message) {
		AppsDialogView appdialog = new AppsDialogView(context, 1);
		appdialog.show();
		appdialog.setDialogMessage(message);
		appdialog.setDialogSumitButText(R.string.sure);

		appdialog.setDialogBtClickinterfaceListen(new MessageDialogListener(this, appdialog));

	}

	private void showOffShelfList(ArrayList<ShoppingCart> cartItems) {
		// The parameter hides the cartItems field; an empty list shows nothing.
		if (cartItems.size() > 0) {
			OffShelfDialog offShelfDialog = new OffShelfDialog(context);
			offShelfDialog.SetOffShelfList(cartItems);
			offShelfDialog.show();
			offShelfDialog
					.setDialogBtClickinterfaceListen(new MessageDialogListener(this, offShelfDialog));
		}
	}

	/**
	 * For each cart item, copies the price, name and product code from the product info with the
	 * same id, parsing the price string as a float, so "12.50" becomes 12.5. Only the in-memory
	 * cart objects change; nothing here writes them to ordersDao.
	 */
	public final void refreshPrice() {
		if (cartItems != null && cartItems.size() > 0 && productInfos != null
				&& productInfos.size() > 0) {
			for (int i = 0; i < cartItems.size(); i++) {
				for (int j = 0; j < productInfos.size(); j++) {
					if (cartItems.get(i).getRecordId()
							.equals(productInfos.get(j).getId())) {

						cartItems.get(i).setPrice(Float.parseFloat(productInfos.get(j).getPrice()));
						cartItems.get(i).setTitle(
								productInfos.get(j).getProductName());
						cartItems.get(i).setProductCode(
								productInfos.get(j).getProductCode());

					}
				}

			}
		}
	}
}
