package cn.tormerio.base;

/**
 * Lets a fragment change the container activity's title and restore it afterwards.
 */
public interface AppsTitleListener {
	/**
	 * 执行改变fragment activity容器中标题的方法
	 * 
	 * @param title
	 *            要改变的标题
	 */
	public void appsFragmentContainerActivitySetTitle(String title);

	/**
	 * 重设AppsFragmentContainerActivity的标题
	 */
	public void appsFragmentContainerActivityResumeTitle();
}
