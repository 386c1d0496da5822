/*
 * Resolves a picked image Uri to a file path off the main thread, then sends the path, or a
 * failure, to the fragment's handler.
 */
package cn.tormerio.shell.base.sqphoto_info;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 从相册选取的图片：由 Uri 查出文件路径，交给 CommentFragmentHandler 上传（what 1 为路径，0 为失败）
 */
final class GalleryUploadThread extends Thread {
	final SQPhoto_Info_Tab_Level1LayoutBaseCommentFragment fragment;
	private final Uri uri;

	GalleryUploadThread(SQPhoto_Info_Tab_Level1LayoutBaseCommentFragment fragment, Uri uri) {
		this.fragment = fragment;
		this.uri = uri;
	}

	@Override
	public void run() {
		String path = null;
		try {
			// file Uris already carry the path. Other schemes are looked up through the content
			// resolver's DATA column, using the first row only.
			if ("file".equals(uri.getScheme())) {
				path = uri.getPath();
			} else {
				Cursor cursor = fragment.hostActivity.getContentResolver().query(uri,
						new String[] { MediaStore.Images.Media.DATA }, null, null, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						path = cursor.getString(0);
					}
					cursor.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any exception or empty cursor leaves path null, so the handler receives what 0.
		fragment.handler.obtainMessage(path == null ? 0 : 1, path).sendToTarget();
	}
}
