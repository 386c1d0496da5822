/*
 * Handles the search button. It reads the trimmed keyword into the search fragment and opens a
 * ShopSearchResultFragment for it on the fragment's navigation stack.
 */
package cn.tormerio.base.product_level3;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

/**
 * 搜索按钮点击事件
 */
final class SearchButtonClickListener implements View.OnClickListener {
	final ShopSearchFragment searchFragment;

	SearchButtonClickListener(
			ShopSearchFragment fragment) {
		this.searchFragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		// The keyword is stored on the fragment before validation, so the fragment holds the
		// latest text even when the search is refused.
		searchFragment.keyword = searchFragment.searchEditText.getText()
				.toString().trim();
		// 判断关键字是否为空
		if (TextUtils.isEmpty(searchFragment.keyword)) {
			Toast.makeText(searchFragment.context, "请输入商家名字或地名！",
					Toast.LENGTH_SHORT).show();
			return;
		}
		ShopSearchResultFragment resultFragment = new ShopSearchResultFragment();
		Bundle bundle = new Bundle();
		bundle.putString("text", searchFragment.keyword);
		resultFragment.setArguments(bundle);
		searchFragment.navigationFragment.pushNext(resultFragment, true);
	}

}
