/*
 * Shows one product's details fetched from the server and lets the user favorite it, add it to the
 * cart, buy it, share it or jump to other mall screens. onCreate reads the server address and tab
 * id, onCreateView reads the product id from the "mId" argument, opens the cart DAO and binds the
 * views, and onResume either redraws from the cached productInfo or posts a detail request.
 * httpRequestDidFinish parses the reply into productInfo and calls intShowView, while failures
 * swap the content for an empty view. Favorites and cart entries share one ShoppingCart table,
 * told apart by the type column and matched on recordId.
 */
package cn.tormerio.shell.tabs.micromall.layout1.product;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.tormerio.base.AppsChildFragment;
import cn.tormerio.base.AppsFragment;
import cn.tormerio.base.AppsFragmentActivity;
import cn.tormerio.base.ImagePagerAdapter;
import cn.tormerio.base.database.DatabaseHelper;
import cn.tormerio.base.database.entity.ShoppingCart;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.utilities.DisplayUtils;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.HttpRequest;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.LocalImageLoader;
import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.AppsImageView;
import cn.tormerio.base.views.AppsPageControl;
import cn.tormerio.base.views.AppsRatingView;
import cn.tormerio.base.views.AppsViewPagerScrollView;
import cn.tormerio.base.views.LoadingCancelListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.base.vo.SpecialPhotoInfoTabVO;
import cn.tormerio.shell.ningxiameishibaoO2O.AppsSplashActivity;
import cn.tormerio.shell.ningxiameishibaoO2O.R;
import cn.tormerio.shell.tabs.micromall.layout1.order.MicroMallLayout1OrderFragment;
import cn.tormerio.shell.tabs.micromall.layout1.shoppingcar.MicroMallLayout1CarFragment;
import cn.tormerio.shell.tabs.micromall.layout1.view.CartDialog;
import cn.tormerio.shell.tabs.micromall.layout1.view.composerLayout;

import com.j256.ormlite.dao.Dao;

import java.io.File;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品详细
 *
 */

public  final  class ProductDetailFragment extends AppsChildFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, HttpRequestListener, LoadingCancelListener {
	/**
	 * Value written to the ShoppingCart type column for favorites; TYPE_CART below marks cart rows
	 * in the same table.
	 */
	public static int TYPE_COLLECT=1;
	public static int TYPE_CART=2;
	private String tabId;
	private String serverUrl;
	String productId;
	HttpRequest request;
	protected LoadingDialog loadingDialog;
	private AppsPageControl pageControl;
	private AppsViewPagerScrollView scrollView;
	private AppsEmptyView emptyView;
	private TextView backButton;
	private TextView shareButton;
	private TextView collectButton;
	private RelativeLayout viewPagerContainer;
	private TextView titleView;
	private TextView priceView;
	private AppsRatingView ratingView;
	private TextView buyButton;
	private TextView addCartButton;
	private WebView webView;
	private composerLayout composerMenu;
	/**
	 * Null until a server reply is parsed; once set, onResume redraws from it instead of
	 * requesting the product again.
	 */
	private SpecialPhotoInfoTabVO.SpecialPageInfo productInfo;
	private TextView unitView;
	private ViewPager viewPager;//ViewPager容器
	private ImagePagerAdapter imageAdapter;//ViewPager适配器
    private ArrayList<AppsImageView> imageViews;//所有展示图片的容器	
	private String requestUrl;
	private Context context;
	private Resources resources;
    /**
     * Obtained in onCreateView; if getOrdersDao throws, the exception is only printed and this
     * stays null.
     */
    private Dao<ShoppingCart, Integer> cartDao = null;
    DatabaseHelper dbHelper;
    /**
     * Kept across redraws so intShowView reopens the pager on the image the user last viewed.
     */
    private int currentPage = 0;//viewPager当前页的索引
    Bitmap favoriteIcon;
    /** 为true时，点击产品按钮直接pop */
  	public  boolean popPending = false;
  	HashMap<String, Object> pendingParams = new HashMap<String, Object>();
  	/**隐藏图标**/
    public boolean composerHidden=false;
    
