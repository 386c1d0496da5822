package cn.tormerio.base.utilities;

/**
 * 图片加载完成的回调
 */
public interface ImageLoadCallback {
	/**
	 * @param obj  加载到的图片（Bitmap），失败时为 null
	 * @param path 图片的网址
	 */
	void imageLoaded(Object obj, String path);
}
