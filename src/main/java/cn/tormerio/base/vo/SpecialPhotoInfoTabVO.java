/*
 * Parses one page of mall products. The page object gives the page number, the total and a
 * pageList array, and each element goes to the nested SpecialPageInfo factory, which reads flat
 * string fields plus two image lists. Images come in two shapes, plain URL strings and objects
 * with an imageURL key, and each shape has its own list. Only the factories set fields; the lists
 * start empty, so an absent array leaves its list empty rather than null.
 */
package cn.tormerio.base.vo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微商城商品的一页（tabs_getZXProductListByCategory）：count 为商品总数
 */
public class SpecialPhotoInfoTabVO {
	private int current;
	private int count;
	private List<SpecialPageInfo> pageInfoList = new ArrayList<SpecialPageInfo>();

	/** json 为 null 时返回 null */
	public static SpecialPhotoInfoTabVO createFromJSON(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		SpecialPhotoInfoTabVO vo = new SpecialPhotoInfoTabVO();
		// A missing current defaults to page 1 and a missing count to 0, so a bare object reads as
		// an empty first page.
		vo.current = json.optInt("current", 1);
		vo.count = json.optInt("count");
		// The array is optional; when it is absent the loop guard ends the loop at once.
		JSONArray list = json.optJSONArray("pageList");
		for (int i = 0; list != null && i < list.length(); i++) {
			// getJSONObject throws if an element is not an object, which fails the whole page
			// instead of skipping that row.
			vo.pageInfoList.add(SpecialPageInfo.createFromJSON(list.getJSONObject(i)));
		}
		return vo;
	}

	public int getCurrent() {
		return current;
	}

	public int getCount() {
		return count;
	}

	public List<SpecialPageInfo> getPageInfoList() {
		return pageInfoList;
	}

	/** 商品（列表行、详情、下单前的核对） */
	public static class SpecialPageInfo {
		/**
		 * Every scalar product field is a string, and optString turns a missing key into an empty
		 * string.
		 */
		private String id, productName, price, unit, unit_Text, currency, rating, remark, categoryCode, productCode;
		private List<String> imageArrList = new ArrayList<String>();
		private List<ProductImageVO> productImageVOList = new ArrayList<ProductImageVO>();

		public static SpecialPageInfo createFromJSON(JSONObject json) throws JSONException {
			SpecialPageInfo info = new SpecialPageInfo();
			info.id = json.optString("id");
			info.productName = json.optString("productName");
			info.price = json.optString("price");
			info.unit = json.optString("unit");
			info.unit_Text = json.optString("unit_Text");
			info.currency = json.optString("currency");
			info.rating = json.optString("rating");
			info.remark = json.optString("remark");
			info.categoryCode = json.optString("categoryCode");
			info.productCode = json.optString("productCode");
			JSONArray images = json.optJSONArray("imageArrList");
			// URLs are appended in array order, one per element.
			for (int i = 0; images != null && i < images.length(); i++) {
				info.imageArrList.add(images.getString(i));
			}
			// The images variable is reused for the second array; both loops check for null, so
			// either array may be absent.
			images = json.optJSONArray("productImageVOList");
			for (int i = 0; images != null && i < images.length(); i++) {
				ProductImageVO image = new ProductImageVO();
				// A non-object element makes getJSONObject throw, which ends this product's parse.
				image.imageURL = images.getJSONObject(i).optString("imageURL");
				info.productImageVOList.add(image);
			}
			return info;
		}

		public String getId() {
			return id;
		}

		public String getProductName() {
			return productName;
		}

		public String getPrice() {
			return price;
		}

		public String getUnit() {
			return unit;
		}

		public String getUnit_Text() {
			return unit_Text;
		}

		public String getCurrency() {
			return currency;
		}

		public String getRating() {
			return rating;
		}

		public String getRemark() {
			return remark;
		}

		public String getCategoryCode() {
			return categoryCode;
		}

		public String getProductCode() {
			return productCode;
		}

		public List<String> getImageArrList() {
			return imageArrList;
		}

		public List<ProductImageVO> getProductImageVOList() {
			return productImageVOList;
		}
	}

	/**
	 * Distinct from OrderListBean.ProductImageVO. Its imageURL is set only by SpecialPageInfo's
	 * factory, which can reach the private field because both classes are nested in the same outer
	 * class.
	 */
	public static class ProductImageVO {
		private String imageURL;

		public String getImageURL() {
			return imageURL;
		}
	}
}
