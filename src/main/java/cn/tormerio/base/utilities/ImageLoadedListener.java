package cn.tormerio.base.utilities;

/**
 * AsyncImageLoader 图片加载完成的回调（主线程），即 ImageLoadCallback
 */
public interface ImageLoadedListener extends ImageLoadCallback {
}
