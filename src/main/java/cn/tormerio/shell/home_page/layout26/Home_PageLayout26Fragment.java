/*
 * Drives an O2O home page with a city bar, a list of advertisements and a row of tab buttons.
 * onCreateView builds the buttons, draws the city bar and any advertisements already held, then
 * asks the server for the cities that have branches. That reply goes to a CityLookupListener built
 * on this fragment. locateCity, refreshCityView and getAdvertise are package-visible, and
 * CitySwitchDialogListener calls the last two after storing the chosen city. getAdvertise's reply
 * lands in httpRequestDidFinish, which stores advertiseInfo and redraws the list. Taps on
 * advertisements go to AdvertiseItemClickListener, taps on buttons go through select, and
 * sendDirect routes jumps the same way as layout21.
 */
package cn.tormerio.shell.home_page.layout26;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tormerio.base.AppsDirectFragment;
import cn.tormerio.base.NavigationFragment;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.utilities.HttpRequest;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.ImageLoader;
import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.base.views.ItemClickListener;
import cn.tormerio.base.views.LoadingCancelListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.base.vo.ExistCitys;
import cn.tormerio.base.vo.HomePageinfor;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 首页 layout26（O2O）：顶部城市栏（定位城市与已存城市不同时问是否切换），中间广告（链接、图文、大图），
 * 底部首页选项卡按钮（选项卡多时最后一个为“更多”）
 */
