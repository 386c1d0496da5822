/*
 * Shows one image full size from a URL passed in the arguments under "url". onCreateView inflates
 * the layout, reads the arguments, builds the loading dialog with this fragment as its cancel
 * listener, routes touches on the image to ZoomTouchListener and starts an ImageLoadTask for the
 * image view. Cancelling only dismisses the dialog.
 */
package cn.tormerio.base.product_level3;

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
import cn.tormerio.base.views.LoadingCancelListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.views.ZoomTouchListener;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

/**
 * Merchant details page - show big picture page - [fragment_base_product_level3_layout1_shop_detail_img_info.xml]
 */
@SuppressLint("ValidFragment") public final class ShopImageFragment extends AppsChildFragment implements LoadingCancelListener {
    /** ImageView*/
    private ImageView photoView;
    /** Picture URL*/
    private String imageUrl;
    /** Window width*/
    int screenWidth;
    /** Context*/
    Context context;
    /** Picture*/
    Bitmap bitmap;
    /** Display Title*/
    private String showTitle;
    /** Loading box*/
    protected LoadingDialog loadingDialog;
    /** Picture default storage location*/
    public static final String PHOTO_SHOW_DIR = Environment.getExternalStorageDirectory() + "/photosShow";

    /** Initialize display pictures*/
    public void initViewShow() {
        // Loading runs in ImageLoadTask, which is given this fragment and the target view; the URL
        // may be "" when no argument was passed.
        new ImageLoadTask(this, photoView).execute(new String[] { imageUrl });
    }

    @Override
    public void onCancelLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_product_level3_layout1_shop_detail_img_info, container, false);
        context = getActivity();
        screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        photoView = (ImageView) view.findViewById(R.id.photo_gallery_tab_level1_layout1_zoom_touch_view);
        //Get Picture URL 
        imageUrl = getArguments() != null && getArguments().getString("url") != null ? getArguments().getString("url") : "";
        showTitle = getArguments() != null && getArguments().getString("showTitle") != null ? getArguments().getString("showTitle") : "";
        showTitle="hiha";
        // This fragment is given as the LoadingCancelListener, whose callback just dismisses the
        // dialog.
        loadingDialog = new LoadingDialog(context, R.style.LoadingDialog, this);
        // Touch events on the image go to ZoomTouchListener.
        photoView.setOnTouchListener(new ZoomTouchListener());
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
        // The title comes from a string resource, not from showTitle, and is set again on every
        // resume.
        setTitle(getResources().getString(R.string.shop_detail_img));
    }
}
