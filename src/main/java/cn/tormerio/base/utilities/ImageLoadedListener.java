package cn.tormerio.base.utilities;

/**
 * ImageLoader3 图片加载完成的回调（主线程）
 */
public interface ImageLoadedListener {
	void imageLoaded(Object view, String url);
}
