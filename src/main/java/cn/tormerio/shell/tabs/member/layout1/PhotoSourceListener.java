/*
 * Handles the photo source dialog: the first item opens a gallery image picker, the second
 * launches the camera into a new file under photoDir, and callBack only closes the dialog. Both
 * launches use the request code uniqueTag × 10 plus 2 for the gallery or plus 1 for the camera.
 * They start from the parent activity when there is one, so that parent receives the result.
 */
package cn.tormerio.shell.tabs.member.layout1;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;

import cn.tormerio.base.AppsFragment;
import cn.tormerio.base.utilities.ImageLoader;
import cn.tormerio.base.utilities.PhotoPathHolder;
import cn.tormerio.base.utilities.SdcardUtils;
import cn.tormerio.base.views.ItemsDialog;
import cn.tormerio.base.views.ItemsDialogListener;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

public final class PhotoSourceListener implements ItemsDialogListener {
	
	private final ItemsDialog dialog;

	/**
	 * Uses the fragment's photoDir, which its onCreate sets.
	 */
	PhotoSourceListener(MemberInfoFragment fragment, ItemsDialog dialog) {
		this(fragment, fragment.photoDir, dialog);
	}

	/** photoDir: 拍照图片保存的目录 */
	public PhotoSourceListener(AppsFragment fragment, String photoDir, ItemsDialog dialog) {
		this.fragment = fragment;
		this.photoDir = photoDir;
		this.dialog = dialog;
	}

	@Override
	public void DialogItems1OnClick() {
		dialog.cancel();
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		// For example, tag "3" gives 32. A non-numeric tag throws NumberFormatException, which is
		// not caught here.
		int requestCode = Integer.parseInt(fragment.getUniqueTag()) * 10
				+ 2;
		if (fragment.getActivity().getParent() == null) {
			fragment.getActivity().startActivityForResult(intent, requestCode);
		} else {
			fragment.getActivity().getParent()
					.startActivityForResult(intent, requestCode);
		}
	}

	@Override
	public void DialogItems2OnClick() {
		dialog.cancel();
		// 判断是否有SDCARD
		if (SdcardUtils.isHasSdcard()) {

			try {
				// 如果保存拍照所获取的图片目录不存在，则创建该目录
				File cacheFile = new File(photoDir);
				if (!cacheFile.exists()) {
					cacheFile.mkdirs();
				}
				// 启用系统相机
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				File newImageFile = new File(cacheFile,
						ImageLoader.createPhotoName());
				// With EXTRA_OUTPUT the camera writes to this file, and the result may carry no
				// data. The path is therefore stored before launch for onActivityResult.
				PhotoPathHolder.cameraPhotoPath = newImageFile.getAbsolutePath();
				Uri uri = Uri.fromFile(newImageFile);
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				int requestCode = Integer.parseInt(fragment.getUniqueTag()) * 10
						+ 1;
				if (fragment.getActivity().getParent() == null) {
					fragment.getActivity().startActivityForResult(intent, requestCode);
				} else {
					fragment.getActivity().getParent()
							.startActivityForResult(intent, requestCode);
				}
			} catch (Exception e) {
				// Any failure here, including a non-numeric tag, is logged and the camera is not
				// started.
				e.printStackTrace();
			}
		} else {
			Toast.makeText(fragment.getActivity(), R.string.no_sdcard,
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void callBack() {
		dialog.cancel();
	}

	private final AppsFragment fragment;
	private final String photoDir;
	
}
