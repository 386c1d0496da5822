/*
 * Handles the search button of ShopSearchFragment: it writes the trimmed input into the fragment's
 * keyword field and opens a result screen.
 */
package cn.tormerio.shell.tabs.product_level3.layout1;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

final class SearchClickListener implements View.OnClickListener {
	
	final ShopSearchFragment fragment;

	SearchClickListener(ShopSearchFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View v) {
		fragment.keyword = fragment.searchEdit.getText().toString().trim();
		// Blank or whitespace-only input shows a toast and opens nothing.
		if (TextUtils.isEmpty(fragment.keyword)) {
			Toast.makeText(fragment.context, "请输入商家、分类或地址!", Toast.LENGTH_SHORT).show();
	        return;
		}
		ShopSearchResultFragment resultFragment = new ShopSearchResultFragment();
		Bundle bundle = new Bundle();
		// ShopSearchResultFragment reads the keyword back from this "text" key.
		bundle.putString("text", fragment.keyword);
		resultFragment.setArguments(bundle);
		fragment.navigationFragment.pushNext(resultFragment, true);
	}
}
