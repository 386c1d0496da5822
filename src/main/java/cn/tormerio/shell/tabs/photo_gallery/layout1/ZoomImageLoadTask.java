/*
 * Loads one picture for PhotoZoomFragment off the main thread. The owner's loading dialog shows
 * first, doInBackground reads a cached file or downloads the image and saves it as PNG, and
 * onPostExecute dismisses the dialog, stores the bitmap on the fragment and scales it to screen
 * width.
 */
package cn.tormerio.shell.tabs.photo_gallery.layout1;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.widget.ImageView;

import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * 加载要缩放的大图：先读 photosShow 目录下的缓存（网址最后一段为文件名），没有时下载并存入；显示时宽度铺满屏幕
 */
final class ZoomImageLoadTask extends AsyncTask<String, Void, Bitmap> {
	final PhotoZoomFragment fragment;
	private final ImageView imageView;

	ZoomImageLoadTask(PhotoZoomFragment fragment, ImageView imageView) {
		this.fragment = fragment;
		this.imageView = imageView;
	}

	@Override
	protected void onPreExecute() {
		fragment.loadingDialog.show(ResourceUtils.getString(fragment.context, R.string.str_loading));
	}

	@Override
	protected Bitmap doInBackground(String... urls) {
		try {
			File dir = new File(PhotoZoomFragment.photosDir);
			dir.mkdirs();
			// The cache name is the URL's text after its last slash, so a URL ending in /a/b.jpg
			// maps to b.jpg and URLs sharing that last segment share one file.
			File file = new File(dir, urls[0].substring(urls[0].lastIndexOf("/") + 1));
			Bitmap bitmap = null;
			// A missing file has length 0, so only a non-empty file is decoded; if decoding gives
			// null, the image is downloaded again.
			if (file.length() > 0) {
				InputStream cached = new FileInputStream(file);
				bitmap = BitmapFactory.decodeStream(cached);
				cached.close();
			}
			if (bitmap == null) {
				InputStream in = new URL(urls[0]).openStream();
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
				FileOutputStream out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
			}
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		fragment.onCancelLoadingDialog();
		if (result != null) {
			fragment.bitmap = result;
			// Example: screen width 1080 over image width 540 gives ratio 2, so an image 400 high
			// scales to 800 and is shifted by (viewHeight - 800) / 2 to centre it vertically.
			float ratio = (float) fragment.screenWidth / result.getWidth();
			imageView.setImageBitmap(result);
			Matrix m = new Matrix();
			m.postScale(ratio, ratio);
			m.postTranslate(0, (imageView.getHeight() - result.getHeight() * ratio) / 2);
			imageView.setImageMatrix(m);
		}
	}
}
