/*
 * Full-screen picture viewer opened from a comment. onCreateView reads the url and title
 * arguments, records the screen width, and creates a loading dialog whose back-key callback pops
 * this screen. It then attaches a zoom touch listener and starts a BitmapLoadTask. That task fills
 * the image view and stores the decoded image in the bitmap field. onDestroy and onLowMemory
 * dismiss the dialog and recycle that bitmap.
 */
package cn.tormerio.shell.tabs.circle.layout1;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.tormerio.base.AppsChildFragment;
import cn.tormerio.base.NavigationFragment;
import cn.tormerio.base.views.LoadingBackListener;
import cn.tormerio.base.views.LoadingCancelListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.views.ZoomTouchListener;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

/**
 * 功能：缩放图片
 */
public final  class PhotoZoomFragment extends AppsChildFragment implements LoadingBackListener, LoadingCancelListener {
	// 图片缓存地址
	public static final String photoDir = Environment.getExternalStorageDirectory() + "/photosShow";
	// 图片展示view
	private ImageView zoomView;
	// 上下文
	Context context;
	// 展示标题
	private String title;
	// 图片
	Bitmap bitmap;
	// 图片路径的urlString
	private String url;
	// 屏幕宽度
	int screenWidth;
	// loading框
	protected LoadingDialog loadingDialog;

	public PhotoZoomFragment(NavigationFragment navigationFragment, int entryAnimation) {
		super(navigationFragment, entryAnimation);
	}

	@Override
	public void callBack() {
		// Back-key callback from the loading dialog; it leaves the screen even while the image is
		// still loading.
		navigationFragment.pop();
	}

	public void initViewShow() {
		// Asynchronous; zoomView and url must already be set, so this runs last in onCreateView.
		new BitmapLoadTask(this, zoomView)
				.execute(new String[]{url});
	}

	@Override
	// loading框取消
	public void onCancelLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_circle_layout1_comment_zoom, container, false);
		context = getActivity();
		// Read before the load starts, because the task's post step scales the image by this
		// width.
		screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		zoomView = (ImageView) view.findViewById(R.id.circle_zoom_touch_view);
		// 获得传递过来的Urlstring在该页面用于显示大图
		url = getArguments().getString("url");
		// 获得传递过来的展示标题
		title = getArguments().getString("showTitle");

		// 图片加载过程中需要显示加载框
		loadingDialog = new LoadingDialog(context, R.style.LoadingDialog, this);
		// 设置点击返回键时的回调，使得退出该布局
		loadingDialog.setAppsLoadingDialogBackInterfaceListen(this);

		// 给图片展示控件设置缩放触摸事件
		zoomView.setOnTouchListener(new ZoomTouchListener());
		// 加载图片
		initViewShow();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The dialog is dismissed here as well, in case the task had not finished.
		onCancelLoadingDialog();
		zoomView.setVisibility(View.GONE);
		zoomView.setBackgroundDrawable(null);
		// zoomView is cleared here, so onLowMemory must not run after this point.
		zoomView = null;
		if (bitmap != null && !bitmap.isRecycled()) {
			// Recycling makes the bitmap unusable, so the field is cleared at the same time.
			bitmap.recycle();
			bitmap = null;
		}
	}

	@Override
	public void onDestroyView() {
		onCancelLoadingDialog();
		super.onDestroyView();
	}

	@Override
	public void onLowMemory() {
		onCancelLoadingDialog();
		// The view is hidden and its bitmap recycled, and nothing here shows it again.
		zoomView.setVisibility(View.GONE);
		zoomView.setBackgroundDrawable(null);
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
		super.onLowMemory();
	}

	@Override
	public void onResume() {
		// The title is set again on each resume.
		super.onResume();
		// 设置标题
		setTitle(title);
	}

}
