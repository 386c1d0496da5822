/*
 * Forwards a tapped share item to ShareDialog.share with the shop detail fragment's share text and
 * local picture path, using the fragment's activity as context.
 */
package cn.tormerio.base.product_level3;

import cn.tormerio.base.views.ShareDialog;

/**
 * 商家详情的分享菜单：分享商家描述和缓存的商家图片
 */
final class ShopShareDialogListener implements ShareDialog.ShareItemsListener {
	final Product_Level3Layout1ShopDetailFragment fragment;
	final ShareDialog dialog;

	ShopShareDialogListener(Product_Level3Layout1ShopDetailFragment fragment, ShareDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void shareItemClick(int item) {
		ShareDialog.share(fragment.activity, item, fragment.getShareDesContent(), fragment.getSharePicLocalPath());
	}
}
