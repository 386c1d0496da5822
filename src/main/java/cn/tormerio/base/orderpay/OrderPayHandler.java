/*
 * Handler bound to the order-pay fragment: message 0 shows a long toast saying the pre-deposit
 * balance is too low, and other message codes do nothing.
 */
package cn.tormerio.base.orderpay;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class OrderPayHandler extends Handler {
    final OrderPayFragment orderPayFragment;

    OrderPayHandler(OrderPayFragment orderPayFragment) {
        this.orderPayFragment = orderPayFragment;
    }
     @Override
     public void handleMessage(Message msg) {
      switch (msg.what) {
       case 0:   
        Toast.makeText(orderPayFragment.activity, "预存余额不足", Toast.LENGTH_LONG).show();
        break;
       default:
        break;
      }
      super.handleMessage(msg);  
     }
}
