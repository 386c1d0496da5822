/*
 * Applies a distance pick: it stores the index, closes the dropdown, renames the distance tab and
 * sets the request radius. On confirmation it reloads page 1 of the list the current sort mode
 * shows.
 */
package cn.tormerio.shell.tabs.product_level3.layout1;

import android.view.View;

import cn.tormerio.base.views.RadioSelectListener;

final class DistanceSelectListener  implements RadioSelectListener
{

	final Product_Level3Layout1Fragment fragment;
	
	DistanceSelectListener(Product_Level3Layout1Fragment fragment)
	{
		this.fragment =fragment;
		
	}
	@Override
	public void getValue(int selectId, String currShowText,
			boolean btnOPenorNot) {
		fragment.distanceIndex = selectId;
		View selectTab = fragment.distanceView;
		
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
		
		
		// selectId indexes the parallel distanceValues array, so 0 gives "0" and 2 gives "1000".
		// The radius is updated even when the pick is not confirmed, so the next request of any
		// kind uses it.
		fragment.radius = fragment.distanceValues[selectId];
		
		if(btnOPenorNot){
			
			if(fragment.sortIndex == 1 || fragment.sortIndex == fragment.sortKeys.length-1){
				fragment.initData_group(1);
		    } else {
		    	fragment.initData(1);
			}
		}
	}
}
