/*
 * Extends PageInfo with a share picture: the factory fills the shared fields through
 * PageInfo.fill, then reads sharePic, which is empty when absent.
 */
package cn.tormerio.base.vo.nh;

import cn.tormerio.base.vo.PageInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图文信息详情：图文信息加分享图片
 */
public class PageInfors extends PageInfo {
	private static final long serialVersionUID = 1L;
	private String sharePic;

	public static PageInfors createFromJSON(JSONObject json) throws JSONException {
		PageInfors info = fill(new PageInfors(), json);
		info.sharePic = json.optString("sharePic");
		return info;
	}

	public String getSharePic() {
		return sharePic;
	}
}
