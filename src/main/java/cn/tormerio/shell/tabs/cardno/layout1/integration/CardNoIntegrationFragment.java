/*
 * Shows the logged-in member's score, the plus and minus score totals and a paged list of records,
 * each fetched from the server over HttpRequest with this fragment as the listener. onResume posts
 * only the requests whose cached result is missing, or all three when needRefresh is set, and
 * otherwise redraws from the cache, so the data outlives view recreation. httpRequestDidFinish
 * tells the three replies apart by comparing the callback URL with the URL field stored when each
 * request was posted. A CardNoIntegrationReceiver, registered from onCreate to onDestroy, sets
 * needRefresh when the sign-in page broadcasts, and the next onResume reloads everything.
 */
package cn.tormerio.shell.tabs.cardno.layout1.integration;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.tormerio.base.AppsChildFragment;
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
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.base.vo.CarMemberMoneyRecordVO;
import cn.tormerio.base.vo.CarMemberPageinfo;
import cn.tormerio.base.vo.CarMemberTotalRecordVO;
import cn.tormerio.base.vo.nh.MicroMallMemberVo;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class CardNoIntegrationFragment extends AppsChildFragment implements HttpRequestListener, PullRefreshListener, PullLoadListener, LoadingCancelListener {
	
	/**
	 * Activity context, assigned again in onCreateView; used for requests, config reads and
	 * receiver registration.
	 */
	private Context context;
	
	private View rootView;
	
	/** 加载提示 */
	protected LoadingDialog loadingDialog;
	
	/**
	 * Created once and registered on the activity context, so it lives from onCreate to onDestroy,
	 * beyond any one view.
	 */
	private BroadcastReceiver refreshReceiver;
	
	private AppsRefreshListView recordListView;
	
	private AppsEmptyView emptyView;
	
	/**
	 * Kept on the fragment rather than the view and shared with the adapter, so records fetched
	 * earlier survive view recreation; page 1 replies clear it and later pages append to it.
	 */
	private ArrayList<CarMemberMoneyRecordVO> records = new ArrayList<CarMemberMoneyRecordVO>();
	
	private MoneyRecordAdapter moneyRecordAdapter;

	/** 服务器根路径 */
	private String serverUrl;
	
	/** 网络请求 */
	HttpRequest moneyRecordRequest;

	/**
	 * Set on each records post and then compared in httpRequestDidFinish to recognise that reply.
	 */
	private String moneyRecordUrl;
	
	/**
	 * Mirrors the list view's last-page state, so onResume can restore it on a new view and
	 * onLoadMore can stop paging.
	 */
	private boolean isLastPage;
	
	/**
	 * Page number the server reported in the last records reply, not the one requested.
	 */
	protected int currentPage = 1;
	
	/** 积分 */
	private TextView scoreText; 
	
	/** 加 */
	private TextView plusText; 
	
	/** 减 */
	private TextView reduceText; 
	
	/** 人工刷新 */
	public boolean needRefresh = false; 
	
	/**
	 * Cached totals; while null, onResume fetches them again.
	 */
	private CarMemberTotalRecordVO totalRecord;
	
	HttpRequest totalRecordRequest;

	private String totalRecordUrl;
	
	/**
	 * Cached member whose score fills scoreText; while null, onResume fetches it.
	 */
	private MicroMallMemberVo member;
	
	private String memberUrl;
	
	HttpRequest memberRequest;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// Registering here rather than in onCreateView gives one registration per fragment
		// instance, matched by the unregister in onDestroy.
		RegisterReeiverBoast();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_tabs_cardno_layout1_view_code_integration, container, false);
		context = getActivity();
		serverUrl = AppsDataInfo.getInstance(context).getServer();
		loadingDialog = new LoadingDialog(context, R.style.LoadingDialog, this);
		recordListView = (AppsRefreshListView) rootView.findViewById(R.id.car_no_code_integration_listView);
		emptyView = (AppsEmptyView) rootView.findViewById(R.id.car_no_code_integration_empty);
		scoreText = (TextView) rootView.findViewById(R.id.car_no_code_integration);
		plusText = (TextView) rootView.findViewById(R.id.car_no_code_plus);
		reduceText = (TextView) rootView.findViewById(R.id.car_no_code_reduction);
		recordListView.setPullLoadEnable(true);
		recordListView.setPullRefreshEnable(true);
		recordListView.setOnItemClickListener(this);
		// The adapter wraps the fragment-owned records list, so a recreated view shows the same
		// data.
		moneyRecordAdapter = new MoneyRecordAdapter(records, context);
		recordListView.setAdapter(moneyRecordAdapter);
		// Pull-to-refresh and pull-to-load gestures arrive as onRefresh and onLoadMore.
		recordListView.setRefreshListViewListener(this);
		return rootView;
	}

	@Override
	public void onResume() {
		
		// needRefresh reloads the totals, the records from page 1 and the member; the last of the
		// three blocks clears it.
		if(totalRecord == null || needRefresh) {
			if(totalRecordRequest == null) totalRecordRequest = new HttpRequest(context);
			Map<String, String> map = new HashMap<String,String>();
			map.put("jsoncallback", "apps123callback");
			map.put("memberId", (String) ConfigUtils.readConfig(context, "loginFile", "memberId", null, 5));
			map.put("type", "2");
			totalRecordUrl = new StringBuffer().append(serverUrl).append("/Apps123/mctab_getTotalRecord.action").toString();
			if(loadingDialog != null){
				loadingDialog.show(ResourceUtils.getString(context, R.string.str_loading));
			}
			// Up to three requests each show the same dialog; the first reply to arrive dismisses
			// it in httpRequestDidFinish.
			totalRecordRequest.post(this, totalRecordUrl, map);		
		} else {
			plusText.setText("+" + totalRecord.getAddScore());
			reduceText.setText("-" + totalRecord.getLessScore());
		}
		
		// Records are fetched while the cached list is empty or a refresh is due. After the view
		// is recreated, the kept list is handed to the new adapter instead.
		if(records == null || records.size() <= 0 || needRefresh) {
			// With no refresh pending, the last reported page is requested, which is 1 on the
			// first load.
			loadMoneyRecords(needRefresh ? 1 : currentPage);
		} else {
			moneyRecordAdapter.notifyDataSetChanged();
			// setCount hands the kept list to the adapter of the freshly created view.
			moneyRecordAdapter.setCount(records);
		}
		
		if(member == null || needRefresh) {
			needRefresh = false;
			if(memberRequest == null) memberRequest = new HttpRequest(context);
			Map<String, String> map = new HashMap<String,String>();
			map.put("jsoncallback", "apps123callback");
			map.put("customizetabId", AppUtils.getMemberAppsFragmentInfo(context).getCustomizeTabId());
			map.put("jsoncallback", "apps123callback");
			map.put("memberId", (String) ConfigUtils.readConfig(context, "loginFile", "memberId", null, 5));
			memberUrl = new StringBuffer().append(serverUrl).append("/Apps123/tabs_getMember.action").toString();
			if(loadingDialog != null){
				loadingDialog.show(ResourceUtils.getString(context, R.string.str_loading));
			}
			memberRequest.post(this, memberUrl, map);
		} else {
			scoreText.setText(member.getScore());
		}
		
		// A new list view starts without the last-page flag, so it is restored from the field.
		if(isLastPage){
			recordListView.setIsLastPage(true);
		}
		
		super.onResume();
		setTitle(getResources().getString(R.string.car_no_integral_info));
	}
	
	@Override
	public void onDestroy() {
		unRegisterReeiverBoast();
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		// Requesting page 1 makes the reply clear the list before adding, so pull-to-refresh
		// replaces the list rather than extending it.
		loadMoneyRecords(1);
	}

	@Override
	public void onLoadMore() {
		if(isLastPage==false){
			// Asks for the page after the last one the server reported; once isLastPage is set,
			// pulling does nothing.
			loadMoneyRecords(currentPage+1);
			onCancelLoadingDialog();
		}
	}

	@Override
	public void httpRequestDidFinish(HttpRequest httpRequest, String url, String response) {
		onCancelLoadingDialog();
		// Both footer and header spinners are stopped, whichever request finished.
		recordListView.stopLoadMore();
		recordListView.stopRefresh();
		if(moneyRecordUrl.equals(url)) {
			if(response != null) {
				JSONObject json = AppUtils.subStringToJSONObject(response);
				try {
					CarMemberPageinfo memberPageinfos =  CarMemberPageinfo.createCarMemberMoneyRecordFromJSON(json);
					if(memberPageinfos != null) {
						// The server's current page decides whether to clear: only a page-1 reply
						// empties the list before its items are added.
						currentPage = memberPageinfos.getCurrent();
						if(currentPage == 1) {
							records.clear();
							moneyRecordAdapter.notifyDataSetChanged();
						}
					}
					records.addAll(memberPageinfos.getCarMemberPageInfolist());
					
					if(records.size()==0){
						recordListView.setVisibility(View.GONE);
					}else{
						recordListView.setVisibility(View.VISIBLE);
						moneyRecordAdapter.setCount(records);
					}
							
					// Example: with a server count of 25 and 10 items per page, pages 1 and 2
					// leave 10 and 20 records, so loading stays on; page 3 brings 25, which is not
					// less than 25, so the list is marked as the last page.
					if(records !=null && records.size()<memberPageinfos.getCount()){
						isLastPage = false;
						recordListView.setIsLastPage(false);
						recordListView.setPullLoadEnable(true);
					}else{
						isLastPage = true;
						recordListView.setIsLastPage(true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} 
		else if(totalRecordUrl.equals(url)) { //会员消费的总记录
			if(response != null) {
				JSONObject json = AppUtils.subStringToJSONObject(response);
				try {
					// If createFromJSON yields null, the labels keep their previous text and the
					// next onResume fetches again.
					totalRecord = CarMemberTotalRecordVO.createFromJSON(json);
					if(totalRecord != null) {
						plusText.setText("+" + totalRecord.getAddScore());
						reduceText.setText("-" + totalRecord.getLessScore());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		else if(memberUrl.equals(url)) {
			JSONObject json = AppUtils.subStringToJSONObject(response);
			try {
				// Any exception while parsing is caught and logged, leaving member as it was.
				member =  MicroMallMemberVo.createFromJSON(json);
				if(member!=null) {
					scoreText.setText(member.getScore());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void httpRequestDidFail(HttpRequest httpRequest, String url) {
		// A failed request only clears the dialog and spinners; cached fields stay as they were,
		// so the next onResume retries whatever is still null.
		onCancelLoadingDialog();
		recordListView.stopLoadMore();
		recordListView.stopRefresh();
	}

	@Override
	public void onCancelLoadingDialog() {
		if(loadingDialog!=null){
   			loadingDialog.dismiss();
   		}
	}
	

	/**
	 * Rows react to no taps.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}
	
	/**
	 * 获取会员消费记录
	 */
	private void loadMoneyRecords(int page) {
		// The request object is created once and reused for every page.
		if(moneyRecordRequest == null)moneyRecordRequest = new HttpRequest(context);
		Map<String, String> map = new HashMap<String,String>();
		map.put("jsoncallback", "apps123callback");
		map.put("memberId", (String) ConfigUtils.readConfig(context, "loginFile", "memberId", null, 5));
		map.put("type", "2");
		// The page number travels as the current parameter; the reply's own current value is what
		// httpRequestDidFinish keeps.
		map.put("current", String.valueOf(page));
		moneyRecordUrl = new StringBuffer().append(serverUrl).append("/Apps123/mctab_getMoneyRecord.action").toString();
		if(loadingDialog != null) {
			loadingDialog.show(ResourceUtils.getString(context, R.string.str_loading));
		}
		moneyRecordRequest.post(this, moneyRecordUrl, map);		
	}
	
	/**
	 * 注册刷新的更换Receiver
	 *
	 */
	public void RegisterReeiverBoast(){
		if(refreshReceiver==null){
			refreshReceiver = new CardNoIntegrationReceiver(this);
		}
		// The action is per app ID and matches the one CardNoRegistrationFragment.showimg
		// broadcasts after a finished sign-in.
		String intentfilterstr = "mircroMember"+AppsProjectInfo.getInstance(context).appID;
		IntentFilter filter = new IntentFilter();
		filter.addAction(intentfilterstr);
		context.registerReceiver(refreshReceiver, filter);
	}
	
	/**
	 *  取消注册
	 */
	public void unRegisterReeiverBoast(){
		try{
			// unregisterReceiver throws if the receiver is not registered; that is caught and
			// logged, so onDestroy still reaches super.
			context.unregisterReceiver(refreshReceiver);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
