/*
 * Reuses the layout21 menu and routing logic with its own layout and ids, and spreads the buttons
 * evenly across one row.
 */
package cn.tormerio.shell.home_page.layout22;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.tormerio.base.AppsFragmentActivity;
import cn.tormerio.shell.home_page.layout21.Home_PageLayout21Fragment;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

/**
 * 首页 layout22：页面底部一排横放的菜单按钮（首页选项卡，选项卡多时最后一个为“更多”）；其余同 layout21
 */
@SuppressLint("ValidFragment")
public class Home_PageLayout22Fragment extends Home_PageLayout21Fragment {

	public Home_PageLayout22Fragment() {
	}

	public Home_PageLayout22Fragment(AppsFragmentActivity activity, int containerId) {
		super(activity, containerId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// spread is true, so createMenuView gives each button weight 1 and the buttons split the
		// row's width equally.
		return createMenuView(inflater, container, R.layout.fragment_home_page_layout22, R.id.homepage22_logo,
				R.id.homepage22_menu, true);
	}

	@Override
	protected Runnable sendTask(String customizedTabId, boolean fromForm) {
		// Keeps the 50 ms hand-over in sendDirect but uses the layout22 task type.
		return new Home_PageLayout22SendTask(this, customizedTabId, fromForm);
	}
}
