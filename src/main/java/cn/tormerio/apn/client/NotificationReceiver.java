/*
 * Turns each message broadcast into a stored row, a few AppUtils flags, a local broadcast and a
 * status-bar notification. Saving comes first because the row id it returns is reused as the
 * PendingIntent request code and as the notification id. A form reply also marks the matching sent
 * form as replied.
 */
package cn.tormerio.apn.client;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

/**
 * 接收推送通道送来的消息：存入消息库，记下要打开的选项卡（首页 onResume 时打开），并在通知栏提示
 */
public class NotificationReceiver extends BroadcastReceiver {
	/** 推送通道收到消息时发出的广播 */
	public static final String ACTION_MESSAGE = "cn.tormerio.apn.client.MESSAGE";
	/** 消息存好后发出的广播，打开着的页面据此刷新 */
	public static final String ACTION_STORED = "cn.tormerio.apn.client.STORED";
	public static final String EXTRA_TAB_ID = "tabID";
	public static final String EXTRA_TYPE = "mType";
	public static final String EXTRA_BODY = "body";
	public static final String EXTRA_KEY = "mKey";

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationMessage message = new NotificationMessage();
		message.setTabID(intent.getStringExtra(EXTRA_TAB_ID));
		// When the type extra is missing, the message is treated as TYPE_NOTICE.
		message.setmType(intent.getIntExtra(EXTRA_TYPE, NotificationMessage.TYPE_NOTICE));
		message.setBody(intent.getStringExtra(EXTRA_BODY));
		message.setmKey(intent.getStringExtra(EXTRA_KEY));
		message.setIncoming(true);
		message.setSendDate(System.currentTimeMillis());
		MessageDatabaseHelper helper = MessageDatabaseHelper.getInstance(context);
		helper.save(message);
		// 表单的回复：对应的已发表单改为已回复，打开选项卡时直接进入表单列表
		boolean formReply = message.getmType() == NotificationMessage.TYPE_FORM && message.getmKey() != null;
		if (formReply) {
			// The reply itself was just saved with isIncoming true, so the isIncoming=0 condition
			// in markReplied leaves it untouched.
			helper.markReplied(message.getmKey());
		}
		AppUtils.needRefresh = true;
		// An empty or missing tab id leaves pendingSendDirect and jumpToFlexiformList as they
		// were.
		if (!TextUtils.isEmpty(message.getTabID())) {
			AppUtils.pendingSendDirect = message.getTabID();
			AppUtils.jumpToFlexiformList = formReply;
		}
		// setPackage limits delivery to receivers inside this app.
		context.sendBroadcast(new Intent(ACTION_STORED).setPackage(context.getPackageName()));

		// 点击通知回到应用，首页恢复时打开消息所指的选项卡
		Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Each message has its own row id, so each gets its own notification and PendingIntent;
		// FLAG_UPDATE_CURRENT refreshes an existing intent that has the same request code.
		PendingIntent pending = PendingIntent.getActivity(context, message.getId(), open,
				PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(message.getBody()).setContentIntent(pending).setAutoCancel(true);
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.notify(message.getId(), builder.build());
	}
}
