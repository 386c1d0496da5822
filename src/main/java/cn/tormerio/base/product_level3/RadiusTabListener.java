/*
 * Applies a distance choice to ShopListFragment: it stores the index, closes the open tab, writes
 * the label onto the tab holding radiusView, and sets radius from the matching radiusValues entry
 * before an optional reload of page 1.
 */
package cn.tormerio.base.product_level3;

import cn.tormerio.base.views.RadioSelectListener;

final class RadiusTabListener implements RadioSelectListener {

    @Override
    public void getValue(int i, String title, boolean reload) {
        fragment.radiusIndex = i;
        fragment.tabView.onPressBack();
        // find the tab of the radius view and update its title
        int j = 0;
        do
        {
            if (j >= fragment.tabViews.size())
                j = -1;
            else
            if (fragment.tabViews.get(j) != fragment.radiusView)
            {
                j++;
                continue;
            }
            if (j >= 0 && !fragment.tabView.getTitle(j).equals(title))
                fragment.tabView.setTitle(title, j);
            break;
        } while (true);
        // Set even without reload, so the next initData sends it; e.g. index 2 gives "1000".
        fragment.radius = fragment.radiusValues[i];
        if (reload)
            fragment.initData(1);
    }

    final ShopListFragment fragment;

    RadiusTabListener(ShopListFragment fragment)
    {
        this.fragment = fragment;
    }
}
