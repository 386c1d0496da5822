/*
 * Applies a choice from the two-level category picker to ShopListFragment: it stores both indexes,
 * closes the open tab, and puts the chosen title on the tab that holds categoryView. With reload
 * set, it copies the chosen codes and names from categories into the fragment and requests page 1.
 */
package cn.tormerio.base.product_level3;

import android.text.TextUtils;

import cn.tormerio.base.views.CategorySelectListener;

final class CategoryTabListener implements CategorySelectListener {

    final ShopListFragment fragment;

    CategoryTabListener(ShopListFragment fragment) {
		this.fragment = fragment;
	}

    @Override
    public void getValue(int i, int j, String title, boolean reload) {
        fragment.bigCategoryIndex = i;
		fragment.smallCategoryIndex = j;
		fragment.tabView.onPressBack();
		// find the tab of the category view and update its title
		int k = 0;
		// Scans tabViews by identity for categoryView; if it is absent, k ends as -1 and no title
		// changes.
		do {
			if (k >= fragment.tabViews.size())
				k = -1;
			else if (fragment.tabViews.get(k) != fragment.categoryView) {
				k++;
				continue;
			}
			if (k >= 0 && !fragment.tabView.getTitle(k).equals(title))
				fragment.tabView.setTitle(title, k);
			break;

		} while (true);
		if (reload) {
			fragment.smallCategoryCode = fragment.categories.get(i).getSubCategoryList().get(j).getCode();
			fragment.bigCategoryCode = fragment.categories.get(i).getCode();
            fragment.branchName = fragment.categories.get(i).getItemName();
            fragment.setTitle(fragment.branchName);
			fragment.subCategoryName = fragment.categories.get(i).getSubCategoryList().get(j).getItemName();
			// Index 0 of each sub list is the added "all" entry, so picking it leaves tab 0 with
			// the title set above.
			if (!TextUtils.isEmpty(fragment.subCategoryName) && !fragment.subCategoryName.equals("全部"))
				fragment.tabView.setTitle(fragment.categories.get(i).getSubCategoryList().get(j).getItemName(), 0);
			fragment.initData(1);
		}
    }
}
