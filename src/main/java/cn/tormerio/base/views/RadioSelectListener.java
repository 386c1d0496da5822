package cn.tormerio.base.views;

/**
 * 单列筛选的选择监听
 */
public interface RadioSelectListener {
	/**
	 * @param selectId     选中的位置
	 * @param currShowText 选中项的文字
	 * @param btnOPenorNot 是否按新条件重新加载
	 */
	void getValue(int selectId, String currShowText, boolean btnOPenorNot);
}
