/*
 * Compresses a chosen photo and uploads it from an AsyncTask for one of three owners: the member
 * page, the profile page or the circle page. Whichever owner is set, checked in the order circle,
 * profile, member, decides whose loading dialog opens, whose upload method runs and what follows a
 * success. The file path is read from the static PhotoPathHolder.photoPath. The profile and circle
 * constructors fill it from their own holder fields, and compressAndUpload may replace it with the
 * path of a smaller temporary file. On failure the owner's loading dialog is dismissed and a
 * failure dialog is shown.
 */
package cn.tormerio.shell.tabs.member.layout1;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import cn.tormerio.base.utilities.LocalImageLoader;
import cn.tormerio.base.utilities.LogUtils;
import cn.tormerio.base.utilities.PhotoPathHolder;
import cn.tormerio.base.utilities.PictureUtils;
import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.base.views.AppsDialogView;
import cn.tormerio.shell.ningxiameishibaoO2O.R;
import cn.tormerio.shell.tabs.circle.layout1.CircleMainFragment;

import java.io.File;

public final class ImageUploadTask extends AsyncTask {
    public final Context context;
    /**
     * Null when the task is built for the profile or circle page; those cases are checked first
     * everywhere it is used.
     */
    final MemberLayout1Fragment fragment;
    /** Set when the profile page changes the avatar: its own upload and update are used. */
    MemberInfoFragment infoFragment;

    public ImageUploadTask(MemberLayout1Fragment memberLayout1Fragment, Context context) {
        this.fragment = memberLayout1Fragment;
        this.context = context;
    }

    /**
     * Overwrites the shared photoPath with selectedPhotoPath, so the path is set when the task is
     * created rather than when it runs.
     */
    ImageUploadTask(MemberInfoFragment infoFragment, Context context) {
        this((MemberLayout1Fragment) null, context);
        this.infoFragment = infoFragment;
        PhotoPathHolder.photoPath = PhotoPathHolder.selectedPhotoPath;
    }

    /** Set when the circle changes its background: its own upload and update are used. */
    CircleMainFragment circleFragment;

    /**
     * Overwrites the shared photoPath with uploadPhotoPath before the task runs.
     */
    public ImageUploadTask(CircleMainFragment circleFragment, Context context) {
        this((MemberLayout1Fragment) null, context);
        this.circleFragment = circleFragment;
        PhotoPathHolder.photoPath = PhotoPathHolder.uploadPhotoPath;
    }

    /**
     * Files over 500000 bytes are decoded with readPictureFroSDK at factor 5 or 2 and rewritten by
     * renameBitmap using the scale, and photoPath then points to the new file. The upload then
     * runs for the chosen owner. Returns false when anything throws.
     */
    private Boolean compressAndUpload() {
        Boolean uploadState = false;
        try {
            if (!TextUtils.isEmpty(PhotoPathHolder.photoPath)) {
                File file = new File(PhotoPathHolder.photoPath);
                // Files over 500000 bytes are downsampled and recompressed before upload
                if (file.exists() && file.length() > 500000) {
                    // Worked cases: a 2000000-byte file gives scale 0.25 and 10 * 0.25 = 2.5,
                    // below 5, so factor 5; an 800000-byte file gives 0.625 and 6.25, so factor 2.
                    // Factor 5 applies to files above 1000000 bytes.
                    float scale = (500000.0f / file.length()) * 1.0f;
                    Bitmap bitmap = null;
                    if (10.0f * scale < 5.0f) {
                        bitmap = PictureUtils.readPictureFroSDK(PhotoPathHolder.photoPath, 5);
                    } else {
                        bitmap = PictureUtils.readPictureFroSDK(PhotoPathHolder.photoPath, 2);
                    }
                    String imagePath = LocalImageLoader.renameBitmap(bitmap, "xinpu_temp.jpg", scale);
                    if (!(bitmap == null || bitmap.isRecycled())) {
                        // The decoded bitmap is recycled once renameBitmap has produced the new
                        // file, since only that path is used afterwards.
                        bitmap.recycle();
                    }
                    PhotoPathHolder.photoPath = imagePath;
                    LogUtils.e("imagePath", new StringBuilder(String.valueOf(imagePath)).append(" |").toString());
                }
            }
            // Owner dispatch in priority order: circle upload, then profile head upload, then the
            // member page's postPhotofile.
            uploadState = circleFragment != null ? circleFragment.uploadImage(PhotoPathHolder.photoPath) : infoFragment != null ? infoFragment.uploadHeadImage(PhotoPathHolder.photoPath) : this.fragment.postPhotofile(PhotoPathHolder.photoPath);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return uploadState;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return compressAndUpload();
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean uploadState = (Boolean) result;
        if (uploadState != null) {
            if (uploadState.booleanValue() && circleFragment != null) {
                circleFragment.updateMemberBackground(circleFragment.uploadedImageUrl);
            } else if (uploadState.booleanValue() && infoFragment != null) {
                infoFragment.updateMember(infoFragment.uploadedHeadUrl);
            } else if (uploadState.booleanValue()) {
                this.fragment.postPeoPleImageData(null, this.fragment.URLupload, this.fragment.open);
            } else {
                if (circleFragment != null) {
                    circleFragment.onCancelLoadingDialog();
                } else if (infoFragment != null) {
                    infoFragment.onCancelLoadingDialog();
                } else {
                    this.fragment.onCancelLoadingDialog();
                    this.fragment.URLupload = null;
                }
                AppsDialogView dialog = new AppsDialogView(this.context, 1);
                dialog.show();
                dialog.setDialogMessage(R.string.upload_image_faile);
                dialog.setDialogLeftButText(R.string.sure);
                dialog.setDialogBtClickinterfaceListen(new SurnameErrorListener(null, dialog));
            }
        }
        super.onPostExecute(uploadState);
    }

    /**
     * Shows the owner's loading dialog before the background work starts; the member page uses its
     * loginDialog here.
     */
    @Override
    protected final void onPreExecute() {
        (circleFragment != null ? circleFragment.loadingDialog : infoFragment != null ? infoFragment.loadingDialog : this.fragment.loginDialog).show(ResourceUtils.getString(this.context, R.string.sumbiting));
        super.onPreExecute();
    }
}
