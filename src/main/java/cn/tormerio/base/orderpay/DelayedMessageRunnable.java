/*
 * Runs on a separate thread and asks the fragment's handler to deliver message 0 after 1500 ms;
 * OrderPayHandler turns that message into the low-balance toast.
 */
package cn.tormerio.base.orderpay;

/**
 * 延时执行
 */
final class DelayedMessageRunnable implements Runnable { 
    final OrderPayFragment orderPayFragment;
    DelayedMessageRunnable(OrderPayFragment orderPayFragment)
    {
     this.orderPayFragment = orderPayFragment;
    }
    @Override
    public void run() 
     {
      orderPayFragment.handler.sendEmptyMessageDelayed(0,1500);
     }
}
