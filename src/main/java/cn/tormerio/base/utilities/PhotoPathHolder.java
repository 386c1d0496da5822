package cn.tormerio.base.utilities;

/**
 * 选图、拍照、上传过程中的图片路径
 */
public class PhotoPathHolder {
	/** 选中的图片（资料页） */
	public static String selectedPhotoPath;
	/** 拍照时相机写入的文件 */
	public static String cameraPhotoPath;
	/** 要上传的图片（会员首页） */
	public static String photoPath;
	/** 要上传的图片（圈子背景） */
	public static String uploadPhotoPath;
}
