/*
 * Receives the image path found for a gallery pick and, for message code 1 with a non-empty path,
 * stores it as the upload path and starts ImageUploadTask for the fragment.
 */
package cn.tormerio.shell.tabs.circle.layout1;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.tormerio.base.utilities.PhotoPathHolder;
import cn.tormerio.shell.tabs.member.layout1.ImageUploadTask;

/**
 * Handler to handle finished image path
 * 
 */
final class ImagePathHandler extends Handler {

    final CircleMainFragment fragment;

    ImagePathHandler(CircleMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
        case 1:
            // msg.obj must be a String, or this cast throws; other message codes are ignored.
            String path = (String) msg.obj;
            if (!TextUtils.isEmpty(path)) {
                PhotoPathHolder.uploadPhotoPath = path;
                if (!TextUtils.isEmpty(path)) {
                    new ImageUploadTask(fragment, fragment.context).execute();
                }
            }

            break;

        default:
            break;
        }
    }
}
