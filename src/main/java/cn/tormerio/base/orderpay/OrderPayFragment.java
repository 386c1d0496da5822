/*
 * Order payment screen: onCreate reads the order from the fragment arguments, onCreateView shows
 * it and preselects a pay type, and onResume loads the member's pre-deposit balance. Tapping a
 * payment row stores a code in payType ("0" Alipay online, "1" WeChat, "2" pre-deposit, "3"
 * offline with contact details), and the confirm button posts a product-list check whose reply
 * recomputes totalMoney and opens the confirmation dialog. All server replies arrive in
 * httpRequestDidFinish, which tells them apart by comparing the request URL with memberRequestUrl
 * and productListUrl and treats any other URL as the order-save reply. WxPayResultReceiver is
 * registered in onCreate for WXPAY_CALLBACK_ACTION and removed in onDestroy.
 */
package cn.tormerio.base.orderpay;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.tormerio.base.AppsFragmentActivity;
import cn.tormerio.base.NavigationFragment;
import cn.tormerio.base.PasswordInfoResponseListener;
import cn.tormerio.base.config.AppConfig;
import cn.tormerio.base.database.entity.ShoppingCart;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.utilities.DisplayUtils;
import cn.tormerio.base.utilities.HttpRequest;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.base.views.AppsDialogView;
import cn.tormerio.base.views.LoadingCancelListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.base.vo.GroupBuyDetailBean;
import cn.tormerio.base.vo.nh.MemberObject;
import cn.tormerio.shell.base.alipay.AlipayClient;
import cn.tormerio.shell.ningxiameishibaoO2O.AppsSplashActivity;
import cn.tormerio.shell.ningxiameishibaoO2O.R;
import cn.tormerio.shell.tabs.micromall.layout1.view.OffShelfDialog;

