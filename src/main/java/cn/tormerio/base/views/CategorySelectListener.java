package cn.tormerio.base.views;

/**
 * 大类-小类筛选的选择监听
 */
public interface CategorySelectListener {
	/**
	 * @param topLevelValue    大类位置
	 * @param secondLevelValue 小类位置
	 * @param currShowTex      大类名称
	 * @param btnOPenorNot     是否按新条件重新加载
	 */
	void getValue(int topLevelValue, int secondLevelValue, String currShowTex, boolean btnOPenorNot);
}
