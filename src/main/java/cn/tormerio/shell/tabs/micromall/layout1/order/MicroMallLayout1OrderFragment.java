/*
 * Member order list for the micro-mall tab. Every onResume and every pull-down reloads page 1, and
 * pull-up asks for the page after the one the server last returned. Requests carry the project ID,
 * the stored member ID and the micro-mall product list's tab ID. Each response is parsed into an
 * OrderBean whose page list either replaces the shown orders (page 1) or extends them. The nested
 * adapter renders each order as its number, product lines and total.
 */
package cn.tormerio.shell.tabs.micromall.layout1.order;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.AppsChildFragment;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.utilities.HttpRequest;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.AppsRefreshListView;
import cn.tormerio.base.views.PullRefreshListener;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.base.vo.OrderBean;
import cn.tormerio.base.vo.OrderListBean;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会员在微商城下的订单（按微商城选项卡取），分页
 */
public final class MicroMallLayout1OrderFragment extends AppsChildFragment implements HttpRequestListener, PullRefreshListener {
	private final ArrayList<OrderListBean> orders = new ArrayList<OrderListBean>();
	private OrderAdapter adapter;
	private AppsRefreshListView listView;
	private AppsEmptyView emptyView;
	/**
	 * Page number from the latest successful response; onLoadMore uses it to pick the next page.
	 */
	private int current = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_micromall_layout1_order_view, container, false);
		adapter = new OrderAdapter(orders, getActivity());
		listView = (AppsRefreshListView) view.findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setRefreshListViewListener(this);
		emptyView = (AppsEmptyView) view.findViewById(R.id.emptyview);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(getResources().getString(R.string.micro_order));
		// Loading here refreshes the list each time the page is shown again, not only when it is
		// first created.
		load(1);
	}

	private void load(int page) {
		Context context = getActivity();
		Map<String, String> params = new HashMap<String, String>();
		params.put("projectId", AppsProjectInfo.getInstance(context).appID);
		params.put("memberId", (String) ConfigUtils.readConfig(context, "loginFile", "memberId", null, 5));
		params.put("customizeTabId", AppsDataInfo.getInstance(context).getMicroMall_for_ProductList().getCustomizeTabId());
		params.put("current", String.valueOf(page));
		params.put("jsoncallback", "apps123callback");
		new HttpRequest(context).post(this, AppsDataInfo.getInstance(context).getServer() + "/Apps123/tabs_getZXOrderList.action", params);
	}

	@Override
	public void httpRequestDidFinish(HttpRequest request, String url, String response) {
		listView.stopRefresh();
		OrderBean bean = null;
		try {
			// A response that can't be parsed leaves bean null, so the list stays as it was and
			// only the empty view is re-evaluated.
			bean = JSON.parseObject(AppUtils.subString(response), OrderBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (bean != null && bean.getPageList() != null) {
			current = bean.getCurrent();
			// current == 1 marks a fresh load, so old orders are dropped before the page is
			// appended.
			if (current == 1) {
				orders.clear();
			}
			orders.addAll(bean.getPageList());
			adapter.setCount(orders);
			// The list counts as its last page once the loaded orders reach the server's count,
			// for example 20 loaded of 20.
			listView.setIsLastPage(orders.size() >= bean.getCount());
		}
		emptyView.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
		emptyView.setEmptyShow();
	}

	@Override
	public void httpRequestDidFail(HttpRequest request, String url) {
		listView.stopRefresh();
		listView.stopLoadMore();
		// A failed request keeps any orders already shown; the no-network view appears only when
		// there is nothing to show.
		if (orders.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setNotNetShow();
		}
	}

	@Override
	public void onRefresh() {
		load(1);
	}

	@Override
	public void onLoadMore() {
		load(current + 1);
	}

	/** 订单行：订单号、各商品和数量、总价 */
	static final class OrderAdapter extends AppsBaseAdapter<OrderListBean> {

		OrderAdapter(List<OrderListBean> items, Context context) {
			super(items, context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused as they are, because every field is overwritten below.
			View cell = convertView != null ? convertView
					: LayoutInflater.from(context).inflate(R.layout.adapter_tabs_micromall_layout1_order_cell_view, parent, false);
			OrderListBean order = items.get(position);
			StringBuilder products = new StringBuilder();
			// Products are joined one per line as name ×amount; for example, two products give
			// "Rice ×2" and "Tea ×1" on separate lines.
			for (OrderListBean.ProductOrderVO product : order.getProductOrderVOList()) {
				products.append(products.length() > 0 ? "\n" : "").append(product.getProductName()).append(" ×").append(product.getAmount());
			}
			((TextView) cell.findViewById(R.id.title)).setText(context.getString(R.string.micro_order_no, order.getOrderNO()));
			((TextView) cell.findViewById(R.id.num)).setText(products);
			((TextView) cell.findViewById(R.id.price)).setText(context.getString(R.string.micro_order_money, order.getTotalMoney()));
			return cell;
		}
	}
}
