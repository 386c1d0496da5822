/*
 * Builds a list of photo albums from a JSON array. Each album has an id, a title, a description
 * and one gallery entry parsed by PhotoGalleryDetailVO. A null array gives an empty list.
 */
package cn.tormerio.base.vo.nh;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 相册：标题、说明和第一张图片
 */
public class AppsPhotoInfors {
	private String id;
	private String title;
	private String briefDescription;
	private PhotoGalleryDetailVO mPhotoGalleryDetailVO;

	/** array 为 null 时返回空列表 */
	public static ArrayList<AppsPhotoInfors> createListFromJSONArray(JSONArray array) throws JSONException {
		ArrayList<AppsPhotoInfors> list = new ArrayList<AppsPhotoInfors>();
		for (int i = 0; array != null && i < array.length(); i++) {
			// getJSONObject throws for a non-object element, which aborts the whole list.
			JSONObject json = array.getJSONObject(i);
			AppsPhotoInfors album = new AppsPhotoInfors();
			album.id = json.optString("id");
			album.title = json.optString("title");
			album.briefDescription = json.optString("briefDescription");
			// optJSONObject gives null when the key is absent, and that null is passed on;
			// PhotoGalleryDetailVO's factory decides what the field then holds.
			album.mPhotoGalleryDetailVO = PhotoGalleryDetailVO.createFromJSON(json.optJSONObject("photoGalleryDetailVO"));
			list.add(album);
		}
		return list;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getBriefDescription() {
		return briefDescription;
	}

	public PhotoGalleryDetailVO getmPhotoGalleryDetailVO() {
		return mPhotoGalleryDetailVO;
	}
}
