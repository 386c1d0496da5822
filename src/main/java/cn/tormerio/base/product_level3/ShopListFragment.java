/*
 * Lists a branch's shops near the user as a paged pull-to-refresh list or a map, filtered by
 * two-level category, distance and shop type. onCreate reads arguments and config; onCreateView
 * builds the three filter views, registers them in tabViews under tabView and attaches the
 * listener classes, which write back into the package fields here. onResume either redraws from
 * data already held or starts loading: initCategryData runs first when no categories exist, and
 * its reply fills the picker and calls initData(1). Both requests share httpClient, and
 * httpRequestDidFinish chooses how to parse a reply from requestAction, the action of the request
 * started last.
 */
package cn.tormerio.base.product_level3;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.tormerio.base.AppsFragmentActivity;
import cn.tormerio.base.NavigationFragment;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.utilities.HttpRequest;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.AppsRefreshListView;
import cn.tormerio.base.views.LoadingCancelListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.views.PullLoadListener;
import cn.tormerio.base.views.PullRefreshListener;
import cn.tormerio.base.views.Product_Level3TabOneView;
import cn.tormerio.base.views.Product_Level3TabTwoView;
import cn.tormerio.base.views.Product_Level3TabView;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.GroupBean;
import cn.tormerio.base.vo.GroupCategoryVO;
import cn.tormerio.base.vo.GroupShopBean;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shop list page in the branch product [fragment_base_product_level3_layout1_shop_list.xml]
 *
 */
