/*
 * Full-screen view of one gallery picture with pinch-zoom touch handling. onCreateView reads the
 * "url" and "showTitle" arguments, attaches a ZoomTouchListener and starts a ZoomImageLoadTask for
 * the URL. onResume applies the title, and onCancelLoadingDialog dismisses the dialog built in
 * onCreateView.
 */
package cn.tormerio.shell.tabs.photo_gallery.layout1;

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

@SuppressLint("ValidFragment")
public final class PhotoZoomFragment extends AppsChildFragment implements LoadingCancelListener{
	public static final String photosDir =
		      Environment.getExternalStorageDirectory() + "/photosShow";
	int screenWidth;// 屏幕宽度
	Context context;//上下文
	Bitmap bitmap;
	private String imageUrl;//图片路径
	private String title;//传过来得标题
	private ImageView imageView;
	protected LoadingDialog loadingDialog;
	@SuppressLint("ValidFragment")
	public PhotoZoomFragment(NavigationFragment navigationFragment, int containerId) {
		super(navigationFragment, containerId);
	}
	public final void initViewShow() {
    	// Needs imageView and imageUrl assigned first, which is why it runs at the end of
    	// onCreateView; a missing "url" argument hands a null URL to the task.
    	ZoomImageLoadTask task=new ZoomImageLoadTask(this,imageView);
    	task.execute(imageUrl);
	}
    	@Override
    	public final void onCancelLoadingDialog() {
    		if (loadingDialog != null) {
    			loadingDialog.dismiss();
    		}
    	}
		@Override
    	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
    			Bundle savedInstanceState) {
    		View rootView = inflater.inflate(
    				R.layout.fragment_tabs_photo_gallery_layout1_detail_zoom,
    				container, false);
    		context = getActivity();
    		screenWidth=getActivity().getWindowManager().getDefaultDisplay().getWidth();
    		imageView=(ImageView)rootView.findViewById(R.id.photo_gallery_tab_level1_layout1_zoom_touch_view);
    		// getArguments must be non-null here; the gallery fragment always supplies a Bundle,
    		// but it puts "url" only when the photo has detail data.
    		imageUrl=getArguments().getString("url");
			title=getArguments().getString("showTitle");
			loadingDialog = new LoadingDialog(context, R.style.LoadingDialog, this);
    		imageView.setOnTouchListener(new ZoomTouchListener());
    		//图片加载
    		initViewShow();
    		return rootView;

    	}

    	@Override
    	public final void onDestroy() {
    		super.onDestroy();
    	}

		@Override
    	public final void onResume() {
    		super.onResume();
			setTitle(title);
    	}
    }
