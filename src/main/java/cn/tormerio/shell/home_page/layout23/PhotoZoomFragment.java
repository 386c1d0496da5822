/*
 * Shows one image, whose URL is passed in the arguments under "mHomaPageArrays", in an ImageView
 * with a ZoomTouchListener attached. onCreateView records the activity, the screen width and a
 * loading dialog, then starts ZoomImageTask. The task reads those fields to show and hide the
 * dialog and to fit the image to the screen width. onCancelLoadingDialog dismisses the dialog,
 * both when the task finishes and when the dialog reports a cancel.
 */
package cn.tormerio.shell.home_page.layout23;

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

@SuppressLint("ValidFragment")
public final class PhotoZoomFragment extends AppsChildFragment implements LoadingCancelListener
{
    /**
     * On-disk cache folder on external storage, used by ZoomImageTask. Each cached file is named
     * after the last path segment of the image URL.
     */
    public static final String PHOTO_DIR = Environment.getExternalStorageDirectory() + "/photosShow";
    private ImageView zoomView;
    private String imageUrl;
    int screenWidth;
    Context activity;
    /**
     * Filled in by ZoomImageTask only when a bitmap was loaded successfully.
     */
    Bitmap bitmap;
    protected LoadingDialog loadingDialog; // 加载中

    /**
     * Fragment 构造.
     * 
     * @param outerFrgmentListener
     * @param containerId
     */
    @SuppressLint("ValidFragment")
	public PhotoZoomFragment(NavigationFragment outerFrgmentListener, int containerId)
    {
        super(outerFrgmentListener, containerId);

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        View mView = inflater.inflate(R.layout.fragment_home_page_layout23_zoom, container, false);
        // activity, screenWidth and loadingDialog must all be set before initViewShow, since the
        // task's onPreExecute reads activity and loadingDialog and its onPostExecute reads
        // screenWidth.
        activity = getActivity();
        screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        zoomView = (ImageView) mView.findViewById(R.id.homepage23_zoomview);
        imageUrl = getArguments().getString("mHomaPageArrays");
        // The fragment passes itself as the cancel listener, so cancelling the dialog comes back
        // through onCancelLoadingDialog.
        loadingDialog = new LoadingDialog(activity, R.style.LoadingDialog, this);
        zoomView.setOnTouchListener(new ZoomTouchListener());
        initViewShow();
        return mView;
    }

    public void initViewShow()
    {
        ZoomImageTask task = new ZoomImageTask(this, zoomView);
        // A new task is created for each call, since an AsyncTask instance can be executed only
        // once.
        task.execute(imageUrl);

    }

    @Override
    public void onCancelLoadingDialog()
    {
        // The null check covers calls that arrive before onCreateView has created the dialog.
        if (loadingDialog != null)
        {
            loadingDialog.dismiss();
        }

    }

}
