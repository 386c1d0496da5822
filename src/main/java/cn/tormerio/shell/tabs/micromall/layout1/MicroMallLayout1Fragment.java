/*
 * Micro-mall tab container that places the product list in its content area. The list is handed
 * this tab's navigation stack, tab info and activity, so pages opened from the list push onto the
 * same stack.
 */
package cn.tormerio.shell.tabs.micromall.layout1;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.tormerio.base.NavigationFragment;
import cn.tormerio.shell.ningxiameishibaoO2O.R;
import cn.tormerio.shell.tabs.micromall.layout1.product.MicroMallProductsFragment;

/**
 * 微商城选项卡：页面里放商品列表，从商品列表进入的页面压在同一个导航栈上
 */
public final class MicroMallLayout1Fragment extends NavigationFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_micromall_layout1_view, container, false);
		// 商品列表只建一次，返回本页时由子页面管理器重建它的界面
		if (getChildFragmentManager().findFragmentById(R.id.micromall_content) == null) {
			MicroMallProductsFragment products = new MicroMallProductsFragment();
			products.navigationFragment = navigationFragment;
			products.fragmentInfo = fragmentInfo;
			products.setCurrentFragmentActivity(currentFragmentActivity);
			// commit() is asynchronous, so the list appears once the transaction runs, not by the
			// time onCreateView returns.
			getChildFragmentManager().beginTransaction().add(R.id.micromall_content, products).commit();
		}
		return view;
	}
}
