/*
 * Home page that lists every tab from the base class's fragmentList in one ListView, over the
 * configured home page background when there is one. Tapping a row opens that position through
 * openHomeTab. A direct jump does the same, but only when it comes from a form.
 */
package cn.tormerio.shell.home_page.layout20;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.tormerio.base.AppsFragmentActivity;
import cn.tormerio.base.NavigationFragment;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

/**
 * 首页 layout20：全部选项卡列成一列（图标、标题、箭头），点一行打开该选项卡
 */
@SuppressLint("ValidFragment")
public class Home_PageLayout20Fragment extends NavigationFragment implements AdapterView.OnItemClickListener {

	public Home_PageLayout20Fragment() {
	}

	public Home_PageLayout20Fragment(AppsFragmentActivity activity, int containerId) {
		super(activity, containerId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_page_layout20, container, false);
		Bitmap background = AppsDataInfo.getInstance(getActivity()).getHomepageBackground();
		if (background != null) {
			view.setBackgroundDrawable(new BitmapDrawable(background));
		}
		ListView listView = (ListView) view.findViewById(R.id.homepage20_list);
		// The adapter wraps fragmentList, so a row's position is the tab position that select and
		// openHomeTab expect.
		listView.setAdapter(new Home_PageLayout20Adapter(getActivity(), fragmentList));
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row position goes straight to select.
		select(position);
	}

	@Override
	public void select(int position) {
		openHomeTab(position);
	}

	/** 全部选项卡都在首页上，待跳转的选项卡直接打开 */
	@Override
	public void sendDirect(String customizedTabId, int position, boolean fromForm) {
		// A call with fromForm false does nothing.
		if (fromForm) {
			select(position);
		}
	}
}
