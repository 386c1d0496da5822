/*
 * Runs on the main looper. what 1 starts an upload of the path carried in obj; any other what
 * shows a failure toast.
 */
package cn.tormerio.shell.base.sqphoto_info;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import cn.tormerio.base.utilities.TempPhotoInfo;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

/**
 * 相册图片的路径查好后（what 1）在主线程开始上传；查不到（what 0）提示操作失败
 */
final class CommentFragmentHandler extends Handler {
	final SQPhoto_Info_Tab_Level1LayoutBaseCommentFragment fragment;

	CommentFragmentHandler(SQPhoto_Info_Tab_Level1LayoutBaseCommentFragment fragment) {
		super(Looper.getMainLooper());
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// Must be set before the task is created, because UploadImageTask copies uploadPath
			// into a field at construction.
			TempPhotoInfo.uploadPath = (String) msg.obj;
			new UploadImageTask(fragment, fragment.hostActivity).execute();
		} else {
			Toast.makeText(fragment.hostActivity, R.string.operation_faile, Toast.LENGTH_SHORT).show();
		}
	}
}
