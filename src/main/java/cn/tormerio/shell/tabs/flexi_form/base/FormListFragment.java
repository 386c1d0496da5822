/*
 * Lists this tab's locally stored form messages, newest first, in a pull-to-refresh list with
 * paging. Refresh and load-more both query the message database through getBodyFromMessage. Each
 * then compares the result size with getFormCount to decide whether the last page is reached, and
 * switches between the list and an empty view. A tap opens MessageDetailFragment for the row. A
 * long press remembers the row view and opens a delete dialog; its listener and DeleteMessageTask
 * use the package-visible bodies, adapter, context and selectedView fields. onCreate must run
 * before onCreateView, which uses the adapter and context it sets.
 */
package cn.tormerio.shell.tabs.flexi_form.base;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.tormerio.apn.client.MessageDatabaseHelper;
import cn.tormerio.apn.client.NotificationMessage;
import cn.tormerio.base.AppsFragment;
import cn.tormerio.base.AppsFragmentContainerActivity;
import cn.tormerio.base.NavigationFragment;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.views.AppsDialogView;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.AppsListViewListener;
import cn.tormerio.base.views.AppsRefreshListView;
import cn.tormerio.base.views.LoadingCancelListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.views.PullLoadListener;
import cn.tormerio.base.views.PullRefreshListener;
import cn.tormerio.base.vo.nh.FlexiForm;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.ArrayList;

/**
 * 表单消息列表
 */
public final class FormListFragment extends NavigationFragment implements PullRefreshListener, PullLoadListener, AppsListViewListener, LoadingCancelListener 
{
	private AppsEmptyView emptyView;
	private AppsRefreshListView listView;
	FormListAdapter adapter;
	/**
	 * This is the current page shown by the adapter; after a load it is the same list object as
	 * messages.
	 */
	ArrayList<NotificationMessage> bodies;
	/**
	 * This is the number of rows requested per load; it grows by 10 on each load-more and is
	 * capped at the total count.
	 */
	private int pageLimit = 10;
	Context context;
	private String tabId;
	private FlexiForm flexiForm;
	private ArrayList<NotificationMessage> messages;
	protected LoadingDialog loadingDialog;
	/**
	 * This is the row view last long-pressed, which DeleteDialogListener animates out.
	 */
	View selectedView = null;

	public void initView(View view) {
		listView = (AppsRefreshListView) view.findViewById(R.id.showForm_listView_base);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setDividerHeight(0);
		listView.setOnItemClickListener(this);
		listView.setRefreshListViewListener(this);
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(this);
		emptyView = (AppsEmptyView) view.findViewById(R.id.showForm_emptyview_base);
	}

	/**
	 * 通过表单ID获取消息（分页）
	 * 
	 * @param limit
	 *            条数
	 * @return ArrayList<NotificationMessage>
	 */
	public ArrayList<NotificationMessage> getBodyFromMessage(int limit) {
		// 获取本应用数据库
		MessageDatabaseHelper messageHandler = MessageDatabaseHelper.getInstance(context);
		SQLiteDatabase db = messageHandler.getReadableDatabase();
		NotificationMessage message = null;
		messages = new ArrayList<NotificationMessage>();
		// Only rows for this tab with isIncoming 0 and mType 3 are read, newest _id first; "limit
		// 0,N" takes the first N of them.
		Cursor cursor = db
				.rawQuery("select sendDate,status,isIncoming,body,mKey,_id from message where tabID=? and isIncoming=? and mType=? order by _id desc limit 0,"
						+ limit, new String[] { tabId, "0", "3" });
		while (cursor.moveToNext()) {
			message = new NotificationMessage();
			message.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			message.setSendDate(cursor.getLong(cursor.getColumnIndex("sendDate")));
			message.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
			message.setIncoming(cursor.getShort(cursor.getColumnIndex("isIncoming")) == 0 ? false : true);
			message.setBody(cursor.getString(cursor.getColumnIndex("body")));
			message.setmKey(cursor.getString(cursor.getColumnIndex("mKey")));
			messages.add(message);
		}
		if (cursor != null) {
			cursor.close();
		}
		db.close();
		return messages;
	}

