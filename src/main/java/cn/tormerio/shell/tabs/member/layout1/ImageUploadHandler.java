/*
 * Starts a photo upload for the member page. On message 1 carrying a non-empty path, it stores the
 * path in PhotoPathHolder.photoPath and runs a new ImageUploadTask for the fragment. Other message
 * codes and empty paths are ignored.
 */
package cn.tormerio.shell.tabs.member.layout1;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.tormerio.base.utilities.PhotoPathHolder;

final class ImageUploadHandler extends Handler {
    final MemberLayout1Fragment fragment;

    ImageUploadHandler(MemberLayout1Fragment memberLayout1Fragment) {
        this.fragment = memberLayout1Fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                String url = (String) msg.obj;
                if (!TextUtils.isEmpty(url)) {
                    // Must be set before execute, because the task reads the path from this shared
                    // static field rather than from the message.
                    PhotoPathHolder.photoPath = url;
                    if (!TextUtils.isEmpty(url)) {
                        new ImageUploadTask(this.fragment, this.fragment.mContext).execute(new Void[0]);
                        return;
                    } else {
                        return;
                    }
                }
                return;
            default:
                return;
        }
    }
}
