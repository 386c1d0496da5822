/*
 * Shows a search box whose icon is handled by SearchClickListener, which reads the package-private
 * searchEdit, keyword and context fields directly. onCreate stores the activity as context before
 * the view exists, and onCreateView builds the layout through initView, which wires the button.
 * When the fragment is destroyed, the soft keyboard tied to the search field is hidden.
 */
package cn.tormerio.shell.tabs.product_level3.layout1;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import cn.tormerio.base.AppsChildFragment;
import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

public final class ShopSearchFragment extends AppsChildFragment {

	private View rootView;
	EditText searchEdit;
	private ImageView searchButton;
	String keyword;
	Context context;

	// UI
	private AppsEmptyView emptyView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(
				R.layout.fragment_tabs_product_level3_layout1_search_view,
				container, false);
		initView(rootView);
		return rootView;
	}

	public void initView(View rootView) {
		emptyView = (AppsEmptyView) rootView.findViewById(R.id.empty);
		searchEdit = (EditText) rootView.findViewById(R.id.et_homepage_search);
		searchButton = (ImageView) rootView
				.findViewById(R.id.img_search_homepage);
		searchButton.setOnClickListener(new SearchClickListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Assigned here so context is ready before any click can reach SearchClickListener.
		context = getActivity();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(getString(R.string.group_detail_buy_search));
	}

	@Override
	public void onDestroy() {
		// Uses searchEdit's window token, so it relies on initView having run.
		ResourceUtils.hideKeyboard(getActivity(), searchEdit.getWindowToken());

		super.onDestroy();
	}
}
