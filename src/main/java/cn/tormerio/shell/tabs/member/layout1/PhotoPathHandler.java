/*
 * Takes messages whose what is 1 and whose obj is a picked image path. It stores a non-empty path
 * as the selected photo and starts an ImageUploadTask for the fragment. Other codes and empty
 * paths are ignored.
 */
package cn.tormerio.shell.tabs.member.layout1;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.tormerio.base.utilities.PhotoPathHolder;

final class PhotoPathHandler extends Handler {
	
	private final MemberInfoFragment fragment;

	PhotoPathHandler(MemberInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			String path = (String) message.obj;
			if (!TextUtils.isEmpty(path)) {
				PhotoPathHolder.selectedPhotoPath = path;
				if (!TextUtils.isEmpty(PhotoPathHolder.selectedPhotoPath)) {
					new ImageUploadTask(fragment, fragment.context).execute();
				}
			}
			break;
		}
	}

}
