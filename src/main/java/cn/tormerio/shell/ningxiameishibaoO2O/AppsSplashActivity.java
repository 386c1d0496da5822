/*
 * Start-up screen that records the screen width, starts the location service and stores the
 * offline-cache switch. It then opens the home-page activity named by the project's homePage
 * setting and closes itself.
 */
package cn.tormerio.shell.ningxiameishibaoO2O;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.vo.AppsProjectInfo;

/**
 * 启动页：记下屏幕宽度，开启定位服务，按工程配置打开首页
 */
public class AppsSplashActivity extends Activity {
	/** 屏幕宽度（像素） */
	public static int screenWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// Read once here and kept in a static field for other classes.
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		startService(new Intent(this, AppsLocationService.class));

		// 首页布局 layoutN 对应 cn.tormerio.shell.home_page.layoutN.Home_PageLayoutNFragmentActivity
		String homePage = AppsProjectInfo.getInstance(this).getHomePage();
		// 离线缓存开关，各选项卡从 cache.data 的 OpenCache 读取
		ConfigUtils.saveConfig(this, "cache.data", "OpenCache", AppsProjectInfo.getInstance(this).isOpenCache(), 2, true);
		// Drops the first character and puts L in front, so "layout26" becomes "Layout26".
		String layout = "L" + homePage.substring(1);
		String pkg = "cn.tormerio.shell.home_page." + homePage;
		Intent intent = new Intent();
		// With layout26 the class becomes
		// cn.tormerio.shell.home_page.layout26.Home_PageLayout26FragmentActivity, resolved in this
		// app's package.
		intent.setClassName(this, pkg + ".Home_Page" + layout + "FragmentActivity");
		intent.putExtra("homePage", homePage);
		// Only layout26 also gets a fragment class name, here Home_PageLayout26Fragment in the
		// same package.
		if ("layout26".equals(homePage)) {
			intent.putExtra("fragment", pkg + ".Home_Page" + layout + "Fragment");
		}
		startActivity(intent);
		// Finishing removes the splash from the back stack, so pressing Back on the home page does
		// not return here.
		finish();
	}
}
