/*
 * Uploads the image path held in TempPhotoInfo.uploadPath when the task is built. onPreExecute
 * shows the fragment's loading dialog. doInBackground shrinks files above fragment.maxImageSize
 * into a JPEG in photoDir and calls fragment.uploadImage. onPostExecute hides the dialog, then
 * either shows the picture on takePhotoView or shows a toast chosen by uploadLimitReached.
 */
package cn.tormerio.shell.base.sqphoto_info;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.base.utilities.TempPhotoInfo;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 上传评论图片（TempPhotoInfo.uploadPath）：过大的先缩小，成功后在拍照按钮上显示该图片
 */
final class UploadImageTask extends AsyncTask<Void, Void, Boolean> {
	final SQPhoto_Info_Tab_Level1LayoutBaseCommentFragment fragment;
	private final Activity activity;
	/**
	 * Copied at construction, so later changes to uploadPath do not affect this task.
	 */
	private final String path = TempPhotoInfo.uploadPath;

	UploadImageTask(SQPhoto_Info_Tab_Level1LayoutBaseCommentFragment fragment, Activity activity) {
		this.fragment = fragment;
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		if (fragment.submitDialog != null) {
			fragment.submitDialog.show(ResourceUtils.getString(activity, R.string.str_loading));
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		String upload = path;
		// Compares the file's byte length with maxImageSize. For example, a 3,000,000-byte file
		// against a limit of 1,000,000 is shrunk; a file at or under the limit is sent as is.
		if (new File(path).length() > fragment.maxImageSize) {
			try {
				// 每边缩小一半，按 JPEG 另存后上传
				Bitmap bitmap = decode(path, 2);
				new File(fragment.photoDir).mkdirs();
				File small = new File(fragment.photoDir, fragment.tempImageName);
				FileOutputStream out = new FileOutputStream(small);
				// Writes quality-80 JPEG over the same tempImageName in photoDir on every shrink.
				// A 4000x3000 source decoded with sample 2 is saved as 2000x1500.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
				out.close();
				upload = small.getPath();
			} catch (Exception e) {
				// If decoding returns null or saving throws, upload still points at the original
				// file, so the full-size image is sent.
				e.printStackTrace();
			}
		}
		return fragment.uploadImage(upload);
	}

	/** 读取图片，每边缩小为 1/sample；读不出时为 null */
	private static Bitmap decode(String path, int sample) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Sample 1 decodes at full size; sample 2 halves each side.
			options.inSampleSize = sample;
			InputStream in = new FileInputStream(path);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(Boolean uploaded) {
		if (fragment.submitDialog != null) {
			fragment.submitDialog.dismiss();
		}
		if (uploaded && fragment.uploadedPicUrl != null) {
			// Shows the original path at full size, not the shrunk copy, and only when the
			// fragment also has an uploaded URL.
			fragment.takePhotoView.setImageBitmap(decode(path, 1));
		} else {
			// A failed upload, or a success without an uploaded URL, shows the too-many toast if
			// uploadLimitReached is set, else the generic failure toast.
			Toast.makeText(activity, fragment.uploadLimitReached ? R.string.upload_image_too_many
					: R.string.upload_image_false, Toast.LENGTH_SHORT).show();
		}
	}
}