public final class ShopListFragment extends NavigationFragment implements
        View.OnClickListener, HttpRequestListener, PullRefreshListener,
        PullLoadListener, LoadingCancelListener {
    /**
     * Radius sent to the server for each entry of distanceLabels, matched by index;
     * RadiusTabListener reads it with the picked index.
     */
    String[] radiusValues;
    private AppsRefreshListView listView;
    private GroupShopListAdapter shopAdapter;
    private LoadingDialog loadingDialog;
    /**
     * Filled by the shop replies and shared with the adapter and the map fragment, so it is
     * cleared and appended in place rather than replaced.
     */
    private ArrayList<GroupShopBean> shops;
    /**
     * Last shop page reply; its count drives updateLoadState.
     */
    private GroupBean groupBean;
    private String[] distanceLabels;
    private String[] shopTypeLabels;
    /**
     * Values for shopTypeLabels by index; "" leaves searchType out of the request.
     */
    String[] searchTypeValues;
    /**
     * Filter views in tab order: category, distance, shop type. The listeners find a view's tab
     * index by its place in this list.
     */
    ArrayList<View> tabViews = new ArrayList<View>();

    Product_Level3TabOneView radiusView;
    Product_Level3TabOneView searchTypeView;
    Product_Level3TabView tabView;
    Product_Level3TabTwoView categoryView;
    private AppsEmptyView emptyView;
    private RelativeLayout.LayoutParams layoutParams;
    private RelativeLayout navigationView;
    private View overlayView;
    private Button mapToggleButton;
    private LinearLayout mapContainer;
    private Product_Level3Layout1ShopMapFragment mapFragment;
    /**
     * An even count means the list is showing and a click on the button opens the map; an odd
     * count means the map is showing.
     */
    private int mapToggleCount = 0;
    private ImageView searchButton;
    private String customizeTabId;
    private FragmentActivity activity;
    private String name;
    String bigCategoryCode;
    String smallCategoryCode;
    String radius;
    private String serverUrl;
    /**
     * Set by initCategryData and initData just before posting, and read by httpRequestDidFinish to
     * pick the parser.
     */
    private String requestAction;
    private HttpRequest httpClient;
    /** The current page */
    private int pageIndex = 1;
    /** Search type index */
    int searchTypeIndex = 0;
    /** Level 1 category index */
    int bigCategoryIndex = 0;
    /** Level 2 category index */
    int smallCategoryIndex = 0;
    /** User latitude */
    private String userLatitude;
    /** User longitude */
    private String userLongitude;
    /** Level 1 category names */
    private ArrayList<String> bigCategoryNames;
    /** Search type filter value */
    String searchType;
    /** Level 2 category names per level 1 index */
    private SparseArray<LinkedList<String>> subCategoryNames;
    /** Selected radius index */
    int radiusIndex = 0;
    /** Categories with their sub categories */
    List<GroupCategoryVO> categories;
    /** Branch name shown as title */
    String branchName;
    /** Selected level 2 category name */
    String subCategoryName;
    /** Whether the map is shown */
    private boolean mapShown = false;

    /** Updates whether more pages can be loaded */
    private void updateLoadState() {
        // getCount is the server's total; e.g. 20 shops held of 35 leaves loading on, while 35 of
        // 35 marks the last page. Only called after groupBean is set.
        if (shops != null && shops.size() < groupBean.getCount()) {
            listView.setIsLastPage(false);
            listView.setPullLoadEnable(true);
        } else {
            listView.setIsLastPage(true);
        }
    }

    /** Shows the list, the map or the empty view */
    private void updateListVisibility(List<?> list) {
        // An empty list shows the empty view and hides both list and map; otherwise mapShown picks
        // map or list.
        if (list.size() > 0) {
            if (mapShown) {
                mapContainer.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                mapContainer.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            emptyView.setEmptyShow();
            mapContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void httpRequestDidFail(HttpRequest request, String error) {
        // On failure the shops already held stay on screen, or the empty view shows if there are
        // none.
        listView.stopLoadMore();
        listView.stopRefresh();
        onCancelLoadingDialog();
        updateListVisibility(shops);
    }

    @Override
    public void httpRequestDidFinish(HttpRequest request, String url,
            String reponseString) {
        // The dialog and both pull indicators are stopped before parsing, so they stop even when
        // the reply is empty or not recognised.
        onCancelLoadingDialog();
        listView.stopLoadMore();
        listView.stopRefresh();
        if (!TextUtils.isEmpty(reponseString)) {
            // Dispatch is by the last started action, not by the url argument.
            if (requestAction
                    .equalsIgnoreCase("tabs_getAllCategoryBycustomizeTab.action")) {
                JSONArray jsonArray = AppUtils
                        .subStringToJSONArray(reponseString);
                if (jsonArray != null) {
                    categories = JSON.parseArray(jsonArray.toString(),
                            GroupCategoryVO.class);
                    if (categories != null && categories.size() > 0) {
                        for (int i = 0; i < categories.size(); i++) {
                            //Add "all" Level 2 category
                            GroupCategoryVO c = new GroupCategoryVO();
                            // The "all" entry takes the current smallCategoryCode, "" after
                            // onCreate, so choosing it sends no smallCategory filter.
                            c.setCode(smallCategoryCode);
                            c.setItemName("全部");
                            if (categories.get(i).getSubCategoryList() == null) {
                                categories.get(i).setSubCategoryList(new ArrayList<GroupCategoryVO>());
                            }
                            // Inserted at index 0, which shifts the server's sub categories to
                            // index 1 and up.
                            categories.get(i).getSubCategoryList().add(0, c);
                            bigCategoryNames.add(categories.get(i)
                                    .getItemName());
                            //Preselect the level 1 category that was passed in
                            if (!TextUtils.isEmpty(bigCategoryCode) && categories.get(i).getCode().trim().equalsIgnoreCase(bigCategoryCode)) {
								//The default search results of Level 1 category index
								bigCategoryIndex = i;
								//Level 1 default result filter text 
								tabView.setTitle(categories.get(i).getItemName(), 0);
							}
                            // names follows the sub list order, so an index j picked in
                            // categoryView maps to getSubCategoryList().get(j) in
                            // CategoryTabListener.
                            LinkedList<String> names = new LinkedList<String>();
                            if (categories.get(i).getSubCategoryList() != null
                                    && categories.size() > 0) {
                                for (int j = 0; j < categories.get(i)
                                        .getSubCategoryList().size(); j++) {
                                    names.add(categories.get(i)
                                            .getSubCategoryList().get(j)
                                            .getItemName());
                                    //Without a given category, default to the first one
                                    if (i == 0 && j == 0 && TextUtils.isEmpty(bigCategoryCode)) {
										// With no code passed, the first category is used, and its
										// level 2 code becomes that of its "all" entry.
										bigCategoryCode = categories.get(i).getCode();
										smallCategoryCode = categories.get(i).getSubCategoryList().get(j).getCode();
									}
                                }
                            }
                            // Keyed by level 1 index, matching the order of bigCategoryNames.
                            subCategoryNames.put(i, names);
                        }
                        categoryView.setDatas(bigCategoryNames,
                                subCategoryNames);
                        // bigCategoryIndex stays 0 when no passed code matched.
                        categoryView.setNotifiChange(bigCategoryIndex,
                                smallCategoryIndex);
                    }
                    // Shops load once the array is parsed, even when it holds no categories; a
                    // null array stops here and no shop request follows.
                    initData(1);
                }
            } else if (requestAction
                    .equalsIgnoreCase("mctab_getBranchInfoByLBS.action")) {
                JSONObject result = AppUtils.subStringToJSONObject(
                        reponseString);
                if (result != null) {
                    // fastjson maps the object's fields onto GroupBean by name.
                    groupBean = JSON.parseObject(result.toString(),
                            GroupBean.class);
                    if (groupBean != null) {
                        int current = groupBean.getCurrent();
                        // pageIndex follows the page the server reports, and onLoadMore adds one
                        // to it.
                        pageIndex = current;
                        if (groupBean.getPageList() != null) {
                            // Page 1 replaces the list and later pages append: e.g. 10 held plus a
                            // page 2 of 10 gives 20.
                            if (current == 1) {
                                shops.clear();
                                shopAdapter.notifyDataSetChanged();
                            }
                            if (groupBean.getPageList() != null && groupBean.getPageList().size() > 0) {
                                shops.addAll(groupBean.getPageList());
                            }
                        }
                        if (shops.size() > 0) {
                            // An empty result leaves the adapter as it was; updateListVisibility
                            // then shows the empty view.
                            shopAdapter.setCount(shops);
                        }
                        updateLoadState();
                        updateListVisibility(shops);
                        //Set the data map
                        if (mapFragment != null) {
                            // The map gets the whole list held so far, not only this page.
                            mapFragment.setData(shops);
                        }
                    }
                }
            } else if (requestAction
                    .equalsIgnoreCase("tabs_getPhotoInfoTabCategoryFromL1toL2.action")) {

            }
        }
    }

    /**
     * Loads the level 1 and level 2 categories
     *
     * @param page
     *            page number, not sent
     */
    public void initCategryData(int page) {
        // Must be set before post so the reply is parsed as a category array.
        requestAction = "tabs_getAllCategoryBycustomizeTab.action";
        // Created lazily and shared with initData.
        if (httpClient == null) {
            httpClient = new HttpRequest(getActivity());
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("customizeTabId", customizeTabId);
        // City id cached in the "cache.data" config; "" when none was stored.
        String city = (String) ConfigUtils.readConfig(activity, "cache.data", "LocatCityId", "", 5);
        params.put("city", city);
        params.put("jsoncallback", "apps123callback");
        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append(serverUrl);
        strBuffer.append("/Apps123/tabs_getAllCategoryBycustomizeTab.action");
        String url = strBuffer.toString();
        if (loadingDialog != null) {
            loadingDialog.show(ResourceUtils.getString(activity, R.string.str_loading));
        }
        // The answer arrives in httpRequestDidFinish or httpRequestDidFail on this fragment.
        httpClient.post(this, url, params);
    }

    /**
     * Loads a page of shops
     *
     * @param page page number
     */
    public void initData(int page) {
        // Marks the reply as a shop page for httpRequestDidFinish.
        requestAction = "mctab_getBranchInfoByLBS.action";
        if (httpClient == null) {
            httpClient = new HttpRequest(getActivity());
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("customizeTabId", customizeTabId);
        params.put("jsoncallback", "apps123callback");
        // Always sent; "0", the default from onCreate, is the value paired with the first distance
        // label.
        params.put("radius", radius);
        String city = (String) ConfigUtils.readConfig(activity, "cache.data", "LocatCityId", "", 5);
        params.put("city", city);
        params.put("current", page + "");//page
        params.put("type", "2");
        // Category and type filters are sent only when non-empty, so the "" defaults mean no
        // filter.
        if (!TextUtils.isEmpty(bigCategoryCode)) {
            params.put("bigcategory", bigCategoryCode);//big category id
        }
        if (!TextUtils.isEmpty(searchType)) {
            params.put("searchType", searchType);//shop type filter, e.g. groupbuy
        }
        if (!TextUtils.isEmpty(smallCategoryCode)) {
            params.put("smallCategory", smallCategoryCode);//second category
        }
        //user latitude
        params.put("latitude", userLatitude);
        //user's longitude
        params.put("longitude", userLongitude);
        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append(serverUrl);
        strBuffer.append("/Apps123/mctab_getBranchInfoByLBS.action");
        String url = strBuffer.toString();
        // Dismissed in onCancelLoadingDialog, which both reply handlers call.
        if (loadingDialog != null) {
            loadingDialog.show(ResourceUtils.getString(activity, R.string.str_loading));
        }
        httpClient.post(this, url, params);
        Log.i("gdc", "url" + url);
        Log.i("gdc", "params" + params);
    }

    @Override
    public void onCancelLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.button:
            // The parity of mapToggleCount picks the direction, and each branch increments it so
            // the next click goes the other way.
            switch (mapToggleCount % 2) {
            case 0:
                mapToggleButton.setBackgroundResource(R.drawable.group_buy_top_right);
                listView.setVisibility(View.GONE);
                mapContainer.setVisibility(View.VISIBLE);
                // The map fragment is built once and reused; later toggles only change visibility,
                // and new pages reach it through setData.
                if (mapFragment == null) {
                    mapFragment = new Product_Level3Layout1ShopMapFragment();
                    Bundle bundle = new Bundle();
                    // shops is an ArrayList, so it can go in as a Serializable.
                    bundle.putSerializable("bean", shops);
                    mapFragment.setArguments(bundle);
                    getChildFragmentManager().beginTransaction()
                            .add(R.id.shop_buying_liner_fragment, mapFragment)
                            .commitAllowingStateLoss();
                }
                // Kept so that updateListVisibility shows the map, not the list, after later
                // loads.
                mapShown = true;
                mapToggleCount++;
                break;
            case 1:
                mapToggleButton.setBackgroundResource(R.drawable.icon_map);
                listView.setVisibility(View.VISIBLE);
                mapContainer.setVisibility(View.GONE);
                mapToggleCount++;
                mapShown = false;
            }
            break;
        case R.id.group_buying_btn_search:
            ShopSearchFragment fragment = new ShopSearchFragment();
            // Opens the search page on the navigation stack.
            navigationFragment.pushNext(fragment, true);
            break;
        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this.getActivity();
        loadingDialog = new LoadingDialog(activity, R.style.LoadingDialog, this);
        serverUrl = AppsDataInfo.getInstance(activity).getServer();
        this.shops = new ArrayList<GroupShopBean>();
        customizeTabId = AppUtils.getO2OBranchesEnquiry(activity).getCustomizeTabId();
        // These defaults match index 0 of radiusValues and searchTypeValues, which is where the
        // tab indexes start.
        radius = "0";
        smallCategoryCode = "";
        bigCategoryCode = "";
        // Location cached in config; it may be "" and is sent as is.
        this.userLatitude = (String) ConfigUtils.readConfig(activity, "cache.data", "UserLocationLatitude", "", 5);
        this.userLongitude = (String) ConfigUtils.readConfig(activity, "cache.data", "UserLocationLongitude", "", 5);
        // Label and value arrays are parallel: the listeners index the value array with the label
        // index, so both pairs must keep the same length and order.
        this.distanceLabels = new String[]{"全部", "500米内", "1000米内", "2000米内"};
        this.radiusValues = new String[]{"0", "500", "1000", "2000"};
        this.shopTypeLabels = new String[]{"全部商家", "团购"};
        this.searchTypeValues = new String[]{"", "groupbuy"};
        searchType = "";
        bigCategoryNames = new ArrayList<String>();
        // Filled by the category reply and kept across view rebuilds, so onResume can repopulate
        // categoryView.
        subCategoryNames = new SparseArray<LinkedList<String>>();
        // Replaces the "" set above with the passed code. A missing code or name gives "", a missing
        // branchName gives name.
        bigCategoryCode = getArguments() != null && getArguments().get("code") != null ? getArguments().getString("code") : "";
        name = getArguments() != null && getArguments().get("name") != null ? getArguments().getString("name") : "";
        branchName = getArguments() != null && getArguments().get("branchName") != null ? getArguments().getString("branchName") : name;
    }

    @SuppressLint("InlinedApi") @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(
                R.layout.fragment_base_product_level3_layout1_shop_list,
                container, false);
        AppsFragmentActivity activity = (AppsFragmentActivity) getActivity();
        layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The map button lives in an overlay added to the activity's navigation bar; onDestroyView
        // removes it, which keeps the add and the remove paired for each created view.
        navigationView = (RelativeLayout) activity.appsFragmentGetNavigationView();
        overlayView = inflater.inflate(
                R.layout.fragment_base_product_level3_layout1_shop_list_right,
                null);
        navigationView.addView(overlayView, layoutParams);
        // initView
        mapToggleButton = (Button) overlayView.findViewById(R.id.button);
        mapContainer = (LinearLayout) rootView.findViewById(R.id.shop_buying_liner_fragment);
        searchButton = (ImageView) rootView.findViewById(R.id.group_buying_btn_search);
        tabView = (Product_Level3TabView) rootView.findViewById(R.id.shop_buying_top);
        // Built with the activity stored in onCreate, not the local AppsFragmentActivity above.
        categoryView = new Product_Level3TabTwoView(this.activity);
        radiusView = new Product_Level3TabOneView(this.activity);
        searchTypeView = new Product_Level3TabOneView(this.activity);
        shopAdapter = new GroupShopListAdapter(shops, this.activity);
        emptyView = (AppsEmptyView) rootView.findViewById(R.id.emptyview);
        listView = (AppsRefreshListView) rootView.findViewById(R.id.listView);
        listView.setDividerHeight(0);
        listView.setAdapter(shopAdapter);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        // Item clicks go to onItemClick; pull refresh and load more go to onRefresh and
        // onLoadMore.
        listView.setOnItemClickListener(this);
        // set listener
        listView.setRefreshListViewListener(this);
        mapToggleButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        //Initialization filter data
        tabViews.clear();
        tabViews.add(categoryView);
        tabViews.add(radiusView);
        tabViews.add(searchTypeView);
        // Starting titles in tab order; the second and third equal the first distance and shop
        // type labels, matching the index 0 defaults.
        ArrayList<String> strings = new ArrayList<String>();
        strings.add("");
        strings.add("全部");
        strings.add("全部商家");
        tabView.setValue(strings, tabViews);
        radiusView.setDatas(distanceLabels);
        searchTypeView.setDatas(shopTypeLabels);
        // Each listener gets this fragment and writes the picked state back into its fields.
        categoryView.setOnSelectListener(new CategoryTabListener(this));
        radiusView.setOnSelectListener(new RadiusTabListener(this));
        searchTypeView.setOnSelectListener(new SearchTypeTabListener(this));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Closes any open filter tab before the view goes.
        tabView.onPressBack();
        navigationView.removeView(overlayView);
        super.onDestroyView();
    }

    @SuppressLint("Recycle") @Override
    public void onDetach() {
        getChildFragmentManager().beginTransaction().attach(mapFragment);
        super.onDetach();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
            long id) {
        Product_Level3Layout1ShopDetailFragment fragment = new Product_Level3Layout1ShopDetailFragment();
        Bundle bundle = new Bundle();
        // The shop at the clicked position is passed to the detail page as "Id".
        bundle.putString("Id", shops.get(position).getId());
        fragment.setArguments(bundle);
        navigationFragment.pushNext(fragment, true);
    }

    @Override
    public void onLoadMore() {
        // pageIndex is the last page received, set when its reply arrives, so a failed page is
        // asked for again.
        initData(pageIndex + 1);
    }

    @Override
    public void onPause() {
        super.onPause();
        tabView.initButton();
    }

    @Override
    public void onRefresh() {
        // The page 1 reply clears shops before adding, so a refresh replaces the list.
        pageIndex = 1;
        initData(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Falls back to a fixed title when branchName, taken from the arguments or the category
        // reply, is empty.
        if (!TextUtils.isEmpty(branchName)) {
            setTitle(branchName);
        } else {
            setTitle("商家");
        }
        // With shops already held, e.g. on return from a detail page, the views are rebuilt from
        // stored state and no request is made.
        if (groupBean != null && groupBean.getPageList() != null && groupBean.getPageList().size() > 0) {
            if (shops.size() > 0) {
                shopAdapter.setCount(shops);
            }
            categoryView.setDatas(bigCategoryNames, subCategoryNames);
            categoryView.setNotifiChange(bigCategoryIndex, smallCategoryIndex);
            // Restores the distance and shop type selections from their stored indexes.
            radiusView.setNotifiChange(radiusIndex);
            searchTypeView.setNotifiChange(searchTypeIndex);
            if (!TextUtils.isEmpty(subCategoryName) && !subCategoryName.equals("全部")) {
				tabView.setTitle(subCategoryName, 0);//set the default label text search results of the secondary category
			}
            updateLoadState();
            updateListVisibility(shops);
        } else {
            // Tab 0 takes whatever text categoryView shows.
            tabView.setTitle(categoryView.getShowText(), 0);
            radiusView.setNotifiChange(radiusIndex);
            searchTypeView.setNotifiChange(searchTypeIndex);
            // Without shops, categories already loaded lead straight to initData(1); otherwise
            // initCategryData runs, and its reply triggers initData(1).
            if (categories != null && categories.size() > 0) {
                categoryView.setDatas(bigCategoryNames, subCategoryNames);
                categoryView.setNotifiChange(bigCategoryIndex, smallCategoryIndex);
                initData(1);
            } else {
                initCategryData(1);
            }
        }
        appsFragmentsetBackBtnVisible();
    }
}
