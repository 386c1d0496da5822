/*
 * Runs a chat page backed by the local message store. send pushes the trimmed input through
 * PushChannel, saves it, clears the field and reloads; loadMessages reads this tab's chat-type
 * messages and hands them to the adapter. A broadcast receiver, registered from onResume to
 * onPause, reloads whenever NotificationReceiver reports a stored message. Subclasses supply the
 * page layout, list id and both row layouts, and addNarbarView is called once per view creation.
 */
package cn.tormerio.shell.tabs.online_chat.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.tormerio.apn.client.MessageDatabaseHelper;
import cn.tormerio.apn.client.NotificationMessage;
import cn.tormerio.apn.client.NotificationReceiver;
import cn.tormerio.apn.client.PushChannel;
import cn.tormerio.base.NavigationFragment;
import cn.tormerio.base.tabs.adapter.BaseListAdapter;
import cn.tormerio.base.utilities.DateUtils;
import cn.tormerio.base.views.LoadingCancelListener;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线咨询：输入的消息经推送通道发出并存入消息库；会话（收到的、发出的）从消息库读出。
 * 子类给出布局、列表 id 和收发两种消息行的布局。
 */
public abstract class OnlineChatBaseFragment extends NavigationFragment implements LoadingCancelListener {
	protected ListView listView;
	protected EditText inputView;
	protected ChatAdapter adapter;
	/**
	 * loadMessages replaces this list instead of changing it, and passes each new list to the
	 * adapter through setCount.
	 */
	protected ArrayList<NotificationMessage> messages = new ArrayList<NotificationMessage>();
	/** 收到的消息存入后刷新会话 */
	private final BroadcastReceiver storedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadMessages();
		}
	};

	/** 在导航栏上添加本页的按钮 */
	public abstract void addNarbarView();

	protected abstract int getLayout();

	protected abstract int getListViewId();

	protected abstract int getIncomingMsgCellLayout();

	protected abstract int getOutgoingMsgCellLayout();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getLayout(), container, false);
		listView = (ListView) view.findViewById(getListViewId());
		inputView = (EditText) view.findViewById(R.id.online_chat_input);
		adapter = new ChatAdapter(messages, getActivity());
		listView.setAdapter(adapter);
		view.findViewById(R.id.online_chat_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		addNarbarView();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(fragmentInfo.getTitle());
		// Registered here and unregistered in onPause so the pair stays balanced; the reload right
		// after picks up messages stored while the page was paused.
		getActivity().registerReceiver(storedReceiver, new IntentFilter(NotificationReceiver.ACTION_STORED));
		loadMessages();
	}

	@Override
	public void onPause() {
		getActivity().unregisterReceiver(storedReceiver);
		super.onPause();
	}

	/** 发送输入的消息，空消息不发 */
	protected void send() {
		// Whitespace-only input trims to empty and only shows the toast.
		String text = inputView.getText().toString().trim();
		if (text.length() == 0) {
			Toast.makeText(getActivity(), R.string.online_chat_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		NotificationMessage message = new NotificationMessage();
		message.setTabID(fragmentInfo.getCustomizeTabId());
		message.setmType(NotificationMessage.TYPE_CHAT);
		message.setBody(text);
		message.setSendDate(System.currentTimeMillis());
		// The message is sent, then saved locally, then the field is cleared and the list reloaded
		// so the new row comes back from the store.
		PushChannel.send(getActivity(), message);
		MessageDatabaseHelper.getInstance(getActivity()).save(message);
		inputView.setText("");
		loadMessages();
	}

	protected void loadMessages() {
		// Only rows whose tabID is this tab's customize id and whose mType is TYPE_CHAT are read.
		messages = MessageDatabaseHelper.getInstance(getActivity()).query("tabID=? and mType=?",
				new String[] { fragmentInfo.getCustomizeTabId(), String.valueOf(NotificationMessage.TYPE_CHAT) }, false);
		adapter.setCount(messages);
		// Scrolls to the newest row, the last in the list; with no messages the position passed is
		// -1.
		listView.setSelection(messages.size() - 1);
	}

	@Override
	public void onCancelLoadingDialog() {
		// 会话只读写本地消息库，没有加载框
	}

	/** 会话行：收到的和发出的用不同布局 */
	protected class ChatAdapter extends BaseListAdapter<NotificationMessage> {
		ChatAdapter(List<NotificationMessage> list, Context context) {
			super(list, context);
		}

		/**
		 * Two view types make the list recycle incoming and outgoing rows separately, so a reused
		 * convertView already has the layout matching its message.
		 */
		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// Type 0 is incoming and 1 outgoing; getView chooses the layout by the same isIncoming
			// test.
			return list.get(position).isIncoming() ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NotificationMessage message = list.get(position);
			if (convertView == null) {
				// Inflated only when nothing is recycled; both row layouts must contain
				// online_chat_cell_body and online_chat_cell_date.
				convertView = LayoutInflater.from(context).inflate(
						message.isIncoming() ? getIncomingMsgCellLayout() : getOutgoingMsgCellLayout(), parent, false);
			}
			((TextView) convertView.findViewById(R.id.online_chat_cell_body)).setText(message.getBody());
			((TextView) convertView.findViewById(R.id.online_chat_cell_date)).setText(
					DateUtils.getLongFromString(message.getSendDate()));
			return convertView;
		}
	}
}
