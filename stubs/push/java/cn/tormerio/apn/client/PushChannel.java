// Stands in for the push channel: the client of the push service (a server that keeps a connection to each device
// and sends it messages), which cannot be had. A message that arrives is handed to the app's own receiving code
// (NotificationReceiver) by the broadcast a push client sends; what the app sends out is kept in the outbox, since
// no push server takes it.
package cn.tormerio.apn.client;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class PushChannel {
    /** The messages the app sent, oldest first. */
    public static final List<NotificationMessage> outbox = new ArrayList<NotificationMessage>();

    private PushChannel() {
    }

    /** The app sends a message (a chat line) to the push server. */
    public static void send(Context context, NotificationMessage message) {
        outbox.add(message);
    }

    /** A message arrives from the push server: tabId names the tab it belongs to (may be null), key ties a form reply to its form. */
    public static void deliver(Context context, String tabId, int type, String body, String key) {
        Intent intent = new Intent(NotificationReceiver.ACTION_MESSAGE).setPackage(context.getPackageName());
        intent.putExtra(NotificationReceiver.EXTRA_TAB_ID, tabId);
        intent.putExtra(NotificationReceiver.EXTRA_TYPE, type);
        intent.putExtra(NotificationReceiver.EXTRA_BODY, body);
        intent.putExtra(NotificationReceiver.EXTRA_KEY, key);
        context.sendBroadcast(intent);
    }
}
