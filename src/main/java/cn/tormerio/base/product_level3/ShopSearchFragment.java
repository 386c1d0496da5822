/*
 * Provides the shop search entry page. onCreateView inflates the layout and initView wires the
 * search box and button. SearchButtonClickListener reads the package-visible context,
 * searchEditText and keyword fields. context is captured in onCreate, the title is set on each
 * resume, and onDestroy hides the soft keyboard using the search box's window token.
 */
package cn.tormerio.base.product_level3;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import cn.tormerio.base.AppsChildFragment;
import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

/**
 * 商家搜索页面
 */
public final class ShopSearchFragment extends AppsChildFragment {
	// 页面
	private View rootView;
	// Context
	Context context;
	// 搜索文本框
	EditText searchEditText;
	// 搜索按钮
	private ImageView searchButton;
	// 关键字
	String keyword;

	/**
	 * 初始化页面
	 * 
	 * @param view
	 */
	public final void initView(View view) {
		// 搜索文本框
		this.searchEditText = ((EditText) view
				.findViewById(R.id.et_homepage_search));
		// 搜索按钮
		this.searchButton = ((ImageView) view
				.findViewById(R.id.img_search_homepage));
		// 搜索按钮点击事件
		searchButton.setOnClickListener(new SearchButtonClickListener(this));
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		context = getActivity();
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// 载入页面
		rootView = inflater.inflate(
				R.layout.fragment_base_product_level3_layout1_shop_search, container, false);
		// initView must run before any click or onDestroy, since both read searchEditText.
		initView(rootView);

		return rootView;
	}

	@Override
	public final void onDestroy() {
		// 隐藏键盘
		ResourceUtils.hideKeyboard(getActivity(), searchEditText.getWindowToken());
		super.onDestroy();
	}

	@Override
	public final void onResume() {
		super.onResume();

		// 设置标题
		setTitle(getString(R.string.oto_homepage_search));
	}
}
