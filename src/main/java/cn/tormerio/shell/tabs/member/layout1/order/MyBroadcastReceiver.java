/*
 * Marks both order tabs of MemberLayout1_MyOrderFragment for a page-1 reload when the registered
 * broadcast arrives. Nothing is fetched until the fragment's next updateTabs.
 */
package cn.tormerio.shell.tabs.member.layout1.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * layout1风格tabs通用--我的订单列表页 的广播接收器（实现订单列表刷新的接收）
 */
public class MyBroadcastReceiver extends BroadcastReceiver {
    final MemberLayout1_MyOrderFragment fragment;

    public MyBroadcastReceiver(MemberLayout1_MyOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 标记两个tab下次显示时重新加载数据
        fragment.noPayNeedsReload = true;
        fragment.beanPayNeedsReload = true;
    }
}
