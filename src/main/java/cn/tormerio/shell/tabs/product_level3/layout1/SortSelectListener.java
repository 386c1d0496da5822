/*
 * Applies a sort pick: it stores the index and the matching sortKey, closes the dropdown and
 * renames the sort tab. On confirmation it loads page 1 from the branch or the product endpoint.
 */
package cn.tormerio.shell.tabs.product_level3.layout1;

import android.view.View;

import cn.tormerio.base.views.RadioSelectListener;

final class SortSelectListener implements RadioSelectListener
{

	final Product_Level3Layout1Fragment fragment;
	
	SortSelectListener(Product_Level3Layout1Fragment fragment)
	{
		this.fragment =fragment;
		
	}
	
	@Override
	public void getValue(int selectId, String currShowText,
			boolean btnOPenorNot) {
		fragment.sortIndex = selectId;
		View selectTab = fragment.sortView;
		
		fragment.tabView.onPressBack();
		
		int currId=-1;
		for(int i=0;i<fragment.tabViews.size();i++){
			if(fragment.tabViews.get(i)==selectTab) {
				currId = i;
				break;
			}
		}
		
		if(currId>=0&& !fragment.tabView.getTitle(currId).equals(currShowText))
		{
			fragment.tabView.setTitle(currShowText, currId);
		}
		
		
		fragment.sortKey = fragment.sortKeys[selectId];
		
		if(btnOPenorNot){
			
			// Indices 0, 2 and 3 list shops, and 1 and 4 list products. For example, "价格最低" (4)
			// sends sortName "price" with the product request.
			if(selectId == 0 || selectId == 2 || selectId ==3) {
				fragment.initData(1);
			} else {
				fragment.initData_group(1);
			}
		}
	}
}