	@Override
	public  final  void onCreate(Bundle savedInstanceState) {
		// The dialog reports cancellation back to this fragment through onCancelLoadingDialog.
		loadingDialog = new LoadingDialog(getActivity(), R.style.LoadingDialog, ProductDetailFragment.this);
		context = this.getActivity();
		serverUrl = AppsDataInfo.getInstance(context).getServer();
		super.onCreate(savedInstanceState);
		// fragmentInfo is read after super.onCreate, so the creator must have assigned it before
		// this point.
		tabId=fragmentInfo.getCustomizeTabId();
	}

	@Override
	public  final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
		View view = layoutinflater.inflate(R.layout.fragment_tabs_micromall_layout1_products_detail_view, viewgroup, false);
		
		// Precondition: the arguments bundle must exist and hold the product id as a String under
		// "mId"; otherwise this line throws.
		productId =(String) this.getArguments().get("mId");
		
		context = ProductDetailFragment.this.getActivity();
		resources = context.getResources();
		loadingDialog = new LoadingDialog(context, R.style.LoadingDialog, ProductDetailFragment.this);
		imageViews = new ArrayList<AppsImageView>();
		// The adapter is built over the imageViews list, which intShowView later clears and
		// refills before notifying it.
		imageAdapter=new ImagePagerAdapter(context,imageViews);
		dbHelper = new DatabaseHelper(context);
        try {
            cartDao = dbHelper.getOrdersDao();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView(view);
        
		return view;
	}

	@Override
	public final void onResume() {
		super.onResume();
		this.showNavigationBar(false);
		
		// A non-null productInfo means the detail was already loaded, for example when returning
		// to this fragment, so no new request is sent.
		if(productInfo!=null){
			intShowView();
		}else{
			request = new HttpRequest(context);
	    	Map<String, String> params = new HashMap<String, String>();
	        //提交数据
	        params.put("productId", productId);
	        //针对跨域返回数据的处理方式
	        params.put("jsoncallback", "apps123callback");
	        
	        StringBuffer sb = new StringBuffer();
	        sb.append(serverUrl).append("/Apps123/tabs_getZXProductDetail.action");
	        requestUrl = sb.toString();
	
	        if (loadingDialog != null) {
	        	loadingDialog.show(ResourceUtils.getString(context, R.string.str_loading));
	        }
	        
	    	// The answer arrives in httpRequestDidFinish on success or httpRequestDidFail on
	    	// error, and both dismiss the loading dialog.
	    	request.post(ProductDetailFragment.this, requestUrl, params);
		}	
	}

