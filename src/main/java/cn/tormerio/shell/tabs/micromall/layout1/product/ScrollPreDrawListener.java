/*
 * Pre-draw hook that scrolls the category bar to the selected category once per onResume.
 */
package cn.tormerio.shell.tabs.micromall.layout1.product;

import android.view.ViewTreeObserver;

/**
 * 绘制前滚动到选中的分类（只执行一次）
 * 
 */
final class ScrollPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final MicroMallProductsFragment fragment;

	ScrollPreDrawListener(MicroMallProductsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onPreDraw() {
		// While scrollPositions has no entry for selectedIndex, the scroll waits for a later pass.
		if (fragment.selectedIndex < fragment.categoryBarAdapter.scrollPositions.size()
				&& fragment.needsScroll) {
			int scrollItemIndex = fragment.categoryBarAdapter.scrollPositions.get(fragment.selectedIndex).intValue();
			fragment.productsView.ScrollTo(scrollItemIndex);
			fragment.needsScroll = false;
		}
		// Returning true lets the frame draw.
		return true;
	}
}
