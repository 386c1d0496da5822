package cn.tormerio.base;

import android.view.View;

public interface AppsMatchClickListener {
	/**
	 * index is the page position the clicked image was instantiated for.
	 */
	void didMatchClick(View view, int index);
}
