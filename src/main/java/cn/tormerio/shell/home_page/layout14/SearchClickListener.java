/*
 * On a tap, stores the trimmed search text as the fragment's keyword. An empty keyword shows a
 * short toast; any other keyword opens a SearchResultFragment that carries it.
 */
package cn.tormerio.shell.home_page.layout14;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

final class SearchClickListener implements View.OnClickListener {
	final SearchFragment fragment;

	SearchClickListener(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.keyword = fragment.searchEdit.getText().toString().trim();
		if (TextUtils.isEmpty(fragment.keyword)) {
			Toast.makeText(fragment.context, "请输入商家名字或地名!", Toast.LENGTH_SHORT)
					.show();
		} else {
			SearchResultFragment resultFragment = new SearchResultFragment();
			Bundle bundle = new Bundle();
			// The key must match the one SearchResultFragment.onCreate reads.
			bundle.putSerializable("mSearch", fragment.keyword);
			resultFragment.setArguments(bundle);
			fragment.pushNext(resultFragment, true);
		}
	}
}
