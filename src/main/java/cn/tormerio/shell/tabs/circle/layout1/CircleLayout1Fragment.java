/*
 * Acts as the navigation root of the circle tab. On the first view creation it adds a
 * CircleMainFragment to the child fragment manager. That fragment is given this fragment and 0,
 * this tab's fragmentInfo, and the tab title as its "title" argument.
 */
package cn.tormerio.shell.tabs.circle.layout1;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.tormerio.base.NavigationFragment;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

/**
 * 圈子选项卡：页面中显示圈子首页 CircleMainFragment，标题为选项卡标题
 */
public class CircleLayout1Fragment extends NavigationFragment {

    public CircleLayout1Fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabs_circle_layout1_view, container, false);
        // 首页只加一次；从下一页返回时，子 Fragment 管理器重建它的视图
        if (getChildFragmentManager().findFragmentById(R.id.circle_layout1_content) == null) {
            CircleMainFragment mainFragment = new CircleMainFragment(this, 0);
            // fragmentInfo is assigned on the object, not passed through arguments, so the main
            // page uses this tab's info.
            mainFragment.fragmentInfo = fragmentInfo;
            Bundle bundle = new Bundle();
            bundle.putString("title", fragmentInfo.getTitle());
            mainFragment.setArguments(bundle);
            getChildFragmentManager().beginTransaction().add(R.id.circle_layout1_content, mainFragment).commit();
        }
        return view;
    }
}
