/*
 * Serializable holder for a single image URL; it is the element type of GroupShopListBean's image
 * lists.
 */
package cn.tormerio.base.vo;

import java.io.Serializable;

/**
 * 图片地址
 */
public class ImgConnBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String imageURL;

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}
}
