/*
 * Parses one album's detail: its title, its description and an array of photos, each passed to
 * PhotoGalleryDetailVO's factory.
 */
package cn.tormerio.base.vo.nh;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 相册详情：标题、说明和全部图片
 */
public class PhotoDetailShowInfor {
	private String title;
	private String briefDescription;
	private ArrayList<PhotoGalleryDetailVO> photoGalleryDetailVOList = new ArrayList<PhotoGalleryDetailVO>();

	public static PhotoDetailShowInfor createFromJSON(JSONObject json) {
		// json must not be null, since its keys are read at once without a check.
		PhotoDetailShowInfor album = new PhotoDetailShowInfor();
		album.title = json.optString("title");
		album.briefDescription = json.optString("briefDescription");
		JSONArray photos = json.optJSONArray("photoGalleryDetailVOList");
		for (int i = 0; photos != null && i < photos.length(); i++) {
			// optJSONObject passes null for non-object elements, and whatever the factory returns
			// is added, so the list keeps one entry per array element.
			album.photoGalleryDetailVOList.add(PhotoGalleryDetailVO.createFromJSON(photos.optJSONObject(i)));
		}
		return album;
	}

	public String getTitle() {
		return title;
	}

	public String getBriefDescription() {
		return briefDescription;
	}

	public ArrayList<PhotoGalleryDetailVO> getPhotoGalleryDetailVOList() {
		return photoGalleryDetailVOList;
	}
}
