/*
 * A recursive category node: each entry may hold its own list of child categories, which is null
 * when none was set, so walking the tree needs a null check at every level.
 */
package cn.tormerio.base.vo;

import java.util.List;

/**
 * 商家分类（大类下含小类）
 */
public class GroupCategoryVO {
	private String code;
	private String itemName;
	private List<GroupCategoryVO> subCategoryList;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public List<GroupCategoryVO> getSubCategoryList() {
		return subCategoryList;
	}

	public void setSubCategoryList(List<GroupCategoryVO> subCategoryList) {
		this.subCategoryList = subCategoryList;
	}
}
