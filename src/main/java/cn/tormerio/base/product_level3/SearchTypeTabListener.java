/*
 * Applies a shop type choice to ShopListFragment: it stores the index, closes the open tab, writes
 * the name onto the tab holding searchTypeView, then sets searchType from searchTypeValues at the
 * same index and reloads page 1 when asked.
 */
package cn.tormerio.base.product_level3;

import cn.tormerio.base.views.RadioSelectListener;

final class SearchTypeTabListener implements RadioSelectListener {

    @Override
    public void getValue(int i, final String name, boolean reload) {
        fragment.searchTypeIndex = i;
        fragment.tabView.onPressBack();
        // find the tab of the search type view and update its title
        int j = 0;
        do
        {
            if (j >= fragment.tabViews.size())
                j = -1;
            else
            if (fragment.tabViews.get(j) != fragment.searchTypeView)
            {
                j++;
                continue;
            }
            if (j >= 0 && !fragment.tabView.getTitle(j).equals(name))
                fragment.tabView.setTitle(name, j);
            break;
        } while (true);
        // Index 0 maps to "", which initData leaves out of the request, so that choice drops the
        // filter.
        fragment.searchType = fragment.searchTypeValues[i];
        if (reload)
            fragment.initData(1);
    }

    final ShopListFragment fragment;

    SearchTypeTabListener(ShopListFragment fragment)
    {
        this.fragment = fragment;
    }
}
