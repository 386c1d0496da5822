/*
 * Handles the photo-source action sheet opened by the comment fragment: the first item opens the
 * image gallery and the second opens the camera. Both start the picker for a result with request
 * code tag*10+N, where N is 2 for the gallery and 1 for the camera. The camera path also records
 * the target file in TempPhotoInfo.photoPath, which the fragment's onActivityResult later reads to
 * upload the picture.
 */
package cn.tormerio.shell.base.sqphoto_info;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;

import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.StorageUtils;
import cn.tormerio.base.utilities.TempPhotoInfo;
import cn.tormerio.base.views.ActionSheetDialog;
import cn.tormerio.base.views.ActionSheetListener;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

final class PhotoSourceDialogListener implements ActionSheetListener {
	private final ActionSheetDialog dialog;

	final SQPhoto_Info_Tab_Level1LayoutBaseCommentFragment fragment;

	PhotoSourceDialogListener(SQPhoto_Info_Tab_Level1LayoutBaseCommentFragment fragment, ActionSheetDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public final void DialogItems1OnClick() {
		dialog.cancel();
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// 相册请求码：标签 * 10 + 2
		int requestCode = Integer.parseInt(fragment.getUniqueTag()) * 10 + 2;
		// When the host is nested in a parent activity, the request is started from the parent so
		// that the result is delivered there.
		if (fragment.hostActivity.getParent() == null) {
			fragment.hostActivity.startActivityForResult(intent, requestCode);
		} else {
			fragment.hostActivity.getParent().startActivityForResult(intent, requestCode);
		}
	}

	@Override
	public final void DialogItems2OnClick() {
		dialog.cancel();
		//判断sd是否存在，不存在弹出相应提示框
		if (!StorageUtils.isHasSdcard()) {
			Toast.makeText(fragment.hostActivity, R.string.no_sdcard, Toast.LENGTH_LONG).show();
			return;
		}
		try {
			File file = new File(fragment.photoDir);
			if (!file.exists()) {
				// Creates the app's photo directory on first use so the camera has a place to
				// write the file.
				file.mkdirs();
			}
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File photo = new File(file, AppUtils.createPhotoName());
			// Saved statically because the camera returns only a result code, and the result
			// handler needs this path to find the file.
			TempPhotoInfo.photoPath = photo.getAbsolutePath();
			Uri uri = Uri.fromFile(photo);
			intent.putExtra("orientation", 0);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			// 拍照请求码：标签 * 10 + 1
			int requestCode = Integer.parseInt(fragment.getUniqueTag()) * 10 + 1;
			if (this.fragment.hostActivity.getParent() == null) {
				this.fragment.hostActivity.startActivityForResult(intent, requestCode);
			} else {
				this.fragment.hostActivity.getParent().startActivityForResult(intent, requestCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void callBack() {
		dialog.cancel();
	}

}
