package cn.tormerio.base.utilities;

/**
 * 网络图片加载
 */
public class ImageLoader3 {
}
