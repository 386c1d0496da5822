/*
 * Search page for the points shop. Tapping search with a non-empty trimmed keyword broadcasts the
 * keyword under "codeShop" plus the app id, then pops the page 500 ms later through
 * PopBackRunnable. An empty keyword pops the page at once without broadcasting. Nothing here reads
 * results; handling the keyword is left to whatever receiver listens on that action.
 */
package cn.tormerio.shell.tabs.member.layout1.couponcode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.tormerio.base.AppsFragmentActivity;
import cn.tormerio.base.NavigationFragment;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

/**
 * A fragment needs a public no-argument constructor for the framework to recreate it, and the one
 * below serves that role beside the two-argument one.
 */
@SuppressLint("ValidFragment")
public final class CouponSearchFragment extends NavigationFragment implements View.OnClickListener{
	
	private EditText searchInput;
	private TextView searchButton;
	private Context context;
	private String keyword;
	
	public CouponSearchFragment(AppsFragmentActivity activity, int layoutId) {
		super(activity, layoutId);
	}
	
	public CouponSearchFragment(){
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this.getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_member_layout1_view_code_shop_search, container, false);
		searchInput = (EditText) view.findViewById(R.id.search_editText);
		searchButton = (TextView) view.findViewById(R.id.searchBtn);
		searchButton.setOnClickListener(this);
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The title is set again on every resume from the string resource.
		this.setTitle(getResources().getString(R.string.jifenshangcheng)); 
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchBtn:
			// Trimming makes a spaces-only entry count as empty.
			keyword = searchInput.getText().toString().trim();
			if (!keyword.equals("")) {
				Intent intent = new Intent();
				intent.putExtra("keyword", keyword);
				intent.setAction("codeShop"
						+ AppsProjectInfo.getInstance(context).appID);
				context.sendBroadcast(intent);
				// The Handler is created on the main thread inside onClick, so the pop runs there
				// 500 ms after the broadcast has been sent.
				new Handler().postDelayed(new PopBackRunnable(this), 500L);
			} else {
				this.navigationFragment.pop();
			}
			break;

		default:
			break;
		}
	}
	
}
