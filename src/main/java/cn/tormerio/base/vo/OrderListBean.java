/*
 * Order record with public fields for identity, member, total and status flags, plus nested
 * product lines that each carry their own image list. Every value is a string, and no method
 * converts or checks it. The nested lists stay null until assigned.
 */
package cn.tormerio.base.vo;

import java.util.List;

/**
 * 订单：timeOver "1" 已过期，timeOut "1" 团购已过期不能付款，payType "3" 已预定
 */
public class OrderListBean {
	public String id;
	public String orderNO;
	public String memberId;
	/**
	 * Kept as a string; any sum or comparison has to parse it first.
	 */
	public String totalMoney;
	public String payType;
	public String timeOver;
	public String timeOut;
	public List<ProductOrderVO> productOrderVOList;

	/** 订单中的商品 */
	public static class ProductOrderVO {
		public String productId;
		public String productName;
		/**
		 * amount and price are per-line strings; nothing here multiplies them into a total.
		 */
		public String amount;
		public String price;
		public List<ProductImageVO> productImageVOList;

		public String getProductId() {
			return productId;
		}

		public String getProductName() {
			return productName;
		}

		public String getAmount() {
			return amount;
		}

		public String getPrice() {
			return price;
		}

		public List<ProductImageVO> getProductImageVOList() {
			return productImageVOList;
		}
	}

	/**
	 * Distinct from the ProductImageVO nested in SpecialPhotoInfoTabVO despite the same simple
	 * name, so an import must name the right outer class.
	 */
	public static class ProductImageVO {
		public String imageURL;

		public String getImageURL() {
			return imageURL;
		}
	}

	public String getId() {
		return id;
	}

	public String getOrderNO() {
		return orderNO;
	}

	public String getMemberId() {
		return memberId;
	}

	public String getTotalMoney() {
		return totalMoney;
	}

	public String getPayType() {
		return payType;
	}

	public String getTimeOver() {
		return timeOver;
	}

	public String getTimeOut() {
		return timeOut;
	}

	public List<ProductOrderVO> getProductOrderVOList() {
		return productOrderVOList;
	}
}
