/*
 * Shows the image at the URL in its arguments at full screen width, with a touch listener on the
 * image and a loading dialog while ImageLoadTask fetches it. onCreateView fills the context,
 * screen width, image view, URL and loading dialog before starting the task, because the task
 * reads them from this fragment. photosDir and the bitmap field are shared with ImageLoadTask.
 */
package cn.tormerio.shell.tabs.flexi_form.base;

import android.annotation.SuppressLint;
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
import cn.tormerio.base.views.LoadingCancelListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.views.ZoomTouchListener;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

/**
 * 查看原图
 *
 */
@SuppressLint("ValidFragment")
public final class ZoomImageFragment extends AppsChildFragment implements LoadingCancelListener {
    /**
     * This folder on external storage is where ImageLoadTask looks for a cached copy named after
     * the URL's last path segment.
     */
    public static final String photosDir = Environment.getExternalStorageDirectory() + "/photosShow";
    private ImageView zoomImageView;
    /**
     * ImageLoadTask sets this once an image has loaded.
     */
    Bitmap bitmap;
    Context context;
    private String imageUrl;
    protected LoadingDialog loadingDialog;
    private String tabId;
    /**
     * This is the display width in pixels, which ImageLoadTask uses as the scale target.
     */
    int screenWidth;

    public ZoomImageFragment() {
        super();
        initViewShow();
    }

    public ZoomImageFragment(NavigationFragment navigationFragment, int tag) {
        super(navigationFragment, tag);
        initViewShow();
    }

    /**
     * 加载并显示图片
     */
    public void initViewShow()
    {
        new ImageLoadTask(this, zoomImageView).execute(imageUrl);
    }

    @Override
    public void onCancelLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabs_flexi_form_base_shareddetail_zoomimagefragment, container, false);
        context = getActivity();
        screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        zoomImageView = (ImageView) view.findViewById(R.id.flexiform_detail_zoom_image_base);
        imageUrl = getArguments().getString("url");
        tabId = getArguments().getString("customizeTabId");
        loadingDialog = new LoadingDialog(context, R.style.LoadingDialog, this);
        zoomImageView.setOnTouchListener(new ZoomTouchListener());
        initViewShow();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is read from the arguments on every resume.
        setTitle((String) getArguments().get("title"));
    }

}
