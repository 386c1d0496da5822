/*
 * Lists stored incoming notices and lets the user read or delete one. onResume registers a
 * receiver for NotificationReceiver.ACTION_STORED and loads the list, and onPause unregisters it,
 * so the list refreshes on new messages only while the screen is shown. A tap opens a two-button
 * dialog whose left button deletes the message and reloads the list.
 */
package cn.tormerio.base.tabs.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.tormerio.apn.client.MessageDatabaseHelper;
import cn.tormerio.apn.client.NotificationMessage;
import cn.tormerio.apn.client.NotificationReceiver;
import cn.tormerio.base.NavigationFragment;
import cn.tormerio.base.tabs.adapter.BaseListAdapter;
import cn.tormerio.base.utilities.DateUtils;
import cn.tormerio.base.views.AppsDialogView;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.ConfirmDialogListener;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心：列出收到的推送通知（新的在前），点开查看全文，可删除
 */
public class MessageCenterBaseFragment extends NavigationFragment implements AdapterView.OnItemClickListener {
	protected ListView listView;
	protected AppsEmptyView emptyView;
	protected MessageAdapter adapter;
	/**
	 * The list is replaced, not refilled, on every load; onItemClick reads this field, so it must
	 * stay the list the adapter was last given.
	 */
	protected ArrayList<NotificationMessage> messages = new ArrayList<NotificationMessage>();
	/** 新消息存入后刷新列表 */
	private final BroadcastReceiver storedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadMessages();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_message_center_base, container, false);
		listView = (ListView) view.findViewById(R.id.message_center_list);
		emptyView = (AppsEmptyView) view.findViewById(R.id.message_center_empty);
		adapter = new MessageAdapter(messages, getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(fragmentInfo.getTitle());
		// Each register here is paired with the unregister in onPause, and both must stay in these
		// two methods to keep that pairing.
		getActivity().registerReceiver(storedReceiver, new IntentFilter(NotificationReceiver.ACTION_STORED));
		loadMessages();
	}

	@Override
	public void onPause() {
		getActivity().unregisterReceiver(storedReceiver);
		super.onPause();
	}

	protected void loadMessages() {
		// The query asks for rows with isIncoming=1 whose mType equals TYPE_NOTICE, bound as a
		// string parameter.
		messages = MessageDatabaseHelper.getInstance(getActivity()).query("isIncoming=1 and mType=?",
				new String[] { String.valueOf(NotificationMessage.TYPE_NOTICE) }, true);
		// setCount hands the new list to the adapter, so the rows and messages hold the same
		// object.
		adapter.setCount(messages);
		// Only the empty view toggles; the list view stays visible even when it has no rows.
		emptyView.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
		emptyView.setEmptyContentShow();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The message is captured as final so the dialog callbacks can delete it by id even if the
		// list changes while the dialog is open.
		final NotificationMessage message = messages.get(position);
		final AppsDialogView dialog = new AppsDialogView(getActivity(), 2);
		dialog.show();
		dialog.setDialogMessage(message.getBody());
		dialog.setDialogLeftButText(R.string.message_center_delete);
		dialog.setDialogRightButText(R.string.message_center_close);
		dialog.setDialogBtClickinterfaceListen(new ConfirmDialogListener() {
			@Override
			public void DialogLeftBTOnClick() {
				// Deletes the row by id, closes the dialog, then reloads so the list and messages
				// match the database.
				MessageDatabaseHelper.getInstance(getActivity()).delete(message.getId());
				dialog.DialgCancel();
				loadMessages();
			}

			@Override
			public void DialogRigtBTOnClick() {
				dialog.DialgCancel();
			}

			@Override
			public void DialogOneButton() {
			}

			@Override
			public void callBack() {
			}
		});
	}

	/** 消息行：正文与收到时间 */
	protected static class MessageAdapter extends BaseListAdapter<NotificationMessage> {
		MessageAdapter(List<NotificationMessage> list, Context context) {
			super(list, context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row views are inflated only when no old one is passed in for reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_tabs_message_center_base_item, parent, false);
			}
			((TextView) convertView.findViewById(R.id.message_center_item_body)).setText(list.get(position).getBody());
			((TextView) convertView.findViewById(R.id.message_center_item_date)).setText(
					DateUtils.getLongFromString(list.get(position).getSendDate()));
			return convertView;
		}
	}
}
