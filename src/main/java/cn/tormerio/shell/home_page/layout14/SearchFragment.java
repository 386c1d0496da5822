/*
 * Shows a search field and a button whose listener reads the field and pushes a results page. The
 * field, context and keyword are package-visible so that listener can read and set them. Every
 * resume clears the field, and destroy hides the soft keyboard bound to the field's window.
 */
package cn.tormerio.shell.home_page.layout14;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import cn.tormerio.base.NavigationFragment;
import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

/**
 * 搜索
 */

public final class SearchFragment extends NavigationFragment {
	private View rootView;
	Context context;
	EditText searchEdit;
	private ImageView searchButton;
	String keyword;
	
	public final void initView(View view) {
		searchEdit = (EditText) view.findViewById(R.id.et_homepage_search);
		searchButton = (ImageView)view.findViewById(R.id.img_search_homepage);
		
		searchButton.setOnClickListener(new SearchClickListener(this));
		
	}
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// Set here because the click listener uses it for its toast.
		context = getActivity();
		super.onCreate(savedInstanceState);
	}
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_home_page_layout14_search, container, false);
		initView(rootView);
		return rootView;
	}

	@Override
	public final void onDestroy() {
		ResourceUtils.hideKeyboard(getActivity(), searchEdit.getWindowToken());
		super.onDestroy();
	}
	@Override
	public final void onResume() {
		// Cleared on every resume, so earlier text does not remain when this page is shown again.
		searchEdit.setText("");
		super.onResume();
		setTitle(getString(R.string.oto_homepage_search));
	}
	
	
}
