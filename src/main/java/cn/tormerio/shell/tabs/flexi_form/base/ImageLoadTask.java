/*
 * Loads one image off the UI thread and shows it, scaled to the screen width, in
 * ZoomImageFragment. onPreExecute shows the fragment's loading dialog. doInBackground reads a file
 * named after the URL's last path segment from the fragment's photo folder if it exists, and
 * downloads the image otherwise. onPostExecute dismisses the dialog, stores the bitmap in the
 * fragment and fits it into the image view.
 */
package cn.tormerio.shell.tabs.flexi_form.base;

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
 * 加载图片的异步任务
 */
public final class ImageLoadTask extends AsyncTask {
	ImageView imageView;
	final ZoomImageFragment fragment;

	public ImageLoadTask(ZoomImageFragment fragment, ImageView imageView) {
		super();
		this.fragment = fragment;
		this.imageView = imageView;
	}

	/**
	 * 加载图片
	 * 
	 * @param urls
	 *            图片url
	 * @return Bitmap
	 */
	private static Bitmap loadBitmap(String... urls) {
		// Any failure, whether from I/O, HTTP or decoding, is printed and turns into a null
		// result.
		try {
			Bitmap bitmap = null;
			// Only the first URL is used; a null one yields null without touching disk or network.
			if (urls[0] != null) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				options.inPurgeable = true;
				options.inInputShareable = true;
				options.inSampleSize = 1;
				String imgName = "";
				// An empty URL leaves imgName null, which makes the File constructor throw; the
				// catch then returns null.
				if (urls[0] == null || urls[0].length() == 0) {
					imgName = null;
				} else {
					// For example, "a/b/c.jpg" gives "c.jpg" as the cached file name.
					imgName = urls[0].substring(urls[0].lastIndexOf("/") + 1);
				}
				File file = new File(ZoomImageFragment.photosDir);
				if (!file.exists()) {
					file.mkdir();
				}
				file = new File(file, imgName);
				// A cached file is read here; a downloaded bitmap is not written to the
				// folder.
				if (file.exists()) {
					FileInputStream fileInputStream;
					fileInputStream = new FileInputStream(file.getPath());
					bitmap = BitmapFactory.decodeStream(fileInputStream, null, options);
					fileInputStream.close();
				} else {
					HttpClient httpClient = new DefaultHttpClient();
					HttpGet request = new HttpGet(urls[0]);
					HttpResponse response = httpClient.execute(request);
					// Any status other than 200 leaves the bitmap null.
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						bitmap = BitmapFactory.decodeStream(response.getEntity().getContent(), null, options);
					}
				}
			}
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected Object doInBackground(Object... params) {
		String[] urls = new String[params.length];
		for (int i = 0; i < urls.length; i++) {
			urls[i] = (String) params[i];
		}
		return loadBitmap(urls);
	}

	@Override
	protected void onPostExecute(Object result) {
		Bitmap image = (Bitmap) result;
		fragment.onCancelLoadingDialog();
		if (image != null) {
			fragment.bitmap = image;
			// Scaling is uniform, by screenWidth divided by the image width, and the image is then
			// centered vertically. A 540x400 bitmap on a 1080-wide screen scales by 2 to 800 high,
			// and in a 1200-high view it moves down (1200-800)/2 = 200.
			float scalWidth = (float) fragment.screenWidth / (float) image.getWidth();
			float scalHegight = scalWidth;
			imageView.setImageBitmap(image);
			Matrix mat = new Matrix();
			mat.set(imageView.getImageMatrix());
			int imageHeight = (int) (image.getHeight() * scalWidth);
			mat.postScale(scalWidth, scalHegight, 0, 0);
			mat.postTranslate(0, (imageView.getHeight() - imageHeight) / 2);
			imageView.setImageMatrix(mat);
		}
		super.onPostExecute(image);
	}

	@Override
	protected void onPreExecute() {
		if (fragment.loadingDialog != null) {
			fragment.loadingDialog.show(ResourceUtils.getString(fragment.context, R.string.str_loading));
		}
		super.onPreExecute();
	}
}