	/** 初始化界面元素 */
	public final void initView(View view) {
	
		scrollView = (AppsViewPagerScrollView) view.findViewById(R.id.scrollview);
		viewPager = (ViewPager) view.findViewById(R.id.viewpage);
		backButton = (TextView) view.findViewById(R.id.back);
		collectButton=(TextView) view.findViewById(R.id.collect);
		shareButton = (TextView) view.findViewById(R.id.share);
		backButton.setOnClickListener(this);
		collectButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		// The pager height is a fixed fraction of the screen width; for a 1000 px wide screen this
		// gives 816 px. The container gets the same size.
		int height = (int) (AppsSplashActivity.screenWidth * 0.81666666f);
		viewPager.setLayoutParams(new RelativeLayout.LayoutParams(AppsSplashActivity.screenWidth, height));
		viewPagerContainer = (RelativeLayout) view.findViewById(R.id.viewpage_relative);
		viewPagerContainer.setLayoutParams(new LinearLayout.LayoutParams(AppsSplashActivity.screenWidth, height));
		viewPager.setAdapter(imageAdapter);
		pageControl = (AppsPageControl) view.findViewById(R.id.pagecontrol);
		viewPager.setOnPageChangeListener(this);		
		emptyView = (AppsEmptyView) view.findViewById(R.id.base_detail_empty);
		titleView = (TextView) view.findViewById(R.id.show_title);
		priceView = (TextView) view.findViewById(R.id.price);
		ratingView = (AppsRatingView) view.findViewById(R.id.degrees_view);
		buyButton = (TextView) view.findViewById(R.id.mian_cell_textview1_buy1);
		addCartButton=(TextView) view.findViewById(R.id.add_shopping_car);
		unitView = (TextView) view.findViewById(R.id.detail_textview_unit);
		buyButton.setOnClickListener(this);
		addCartButton.setOnClickListener(this);

		webView = (WebView) view.findViewById(R.id.webview);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setVisibility(View.GONE);
		
		// The favorites icon is kept in a field so the button can be restored to the not-favorited
		// look later.
		Bitmap backIcon=LocalImageLoader.getInstance().getBitmap(context, "assets/projectinfo/www/css/icon-sc-back.png");
		backButton.setBackgroundDrawable(new BitmapDrawable(backIcon));
		Bitmap shareIcon=LocalImageLoader.getInstance().getBitmap(context, "assets/projectinfo/www/css/icon-sc-share.png");
		shareButton.setBackgroundDrawable(new BitmapDrawable(shareIcon));
		favoriteIcon=LocalImageLoader.getInstance().getBitmap(context, "assets/projectinfo/www/css/icon-sc-favorites.png");
		collectButton.setBackgroundDrawable(new BitmapDrawable(favoriteIcon));
		composerMenu=(composerLayout) view.findViewById(R.id.composeview);
		// The menu's buttons report clicks to this fragment's onClick, so their ids are handled in
		// the same switch as the page buttons.
		composerMenu.init(new int[]{R.drawable.btn_sc_member,R.drawable.btn_sc_booking,R.drawable.btn_sc_cart,R.drawable.btn_sc_pro_center},
				R.drawable.sc_floating_menu_base, R.drawable.composer_icn_plus, composerLayout.ALIGN_MODE , DisplayUtils.dip2px(context, 150.0f), 300);
		composerMenu.setButtonsOnClickListener(this);
		if(composerHidden){
		composerMenu.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.navigationFragment.pop();
			break;
		case R.id.micromall_products:
		{
			 // When set, the products screen is reached by going back instead of pushing a second
			 // product list.
			 if(popPending){
				 this.navigationFragment.pop();
			 }else{
				 AppsFragmentInfo info = new AppsFragmentInfo();
				 info.setCustomizeTabId(fragmentInfo.getCustomizeTabId());
				 info.setTitle(this.context.getResources().getString(R.string.micromall_products));
				 info.setSysTabName(fragmentInfo.getSysTabName());
				 info.setLayout(fragmentInfo.getLayout());
				 MicroMallProductsFragment  homeFragment=new MicroMallProductsFragment();
				 this.navigationFragment.pushNext(homeFragment,true);
				 homeFragment.fragmentInfo=info;	 
			 }		
			break;
		}
		case R.id.micromall_member:
		{
			 AppsFragmentInfo info = new AppsFragmentInfo();
			 info.setCustomizeTabId(fragmentInfo.getCustomizeTabId());
			 info.setTitle(this.context.getResources().getString(R.string.micro_member));
			 info.setSysTabName(fragmentInfo.getSysTabName());
			 info.setLayout(fragmentInfo.getLayout());
			 // The member screen is built by reflection through its (AppsFragmentActivity, int)
			 // constructor, so the hosting context must be an AppsFragmentActivity or the cast
			 // fails.
			 AppsFragment  homeFragment=(AppsFragment) ResourceUtils.createInstanceByConstructor("cn.tormerio.shell.tabs.member.layout1.MemberLayout1Fragment",
	                  new Class[] { AppsFragmentActivity.class, int.class }, new Object[] { (AppsFragmentActivity)this.context, 0 } );
			 this.navigationFragment.pushNext(homeFragment,true);
			 homeFragment.fragmentInfo=info;						 	
			break;
		}
		case R.id.micromall_order:
		{
			// The order list opens only for a logged-in member; otherwise the login flow is
			// started instead.
			if(AppUtils.isLogin(context)){
				AppsFragmentInfo info = new AppsFragmentInfo();
				info.setCustomizeTabId(fragmentInfo.getCustomizeTabId());
				info.setSysTabName(fragmentInfo.getSysTabName());
				info.setLayout(fragmentInfo.getLayout());
				MicroMallLayout1OrderFragment  homeFragment=new MicroMallLayout1OrderFragment();
				this.navigationFragment.pushNext(homeFragment,true);
				homeFragment.fragmentInfo=info; 
			}else{
				AppUtils.LoginMember(context);
			}
			
			break;
		}
		case R.id.micromall_shoping_car:
			// A negative result means no cart fragment is on the stack and one is pushed;
			// otherwise pop(pos) is called with that position rather than adding a second cart.
			int pos = this.navigationFragment.fragmentIsExist(MicroMallLayout1CarFragment.class);
			if (pos < 0) {
				 AppsFragmentInfo info = new AppsFragmentInfo();
				 info.setCustomizeTabId(fragmentInfo.getCustomizeTabId());
				 info.setTitle(this.context.getResources().getString(R.string.micro_car));
				 info.setSysTabName(fragmentInfo.getSysTabName());
				 info.setLayout(fragmentInfo.getLayout());
				 MicroMallLayout1CarFragment  homeFragment=new MicroMallLayout1CarFragment(this.navigationFragment,0);
				 this.navigationFragment.pushNext(homeFragment,true);
				 homeFragment.fragmentInfo=info; 
			} else {
				this.navigationFragment.pop(pos);
			}
			break;
			
		case R.id.collect://收藏	
		{
			if(AppUtils.isLogin(context)){
				// Favoriting toggles: a missing favorite row is inserted, an existing one is
				// removed. The existence check and the removal match only on recordId and type,
				// not on this memberId.
				String memberId = (String) ConfigUtils.readConfig(context, "loginFile", "memberId", null,5);
				if(!iSexistInCollectTab(memberId)){
					// Only a result of 2, meaning a row was actually created, shows the success
					// toast and the filled icon.
					if(addShopingCar(TYPE_COLLECT,memberId)==2){
						Toast.makeText(context,context.getResources().getString(R.string.micro_mall_collect_success), 500).show();
						collectButton.setBackgroundResource(R.drawable.icon_sc_favorites_added);
					}
				}else{
					 removeFromCollectTab(memberId);
					 Toast.makeText(context, context.getResources().getString(R.string.micro_mall_collect_remove), 500).show();
					 collectButton.setBackgroundDrawable(new BitmapDrawable(favoriteIcon));	 
				}
			}else{
				AppUtils.LoginMember(context);
			}			
			break;
		}
		case R.id.share:
		{
			if (productInfo != null) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("image/*");
				intent.putExtra(Intent.EXTRA_SUBJECT, productInfo.getProductName());
				intent.putExtra(Intent.EXTRA_TITLE, productInfo.getProductName());
				File imageFile = null;
				String productImage = null;
				// Only the first product image is used for the shared picture.
				if (productInfo.getProductImageVOList().size() > 0) {
					productImage = productInfo.getProductImageVOList().get(0).getImageURL();
				}
				if (!TextUtils.isEmpty(productImage)) {
					String cacheDir = LocalImageLoader.getInstance().getStoragePath(context, context.getPackageName() + "/cachedImages");
					// The cached file is named after the last path segment of the image URL, e.g.
					// ".../img/a.jpg" becomes cacheDir + "/a.jpg". It is attached only if that
					// file already exists.
					imageFile = new File(cacheDir + "/" + productImage.substring(productImage.lastIndexOf("/") + 1 ));
					if (imageFile.exists()) {
						intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
					}
				}
				// 分享内容使用HTML标签
				String remark = productInfo.getRemark();
				String productName = productInfo.getProductName();
				if (!TextUtils.isEmpty(remark)) {
					//去除html标签
					remark = ResourceUtils.filterHtmlTag(remark);
					//去除常用的html标签字符串
					remark = ResourceUtils.filterHtmlEncoding(remark);
					//加上应用名称
					String projectName = AppsProjectInfo.getInstance(getActivity()).getAppName();
					char trimQuotationMark = '"';
					// "(XXX)" is a regex whose group matches the literal XXX, so each XXX in the
					// share template is replaced by the quoted app name. projectName then holds
					// the whole template sentence.
					projectName = context.getResources().getString(R.string.share_content).replaceAll("(XXX)", trimQuotationMark + projectName + trimQuotationMark);
					// Text budget: 140 characters without a picture, 110 with one. The word count
					// of the product name plus the app sentence is subtracted from this budget.
					int leftChars = 140;//文本最多140个字符
					if (imageFile != null && imageFile.exists()) {
						leftChars = 110;//有图片，文本框中只能输入110个字符
					}
					//计算详情的内容能显示字符的个数
					leftChars = leftChars - ResourceUtils.getWordCount(productName + " " + projectName);
					// Example: with no picture and a count of 30, leftChars is 110, so a
					// 200-character remark is cut to 104 characters plus "......". Math.max keeps
					// the cut at 0 when the budget is under 6.
					if (remark.length() > leftChars) {
						remark = remark.substring(0, Math.max(leftChars - 6, 0));
						remark = productName + " " + remark + "......" + projectName;
					} else {
						remark = productName + " " + remark + projectName;
					}
					// The same text goes into both the SMS body extra and EXTRA_TEXT so either
					// kind of target app receives it.
					intent.putExtra("sms_body", remark);
					intent.putExtra(Intent.EXTRA_TEXT, remark);
				}
				// The chooser is started from the activity with request code 11, so any result
				// goes to the activity rather than this fragment.
				getActivity().startActivityForResult(Intent.createChooser(intent, productInfo.getProductName()), 11);
			}

			break;
		}
		case R.id.mian_cell_textview1_buy1:
			// Buying adds the product to the cart when it is loaded, ignoring whether it was
			// already there, and then always navigates to the cart.
			if (productInfo != null) {
				addShopingCar(TYPE_CART, null);
			}
			int pos1 = this.navigationFragment.fragmentIsExist(MicroMallLayout1CarFragment.class);
			if (pos1 < 0) {			
				 MicroMallLayout1CarFragment  homeFragment=new MicroMallLayout1CarFragment(this.navigationFragment,0);
				 this.navigationFragment.pushNext(homeFragment,true);
			} else {
				this.navigationFragment.pop(pos1);
			}
			break;
			
		case R.id.add_shopping_car://加入购物车
			if (productInfo != null) {
				String message=null;
				// addShopingCar returns 2 when a new row was stored and 1 otherwise, so 1 shows
				// the "already in cart" message.
				int shopcar=addShopingCar(TYPE_CART,null);
				if(shopcar==2){
					message=this.context.getResources().getString(R.string.micro_mall_add_shopingcar);
				}else if(shopcar==3){		
					break;
				}else{
					message=this.context.getResources().getString(R.string.micro_mall_exist_shopingcar);
				}
				final CartDialog dialog = new CartDialog(this.context);
		    	dialog.show();
		    	dialog.setDialogMessage(message);
		    	dialog.setDialogLeftButText(R.string.micro_mall_stroll);
		        dialog.setDialogRightButText(R.string.micro_mall_shopingcar);
		        // The dialog's right button leads to the cart via CartDialogListener; every other
		        // button just closes it.
		        dialog.setDialogBtClickinterfaceListen(new CartDialogListener(ProductDetailFragment.this,dialog));
			}
						
			break;
		}
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}
	
	/**
	 * Returns 2 only when a new row was created. It returns 1 when a row with the same recordId
	 * and type already exists, when productInfo is null, when create reports no rows, or after a
	 * SQLException. The duplicate check ignores memberId.
	 */
	public final int addShopingCar(int type,String memberId){
		int result=1;
		try {
			if (productInfo != null) {
				Map<String, Object> columnValue = new HashMap<String, Object>();
				columnValue.put("recordId", productInfo.getId());
				columnValue.put("type", type);
				List<ShoppingCart> sc = cartDao.queryForFieldValues(columnValue);
				if (sc != null && sc.size() > 0) {					
				 	result=1;//数据库已有该商品	
				}else{	
				  ShoppingCart productCartInfo = new ShoppingCart();
				  if(!TextUtils.isEmpty(productInfo.getPrice())){
					  // The price string is stored as a float, e.g. "12.5" becomes 12.5f.
					  productCartInfo.setPrice(Float.valueOf(productInfo.getPrice()));	  
				  }
				  productCartInfo.setType(type);
				  if(!TextUtils.isEmpty(memberId)){
					  productCartInfo.setMemberId(memberId);
				  }
				  
				  if(!TextUtils.isEmpty(productInfo.getPrice())){
					  productCartInfo.setProductCode(productInfo.getCategoryCode());  
				  }
			      productCartInfo.setTitle(productInfo.getProductName());
			      productCartInfo.setUnit(productInfo.getUnit());
			      productCartInfo.setCurrency(productInfo.getCurrency());
			      productCartInfo.setUnit_text(productInfo.getUnit_Text());
			      // The stored image is the first image's URL, and only when the list is non-null,
			      // non-empty and that URL is not empty.
			      if(productInfo.getProductImageVOList()!=null&&productInfo.getProductImageVOList().size()>0&&(!TextUtils.isEmpty(productInfo.getProductImageVOList().get(0).getImageURL()))){
			    	  productCartInfo.setImageUrl(productInfo.getProductImageVOList().get(0).getImageURL());	 
			      }
			      
			      if(!TextUtils.isEmpty(productInfo.getRating())){
			    	  productCartInfo.setRating(productInfo.getRating());	  
			      }	
			      productCartInfo.setRecordId(productInfo.getId());
			      if(cartDao.create(productCartInfo)>0){
			    	result=2;
			      }
				 }
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public final void onCancelLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * On network failure the content is hidden and the empty view switches to its no-network
	 * state.
	 */
	@Override
	public  final void httpRequestDidFail(HttpRequest request, String error) {
		this.onCancelLoadingDialog();
		scrollView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
		emptyView.setNotNetShow();
	}

	@Override
	public  final void httpRequestDidFinish(HttpRequest request, String url, String data) {
		this.onCancelLoadingDialog();
		// An empty reply only dismisses the dialog and leaves the screen unchanged.
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject jsonObject =AppUtils.subStringToJSONObject(data);
				if (jsonObject != null) {
					// If parsing throws, productInfo keeps its previous value, which is null on a
					// first load, and the empty-content view is shown.
					productInfo = SpecialPhotoInfoTabVO.SpecialPageInfo.createFromJSON(jsonObject);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (productInfo != null) {
				intShowView();				
			} else {
				scrollView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
		    	emptyView.setEmptyContentShow();
			}
		}
	}
	
	/**
	 * 是否该商品存在收藏夹中
	 */
	public final boolean  iSexistInCollectTab(String memberId){
		// Matches rows by recordId and the favorite type only; the memberId argument is not part
		// of the query.
		boolean find =false;
		if(productInfo!=null){
			Map<String, Object> columnValue = new HashMap<String, Object>();
			columnValue.put("recordId", productInfo.getId());
			columnValue.put("type", TYPE_COLLECT);
			try {
				List<ShoppingCart> sc=cartDao.queryForFieldValues(columnValue);
				if (sc != null && sc.size() > 0) {			
					find=true;		
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return find;
	}
	
	/**移除收藏夹中的该商品
	 */
	public final void  removeFromCollectTab(String memberId){
		if(productInfo!=null){
			Map<String, Object> columnValue = new HashMap<String, Object>();
			columnValue.put("recordId", productInfo.getId());
			columnValue.put("type", TYPE_COLLECT);
			try {
				List<ShoppingCart> sc=cartDao.queryForFieldValues(columnValue);
				if (sc != null && sc.size() > 0) {			
					// Only the first matching row is deleted.
					cartDao.deleteById(sc.get(0).getId());
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Precondition: productInfo is non-null. Text fields are filled inside a try so that one
	 * failure does not stop the images and favorite icon from being set below.
	 */
	public final void   intShowView(){
		try {
		this.setTitle(productInfo.getProductName());
		titleView.setText(productInfo.getProductName());
		//价格单位
		try {
			if(!TextUtils.isEmpty(productInfo.getUnit())){
				// Unit label is the filtered currency, a slash, then the filtered unit text. Any
				// error here is ignored and the previous text remains.
				unitView.setText(new StringBuilder(String.valueOf(AppUtils.filterCurrency(productInfo.getCurrency(),context))).append("/").append(ResourceUtils.filterUnit(productInfo.getUnit().toString(),productInfo.getUnit_Text())).toString());
	        }else{
	        	unitView.setText(AppUtils.filterCurrency(productInfo.getCurrency(),context));
	        }	
		} catch (Exception e) {

		}
		if (!TextUtils.isEmpty(productInfo.getPrice())) {
			double price = Double.valueOf(productInfo.getPrice());
			priceView.setText(String.valueOf(price));
		}
		if (!TextUtils.isEmpty(productInfo.getRating())) {
			// Only the first character of the rating string is passed to the rating view.
			ratingView.setRating(productInfo.getRating().charAt(0));
		}
		// This overwrites the plain price set above with a two-decimal form, e.g. "12.5" becomes
		// "12.50".
		if (!TextUtils.isEmpty(productInfo.getPrice())) {
			double price = Double.valueOf(productInfo.getPrice());
			DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
			priceView.setText(decimalFormat.format(price));
		}		
		// The remark is rendered as HTML with no base URL, so relative links in it cannot be
		// resolved.
		webView.loadDataWithBaseURL(null, productInfo.getRemark(), "text/html", "utf-8", null);
		webView.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		/**图片*/
		if (productInfo.getImageArrList().size() > 0) {
			imageViews.clear();
			imageAdapter.notifyDataSetChanged();
			for (int i = 0; i < productInfo.getImageArrList().size(); i++) {
				AppsImageView iv = new AppsImageView(context);
				iv.startLoadImage(productInfo.getImageArrList().get(i));
				imageViews.add(iv);
			}
			if (imageViews.size() > 0) {//当图片数大于0的时候再进行填充，防止数组越界
				imageAdapter.setCount(imageViews);
				pageControl.setPageSize(imageViews.size());
				// Restores the page remembered in currentPage on both the indicator and the pager.
				pageControl.setCurrentPage(currentPage);
				viewPager.setCurrentItem(currentPage);
			}
			imageAdapter.notifyDataSetChanged();
		}
		
		// The favorite icon is refreshed only for a logged-in member; otherwise it keeps whatever
		// initView or an earlier click set.
		if(AppUtils.isLogin(context)){
			String memberId = (String) ConfigUtils.readConfig(context, "loginFile", "memberId", null,5);
			if(!iSexistInCollectTab(memberId)){
				collectButton.setBackgroundDrawable(new BitmapDrawable(favoriteIcon));	 
			}else{
				collectButton.setBackgroundResource(R.drawable.icon_sc_favorites_added);	 
			}
		}
		
	}
	
	@Override
	public final void onPageScrollStateChanged(int state) {
		// The outer scroll view's smooth scrolling is turned off whenever the pager's scroll state
		// changes and turned back on while the pager is moving.
		scrollView.setSmoothScrollingEnabled(false);
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		scrollView.setSmoothScrollingEnabled(true);
	}

	@Override
	public final void onPageSelected(int position) {
		// Stored so a later intShowView reopens on this page.
		currentPage = position;
		pageControl.setCurrentPage(position);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

}
