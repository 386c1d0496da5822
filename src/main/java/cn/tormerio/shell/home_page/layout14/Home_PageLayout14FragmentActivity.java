/*
 * Hosts the O2O home screen with a bottom tab bar and a content frame. onCreate sets up a
 * LocalActivityManager, builds the tab list with the O2O home page first and the configured home
 * page tabs after it, and opens tab 0. Selecting a tab starts an AppsFragmentContainerActivity
 * through the manager under the id "tab" plus the position, then puts that activity's window view
 * into the frame. Lifecycle calls and back presses go to the embedded activity, and onResume
 * handles a pending direct tab id.
 */
package cn.tormerio.shell.home_page.layout14;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tormerio.base.AppsDirectFragment;
import cn.tormerio.base.AppsFragmentActivity;
import cn.tormerio.base.AppsFragmentContainerActivity;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页样式14（O2O）：底部选项卡栏，每个选项卡是一个内嵌的 AppsFragmentContainerActivity（getParent() 为本界面）。
 * 第一个选项卡是O2O首页（Home_PageLayout14Fragment），其后是工程配置的首页选项卡（多时最后一个为“更多”）。
 */
public class Home_PageLayout14FragmentActivity extends AppsFragmentActivity {
	private LocalActivityManager manager;
	private LinearLayout tabBar;
	private FrameLayout tabContent;
	private final List<AppsFragmentInfo> tabs = new ArrayList<AppsFragmentInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		manager = new LocalActivityManager(this, true);
		// dispatchCreate must come before select(0), which starts the first embedded activity
		// through this manager.
		manager.dispatchCreate(savedInstanceState);
		setContentView(R.layout.activity_home_page_layout14);
		tabContent = (FrameLayout) findViewById(R.id.homepage14_tab_content);
		tabBar = (LinearLayout) findViewById(R.id.homepage14_tab_bar);
		initTabBar(tabBar);
		loadFragmetList();
		select(0);
		test();
		getVersion();
	}

	/** 选项卡：O2O首页，加上首页的选项卡；按钮为配置的图标和标题 */
	public void loadFragmetList() {
		// The O2O home entry has an empty customizeTabId. onResume skips empty pending ids, so a
		// direct jump never matches this entry.
		tabs.add(new AppsFragmentInfo("", Home_PageLayout14Fragment.class.getName(), getString(R.string.oto_home_title), "", homePage));
		tabs.addAll(AppsDataInfo.getInstance(this).getHomePageTabList());
		List<List<String>> icons = AppsDataInfo.getInstance(this).getAllTabIconsListNoMore();
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < tabs.size(); i++) {
			AppsFragmentInfo tab = tabs.get(i);
			View button = inflater.inflate(R.layout.adapter_home_page_layout14_tab, tabBar, false);
			((TextView) button.findViewById(R.id.homepage14_tab_title)).setText(tab.getTitle());
			// 首页和“更多”没有配置的图标，用占位图
			if (i > 0 && !"More".equals(tab.getSysTabName()) && !icons.get(tab.getIndex()).isEmpty()) {
				// icons is indexed by the tab's own index, not its bar position, and only the
				// first entry is used. A null bitmap leaves the layout's default icon.
				Bitmap icon = initTabButton(icons.get(tab.getIndex()).get(0));
				if (icon != null) {
					((ImageView) button.findViewById(R.id.homepage14_tab_icon)).setImageBitmap(icon);
				}
			}
			// The tag holds the position in tabs; onClick reads it back to select.
			button.setTag(i);
			button.setOnClickListener(this);
			tabBar.addView(button);
		}
	}

	/** 打开第 position 个选项卡；会员卡选项卡换成会员选项卡（已登录时标明来自会员卡） */
	public void select(int position) {
		// position must be a valid index into tabs, i.e. a bar position.
		AppsFragmentInfo tab = tabs.get(position);
		boolean fromCardNo = false;
		// When AppUtils.EnterCarNo matches, the member tab is opened instead. isFromCardNo is true
		// only when also logged in.
		if (AppUtils.EnterCarNo(this, tab)) {
			fromCardNo = AppUtils.isLogin(this);
			tab = AppUtils.getMemberAppsFragmentInfo(this);
		}
		Intent intent = new Intent(this, AppsFragmentContainerActivity.class);
		intent.putExtra("fragment", tab.getClassName());
		intent.putExtra("customizedTabId", tab.getCustomizeTabId());
		intent.putExtra("sysTabName", tab.getSysTabName());
		intent.putExtra("homePage", homePage);
		intent.putExtra("title", tab.getTitle());
		intent.putExtra("index", tab.getIndex());
		intent.putExtra("isFromCardNo", fromCardNo);
		// Only the selected tab's window view stays in the frame. The embedded activity id depends
		// only on position.
		tabContent.removeAllViews();
		tabContent.addView(manager.startActivity("tab" + position, intent).getDecorView(),
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Marks only the chosen button as selected.
		for (int i = 0; i < tabBar.getChildCount(); i++) {
			tabBar.getChildAt(i).setSelected(i == position);
		}
	}

	@Override
	public void onClick(View v) {
		// Only tab buttons carry Integer tags; every other click goes to the superclass.
		if (v.getTag() instanceof Integer) {
			select((Integer) v.getTag());
		} else {
			super.onClick(v);
		}
	}

	public void showTabBar_Oto() {
		tabBar.setVisibility(View.VISIBLE);
	}

	public void hideTabBar_Oto() {
		tabBar.setVisibility(View.GONE);
	}

	/** 返回键交给当前选项卡（出栈，或在根上问是否退出） */
	@Override
	public void onBackPressed() {
		// This activity never handles back itself; the current embedded tab activity decides.
		manager.getCurrentActivity().onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		manager.dispatchResume();
		// 推送指定的选项卡：底部有的直接打开，其余交给“更多”
		String tabId = AppUtils.pendingSendDirect;
		if (!TextUtils.isEmpty(tabId)) {
			// Cleared first, so a later resume does not act on the same id again.
			AppUtils.pendingSendDirect = null;
			for (int i = 0; i < tabs.size(); i++) {
				// Tabs are checked in order by customizeTabId, and the first match is opened.
				if (tabId.equals(tabs.get(i).getCustomizeTabId())) {
					select(i);
					return;
				}
			}
			// With no match, only a last tab whose sysTabName is More gets the id, through its
			// root fragment's sendDirect. Otherwise the id is dropped.
			int last = tabs.size() - 1;
			if ("More".equals(tabs.get(last).getSysTabName())) {
				select(last);
				((AppsDirectFragment) ((AppsFragmentActivity) manager.getCurrentActivity()).rootFragment).sendDirect(tabId, true);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Forwards the pause and whether this activity is finishing.
		manager.dispatchPause(isFinishing());
	}

	@Override
	protected void onStop() {
		super.onStop();
		manager.dispatchStop();
	}

	@Override
	public void onDestroy() {
		// Destroy is forwarded to embedded activities before this activity's own onDestroy.
		manager.dispatchDestroy(isFinishing());
		super.onDestroy();
	}
}