	/**
	 * 查询表单数量
	 * 
	 * @return int
	 */
	public int getFormCount() {
		int count = 0;
		MessageDatabaseHelper messageHandler = MessageDatabaseHelper.getInstance(context);
		SQLiteDatabase db = messageHandler.getReadableDatabase();
		Cursor cursor = db.rawQuery("select *  from message where tabID=? and isIncoming=? and mType=? ", new String[] { tabId, "0", "3" });
		// getCount gives the total number of matched rows; moveToNext only guards the empty case,
		// where the count stays 0.
		if (cursor.moveToNext())
			count = cursor.getCount();
		if (cursor != null) {
			cursor.close();
		}
		db.close();
		return count;
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// These fields are set before super.onCreate and before any view exists, since initView
		// hands this adapter to the list view.
		context = getActivity();
		bodies = new ArrayList<NotificationMessage>();
		adapter = new FormListAdapter(bodies, context);
		flexiForm = new FlexiForm();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		tabId = getArguments().getString("customizeTabId");
		loadingDialog = new LoadingDialog(context, R.style.LoadingDialog, this);
		View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_tabs_flexi_form_base_showfrom, null);
		initView(view);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle args = new Bundle();
		// The tapped position indexes messages, the list filled by the latest query; the detail
		// screen also gets this screen's title and the tab id.
		args.putSerializable("NotificationMessage", messages.get(position));
		args.putString("title", fragmentInfo.getTitle());
		args.putString("customizeTabId", tabId);
		AppsFragment fragment = ((AppsFragmentContainerActivity) context).GetCurrentFragment();
		MessageDetailFragment messageDetailFragment = new MessageDetailFragment();
		fragment.navigationFragment.pushNext(messageDetailFragment, true);
		messageDetailFragment.setArguments(args);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
		selectedView = v;
		AppsDialogView dialog = new AppsDialogView(context, 2);
		dialog.show();
		dialog.setDialogMessage(R.string.is_delete_message);
		dialog.setDialogLeftButText(R.string.str_yes);
		dialog.setDialogRightButText(R.string.str_no);
		dialog.setDialogBtClickinterfaceListen(new DeleteDialogListener(this, position, dialog));
		// Returning true consumes the long press, so a click is not also delivered.
		return true;
	}

	@Override
	public void onLoadMore() 
	{
		// For example, with 23 stored forms and pageLimit 20, the limit becomes 30 and is capped
		// to 23; with no stored forms it drops to 0 and the query returns nothing.
		pageLimit += 10;
		if (pageLimit >= getFormCount()) {
			pageLimit = getFormCount();
		}
		// The old list is emptied and the adapter notified before the query, so the adapter sees
		// no rows until the new list is passed to setCount.
		bodies.clear();
		adapter.notifyDataSetChanged();
		bodies = getBodyFromMessage(pageLimit);
		if (bodies != null && bodies.size() > 0) {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			adapter.setCount(bodies);
			// When every stored form is shown, the list is marked as the last page; otherwise
			// loading more stays enabled.
			if (bodies.size() == getFormCount())
				listView.setIsLastPage(true);
			else {
				listView.setIsLastPage(false);
				listView.setPullLoadEnable(true);
			}
			listView.stopRefresh();
			listView.stopLoadMore();
		} else {
			// With no rows, the empty view replaces the list.
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			emptyView.setEmptyContentShow();
		}
	}

	@Override
	public void onRefresh() 
	{
		bodies.clear();
		adapter.notifyDataSetChanged();
		// Refresh reloads just the first 10 rows.
		bodies = getBodyFromMessage(10);
		if (bodies != null && bodies.size() > 0) {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			adapter.setCount(bodies);
			if (bodies.size() == getFormCount())
				listView.setIsLastPage(true);
			else {
				listView.setIsLastPage(false);
				listView.setPullLoadEnable(true);
			}
			listView.stopRefresh();
			listView.stopLoadMore();
		} else {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			emptyView.setEmptyContentShow();
		}
	}

	@Override
	public void onResume() {
		// Existing rows are re-bound without a new query unless the list is empty or the global
		// AppUtils.needRefresh flag is set; in that case the flag is cleared and the list is
		// reloaded.
		if (bodies != null && bodies.size() > 0 && !AppUtils.needRefresh) {
			adapter.setCount(bodies);
			if (bodies.size() == getFormCount())
				listView.setIsLastPage(true);
			else {
				listView.setIsLastPage(false);
				listView.setPullLoadEnable(true);
			}
		} else {
			if (AppUtils.needRefresh) {
				AppUtils.needRefresh = false;
			}
			onRefresh();
		}
		super.onResume();
		setTitle((String) getArguments().get("title"));
	}
}
