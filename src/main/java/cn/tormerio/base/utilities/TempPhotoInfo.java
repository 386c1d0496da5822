package cn.tormerio.base.utilities;

/**
 * 拍照、选图时暂存的图片路径
 */
public class TempPhotoInfo {
	/** 相机写入的照片 */
	public static String photoPath;
	/** 待上传的图片 */
	public static String uploadPath;
}
