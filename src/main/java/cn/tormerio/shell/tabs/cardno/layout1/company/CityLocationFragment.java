/*
 * Shows the cities available for the current tab in a pull-to-refresh list and reports the one
 * tapped. onCreate reads the server address and builds the loading dialog. onCreateView wires the
 * list and adapter and starts the first load, which each pull-to-refresh repeats. Both request
 * callbacks dismiss the dialog, stop the refresh animation and switch between the list and an
 * empty or no-network view. A tap broadcasts the city's name and id under the "choiceCity" action
 * and pops this screen half a second later.
 */
package cn.tormerio.shell.tabs.cardno.layout1.company;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.tormerio.base.NavigationFragment;
import cn.tormerio.base.utilities.AppUtils;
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
import cn.tormerio.base.vo.ExistCitys;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public  final class CityLocationFragment extends NavigationFragment implements HttpRequestListener,
		PullRefreshListener, PullLoadListener,LoadingCancelListener{
	private AppsRefreshListView listView;
	private Context context;
	protected LoadingDialog loadingDialog;
	private ArrayList<ExistCitys> cities;
	private CityListAdapter cityAdapter;
	private AppsEmptyView emptyView;
	HttpRequest http;
	private String url,serverUrl;
	

	private void loadCities(){
		if (http == null) {
			http = new HttpRequest(context);
		}
		final Map<String, String> params = new HashMap<String, String>();
		params.put("jsoncallback", "demoapps");
		// The request is scoped by the customizeTabId held in the app's car-member fragment info.
		params.put("customizeTabId", AppUtils.getCarMemberFragmentInfo(context).getCustomizeTabId());
		url = new StringBuffer().append(serverUrl).append("/Demoapps/mctab_getExistCitys.action").toString();
		if (loadingDialog != null) {
			loadingDialog.show(ResourceUtils.getString(context, R.string.str_loading));
		}
		http.post(this, url, params);
	}
	/*
	 * (non-Javadoc)
	 * @see cn.tormerio.base.utilities.HttpRequestListener#httpRequestDidFail(cn.tormerio.base.utilities.HttpRequest, java.lang.String)
	 */
	@Override
	public final void httpRequestDidFail(final HttpRequest request, final String error) {
		onCancelLoadingDialog();
		listView.stopRefresh();
		// The no-network view replaces the list only while no cities have loaded; after a failed
		// refresh the earlier cities stay on screen.
		if(cities.size()==0){
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setNotNetShow();
		}
		
	}
	/*
	 * (non-Javadoc)
	 * @see cn.tormerio.base.utilities.HttpRequestListener#httpRequestDidFinish(cn.tormerio.base.utilities.HttpRequest, java.lang.String, java.lang.String)
	 */
	@Override
	public final void httpRequestDidFinish(final HttpRequest request, final String url, final String response) {
		onCancelLoadingDialog();
		listView.stopRefresh();
		if(!TextUtils.isEmpty(response)){
			try{
			// The reply can wrap the array in the callback named by jsoncallback, so only the text
			// from the first '[' to the last ']' is parsed; a reply without them is dropped like
			// one that does not parse.
			final String results=response.substring(response.indexOf("["), response.lastIndexOf("]")+1);
			final ArrayList<ExistCitys> cityVOs=ExistCitys.createFromJSON(new JSONArray(results));
			// A null or empty batch leaves the current cities in place, so a refresh that returns
			// nothing keeps the old list.
			if(cityVOs!=null&&cityVOs.size()>0){
				// The old rows are cleared and the adapter told before the new ones are added;
				// setCount below then hands the filled list back to the adapter.
				cities.clear();
				cityAdapter.notifyDataSetChanged();
				cities.addAll(cityVOs);
			}
			// Only true when nothing has ever loaded: a first reply of demoapps([]) adds no cities
			// and shows the empty-content view.
			if(cities.size()==0){
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				emptyView.setEmptyContentShow();
			}else{
				listView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
				cityAdapter.setCount(cities);
			}
			}catch(final Exception e){
				// The dialog and refresh animation are already stopped above, so a bad reply only
				// leaves the views as they were.
				e.printStackTrace();
			}
		}
		
	}
	/*
	 * (non-Javadoc)
	 * @see cn.tormerio.base.views.LoadingCancelListener#onCancelLoadingDialog()
	 */
	@Override
	public final void onCancelLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
	/*
	 * (non-Javadoc)
	 * @see cn.tormerio.base.NavigationFragment#onCreate(android.os.Bundle)
	 */
	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		// Set before super.onCreate because onCreateView and loadCities use the context, the
		// server address and the dialog, and the dialog reports cancels back to this fragment.
		context=getActivity();
		serverUrl=AppsDataInfo.getInstance(context).getServer();
		loadingDialog = new LoadingDialog(context, R.style.LoadingDialog, this);
		super.onCreate(savedInstanceState);
	}
	/*
	 * (non-Javadoc)
	 * @see cn.tormerio.base.NavigationFragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		final View view=inflater.inflate(R.layout.fragment_tabs_cardno_layout1_locationfragment, container, false);
		// A fresh list and adapter are built for each view; later loads refill this same list in
		// place.
		cities=new ArrayList<ExistCitys>();
		cityAdapter=new CityListAdapter(cities, context);
		listView=(AppsRefreshListView)view.findViewById(R.id.list_view);
		// Only pull-to-refresh is on, so onRefresh is the one listener call that starts a load.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setDividerHeight(0);
		emptyView=(AppsEmptyView)view.findViewById(R.id.emptyview_base);
		listView.setOnItemClickListener(this);
		listView.setAdapter(cityAdapter);
		listView.setRefreshListViewListener(this);
		loadCities();
		return view;
	}
	/*
	 * (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// Positions index straight into cities; the string id is parsed to an int, so "12" is sent
		// as 12.
		ExistCitys city=cities.get(position);
		String text=city.getCityName();
		int cityId=Integer.parseInt(city.getId());
		final Intent intent = new Intent("choiceCity");
		intent.putExtra("city", text);
		intent.putExtra("id", cityId);
		context.sendBroadcast(intent);
		// The pop runs 500 ms after the broadcast is sent, on a handler for the current thread;
		// the "city" and "id" extras are the ones CityChoiceReceiver reads.
		new Handler().postDelayed(new PopBackRunnable(this),500);
	}
	/*
	 * (non-Javadoc)
	 * @see cn.tormerio.base.views.PullLoadListener#onLoadMore()
	 */
	@Override
	public final void onLoadMore() {
		
	}
	/*
	 * (non-Javadoc)
	 * @see cn.tormerio.base.views.PullRefreshListener#onRefresh()
	 */
	@Override
	public final void onRefresh() {
		loadCities();
	}
	/*
	 * (non-Javadoc)
	 * @see cn.tormerio.base.NavigationFragment#onResume()
	 */
	@Override
	public final void onResume() {
		super.onResume();
		setTitle(getResources().getString(R.string.store_inquiry));
	}

}
