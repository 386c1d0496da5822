/*
 * Satisfies the image loader's callback for the group-buy detail screen; imageLoaded does nothing
 * with the object or path.
 */
package cn.tormerio.base.product_level3;

/**
 * 团购首图下载完成（图片已存入本地缓存，分享时从缓存取图），无需再处理
 */
final class ImageLoadCallback implements cn.tormerio.base.utilities.ImageLoadCallback {
	final GroupBuyDetailFragment fragment;

	ImageLoadCallback(GroupBuyDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void imageLoaded(Object obj, String path) {
	}
}
