/*
 * Coupon search page. The search button broadcasts the entered text under the action
 * "couponSearch" followed by the project appID, hides the keyboard and pops back, so a receiver
 * registered for that action gets the keyword.
 */
package cn.tormerio.shell.home_page.base.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.tormerio.base.NavigationFragment;
import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

/**
 * 按标题搜索O2O优惠券：广播 "couponSearch"+appID（keyword），回到列表后按它刷新
 */
public final class CouponSearchFragment extends NavigationFragment
    implements android.view.View.OnClickListener
{
    private EditText searchEdit;

    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // Reuses the shop search layout and only swaps the hint text.
        View view = layoutinflater.inflate(R.layout.fragment_base_product_level3_layout1_shop_search, viewgroup, false);
        searchEdit = (EditText)view.findViewById(R.id.et_homepage_search);
        searchEdit.setHint(R.string.coupon_search_hint);
        view.findViewById(R.id.img_search_homepage).setOnClickListener(this);
        return view;
    }

    public final void onClick(View view)
    {
        // 空关键字即取消筛选
        Intent intent = new Intent((new StringBuilder("couponSearch")).append(AppsProjectInfo.getInstance(getActivity()).appID).toString());
        // The text is trimmed, so input of only spaces is sent as an empty keyword.
        intent.putExtra("keyword", searchEdit.getText().toString().trim());
        getActivity().sendBroadcast(intent);
        // The keyboard is hidden before the page is popped, while the edit text still has a window
        // token.
        ResourceUtils.hideKeyboard(getActivity(), searchEdit.getWindowToken());
        navigationFragment.pop();
    }

    public final void onResume()
    {
        super.onResume();
        // The title is set again on each resume.
        setTitle(getString(R.string.coupon_search_title));
    }
}
