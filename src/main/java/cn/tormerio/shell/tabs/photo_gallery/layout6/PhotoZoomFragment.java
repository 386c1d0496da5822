/*
 * Shows one picture at screen width with pinch-zoom. onCreateView reads the "url" and "showTitle"
 * arguments, measures the screen width, creates the loading dialog and attaches a
 * ZoomTouchListener. It then starts BitmapLoadTask, which uses this fragment's dialog, width and
 * context and puts the result into currentBitmap. storageDir is the disk directory that task reads
 * and writes.
 */
package cn.tormerio.shell.tabs.photo_gallery.layout6;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.tormerio.base.NavigationFragment;
import cn.tormerio.base.AppsChildFragment;
import cn.tormerio.base.views.ZoomTouchListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.views.LoadingCancelListener;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

/**
 * The fragment takes its parent navigation fragment and container id through a constructor, which
 * the lint check for fragments flags.
 */
@SuppressLint("ValidFragment")
public final class PhotoZoomFragment extends AppsChildFragment implements LoadingCancelListener {
	/**
	 * 屏幕宽度
	 **/
	int screenWidth;
	/**
	 * createContext
	 **/
	Context context;
	/**
	 * 图片地址
	 **/
	private String imageUrl;
	/**
	 * 标题
	 **/
	private String showTitle;
	/**
	 * LoadingDialog
	 **/
	protected LoadingDialog loadingDialog;
	/**
	 * bitmap 相片
	 **/
	Bitmap currentBitmap;
	/**
	 * 缩放显示的图片view
	 */
	private ImageView zoomImageView;
		
	/**
	 * 图片存储目录
	 **/
	public static final String storageDir = Environment.getExternalStorageDirectory() + "/photosShow";
	/**
	 * 初始化图片展示
	 **/
	public final void initViewShow(){
		
		// Each call starts a new load and decode of imageUrl; zoomImageView and imageUrl must
		// already be set.
		new BitmapLoadTask(this,zoomImageView).execute(imageUrl);
	}
	/**
	 * 进度条
	 **/
	@Override
	public final void onCancelLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
	/**
	 * @param navigationFragment
	 * @param containerId
	 */
	public PhotoZoomFragment(NavigationFragment navigationFragment,int containerId) {
		super(navigationFragment, containerId);
	}
	/**
	 * create
	 **/
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_tabs_photo_gallery_layout6_detail_zoom, container, false);
		context = getActivity();
		// The width is read before the task starts, because onPostExecute scales the bitmap by it.
		screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();

		zoomImageView = ((ImageView) view.findViewById(R.id.photo_gallery_tab_level1_layout6_zoom_touch_view));
		
		imageUrl = getArguments().getString("url");
		
		showTitle = getArguments().getString("showTitle");
		
		loadingDialog = new  LoadingDialog(context,R.style.LoadingDialog,this);	
		
		zoomImageView.setOnTouchListener(new ZoomTouchListener());
		
		// Loading starts last, after the dialog, view and URL it depends on are in place.
		initViewShow();
		
		return view;
	}
	/**
	 * destory
	 **/
	@Override
	public final void onDestroy() {
		super.onDestroy();
	}
	/**
	 * resume
	 **/
	@Override
	public final void onResume() {
		super.onResume();
		
		// The title is applied on every resume, so returning to this screen restores it.
		setTitle(showTitle);
	}
}
