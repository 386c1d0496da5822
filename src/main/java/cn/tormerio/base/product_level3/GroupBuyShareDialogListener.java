/*
 * Forwards a tapped share item to ShareDialog.share together with the group-buy fragment's share
 * text and local picture path, using the fragment's activity; the click does not use the stored
 * dialog.
 */
package cn.tormerio.base.product_level3;

import cn.tormerio.base.views.ShareDialog;

/**
 * 团购详情的分享菜单：分享团购描述和缓存的首图
 */
final class GroupBuyShareDialogListener implements ShareDialog.ShareItemsListener {
	final GroupBuyDetailFragment fragment;
	final ShareDialog dialog;

	GroupBuyShareDialogListener(GroupBuyDetailFragment fragment, ShareDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void shareItemClick(int item) {
		ShareDialog.share(fragment.activity, item, fragment.getShareDesContent(), fragment.getSharePicLocalPath());
	}
}
