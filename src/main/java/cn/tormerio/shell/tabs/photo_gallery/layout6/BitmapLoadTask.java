/*
 * Loads one picture for the zoom screen off the main thread. onPreExecute shows the fragment's
 * loading dialog. doInBackground first looks for a copy in PhotoZoomFragment.storageDir, named by
 * the URL's last path segment, and otherwise downloads the picture with an HTTP GET and writes it
 * there as PNG. onPostExecute dismisses the dialog, stores the result in fragment.currentBitmap
 * and scales it to the screen width, so the fragment's context and screenWidth must be set before
 * execute is called.
 */
package cn.tormerio.shell.tabs.photo_gallery.layout6;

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
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 加载bitmap
 **/
public final class BitmapLoadTask extends AsyncTask<String,Void,Bitmap> {
    /**
     * imageView
     **/
    ImageView imageView;
	/**
	 * 父类
	 **/
	final PhotoZoomFragment fragment;

	/**
	 *  构造函数
	 * @param fragment
	 * @param imageView
	 */
	public BitmapLoadTask(PhotoZoomFragment fragment,ImageView imageView){

		this.fragment = fragment;

		this.imageView = imageView;
	}
	/**
	 * load Bitmap
	 **/
	private static Bitmap loadBitmap(String... urls) {
		  Bitmap bitmap  = null;
		  
	      try {
	    		 // 图片的URL地址
	    		 String url = urls[0];
               
              if (url != null) {
            	  // 设置位图选项，例如位图格式等
                 BitmapFactory.Options options = new BitmapFactory.Options();
                 options.inJustDecodeBounds = false;
                 options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                 options.inPurgeable = true;
                 options.inInputShareable = true;
                 options.inSampleSize = 1;

                 // 获取图片的名称
                 String fileName = getFileName(url);
                 
                 // 从SD卡读取图片
                 File storeDir = new File(PhotoZoomFragment.storageDir);
     			
     			 if (!storeDir.exists()) {
     				 
     				 // Only the last directory level is created, so the parent directory must
     				 // already exist.
     				 storeDir.mkdir();
     			 }
     			 
     			 File myCaptureFile = new File(storeDir,fileName);
     			 
     			// A cached file that does not decode gives null and is deleted, so it is fetched
     			// again below; this covers the empty file created before a download that never
     			// wrote to it.
     			if (myCaptureFile.exists()) {

     				FileInputStream fis = new FileInputStream(myCaptureFile.getPath()) ;
     				
     				Bitmap bm = BitmapFactory.decodeStream(fis,null, options);
     				
     				fis.close();
     				
     				if (bm != null) {
     					
     					// 返回已缓存的图片
     					return bm;
     					
     				} else {// 删除那些空文件，
     					
     					myCaptureFile.delete();
     				}
     			}
     			
     			if (!myCaptureFile.exists()) {
     				
     				try {
     					myCaptureFile.createNewFile();
     				} catch (IOException e) {
     					e.printStackTrace();
     				}
     			}
                 // HttpGet对象
     			HttpGet getRequest = new HttpGet(urls[0]); 
     			
     			HttpClient httpclient = new DefaultHttpClient();
     			
     			HttpResponse response = httpclient.execute(getRequest);
     			
     			//请求成功
     			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
     				
     				HttpEntity entity = response.getEntity();
     				
     				//获得图片的数据流
     				InputStream is = entity.getContent();
     				
     				// The downloaded bitmap is then re-encoded as PNG at quality 100 into the
     				// cache file, so later loads of the same URL are read from disk.
     				bitmap = BitmapFactory.decodeStream(is, null, options);

                		FileOutputStream fos = new FileOutputStream(myCaptureFile);

                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

                        fos.close();

                    }
              }
              // Null results when the URL is null or the status is not 200; any exception from
              // file or network work is also turned into null.
              return bitmap;
	      } catch (Exception e) {
	              e.printStackTrace();
	              // 请求时有异常发生
	              return null;
	      } 
    }
    
	/**
     * 根据URL得到文件名
     * @return 文件名
     */
    private static String getFileName(String imageUrl) {
            if (imageUrl == null || imageUrl.length() == 0) return null;
            // Example: "a/b/photo.jpg" gives "photo.jpg"; a string without a slash gives -1 + 1 =
            // 0, so the whole string is kept.
            return imageUrl.substring(imageUrl.lastIndexOf("/")+1);
    }
    
	/**
	 * 异步执行
	 **/
	@Override
	protected Bitmap doInBackground(String... urls) {
		 return loadBitmap(urls);
	}
	/**
	 * 执行后
	 **/
	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		
		// The dialog is dismissed whether or not a bitmap was loaded.
		fragment.onCancelLoadingDialog();
		
		if (result != null) {
			
			fragment.currentBitmap = result ;
			
			// Example: screen 1080 wide, bitmap 540×300 gives ratio 2, scaled height 600, and in a
			// 1000-high view an offset of (1000 - 600) / 2 = 200, so the picture fills the width
			// and is centred vertically.
			float ratio = (float)fragment.screenWidth/result.getWidth();

			imageView.setImageBitmap(result);

			Matrix m = new Matrix();
			// The view's current matrix is the starting point; the scale is about the top-left
			// corner so the vertical offset can be added after it.
			m.set(imageView.getImageMatrix());
			int height = (int) (result.getHeight() * ratio);
			m.postScale(ratio, ratio, 0, 0);
			m.postTranslate(0, (imageView.getHeight() - height)/2);
			imageView.setImageMatrix(m);
		}
	}
	/**
	 * 预加载
	 **/
	@Override
	protected void onPreExecute() {
		
		if (fragment.loadingDialog != null) {
			
			fragment.loadingDialog.show( ResourceUtils.getString(fragment.context, R.string.str_loading));

		}
		super.onPreExecute();
	}
}