import com.alibaba.fastjson.JSON;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OrderPayFragment extends NavigationFragment implements View.OnClickListener, HttpRequestListener, LoadingCancelListener {
	FragmentActivity 		activity;															// 上下文
	
	// 支付方式图标
	private ImageView 				orderCheckImage;
	ImageView 				onlineCheckImage,halfCheckImage,wxCheckImage;
	// 全款布局
	LinearLayout 			onlinePayLayout;
	private LinearLayout 			halfPayLayout;
	// 微信支付布局
	RelativeLayout 			    wxPayLayout;
	// 线下支付布局
	private LinearLayout 			orderPayLayout;
	// 确认按钮
	private Button 					orderSureButton,dialogSureButton;
	private TextView 				discountText, numText, allPriceText,moneyText;										// 优惠券，数量，总金额
	String 					productName, from;														// 商品名称
	private String 					allMoney;														// 总金额
	int 							amount ;																// 商品数量
	/**
	 * payType holds "100" until a method is chosen, then "0" online, "1" WeChat, "2" pre-deposit
	 * or "3" offline; every branch below compares these strings, trimmed and ignoring case.
	 */
	String 							payType,productIds, businessId,price,serverUrl;																// 支付方式
	HttpRequest				requester; 																// 网络请求类
	LoadingDialog 			loadingDialog;
	
	//线下支付联系人
	private EditText nameEdit,phoneEdit;
	private Dialog dialog;
	private MemberObject 			member;
	private double preMoney;
	
	/**
	 * Starts as the parsed allMoney argument and is replaced by unit price times amount once the
	 * product-list reply arrives; payNow, submitOrder and the WeChat request all read it.
	 */
	double totalMoney;
	String orderId,orderNo,personName,personPhone;
	//设置所有弹出框的弹出层数
	public static int popCount = 3;	
	private String memberRequestUrl;
	/**
	 * Created with the fragment, so DelayedMessageRunnable can post to it from its worker thread
	 * and the toast still runs in handleMessage.
	 */
	Handler handler =new OrderPayHandler(this);
	/**
	 * 显示线下支付窗口
	 */
	private void showPayDialog(){
		// The dialog and its fields are built once and reused, so text typed earlier is still
		// there when it is shown again.
		if(dialog == null){
	    	dialog = new Dialog(activity,R.style.dialog_remove_edge);
	    	View view = activity.getLayoutInflater().inflate(R.layout.fragment_base_product_order_pay_dialog, null);
	    	dialog.setContentView(view);
	    	LinearLayout layout = (LinearLayout) view.findViewById(R.id.liner);
			// Width is the splash activity's stored screen width minus 12 dp, with height wrapping
			// the content.
			layout.setLayoutParams(new LinearLayout.LayoutParams(AppsSplashActivity.screenWidth-DisplayUtils.dip2px(activity, 12), LinearLayout.LayoutParams.WRAP_CONTENT));
	    	nameEdit = (EditText) view.findViewById(R.id.order_pay_et_name);
	    	phoneEdit = (EditText) view.findViewById(R.id.order_pay_et_phone);
	    	dialogSureButton = (Button) view.findViewById(R.id.order_dialog_btn_sure);
	    	personName = nameEdit.getText().toString().trim();
	    	personPhone = phoneEdit.getText().toString().trim();
	    	dialogSureButton.setOnClickListener(this);
		}
		if(!dialog.isShowing()){
			dialog.show();
		}
	}
	/**
	 * 商品已下架
	 */
	private void showOffShelfDialog(){
		// Only one cart entry is built, titled with the product name, so the off-shelf dialog
		// always lists exactly this product.
		ShoppingCart cart = new ShoppingCart();
		cart.setTitle(productName);
		ArrayList<ShoppingCart> list =new ArrayList<ShoppingCart>();
		list.add(cart);
        if (list.size()>0) {
			OffShelfDialog off = new OffShelfDialog(activity);
			off.SetOffShelfList(list);
			off.show();
			off.setDialogBtClickinterfaceListen(new MessageDialogListener(this, off));
		}
	}
	
	/**
	 * 信息可能不正确时的错误信息Dialog
	 */
	void showMessageDialog(String message){
		// Built with 1 and given only a submit label; MessageDialogListener handles that button.
		AppsDialogView appsDialog=new AppsDialogView(activity, 1);
		appsDialog.show();
		appsDialog.setDialogMessage(message);
		appsDialog.setDialogSumitButText(R.string.sure);
		appsDialog.setDialogBtClickinterfaceListen(new MessageDialogListener(this, appsDialog));
	}
	
	@SuppressLint("InlinedApi")
	@Override
	public  View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_base_product_order_pay, container, false);
		// 在线支付
		onlinePayLayout = (LinearLayout)view.findViewById(R.id.order_pay_liner_online_pay);
		wxPayLayout= (RelativeLayout)view.findViewById(R.id.order_pay_liner_pay_wx);
		onlineCheckImage = (ImageView)view.findViewById(R.id.order_pay_img_online_pay);
		wxCheckImage = (ImageView)view.findViewById(R.id.order_pay_img_pay_wx);
		// 预存款支付
		halfPayLayout = (LinearLayout)view.findViewById(R.id.order_pay_liner_pay_half);
		halfCheckImage = (ImageView)view.findViewById(R.id.order_pay_img_pay_half);
		// 线下支付
		orderPayLayout = (LinearLayout)view.findViewById(R.id.order_pay_liner_pay_order);
		orderCheckImage  = (ImageView) view.findViewById(R.id.order_pay_img_pay_order);
		
		// 完成订单
		orderSureButton = (Button)view.findViewById(R.id.order_hand_btn_sure);
		
		// 优惠券，数量，数额
		discountText = (TextView)view.findViewById(R.id.order_pay_tv_youhui);
		numText=(TextView)view.findViewById(R.id.order_pay_tv_num);
		allPriceText=(TextView)view.findViewById(R.id.order_pay_tv_all_price);
		moneyText = (TextView) view.findViewById(R.id.order_pay_moneyTxt);
		
		// 绑定监听
		orderSureButton.setOnClickListener(this);
		orderPayLayout.setOnClickListener(this);
		
		onlinePayLayout.setOnClickListener(this);
		halfPayLayout.setOnClickListener(this);
		wxPayLayout.setOnClickListener(this);
		
		// 商品名称，商品数量，商品总数额
		discountText.setText(productName);
		numText.setText(amount+ "");
		try {
			// Shows the total with one decimal, e.g. "25" becomes "￥25.0"; a value that will not
			// parse is shown as received.
			allPriceText.setText("￥" + String.format("%.1f", Double.parseDouble(allMoney)));
		} catch (Exception e1) {
			allPriceText.setText("￥" + allMoney);
			e1.printStackTrace();
		}
		
		// With online payment turned off, pre-deposit ("2") is preselected; otherwise online ("0")
		// is. Either way payType is no longer "100" once the view exists.
		if(!AppConfig.onlinePayEnabled){
			payType = "2";
			onlineCheckImage.setVisibility(View.INVISIBLE);
			halfCheckImage.setVisibility(View.VISIBLE);
			orderCheckImage.setVisibility(View.INVISIBLE);
		}
		else{
			payType = "0";
			onlineCheckImage.setVisibility(View.VISIBLE);
			halfCheckImage.setVisibility(View.INVISIBLE);
			orderCheckImage.setVisibility(View.INVISIBLE);
		}
		return view;
	}
	/**
	 * onResume时请求网络获取会员信息（预存余额）
	 */
	@Override
	public void onResume() {
		super.onResume();
		setTitle(activity.getResources().getString(R.string.order_pay));
		// Orders from the member flow hide the offline option.
		if(from.equalsIgnoreCase("member")){
			orderPayLayout.setVisibility(View.GONE);
		}else{
			orderPayLayout.setVisibility(View.VISIBLE);
		}
		// The member is fetched only once per fragment; later resumes reuse the cached balance
		// without a request.
		if(member == null){
			if (requester == null) {
				requester = new HttpRequest(getActivity());
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("jsoncallback", "apps123callback");
			// The member id comes from the "loginFile" config entry, and the balance reply is
			// matched through memberRequestUrl.
			params.put("memberId", (String) ConfigUtils.readConfig(activity, "loginFile", "memberId", null, 5));
			StringBuffer sb = new StringBuffer();
			sb.append(serverUrl);
			sb.append("/Apps123/tabs_getMember.action");
			memberRequestUrl = sb.toString();
			if (loadingDialog != null){
				loadingDialog.show(ResourceUtils.getString(activity,R.string.str_loading));
			}
			requester.post(this, memberRequestUrl, params);
		}else{
			preMoney = member.getPreMoney();
			try {
				moneyText.setText(String.format("%.1f",preMoney));
			} catch (Exception e) {
				moneyText.setText(preMoney+"");
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 获取商品数据的网络请求
	 */
	private String productListUrl;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The WeChat API object is created with a null app id here.
		wxApi = com.tencent.mm.sdk.openapi.WXAPIFactory.createWXAPI(getActivity(), null);
		activity = getActivity();
		loadingDialog = new LoadingDialog(getActivity(), R.style.LoadingDialog,this);
		serverUrl = AppsDataInfo.getInstance(activity).getServer();
		// 获取从另一页面带过来的数据-商品数量,商品ID
		amount = getArguments() == null ? 1 : getArguments().getInt("num");
		productIds = getArguments() == null || getArguments().getString("id") == null ? "" : getArguments().getString("id");
		businessId = getArguments() == null || getArguments().getString("businessId") == null ? "" : getArguments().getString("businessId");
		// 商品名称和商品单价  ， 总价格购买数量*单价
		productName = getArguments() == null || getArguments().getString("name") == null ? "" : getArguments().getString("name");
		price = getArguments() == null || getArguments().getString("price") == null ? "" : getArguments().getString("price");
		allMoney = getArguments() == null || getArguments().getString("allMoney") == null ? "" : getArguments().getString("allMoney");
		from = getArguments() == null || getArguments().getString("from") == null ? "" : getArguments().getString("from");
		payType = "100";
		try {
			// An empty or non-numeric allMoney makes totalMoney 0 until the product-list reply
			// recomputes it.
			totalMoney = Double.parseDouble(allMoney);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			totalMoney = 0;
		}
		personName = "";
		personPhone = "";
		orderId = getArguments() == null || getArguments().getString("orderId") == null ? "" : getArguments().getString("orderId");
		orderNo = getArguments() == null || getArguments().getString("orderNo") == null ? "" : getArguments().getString("orderNo");
		// 获取项目的支付宝商家信息
		HttpRequest businessRequest = new HttpRequest(getActivity());
		Map<String, String> businessParams = new HashMap<String, String>();
		StringBuffer sb = new StringBuffer();
		sb.append(serverUrl);
		businessParams.put("jsoncallback", "apps123callback");
		businessParams.put("appId", AppsProjectInfo.getInstance(getActivity()).appID);
		businessParams.put("projectId", AppsProjectInfo.getInstance(getActivity()).appID);
		sb.append("/Apps123/mctab_getAlipayBusinessByProject.action");
		// Asks the server for the project's Alipay merchant details; PasswordInfoResponseListener
		// handles the reply, not this fragment.
		businessRequest.post(new PasswordInfoResponseListener((AppsFragmentActivity) getActivity()), sb.toString(), businessParams);
		payResultReceiver =  new WxPayResultReceiver(this);

		// Paired with unregisterReceiver in onDestroy, which also clears the field so the receiver
		// is removed only once.
		getActivity().registerReceiver(payResultReceiver, new IntentFilter(WXPAY_CALLBACK_ACTION));

	}
	@Override
	public void onStart() {
		if(popCount ==0){
			popCount = 3;
			navigationFragment.pop(2);
		}
		super.onStart();
	}
	
	@Override
	public void httpRequestDidFail(HttpRequest request, String reuqestURL) {
		// On failure the only action is dismissing the loading dialog; no message is shown.
		onCancelLoadingDialog();
	}
	
	/**
	 * 网络请求返回后获取数据填充
	 */
	@Override
	public void httpRequestDidFinish(HttpRequest request,String reuqestURL, String jsonStr) {	
		String reason = null;
		// The loading dialog is dismissed before any parsing, so it closes even when the reply is
		// empty or malformed.
		onCancelLoadingDialog();
		if (!TextUtils.isEmpty(jsonStr)) {
			// Replies are routed by URL. A URL that has not been requested yet is null, so it
			// never matches, and the reply falls into the order-save branch.
			if(reuqestURL.equals(memberRequestUrl)){
				JSONObject jsonObject = AppUtils.subStringToJSONObject(jsonStr);
				if(jsonObject != null){
					member = JSON.parseObject(jsonObject.toString(), MemberObject.class);
					preMoney = member.getPreMoney();
					try {
						moneyText.setText(String.format("%.1f",preMoney));
					} catch (Exception e) {
						moneyText.setText(preMoney+"");
						e.printStackTrace();
					}
				}
			}else if(reuqestURL.equals(productListUrl)){
				try {
					// 注意返回的是JSONArray 使用的JSONArray来解析
					JSONArray jsonArray = AppUtils.subStringToJSONArray(jsonStr);
					if (jsonArray != null) {
						// 使用fastjson将JSON转换为List类型数据
						List<GroupBuyDetailBean> groupBuyArray = JSON.parseArray(jsonArray.toString(), GroupBuyDetailBean.class);
						if (groupBuyArray != null && groupBuyArray.size() > 0) {
							// The first returned product must have the ordered id, compared
							// trimmed and ignoring case; a missing or different id means the
							// product is off the shelf.
							if(groupBuyArray.get(0).getId() == null ||!groupBuyArray.get(0).getId().trim().equalsIgnoreCase(productIds.trim())){
								showOffShelfDialog();
							}else{
								if(groupBuyArray.get(0).getId().trim().equalsIgnoreCase(productIds.trim())){
									double price = 0;
									try {
										price = Double.parseDouble(groupBuyArray.get(0).getPrice());
									} catch (Exception e) {
										e.printStackTrace();
									}
									// The total is recomputed from the server price, e.g. price
									// "12.5" and amount 2 give 25.0, shown as "￥25.0". An
									// unparsable price leaves price at 0, so the total becomes 0.
									totalMoney = price*amount;
									try {
										allPriceText.setText("￥" + String.format("%.1f", Double.parseDouble(totalMoney +"")));
									} catch (Exception e1) {
										allPriceText.setText("￥" + totalMoney +"");
										e1.printStackTrace();
									}
									// Only a matching product reaches the confirmation dialog;
									// every other case shows the off-shelf dialog instead.
									DealPostOrders();
								}else{
									showOffShelfDialog();
								}

							}
						}else{
							showOffShelfDialog();
						}
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				try {
					JSONObject jsonObject = AppUtils.subStringToJSONObject(jsonStr);
					if(jsonObject != null){
						int status = jsonObject.getInt("status");
						String orderno = jsonObject.has("orderNO") ? jsonObject.getString("orderNO") : null;
						// For pre-deposit the order number from the arguments is kept; for every
						// other type it is replaced by the server's orderNO, which is null when
						// the key is absent.
						if(!payType.trim().equalsIgnoreCase("2"))
							orderNo = orderno;
						if(jsonObject.has("reason"))
							reason = jsonObject.getString("reason");
						// Status 0 is a failure: pre-deposit shows a payment-failed toast and
						// broadcasts the order-pay action, while other types show an
						// order-submit-failed toast.
						if(status == 0){
							if(payType.trim().equalsIgnoreCase("2")){
								Toast.makeText(activity, "支付失败！", Toast.LENGTH_SHORT).show();
								Intent intent = new Intent();
								intent.setAction("Product_OrderPayFragment");
								activity.sendBroadcast(intent);
							}else{
								Toast.makeText(activity, "订单提交失败！", Toast.LENGTH_SHORT).show();
							}
						}else if(status ==1){
							// For online and WeChat payment a successful save leads to the pay-now
							// dialog; pre-deposit with reason "payfailed" reports low balance;
							// everything else gets a success dialog worded by pay type.
							if(payType.trim().equalsIgnoreCase("0")){
								pay("");
							}else if(payType.trim().equalsIgnoreCase("1")){
								pay("");
							}else if(payType.trim().equalsIgnoreCase("2")&&reason!=null&&reason.trim().equalsIgnoreCase("payfailed")){
								showMessageDialog("预存余额不足！");
							}else{
								AppsDialogView appsDialog=new AppsDialogView(activity, 1);
								appsDialog.show();
								if(payType.trim().equalsIgnoreCase("2")){
									appsDialog.setDialogMessage(activity.getResources().getString(R.string.oto_pay_succes));
								}else if(payType.trim().equalsIgnoreCase("3")){
									appsDialog.setDialogMessage("您已成功预定");
								}else{
									appsDialog.setDialogMessage(activity.getResources().getString(R.string.order_submti_success));
								}
								appsDialog.setDialogSumitButText(R.string.sure);
								appsDialog.setDialogBtClickinterfaceListen(new OrderSuccessDialogListener(this, appsDialog));
							}
						}
					}else{
						// A reply that cannot be turned into a JSONObject gets a message dialog
						// with no text.
						showMessageDialog(null);
					}
				} catch (JSONException e) {
					// Reached when, for example, "status" is missing; reason is shown only if it
					// was read before the exception.
					showMessageDialog(reason);
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Opens a two-button dialog with a default "order submitted" text when message is empty;
	 * DialogCallback then starts payNow or the WeChat request.
	 */
	public void pay(String message) {
		AppsDialogView dialog = new AppsDialogView(activity, 2);
		dialog.show();
		if(TextUtils.isEmpty(message))
			dialog.setDialogMessage("订单提交成功！");
		else
			dialog.setDialogMessage(message);
		dialog.setDialogLeftButText(R.string.pay_money_now);
		dialog.setDialogRightButText(R.string.quit);
		dialog.setDialogBtClickinterfaceListen(new DialogCallback(this, dialog));
	}
	public void payNow() {
		Map<String, String> orderMap = new HashMap<String, String>();
		// The Alipay order number is orderNo, then "_2-", the app id, "-" and the current time in
		// milliseconds, so each payment attempt carries a distinct number.
		orderMap.put("orderNo", orderNo+"_2-"+AppsProjectInfo.getInstance(activity).appID+"-"+System.currentTimeMillis()); // 线上支付需要订单号+"_2"+
		orderMap.put("orderTitle", productName);
		orderMap.put("orderDesc", productName);
		// Alipay gets two decimals, e.g. 25 becomes "25.00".
		orderMap.put("orderPrice", new DecimalFormat("0.00").format(totalMoney));
		orderMap.put("notifyURL", AppsDataInfo.getInstance(activity).getPayGateway() + "/MobileAlipay/PayNotification");
		// The result listener is set before payOrder so that AlipayResultListener receives the
		// outcome of this call.
		AlipayClient.defaultClient(activity).setAlipayClientListener(new AlipayResultListener(this));
		AlipayClient.defaultClient(activity).payOrder(orderMap);
	}
	
	/**
	 * 提交网络请求并获取到分发之后的订单信息
	 */
	public final void DealPostOrders(){
		// Shows the order-total label followed by "¥" and the total with two decimals, e.g. 25
		// gives "…¥25.00"; OrderConfirmDialogListener handles the two buttons.
		DecimalFormat df = new DecimalFormat("0.00");
		//显示在界面上的完整显示
		String postTitle = activity.getResources().getString(R.string.order_total)+"¥"+
				df.format(totalMoney);
		AppsDialogView appsDialog=new AppsDialogView(activity, 2);
		appsDialog.show();
		appsDialog.setDialogMessage(postTitle);
		appsDialog.setDialogLeftButText(R.string.str_ordeshopp);
		appsDialog.setDialogRightButText(R.string.str_orderNo);
		appsDialog.setDialogBtClickinterfaceListen(new OrderConfirmDialogListener(this, appsDialog));
	}

	/**
	 * 提交订单
	 */
	void submitOrder() {
		// Posts the order to the save-order URL; since that URL is neither memberRequestUrl nor
		// productListUrl, the reply is handled by the status branch of httpRequestDidFinish.
		StringBuffer sb = new StringBuffer();
		sb.append(serverUrl);
		sb.append("/Apps123/tabs_saveZXOrder.action");
		String saveOrderUrl = sb.toString();
		if (requester == null) {
			requester = new HttpRequest(activity);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("jsoncallback", "apps123callback");
		params.put("productIds", productIds);
		params.put("payType", payType);
		// Offline orders carry the contact name and phone, and pre-deposit orders carry the
		// existing orderId when one was passed in.
		if(payType.trim().equalsIgnoreCase("3")){//线下支付需要联系人
			params.put("personName", personName);
			params.put("personMobilePhone", personPhone);
		}else if(payType.trim().equalsIgnoreCase("2") && !TextUtils.isEmpty(orderId)){
			params.put("orderId", orderId);
		}
		params.put("productNames", productName);
		params.put("prices", price);
		params.put("businessId", businessId);
		params.put("projectId", AppsProjectInfo.getInstance(activity).appID);
		params.put("totalMoney", String.valueOf(new DecimalFormat("0.00").format(totalMoney)));
		params.put("amount", amount+"");
		// The same config lookup as in onResume supplies the member id.
		params.put("memberId", (String) ConfigUtils.readConfig(activity, "loginFile", "memberId", null, 5));
		if (loadingDialog != null){
			loadingDialog.show(ResourceUtils.getString(activity,R.string.is_submiting));
		}
		requester.post(this, saveOrderUrl, params);
	}

	@Override
	public void onCancelLoadingDialog() {
		// Also the cancel callback of LoadingDialog, so the dialog is dismissed the same way
		// whether the user cancels it or a reply arrives.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_hand_btn_sure:
			// 完成订单 提交网络请求
			if(payType.equalsIgnoreCase("100")){
				Toast.makeText(activity, "请选择支付方式！", Toast.LENGTH_SHORT).show();
			}else{
				// A user who is not logged in is sent to login, and nothing is submitted.
				if(AppUtils.isLogin(activity)){
					// The order-pay broadcast goes out before the product check, whatever its
					// outcome.
					Intent intent = new Intent();
					intent.setAction("Product_OrderPayFragment");
					activity.sendBroadcast(intent);	
					if(from.equalsIgnoreCase("member")){
						requestProductList();
					}else{
						// Offline payment needs a contact: with either field empty the contact
						// dialog opens instead of the product check.
						if(payType.trim().equalsIgnoreCase("3")){//只支持线下支付
							personName = nameEdit.getText().toString().trim();
							personPhone = phoneEdit.getText().toString().trim();
							if(TextUtils.isEmpty(personName)||TextUtils.isEmpty(personPhone)){
								showPayDialog();
							}else{
								requestProductList();
							}
						}else{
							requestProductList();
						}
					}
				}else{
					AppUtils.LoginMember(activity);
				}
			}
			break;
		case R.id.order_pay_liner_online_pay:
			payType = "0";
			onlineCheckImage.setVisibility(View.VISIBLE);
			halfCheckImage.setVisibility(View.INVISIBLE);
			orderCheckImage.setVisibility(View.INVISIBLE);
			wxCheckImage.setVisibility(View.INVISIBLE);

			break;
		case R.id.order_pay_liner_pay_wx:
			payType = "1";
			wxCheckImage.setVisibility(View.VISIBLE);
			onlineCheckImage.setVisibility(View.INVISIBLE);
			halfCheckImage.setVisibility(View.INVISIBLE);
			orderCheckImage.setVisibility(View.INVISIBLE);
			break;
		case R.id.order_pay_liner_pay_half:
			onlineCheckImage.setVisibility(View.INVISIBLE);
			halfCheckImage.setVisibility(View.VISIBLE);
			orderCheckImage.setVisibility(View.INVISIBLE);
			wxCheckImage.setVisibility(View.INVISIBLE);
			payType = "2";
			// Choosing pre-deposit while the balance is below allMoney keeps the selection but
			// shows a low-balance toast 1.5 s later through DelayedMessageRunnable and the
			// handler.
			if(preMoney<Double.valueOf(allMoney)){
				new Thread(new DelayedMessageRunnable(this)).start();
			}
			break;
		case R.id.order_pay_liner_pay_order:
			onlineCheckImage.setVisibility(View.INVISIBLE);
			halfCheckImage.setVisibility(View.INVISIBLE);
			orderCheckImage.setVisibility(View.VISIBLE);
			wxCheckImage.setVisibility(View.INVISIBLE);
			payType = "3";
			showPayDialog();
			break;
		case R.id.order_dialog_btn_sure:
			personName = nameEdit.getText().toString().trim();
			personPhone = phoneEdit.getText().toString().trim();
			if(TextUtils.isEmpty(personName)){
				ForegroundColorSpan fcs = new ForegroundColorSpan(activity.getResources().getColor(R.color.red));
				SpannableStringBuilder ssb = new SpannableStringBuilder(activity.getResources().getString(R.string.person_name_need));
				ssb.setSpan(fcs, 0, activity.getResources().getString(R.string.person_name_need).length(), 0);
				nameEdit.setError(ssb);
			}else if(TextUtils.isEmpty(personPhone) || personPhone.length() != 11){
				ForegroundColorSpan fcs = new ForegroundColorSpan(activity.getResources().getColor(R.color.red));
				SpannableStringBuilder ssb = new SpannableStringBuilder(activity.getResources().getString(R.string.person_phone_need));
				ssb.setSpan(fcs, 0, activity.getResources().getString(R.string.person_phone_need).length(), 0);
				phoneEdit.setError(ssb);
			}else{
				// After valid contact input the dialog closes, and the product check starts only
				// when offline payment is selected.
				dialog.dismiss();
				if(payType.trim().equalsIgnoreCase("3")){//只支持线下支付
					if(TextUtils.isEmpty(personName)||TextUtils.isEmpty(personPhone)){
						showPayDialog();
					}else{
						requestProductList();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Posts a product-list request for the ordered ids; productListUrl is saved first so
	 * httpRequestDidFinish can recognise the reply and run the off-shelf and price checks.
	 */
	private void requestProductList() {
		if (requester == null) {
			requester = new HttpRequest(activity);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("payType", payType+"");
		params.put("productIds", productIds);
		params.put("projectIds", AppsProjectInfo.getInstance(activity).appID);
		params.put("jsoncallback", "apps123callback");
		StringBuffer sb = new StringBuffer();
		sb.append(serverUrl);
		sb.append("/Apps123/tabs_getZXProductList");
		productListUrl = sb.toString();
		if (loadingDialog != null){
			loadingDialog.show(ResourceUtils.getString(activity,R.string.str_loading));
		}
		requester.post(this, productListUrl, params);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (payResultReceiver != null) {
			getActivity().unregisterReceiver(payResultReceiver);
			payResultReceiver = null;
		}
	}

	/** 微信会通过Action将支付结果回传回来 通过Receiver来接受支付结果 */
	private static final String WXPAY_CALLBACK_ACTION = "WXPAY_CALLBACK_ACTION";

	private WxPayResultReceiver payResultReceiver;

	com.tencent.mm.sdk.openapi.IWXAPI wxApi;
}