@SuppressLint("ValidFragment")
public class Home_PageLayout26Fragment extends NavigationFragment implements View.OnClickListener,
		HttpRequestListener, LoadingCancelListener {
	/**
	 * Cached in onCreateView and used by every later method, including the dialog listener, so
	 * those must run after onCreateView.
	 */
	Activity activity;
	/** “更多”页，“更多”里的选项卡交给它打开 */
	NavigationFragment moreFragment;
	/**
	 * The cities returned by the lookup; locateCity iterates over this list, so it must be set
	 * before that call.
	 */
	List<ExistCitys> cityList;
	/** 离设备位置最近的城市；已存的城市（cache.data LocatCity）；定位城市在列表里的名称和编号 */
	String locatedCity;
	String savedCity;
	String cityName;
	String cityId;
	/**
	 * Starts true and is cleared by CitySwitchDialogListener's constructor.
	 */
	boolean askToSwitchCity = true;
	/**
	 * Null until the first home-page reply; until then showAdvertise draws nothing.
	 */
	HomePageinfor advertiseInfo;
	private TextView cityView;
	private LinearLayout advertiseLayout;
	private LoadingDialog loadingDialog;
	/**
	 * Built once per fragment; it receives each advertisement's index when the item is tapped.
	 */
	private final ItemClickListener advertiseListener = new AdvertiseItemClickListener(this);

	public Home_PageLayout26Fragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = getActivity();
		View view = inflater.inflate(R.layout.fragment_home_page_layout26, container, false);
		cityView = (TextView) view.findViewById(R.id.homepage26_city);
		advertiseLayout = (LinearLayout) view.findViewById(R.id.homepage26_adverts);
		LinearLayout menu = (LinearLayout) view.findViewById(R.id.homepage26_menu);
		List<AppsFragmentInfo> tabs = AppsDataInfo.getInstance(activity).getHomePageTabList();
		for (int i = 0; i < tabs.size(); i++) {
			TextView button = (TextView) inflater.inflate(R.layout.adapter_home_page_button, menu, false);
			// Width 0 with weight 1 spreads the buttons evenly across the row.
			button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
			button.setText(tabs.get(i).getTitle());
			// An unparsable colour string is swallowed and the button keeps its default text
			// colour.
			try {
				button.setTextColor(Color.parseColor(ResourceUtils.getTextColor(AppsDataInfo.getInstance(activity).getHomePageTextColor())));
			} catch (Exception e) {
			}
			button.setTag(i);
			button.setOnClickListener(this);
			menu.addView(button);
		}
		// Drawn before any reply. The bar shows the saved city, or the no-city text when neither a
		// saved nor a located city is known. The advertisement list stays empty unless
		// advertiseInfo survives from an earlier view.
		refreshCityView();
		showAdvertise();
		// 先取有门店的城市，定好城市后再取广告
		loadingDialog = new LoadingDialog(activity, R.style.LoadingDialog, this);
		// In this class, only onCancelLoadingDialog dismisses it.
		loadingDialog.show(ResourceUtils.getString(activity, R.string.str_loading));
		Map<String, String> params = new HashMap<String, String>();
		params.put("jsoncallback", "apps123callback");
		// The city list is scoped by the branches-enquiry tab's id, not by this page's own tab id.
		params.put("customizeTabId", AppUtils.getO2OBranchesEnquiry(activity).getCustomizeTabId());
		params.put("sortName", "cityName");
		new HttpRequest(activity).post(new CityLookupListener(this),
				AppsDataInfo.getInstance(activity).getServer() + "/Apps123/mctab_getExistCitys.action", params);
		return view;
	}

	/** 定位城市：城市列表里离设备位置（cache.data）最近的一个；没有位置时为空 */
	void locateCity() {
		String latitude = (String) ConfigUtils.readConfig(activity, "cache.data", "UserLocationLatitude", "", 5);
		String longitude = (String) ConfigUtils.readConfig(activity, "cache.data", "UserLocationLongitude", "", 5);
		// Reset first, so a missing position leaves no stale city from an earlier call.
		locatedCity = null;
		if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
			return;
		}
		// Starting at the largest float means the first city always becomes the candidate; an
		// empty cityList leaves locatedCity null.
		float nearest = Float.MAX_VALUE;
		float[] distance = new float[1];
		for (ExistCitys city : cityList) {
			// distanceBetween writes the distance in metres into distance[0]; the same array is
			// reused for each city.
			Location.distanceBetween(Double.parseDouble(latitude), Double.parseDouble(longitude),
					city.getLatitude(), city.getLongitude(), distance);
			// The strict comparison keeps the earlier city on a tie: with two cities both 3 km
			// away, the first one stays.
			if (distance[0] < nearest) {
				nearest = distance[0];
				locatedCity = city.getCityName();
			}
		}
	}

	/** 城市栏显示已存的城市，没有时显示定位到的城市 */
	void refreshCityView() {
		savedCity = (String) ConfigUtils.readConfig(activity, "cache.data", "LocatCity", "", 5);
		// The saved city wins; cityName is shown only when nothing is saved.
		String city = TextUtils.isEmpty(savedCity) ? cityName : savedCity;
		cityView.setText(TextUtils.isEmpty(city) ? ResourceUtils.getString(activity, R.string.homepage26_no_city) : city);
	}

	/** 取首页广告（tabs_getHomePage 的 advertise） */
	void getAdvertise() {
		Map<String, String> params = new HashMap<String, String>();
		// Uses this page's own tab id, unlike the city lookup.
		params.put("customizetabId", fragmentInfo.getCustomizeTabId());
		params.put("jsoncallback", "apps123callback");
		new HttpRequest(activity).post(this, AppsDataInfo.getInstance(activity).getServer() + "/Apps123/tabs_getHomePage.action", params);
	}

	private void showAdvertise() {
		advertiseLayout.removeAllViews();
		// The null test sits in the loop condition, so a missing advertiseInfo simply yields no
		// items.
		for (int i = 0; advertiseInfo != null && i < advertiseInfo.getAdvertise().size(); i++) {
			View item = LayoutInflater.from(activity).inflate(R.layout.adapter_home_page_image, advertiseLayout, false);
			ImageView image = (ImageView) item.findViewById(R.id.homepage_image);
			String imageUrl = advertiseInfo.getAdvertise().get(i).getImage();
			if (TextUtils.isEmpty(imageUrl)) {
				// An advertisement without an image URL shows only its title.
				image.setVisibility(View.GONE);
			} else {
				ImageLoader.imageload(activity, image, imageUrl);
			}
			((TextView) item.findViewById(R.id.homepage_image_title)).setText(advertiseInfo.getAdvertise().get(i).getTitle());
			// onClick reads this index back and passes it to the advertisement listener.
			item.setTag(i);
			item.setOnClickListener(this);
			advertiseLayout.addView(item);
		}
	}

	@Override
	public void onClick(View v) {
		// Advertisement items are direct children of advertiseLayout, so the parent test separates
		// them from the menu buttons, whose tags are tab indexes.
		if (v.getParent() == advertiseLayout) {
			advertiseListener.itemclik(v, (Integer) v.getTag());
		} else {
			select((Integer) v.getTag());
		}
	}

	@Override
	public void httpRequestDidFinish(HttpRequest request, String url, String response) {
		JSONObject json = AppUtils.subStringToJSONObject(response);
		// isAdded guards against a reply that arrives after the fragment has left its activity.
		if (json != null && isAdded()) {
			advertiseInfo = AppUtils.jsonPasonHomePage(json);
			showAdvertise();
		}
	}

	@Override
	public void httpRequestDidFail(HttpRequest request, String message) {
	}

	@Override
	public void onCancelLoadingDialog() {
		// The null check covers a cancel that comes before onCreateView has created the dialog.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void select(int position) {
		// A non-null result is the more page and is kept for sendDirect; other tabs leave
		// moreFragment unchanged.
		NavigationFragment more = openHomeTab(position);
		if (more != null) {
			moreFragment = more;
		}
	}

	/**
	 * fromForm 时第 4 个以后的选项卡（多于五个时）先打开“更多”，50 ms 后交给“更多”页；
	 * 否则只把“更多”里的选项卡交给已打开的“更多”页
	 */
	@Override
	public void sendDirect(String customizedTabId, int position, boolean fromForm) {
		if (fromForm) {
			if (position < fragmentList.size()) {
				// Same routing as layout21: with seven tabs and position 6, select(4) opens the
				// more page and the posted task hands the tab over after 50 ms.
				if (position >= 4 && fragmentList.size() > 5) {
					select(4);
					new Handler().postDelayed(new Layout26SendDirectTask(this, customizedTabId, fromForm), 50);
				} else {
					select(position);
				}
			}
		} else if (position >= 4 && fragmentList.size() > 5) {
			((AppsDirectFragment) moreFragment).sendDirect(customizedTabId, fromForm);
		}
	}
}
