/*
 * Loads the zoom image off the UI thread. loadBitmap first tries a cached file in
 * PhotoZoomFragment.PHOTO_DIR. If that is missing or does not decode, it fetches the URL with an
 * HTTP GET, decodes the body and saves it back to the cache as PNG. onPreExecute shows the
 * fragment's loading dialog. onPostExecute hides the dialog and, on success, scales the image to
 * the screen width and centres it vertically.
 */
package cn.tormerio.shell.home_page.layout23;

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

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class ZoomImageTask extends AsyncTask<String, String, Bitmap>
{
    final PhotoZoomFragment fragment;
    ImageView imageView;

    public ZoomImageTask(PhotoZoomFragment fragment, ImageView imageView)
    {
        this.fragment = fragment;
        this.imageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(String... params)
    {

        return loadBitmap(params);

    }

    @Override
    protected void onPostExecute(Bitmap result)
    {
        fragment.onCancelLoadingDialog();
        if (result != null)
        {
            fragment.bitmap = result;
            // The scale fits the image's width to the screen. For example, a 540 px wide bitmap on
            // a 1080 px screen gives a scale of 2.0.
            float scale = (float) fragment.screenWidth / (float) result.getWidth();
            imageView.setImageBitmap(result);
            Matrix matrix = new Matrix();
            // The transform starts from the view's current matrix, and the post operations are
            // applied after it.
            matrix.set(imageView.getImageMatrix());
            int scaledHeight = result.getHeight();
            int height = imageView.getHeight();
            scaledHeight = (int) (scaledHeight * scale);
            // Centres the scaled image vertically. Continuing the example, a height of 400 becomes
            // 800, and a 1200 px view gives an offset of (1200 - 800) / 2 = 200. An image taller
            // than the view gets a negative offset, so its middle stays in view.
            int offset = (height - scaledHeight) / 2;
            // Scaling about the origin before translating keeps the offset in screen pixels.
            matrix.postScale(scale, scale, 0, 0);
            matrix.postTranslate(0, offset);
            imageView.setImageMatrix(matrix);
        }
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute()
    {
        if (fragment.loadingDialog != null)
        {
            fragment.loadingDialog.show(ResourceUtils.getString(fragment.activity, R.string.str_loading));
        }
        super.onPreExecute();
    }

    private static Bitmap loadBitmap(String... path)
    {

        Bitmap bitmap = null;
        try
        {
            if (path[0] != null)
            {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Full decode at full resolution in ARGB_8888 (inSampleSize 1), for both the
                // cached file and the downloaded stream.
                options.inJustDecodeBounds = false;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                options.inPurgeable = true;
                options.inInputShareable = true;
                options.inSampleSize = 1;
                // The cache name is the text after the last '/'; for example, "a/b/pic.png" gives
                // "pic.png". Different URLs that end in the same name share one cache file.
                String filename = (path[0] == null || path[0].length() == 0) ? null : path[0].substring(path[0].lastIndexOf("/") + 1);
                File photoDir = new File(PhotoZoomFragment.PHOTO_DIR);
                if (!photoDir.exists())
                {
                    // mkdir creates only the last folder, so this relies on external storage's
                    // root already existing.
                    photoDir.mkdir();
                }

                File file = new File(photoDir, filename);

                // use the cached copy if it decodes, otherwise discard it
                if (file.exists())
                {
                    // A cached file that fails to decode is deleted, so the code below downloads
                    // the image again.
                    FileInputStream fis = new FileInputStream(file.getPath());
                    bitmap = BitmapFactory.decodeStream(fis, null, options);
                    fis.close();
                    if (bitmap != null)
                    {
                        return bitmap;
                    }
                    else
                    {
                        file.delete();
                    }
                }

                if (!file.exists())
                {
                    try
                    {

                        // An empty file may be left behind if the download then fails. The next
                        // run cannot decode it, so it deletes the file and fetches again.
                        file.createNewFile();
                    }
                    catch (IOException e)
                    {

                        e.printStackTrace();
                    }

                }
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(path[0]);
                HttpResponse res = httpClient.execute(httpGet);
                // Any status other than 200 falls through to the final return, giving null.
                if (res.getStatusLine().getStatusCode() == 200)
                {

                    InputStream in = res.getEntity().getContent();
                    Bitmap downloaded = BitmapFactory.decodeStream(in, null, options);
                    // A body that does not decode returns null without writing anything to the
                    // cache file.
                    if (downloaded == null)
                    {
                        return null;
                    }
                    FileOutputStream fos = new FileOutputStream(file);
                    // The image is always stored as PNG, whatever extension the file name has. The
                    // quality value is ignored for PNG.
                    downloaded.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.close();
                    bitmap = downloaded;
                    return bitmap;
                }
            }
        }
        catch (Exception e)
        {

            // Network and file errors are only printed. The method then returns null, because
            // bitmap is still unset on every path that can throw.
            e.printStackTrace();
        }

        return bitmap;
    }

}
