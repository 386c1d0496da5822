/*
 * Applies a pick from the two-level category dropdown to the list fragment. It stores both
 * indices, closes the dropdown and syncs the category tab's title. When the pick is confirmed, it
 * also takes the category codes from fragment.categories and reloads page 1 of whichever list the
 * current sort mode shows.
 */
package cn.tormerio.shell.tabs.product_level3.layout1;

import android.text.TextUtils;
import android.view.View;

final class CategoryFilterListener implements cn.tormerio.base.views.CategorySelectListener
{

	final Product_Level3Layout1Fragment fragment;
	
	CategoryFilterListener(Product_Level3Layout1Fragment fragment)
	{
		this.fragment =fragment;
		
	}
	

	@Override
	public void getValue(int topLevelValue, int secondLevelValue,
			String currShowTex, boolean btnOPenorNot) {
		fragment.categoryIndex = topLevelValue;
		fragment.subCategoryIndex = secondLevelValue;
		View selectTab = fragment.categoryView;
		
		fragment.tabView.onPressBack();
		
		// Finds the category dropdown's position among the tab views by identity; if it is not
		// found (-1), the title is left untouched.
		int currId=-1;
		for(int i=0;i<fragment.tabViews.size();i++){
			if(fragment.tabViews.get(i)==selectTab) {
				currId = i;
				break;
			}
		}
		
		if(currId>=0 && !fragment.tabView.getTitle(currId).equals(currShowTex))
		{
			fragment.tabView.setTitle(currShowTex, currId);
		}
		
		
		if(btnOPenorNot){
			
			// The fragment's categories must already hold both indices; index 0 at each level is
			// the 全部 entry added when categories load.
			String second = fragment.categories.get(topLevelValue).getSubCategoryList().get(secondLevelValue).getItemName();
			// Tab 1 takes the subcategory's name, except an empty name or 全部, which keep the title
			// set above.
			if(!TextUtils.isEmpty(second)&&!second.equals("全部"))fragment.tabView.setTitle(second, 1);
			fragment.bigCategoryCode = fragment.categories.get(topLevelValue).getCode();
			fragment.smallCategoryCode = fragment.categories.get(topLevelValue).getSubCategoryList().get(secondLevelValue).getCode();
			
			if(fragment.sortIndex == 1 || fragment.sortIndex == fragment.sortKeys.length-1){
				fragment.initData_group(1);
		    } else {
		    	fragment.initData(1);
			}
		}
	}
}
