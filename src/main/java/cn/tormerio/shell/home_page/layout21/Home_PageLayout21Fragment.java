/*
 * Builds a home page with a background, a logo and one text button per home-page tab, and routes
 * taps and incoming jump requests to the tabs. createMenuView fills the layout from AppsDataInfo
 * and tags each button with its tab index. onClick turns that tag back into a select call. select
 * opens the tab through openHomeTab and keeps any page it returns in moreFragment. sendDirect
 * reads moreFragment for tabs past the fourth, so a jump into the more page depends on select
 * having stored it first.
 */
package cn.tormerio.shell.home_page.layout21;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tormerio.base.AppsDirectFragment;
import cn.tormerio.base.AppsFragmentActivity;
import cn.tormerio.base.NavigationFragment;
import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.List;

/**
 * 首页 layout21：标志下面一列竖排的菜单按钮（首页选项卡，选项卡多时最后一个为“更多”）
 */
@SuppressLint("ValidFragment")
public class Home_PageLayout21Fragment extends NavigationFragment implements View.OnClickListener {
	/**
	 * Set only by select, when openHomeTab returns a page, and never cleared in this class.
	 */
	public NavigationFragment moreFragment;

	public Home_PageLayout21Fragment() {
	}

	public Home_PageLayout21Fragment(AppsFragmentActivity activity, int containerId) {
		super(activity, containerId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// spread is false, so each button keeps the layout parameters it was inflated with.
		return createMenuView(inflater, container, R.layout.fragment_home_page_layout21, R.id.homepage21_logo,
				R.id.homepage21_menu, false);
	}

	/** 背景、标志和每个首页选项卡一个菜单按钮；spread：按钮平分一行 */
	protected View createMenuView(LayoutInflater inflater, ViewGroup container, int layoutId, int logoId, int menuId,
			boolean spread) {
		View view = inflater.inflate(layoutId, container, false);
		AppsDataInfo dataInfo = AppsDataInfo.getInstance(getActivity());
		Bitmap background = dataInfo.getHomepageBackground();
		if (background != null) {
			view.setBackgroundDrawable(new BitmapDrawable(background));
		}
		Bitmap logo = dataInfo.getHomepageLayoutLogo();
		if (logo != null) {
			((ImageView) view.findViewById(logoId)).setImageBitmap(logo);
		}
		LinearLayout menu = (LinearLayout) view.findViewById(menuId);
		List<AppsFragmentInfo> tabs = dataInfo.getHomePageTabList();
		// One button per tab; with no tabs the menu stays empty.
		for (int i = 0; i < tabs.size(); i++) {
			TextView button = (TextView) inflater.inflate(R.layout.adapter_home_page_button, menu, false);
			if (spread) {
				// Width 0 with weight 1 gives every button an equal share, so four tabs each get a
				// quarter of the row.
				button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
			}
			button.setText(tabs.get(i).getTitle());
			// If the configured colour string cannot be parsed, the exception is dropped and the
			// button keeps its inflated text colour.
			try {
				button.setTextColor(Color.parseColor(ResourceUtils.getTextColor(dataInfo.getHomePageTextColor())));
			} catch (Exception e) {
			}
			// The tag is the tab index that onClick reads back, so button order must match the tab
			// list.
			button.setTag(i);
			button.setOnClickListener(this);
			menu.addView(button);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		select((Integer) v.getTag());
	}

	@Override
	public void select(int position) {
		NavigationFragment more = openHomeTab(position);
		// 留下“更多”页，稍后把“更多”里的选项卡交给它打开
		if (more != null) {
			moreFragment = more;
		}
	}

	/**
	 * fromForm 时第 4 个以后的选项卡（多于五个时）先打开“更多”，50 ms 后交给“更多”页；
	 * 否则只把“更多”里的选项卡交给已打开的“更多”页
	 */
	@Override
	public void sendDirect(String customizedTabId, int position, boolean fromForm) {
		if (fromForm) {
			// Positions at or past fragmentList.size() are ignored.
			if (position < fragmentList.size()) {
				// Example with seven tabs: position 5 passes both tests, so select(4) opens the
				// more page and the task follows; position 2 just calls select(2). With five tabs,
				// position 4 opens directly.
				if (position >= 4 && fragmentList.size() > 5) {
					select(4);
					// The task runs on a later pass of this thread's message loop, after select(4)
					// has returned.
					new Handler().postDelayed(sendTask(customizedTabId, fromForm), 50);
				} else {
					select(position);
				}
			}
		} else if (position >= 4 && fragmentList.size() > 5) {
			((AppsDirectFragment) moreFragment).sendDirect(customizedTabId, fromForm);
		}
	}

	/** 50 ms 后把选项卡交给“更多”页的任务 */
	protected Runnable sendTask(String customizedTabId, boolean fromForm) {
		// Overridden in layout22 so that subclass supplies its own task type.
		return new Home_PageLayout21SendTask(this, customizedTabId, fromForm);
	}
}
