/*
 * Closes any open filter dropdown on the tab bar and resets its buttons whenever the activity
 * reports a back press.
 */
package cn.tormerio.shell.tabs.product_level3.layout1;

import cn.tormerio.base.AppsBackListener;

final class BackListener  implements AppsBackListener
{

	final Product_Level3Layout1Fragment fragment;
	
	BackListener(Product_Level3Layout1Fragment fragment)
	{
		this.fragment =fragment;
		
	}
	@Override
	public void appsBackListener()
	{
		fragment.tabView.onPressBack();
		fragment.tabView.initButton();
	}
}
