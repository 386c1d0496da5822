/*
 * Loads one image for the zoom screen off the main thread and fits it to the screen width.
 * onPreExecute shows the fragment's loading dialog. doInBackground reads the file in the
 * fragment's photo directory named after the URL's last path segment when it exists, and otherwise
 * downloads the URL. onPostExecute dismisses the dialog, stores the bitmap on the fragment and
 * sets a scale-and-center matrix on the ImageView. The fragment's screenWidth must be set before
 * execute, because the post step divides by it.
 */
package cn.tormerio.shell.tabs.circle.layout1;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.widget.ImageView;

import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.io.File;
import java.io.FileInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 功能：加载图片
 */

public final  class BitmapLoadTask extends AsyncTask {
	/**
	 * Owner of the shared state: the loading dialog, context, screen width and the bitmap field
	 * that receives the result.
	 */
	final PhotoZoomFragment fragment;
	ImageView imageView;

	public BitmapLoadTask(PhotoZoomFragment fragment, ImageView imageView) {
		this.fragment = fragment;
		this.imageView = imageView;
	}

	/**
	 * Every failure ends in null: a null URL, a non-200 response, any exception or an
	 * OutOfMemoryError. onPostExecute treats null as nothing to show.
	 */
	private static Bitmap decodeBitmap(String... params) {
		Bitmap bitmap = null;
		try {
			String url = params[0];
			if (url != null) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = false;
				opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
				opts.inPurgeable = true;
				opts.inInputShareable = true;
				// A sample size of 1 decodes at full resolution in ARGB_8888, so memory grows with
				// the source image size.
				opts.inSampleSize = 1;
				File parent = new File(PhotoZoomFragment.photoDir);
				String fName = null;
				if (url == null || url.length() == 0) {
					fName = null;
				} else {
					// A URL ending in /img/a.jpg gives a.jpg, so URLs that share a last segment
					// map to the same file.
					fName = url.substring(url.lastIndexOf("/") + 1);// 得到图片名字
				}
				if (!parent.exists()) {
					// mkdir creates only the last directory level, so the parent storage path must
					// already exist.
					parent.mkdir();
				}
				File imgFile = new File(parent, fName);
				try {
					if (imgFile.exists()) {// cache hit
						FileInputStream stream = new FileInputStream(imgFile.getPath());
							   bitmap = BitmapFactory.decodeStream(stream, null,
							opts);
							stream.close();
					} else {
						HttpClient httpClient = new DefaultHttpClient();
						HttpGet request = new HttpGet(params[0]);
						HttpResponse response = httpClient.execute(request);
						// Only a 200 response is decoded; any other status leaves bitmap null.
						if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
							bitmap = BitmapFactory.decodeStream(response.getEntity().getContent(), null, opts);
						}
					}
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					bitmap = null;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return decodeBitmap((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		Bitmap bitmap = (Bitmap) result;
		// 关闭loading框
		fragment.onCancelLoadingDialog();
		if (bitmap != null) {
			fragment.bitmap = bitmap;
			// The scale makes the image exactly screen-wide. For example, a screen 720 wide and a
			// bitmap 360 wide give 2.0, so a height of 500 is drawn 1000 tall.
			float aspectRatio = (float) fragment.screenWidth / (float) bitmap.getWidth();
			imageView.setImageBitmap(bitmap);
			Matrix matrix = new Matrix();
			// Starts from the view's current matrix rather than identity, so whatever the view
			// already applies is kept.
			matrix.set(imageView.getImageMatrix());
			int bitmapViewHeight = (int) (bitmap.getHeight() * aspectRatio);
			// The scale is applied about the origin before the translate, so the offset is in
			// screen pixels. A view 1200 tall and a drawn height of 1000 give an offset of 100; a
			// taller image gives a negative offset.
			matrix.postScale(aspectRatio, aspectRatio, 0, 0);
			matrix.postTranslate(0, (imageView.getHeight() - bitmapViewHeight) / 2);
			imageView.setImageMatrix(matrix);
		}
		super.onPostExecute(bitmap);
	}

	@Override
	protected void onPreExecute() {
		if (fragment.loadingDialog != null) {
			fragment.loadingDialog.show(ResourceUtils.getString(fragment.context, R.string.str_loading));
		}
		super.onPreExecute();
	}
}
