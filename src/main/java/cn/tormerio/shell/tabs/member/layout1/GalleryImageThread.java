package cn.tormerio.shell.tabs.member.layout1;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

/**
 * Resolves a picked gallery Uri to a file path off the main thread and hands it to the handler as
 * message what=1 (an empty path when it cannot be resolved).
 */
public final class GalleryImageThread extends Thread {
    private final Context context;
    private final Handler handler;
    private final Uri uri;

    GalleryImageThread(MemberInfoFragment fragment, Uri uri) {
        this(fragment.context, fragment.photoHandler, uri);
    }

    public GalleryImageThread(Context context, Handler handler, Uri uri) {
        this.context = context;
        this.handler = handler;
        this.uri = uri;
    }

    @Override
    public void run() {
        String path = null;
        if ("file".equals(uri.getScheme())) {
            path = uri.getPath();
        } else {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        handler.obtainMessage(1, path).sendToTarget();
    }
}
