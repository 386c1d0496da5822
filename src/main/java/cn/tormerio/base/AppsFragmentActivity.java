/*
 * Base activity that hosts a stack of fragments under a custom navigation bar with a back button,
 * title, progress bar and share button. Fragments drive that bar through the listener callbacks,
 * which all act on the shared view fields. Only the two-argument onCreate sets the layout and
 * binds views and click listeners, so the one-argument version leaves those fields null until a
 * subclass binds them. It also applies the stored language on create and resume. It checks for an
 * app update through HttpRequest, whose reply arrives in httpRequestDidFinish, and can schedule a
 * delayed key fetch. Back either pops the root NavigationFragment or shows an exit dialog.
 */
package cn.tormerio.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tormerio.base.config.AppConfig;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.HttpRequest;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.LocalImageLoader;
import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.base.views.AppsDialogView;
import cn.tormerio.base.views.LoadingCancelListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.base.vo.AppsPasswordInfo;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.base.vo.nh.AndroidVersion;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class AppsFragmentActivity extends FragmentActivity implements View.OnClickListener, AppsFragmentListener, AppsTitleListener,
		HttpRequestListener, LoadingCancelListener {

	/**
	 * Taken from the "homePage" intent extra when present and null otherwise;
	 * AppsFragmentContainerActivity.sendDirect checks it for null.
	 */
	public  String homePage;
	protected  int index;
	/**
	 * Navigation root whose isRoot() decides whether back pops or exits, and whether the back
	 * button and navigation bar are shown.
	 */
	public NavigationFragment rootFragment = null;
	protected RelativeLayout containerRelativeLayout;
	protected Button backButton;
	protected Button mShareBt;
	protected TextView titleTextView;
	protected ProgressBar mProgressBar;
	protected RelativeLayout navigationBarLayout;
	protected LinearLayout backLayout;
	protected AppsFragmentInfo fragmentInfo;
	/**
	 * Set by fragments through appsFragmentSetCurrentFragment; its fragmentInfo supplies titles in
	 * initNavigationBar.
	 */
	protected AppsFragment currentFragment;
	protected AppsTitleListener listener;
	// 分享按钮监听器
	protected AppsShareButtonListener mShareBtClicktListenerListener;
	// 分享按钮表单监听器
	protected AppsFlexFormButtonListener mShareBtFlexiClicktListener;
	/**
	 * Replaced on each showLoading call; finish and onCancelLoadingDialog dismiss it, and
	 * getVersion only shows it if it already exists.
	 */
	protected LoadingDialog loginDialog;
	/** 服务器地址 */
	private String ServerUrL;
	/** 地址 */
	private String mUrl;
	/**
	 * Shared by the update, exit and test dialogs; each builder overwrites it.
	 */
	AppsDialogView appsDialogView;
	AndroidVersion androidVersion;
	/**
	 * Created lazily on first use and then shared by getVersion and getZhifuBao.
	 */
	HttpRequest request;
	// 返回按钮点击监听器
	private AppsBackListener mBackListener;

	@Override
	public View getFragmentContainerLayout() {
		return containerRelativeLayout;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AppConfig.activeConfig = AppConfig.defaultConfig;
		// Base address that getVersion and getZhifuBao append their endpoint paths to.
		ServerUrL = AppsDataInfo.getInstance(this).getServer();
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().getString("homePage") != null)
			homePage = getIntent().getExtras().getString("homePage");
		changLanguage();

	}

	/**
	 * Full setup path. requestWindowFeature must run before setContentView, or Android throws.
	 * setContentView must run before initTheViews, which must run before initTheListeners, because
	 * the listeners attach to the views found there.
	 */
	public void onCreate(final Bundle savedInstanceState, int layoutResID) {
		super.onCreate(savedInstanceState);
		// 使用默认配置
		AppConfig.activeConfig = AppConfig.defaultConfig;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ServerUrL = AppsDataInfo.getInstance(this).getServer();
		setContentView(layoutResID);
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().getString("homePage") != null)
			homePage = getIntent().getExtras().getString("homePage");
		changLanguage();
		initTheViews();
		initTheListeners();
		// 没有私钥时延迟执行
		if (TextUtils.isEmpty(AppsPasswordInfo.getInstance(this).getPrivate_key())) {
			// With no stored private key, a GetZhifuBaoTask runs once after 500 ms on this
			// thread's handler.
			new Handler().postDelayed(new GetZhifuBaoTask(this), 500L);
		}
	}

	@Override
	protected void onResume() {
		// The language is applied again before super.onResume so that a setting changed elsewhere
		// takes effect on return.
		changLanguage();
		super.onResume();
	}

	/**
	 * Any stored language other than "zh_cn" maps to 1. getLanguage() must not return null,
	 * because equals is called on it.
	 */
	private void changLanguage() {
		int languageNum = 0;
		if (AppsDataInfo.getInstance(this).getLanguage()
				.equals("zh_cn"))
			languageNum = 0;
		else
			languageNum = 1;
		AppUtils.changelanguage(this, languageNum);
	}

	@Override
	public void finish() {
		// The loading dialog is dismissed before the activity finishes so its window does not
		// outlive the activity.
		if (loginDialog!=null&&loginDialog.isShowing()) {
			loginDialog.dismiss();
		}
		super.finish();
	}

	@Override
	public void onDestroy() {
		// 删除消息
		testHandler.removeMessages(0);
		AppUtils.isActive = false;
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("xxx", "Receive onActivity Result. RequestCode:" + requestCode);
		try {
			// 请求码的十位以上为fragment的标识，个位为原始请求码
			int fragmentKey = requestCode / 10;
			// Example: requestCode 123 gives fragmentKey 12, and that fragment receives code 3.
			// Any failure, such as no fragment stored under the key, is printed, and super still
			// runs.
			FragmentRepository.getInstance().find(Integer.toString(fragmentKey))
					.onActivityResult(requestCode - fragmentKey * 10, resultCode, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void setFragmentContainerActivityListener(AppsTitleListener l) {
		listener = l;
	}

	/**
	 * No-op here.
	 */
	public void showTabBar(boolean isShow) {
	}

	public void showBack(boolean isShow) {
		backLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	public void setTitle(String title) {
		titleTextView.setText(title);
	}

	public void showNavigationBar(boolean isShow) {
		navigationBarLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * The background path is skinPath + "/images/" + the tab bar background name; if the bitmap
	 * cannot be loaded, the tab bar keeps its current background.
	 */
	public void initTabBar(LinearLayout tabBar) {

		// 获取当前皮肤的选项卡背景
		String tabBackground = AppsDataInfo.getInstance(this).getSkinPath()
				+ "/images/"
				+ AppsDataInfo.getInstance(this).getTabBarBackground();
		// 获取Bitmap
		Bitmap b = LocalImageLoader.getInstance().getBitmap(this, tabBackground);
		if (b != null) {
			// 设置tabBar的背景
			tabBar.setBackgroundDrawable(new BitmapDrawable(b));
		}
	}

	public Bitmap initTabButton(String iconName) {
		String img="assets/projectinfo/www/images/icon/"+iconName;
		// 获取Bitmap
		Bitmap b = LocalImageLoader.getInstance().getBitmap(this, img);
		// When the first image is missing, a .png name built from iconName is tried in the same
		// icon folder.
		if(b==null){//可能是gif
			// Example: "home.gif" becomes "home.png", and a name with no dot such as "home" also
			// becomes "home.png".
			int dot = iconName.lastIndexOf(".");
			String newImageName=iconName.substring(0,
					dot < 0 ? iconName.length() : dot)
					+ ".png";
			img="assets/projectinfo/www/images/icon/"+newImageName;
			b = LocalImageLoader.getInstance().getBitmap(this, img);
		}
		return b;
	}

	public void initTitle() {
		titleTextView.setText(fragmentInfo == null ? "" : fragmentInfo
				.getTitle());
	}

	/**
	 * Off the root, the back button, the bar and the current fragment's title are shown. At the
	 * root, the bar shows only for home pages "layout14" or "layout15", with the current title;
	 * otherwise it is hidden.
	 */
	public void initNavigationBar() {
		if (rootFragment != null) {
			if (!rootFragment.isRoot()) {// 判断当前的fragment是不是根目录，如果不是显示返回按钮
				showBack(true);
			} else
				showBack(false);

			if (!rootFragment.isRoot())// 判断当前的fragment是不是根目录，如果不是显示导航栏
				showNavigationBar(true);
			else {
				if (rootFragment.fragmentInfo
						.getHomePage().equals("layout14")
						|| rootFragment.fragmentInfo
								.getHomePage().equals("layout15")) {
					showNavigationBar(true);
					if (currentFragment.fragmentInfo != null)
						setTitle(currentFragment.fragmentInfo
								.getTitle());
				} else {
					showNavigationBar(false);
				}
			}

			if (!rootFragment.isRoot()) {// 判断当前的fragment是不是根目录
				if (currentFragment != null)
					setTitle(currentFragment.fragmentInfo
							.getTitle());
			}
		}
	}

	public void initNavBar(RelativeLayout navigationBar) {

		// A custom image from the navBar folder is used unless the setting is null or "default",
		// in which case the skin's nav-blue-bg.png is used. Any bitmap that fails to load leaves
		// that view's background unchanged.
		String background = AppsDataInfo.getInstance(this)
				.getNavigationBarBackground();
		// 替换系统的默认背景为自定义
		if (background != null && !background.equals("default")) {
			// 文件存储路径
			String path = "assets/projectinfo/www/homepage/navBar/"
					+ background;
			// 获取Bitmap
			Bitmap nb = LocalImageLoader.getInstance().getBitmap(this, path);
			if (nb != null) {
				navigationBar.setBackgroundDrawable(new BitmapDrawable(nb));
			}
		} else {
			// 获得导航栏背景，后台设置默认，则每个皮肤的导航栏背景为images目录下的nav-blue-bg.png
			String defaultImage = AppsDataInfo.getInstance(this)
					.getSkinPath() + "/images/nav-blue-bg.png";
			// 获取Bitmap
			Bitmap b = LocalImageLoader.getInstance().getBitmap(this, defaultImage);
			if (b != null) {
				navigationBar.setBackgroundDrawable(new BitmapDrawable(b));
			}
		}
		String path = AppsDataInfo.getInstance(this).getSkinPath()
				+ "/images/"
				+ AppsDataInfo.getInstance(this).getBackIcon();
		// 获取返回图标的Bitmap
		Bitmap bt = LocalImageLoader.getInstance().getBitmap(this, path);
		if (bt != null) {
			backButton.setBackgroundDrawable(new BitmapDrawable(bt));
		}
		// 下面设置分享按钮背景图片
		String fenxiangPath = "assets/projectinfo/www/css/btn-layout-share.png";
		bt = LocalImageLoader.getInstance().getBitmap(this, fenxiangPath);
		if (bt != null) {
			mShareBt.setBackgroundDrawable(new BitmapDrawable(bt));
		}
	}

	/**
	 * backButton and mShareBt must be found before initNavBar, which sets their backgrounds. The
	 * back button starts disabled until appsFragmentsetBackBtnVisible. Tag 0 sends share clicks to
	 * the share listener, and tag 1 to the flex-form listener.
	 */
	public void initTheViews() {
		backButton = (Button) super.findViewById(R.id.backButton);
		backButton.setEnabled(false);
		mProgressBar = (ProgressBar) super.findViewById(R.id.progressbar_show);
		mShareBt = (Button) super.findViewById(R.id.sharedButton);// 分享按钮
		// 设置默认为关闭
		mShareBt.setTag(0);
		backLayout = (LinearLayout) super.findViewById(R.id.backButton_layout);
		backLayout.setEnabled(true);
		titleTextView = (TextView) super.findViewById(R.id.titleTextView);
		navigationBarLayout = (RelativeLayout) super
				.findViewById(R.id.navigationBarLayout);
		initNavBar(navigationBarLayout);
		containerRelativeLayout = (RelativeLayout) super
				.findViewById(R.id.containerRelativeLayout);
	}

	/**
	 * The soft reference lives only for this call, and the bitmap parameter keeps a strong
	 * reference while the drawable is built.
	 */
	public void setBackground(View view, Bitmap bitmap) {
		// 替换系统的默认背景为自定义
		SoftReference<Bitmap> bitmaps = new SoftReference<Bitmap>(bitmap);
		view.setBackgroundDrawable(new BitmapDrawable(bitmaps.get()));
		bitmaps.clear();
	}

	// fragment 操作
	@Override
	public AppsFragment appsFragmentGetCurrentFragment(AppsFragment fragment) {
		return currentFragment;
	}

	@Override
	public void appsFragmentSetCurrentFragment(AppsFragment fragment) {
		currentFragment = fragment;
	}

	@Override
	public void appsFragmentProgressBarVisiable(AppsFragment fragment) {
		mProgressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void appsFragmentsetShareBtVisiable(AppsFragment fragment) {
		mShareBt.setVisibility(View.VISIBLE);
		// 设置按钮监听中前会先判断按钮是不是可用的，如果可用才会执行，否则不执行
		mShareBt.setEnabled(true);
	}

	@Override
	public void appsFragmentsetShareBtINVISIBLE(AppsFragment fragment) {
		mShareBt.setVisibility(View.GONE);
		// 设置按钮监听中前会先判断按钮是不是可用的，如果可用才会执行，否则不执行
		mShareBt.setEnabled(false);
	}

	@Override
	public Button appsFragmentgetShareBt(AppsFragment fragment) {
		return mShareBt;
	}

	@Override
	public void appsFragmentsetShareBtClicktListener(AppsFragment fragment,
			AppsShareButtonListener l) {
		mShareBtClicktListenerListener = l;
	}

	@Override
	public void appsFragmentsetShareBtFlexiClicktListener(
			AppsFragment fragment, AppsFlexFormButtonListener l) {
		mShareBtFlexiClicktListener = l;

	}

	@Override
	public void appsFragmentProgressBartINVISIBLE(AppsFragment fragment) {
		mProgressBar.setVisibility(View.GONE);
	}

	@Override
	public void appsFragmentSetTitle(AppsFragment fragment, String title) {
		titleTextView.setText(title);
	}

	@Override
	public void appsFragmentShowNavigationBar(AppsFragment fragment,
			boolean isShow) {
		showNavigationBar(isShow);
	}

	@Override
	public View appsFragmentGetNavigationView() {
		return navigationBarLayout;
	}

	@Override
	public void appsFragmentInitNavigationBar(AppsFragment fragment) {
		initNavigationBar();
	}

	@Override
	public void appsFragmentContainerActivitySetTitle(String title) {
		titleTextView.setText(title);
	}

	@Override
	public void appsFragmentContainerActivityResumeTitle() {
		initTitle();
	}

	@Override
	public void appsFragmentsetBackBtnVisible(AppsFragment fragment) {
		// Showing the back button also enables the back area and the share button; the method
		// below disables all three together.
		backButton.setVisibility(View.VISIBLE);
		backButton.setEnabled(true);
		backLayout.setEnabled(true);
		mShareBt.setEnabled(true);
	}

	@Override
	public void appsFragmentsetBackBtnInVisible(AppsFragment fragment) {
		backButton.setVisibility(View.GONE);
		backButton.setEnabled(false);
		backLayout.setEnabled(false);
		mShareBt.setEnabled(false);
	}

	public void initTheListeners() {
		backLayout.setOnClickListener(this);
		mShareBt.setOnClickListener(this);

	}

	@Override
	public void httpRequestDidFail(final HttpRequest request, final String error) {

	}

	/**
	 * The loading dialog is closed first. The reply is parsed into AndroidVersion, and a nonzero
	 * status with a non-empty download path opens the update dialog. JSON errors are only printed.
	 */
	@Override
	public void httpRequestDidFinish(final HttpRequest request, final String url,
			final String response) {
		onCancelLoadingDialog();
		if (!TextUtils.isEmpty(response)) {
			try {
				androidVersion = AndroidVersion
						.getVersionJson(AppUtils.subStringToJSONObject(response));
				if (androidVersion.getStatus() != 0) {
					if (!TextUtils.isEmpty(androidVersion.getDownloadPath())) {
						cerateVersionDialog();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onCancelLoadingDialog() {
		try {
			if (loginDialog != null) {
				loginDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 检查应用版本更新
	 */
	public void getVersion() {
		// The reply comes back through httpRequestDidFinish because this activity is passed as the
		// listener.
		if (request == null) {
			request = new HttpRequest(this);
		}
		Map<String, String> params=new HashMap<>();
		params.put("jsoncallback", "apps123callback");
		params.put("projectId", AppsProjectInfo.getInstance(this).appID);
		params.put("device", "Android");
		params.put("version", ResourceUtils.getAppVersionName(this));
		mUrl = new StringBuffer().append(ServerUrL)
				.append("/Apps123/tabs_checkAppVersion.action").toString();
		if (loginDialog != null) {
			loginDialog.show(ResourceUtils.getString(this,
					R.string.str_loading));
		}
		request.post(this, mUrl, params);
	}
	/**
	 * Unlike getVersion, the reply goes to a PasswordInfoResponseListener instead of
	 * httpRequestDidFinish, and no loading dialog is shown.
	 */
	final void getZhifuBao() {
		if (request == null) {
			request = new HttpRequest(this);
		}
		Map<String, String> params=new HashMap<>();
		params.put("jsoncallback", "apps123callback");
		params.put("projectId", AppsProjectInfo.getInstance(this).appID);
		mUrl = new StringBuffer().append(ServerUrL)
				.append("/Apps123/mctab_getAlipayBusinessByProject.action").toString();
		request.post(new PasswordInfoResponseListener(this), mUrl, params);
	}
	// 由版本号存在的话生成去更新的对话框
	private void cerateVersionDialog() {
		link = androidVersion.getDownloadPath().toString();
		String upgradeMsg = androidVersion.getUpgradeMsg()
				.toString();
		if (!TextUtils.isEmpty(link)) {
			if (!link.contains("http://")) {
				StringBuffer l = new StringBuffer();
				l.append("http://").append(link);
				link = l.toString();
			}
			appsDialogView = new AppsDialogView(this, 2);
			appsDialogView.show();
			appsDialogView.setDialogMessage(upgradeMsg);
			appsDialogView.setDialogLeftButText(R.string.next_time);
			appsDialogView.setDialogRightButText(R.string.upgrade_now);
			appsDialogView
					.setDialogBtClickinterfaceListen(new OpenLinkDialogListener(
							this));
		}
	}

	/**
	 * Holds the normalized download address built by cerateVersionDialog.
	 */
	String link;
	private final static int ExitCode = 0;

	public void exit() {// 退出
		// The exit dialog is built once and then reshown.
		if (appsDialogView == null) {
			appsDialogView = new AppsDialogView(this, 2);
			appsDialogView.show();
			appsDialogView.setDialogMessage(R.string.str_exit);
			appsDialogView.setDialogLeftButText(R.string.sure);
			appsDialogView.setDialogRightButText(R.string.quit);
			appsDialogView
					.setDialogBtClickinterfaceListen(new ExitDialogListener(this));
		} else if ((!appsDialogView.isShowing())) {
			// Later calls only reshow the existing dialog, and only when it is not already
			// visible.
			appsDialogView.show();
		}
	}

	/**
	 * Shows a single-button dialog whose button goes to FinishDialogListener; any failure while
	 * building it is only printed.
	 */
	public void testTip() {
		try {
			appsDialogView = new AppsDialogView(this, 1);
			appsDialogView.show();
			appsDialogView.setDialogMessage(R.string.test_version);
			appsDialogView.setDialogSumitButText(R.string.str_fixed);
			appsDialogView
					.setDialogBtClickinterfaceListen(new FinishDialogListener(
							this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private final String FinishCode = "false";

	public void test() {
		// When the comparison holds, message 0 is queued for 600000 ms (ten minutes) on
		// testHandler, and onDestroy removes it.
		if (ResourceUtils.isEqual(FinishCode, "true")) {
			testHandler.sendEmptyMessageDelayed(ExitCode, 600000);
		}
	}

	final Handler testHandler = new ActivityHandler(this);

	@Override
	public void onClick(final View v) {
		if (v == backLayout) {
			back();
		} else if (v == mShareBt) {
			// The tag set in initTheViews must stay an Integer, or this cast throws.
			if ((Integer) mShareBt.getTag() == 1) {
				if (mShareBtFlexiClicktListener != null) {
					mShareBtFlexiClicktListener.appsFlexFormBtClickt(mShareBt);
				}
			} else {
				if (mShareBtClicktListenerListener != null) {
					mShareBtClicktListenerListener.appsShareBtClickt(mShareBt);
				}
			}
		}
	}

	public void setBackListener(AppsBackListener backListener) {
		mBackListener = backListener;
	}

	/**
	 * The back listener is notified first in every case. If rootFragment is null, nothing else
	 * happens.
	 */
	public void back() {
		if (mBackListener != null) {
			mBackListener.appsBackListener();
		}
		if (rootFragment != null) {
			if (!rootFragment.isRoot())
				// 判断当前的fragment是不是根目录
				rootFragment.pop();
			else
				exit();
		}

	}

	/**
	 * Each call creates a new dialog and points the field at it; finish and onCancelLoadingDialog
	 * dismiss whichever one the field holds.
	 */
	public void showLoading(String content) {
		loginDialog = new LoadingDialog(this, R.style.LoadingDialog, this);
		loginDialog.show(content);
	}

	public void showLoading() {
		loginDialog = new LoadingDialog(this, R.style.LoadingDialog, this);
		loginDialog.show(ResourceUtils.getString(this, R.string.str_loading));
	}

	public void dismissLoading() {
		// Requires an earlier showLoading call, because loginDialog is otherwise null.
		loginDialog.dismiss();
	}

	public void initFragmentInfo(final String customizeTabId,
			final String className, final String title,
			final String sysTabName, final String homePage) {
		// An existing instance is updated through its setters rather than replaced, so anything
		// holding it sees the new values.
		if (fragmentInfo == null)
			fragmentInfo = new AppsFragmentInfo(customizeTabId, className,
					title, sysTabName, homePage);
		else {
			fragmentInfo.setCustomizeTabId(customizeTabId);
			fragmentInfo.setClassName(className);
			fragmentInfo.setTitle(title);
			fragmentInfo.setSysTabName(sysTabName);
			fragmentInfo.setHomePage(homePage);
		}

	}

	/**
	 * 返回当前的AppsFragment
	 */
	public AppsFragment GetCurrentFragment() {
		return currentFragment;
	}
}
