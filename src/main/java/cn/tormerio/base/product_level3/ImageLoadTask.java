/*
 * Loads one image in the background for a ShopImageFragment. It first tries a file in
 * PHOTO_SHOW_DIR named after the URL's last path segment, and otherwise downloads the image by
 * HTTP GET and saves it there as PNG for the next load. onPreExecute shows the owner's loading
 * dialog. onPostExecute dismisses it, stores the bitmap on the owner and scales the image to the
 * owner's screen width. The argument array itself must be a String[], since doInBackground casts
 * it.
 */
package cn.tormerio.base.product_level3;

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
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 异步线程获取图片
 */
public final class ImageLoadTask extends AsyncTask {
	final ShopImageFragment owner;
	// 图片视图
	ImageView imageView;

	/**
	 * 构造函数
	 * 
	 * @param imageView 图片视图
	 */
	public ImageLoadTask(ShopImageFragment fragment,
			ImageView imageView) {
		this.owner = fragment;
		this.imageView = imageView;
	}

	/**
	 * 获取图片的BitMap
	 * 
	 * @param urls
	 */
	private static Bitmap loadBitmap(String[] urls) {
		Bitmap result = null;
		try {
			// Only the first element is the URL; an empty array throws inside the try and yields
			// null.
			String url = urls[0];
			// 判断URl是否为空
			if (url != null) {

				// 图片属性
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decodes at full size (sample size 1) in 32-bit ARGB; these options apply to both
				// the cached-file decode and the network decode.
				options.inJustDecodeBounds = false;
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				options.inPurgeable = true;
				options.inInputShareable = true;
				options.inSampleSize = 1;

				// 文件名
				String photoNameString = null;
				// The file name is the text after the last '/', e.g. "img/b.jpg" -> "b.jpg"; with
				// no slash the whole URL is used.
				if (url != null && url.length() != 0) {
					int i = url.lastIndexOf("/");
					photoNameString = url.substring(i + 1);
				}
				// 图片存放路径
				File dir = new File(ShopImageFragment.PHOTO_SHOW_DIR);
				// 图片存放路径不存在时，建立该路径
				if (!dir.exists()) {
					// 建立目录
					dir.mkdir();
				}
				File photoFile = new File(dir, photoNameString);
				// 如果文件存在
				if (photoFile.exists()) {
					FileInputStream fin = new FileInputStream(photoFile
							.getPath());
					Bitmap bitmap = BitmapFactory.decodeStream(fin, null,
							options);
					fin.close();
					if (bitmap != null) {
						return bitmap;
					} else {
						// 删除文件
						photoFile.delete();
					}
				}

				// If the response is not 200, this empty file remains; the next load fails to
				// decode it, deletes it and downloads again.
				if (!photoFile.exists()) {
					try {
						// 以URL的最后一段为文件名称，创建一个文件
						photoFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				HttpClient httpclient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(urls[0]);
				HttpResponse httpResponse = httpclient
						.execute(httpGet);

				// 判断返回的HTTP状态值是否是200
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					Bitmap bitmap = BitmapFactory.decodeStream(
							httpResponse.getEntity().getContent(), null,
							options);

					FileOutputStream fos = new FileOutputStream(photoFile);
					// 将图片写入文件，以便用于下次加载
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.close();
					result = bitmap;
				}
				httpclient.getConnectionManager().shutdown();
			}
		} catch (Exception exception) {
			// Any failure above is logged and the method returns null.
			exception.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取图片
	 */
	@Override
	protected final Object doInBackground(Object[] params) {
		return loadBitmap((String[]) params);
	}

	/**
	 * 图片显示
	 */
	@Override
	protected final void onPostExecute(Object obj) {
		Bitmap bmp = (Bitmap) obj;
		// The dialog is dismissed before the null check, so it closes even when loading failed.
		owner.onCancelLoadingDialog();

		// 判断图片是否存在
		if (bmp != null) {
			owner.bitmap = bmp;
			// 图片缩放
			float scale = (float) owner.screenWidth / bmp.getWidth();
			imageView.setImageBitmap(bmp);
			Matrix matrix = new Matrix();
			matrix.set(imageView.getImageMatrix());
			int scaledHeight = (int) (scale * bmp.getHeight());
			matrix.postScale(scale, scale, 0.0F, 0.0F);
			matrix.postTranslate(0.0F, (imageView.getHeight() - scaledHeight) / 2);
			// 将Matrix应用到ImageView
			imageView.setImageMatrix(matrix);
		}
		super.onPostExecute(bmp);
	}

	/**
	 * 图片加载中显示加载中图标
	 */
	@Override
	protected final void onPreExecute() {
		// The dialog is shown only when the owner has created one.
		if (owner.loadingDialog != null) {
			owner.loadingDialog.show(ResourceUtils.getString(owner.context,
					R.string.str_loading));
		}
		super.onPreExecute();
	}
}
