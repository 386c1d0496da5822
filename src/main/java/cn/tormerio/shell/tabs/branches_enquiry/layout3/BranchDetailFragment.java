/*
 * Shows the details of one branch. onCreateView reads a BranchesInfors and a title from the
 * fragment arguments, inflates the layout and binds its views. It loads four facility icons from
 * the skin folder, falling back to a bundled asset when the skin file gives no bitmap, and then
 * fills the views through setNdtContent. The title is applied in onResume rather than at creation.
 * Each facility icon stays visible only when the branch reports that facility.
 */
package cn.tormerio.shell.tabs.branches_enquiry.layout3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tormerio.base.NavigationFragment;
import cn.tormerio.base.AppsChildFragment;
import cn.tormerio.base.utilities.LocalImageLoader;
import cn.tormerio.base.utilities.AsyncImageLoader;
import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.base.views.AppsImageView;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.nh.BranchesInfors;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.HashMap;

/**
 * 网点详情
 * 
 */
@SuppressLint("ValidFragment")
public final class BranchDetailFragment extends AppsChildFragment
		{

	/**
	 * A new instance is created on every onCreateView call.
	 */
	protected AsyncImageLoader loader;

	private Context context;
	private Resources resources;
	private AppsImageView descriptionImage;
	private TextView titleView;
	private TextView phoneView;
	private TextView addressView;
	private ImageView wifiIcon;
	private ImageView wcIcon;
	private ImageView atmIcon;
	private ImageView parkingIcon;
	private WebView descriptionView;
	/**
	 * Read from the "mShowBranchesInfors" argument and may be null, in which case the views keep
	 * whatever the layout shows.
	 */
	private BranchesInfors branchInfo;
	/**
	 * Read from the "title" argument and pushed to the navigation bar in each onResume.
	 */
	private String title;

	/* 图片参数设置 */
	HashMap<String, Object> imageParams = new HashMap<String, Object>();

	/**
	 * 构造函数
	 * 
	 * @param navigationFragment
	 *            导航fragment
	 * @param tag
	 *            导航标识
	 */
	@SuppressLint("ValidFragment")
	public BranchDetailFragment(NavigationFragment navigationFragment, int tag) {
		// This is the only constructor and it takes arguments, so the system cannot rebuild the
		// fragment on its own; that is why the ValidFragment lint check is suppressed.
		super(navigationFragment, tag);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		getActivity().findViewById(R.id.sharedButton);

		View view = inflater.inflate(
				R.layout.fragment_tabs_branches_enquiry_layout3_detail_view,
				container, false);
		context = getActivity();
		// getArguments() must be non-null here, so the arguments have to be attached before the
		// view is created; a missing key yields null.
		branchInfo = (BranchesInfors) getArguments().get("mShowBranchesInfors");
		title = (String) getArguments().get("title");
		resources = context.getResources();
		loader = new AsyncImageLoader();
		context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		descriptionImage = (AppsImageView) view
				.findViewById(R.id.branchse_layout3_description_image);
		// The header height is set from the screen width through ResourceUtils with a fixed
		// factor, before any image is loaded into it.
		descriptionImage.getLayoutParams().height = ResourceUtils.fitScreenWidth(getActivity(), 2.1333334F);
		titleView = (TextView) view
				.findViewById(R.id.branchse_layout3_description_title);
		phoneView = (TextView) view
				.findViewById(R.id.branchse_layout3_phone);
		addressView = (TextView) view
				.findViewById(R.id.branchse_layout3_address);
		wifiIcon = (ImageView) view
				.findViewById(R.id.branchse_layout3_wifi);
		// Each icon uses the same two-step lookup: first the skin path plus "/images/icon-….png";
		// if that returns null, the copy under assets/projectinfo/www/css is used instead.
		String filePath = AppsDataInfo.getInstance(context).getSkinPath() + "/images/icon-wifi.png";
		Bitmap bitmap = LocalImageLoader.getInstance().getBitmap(
				context, filePath);
		wifiIcon.setBackgroundDrawable(new BitmapDrawable(bitmap == null
				? LocalImageLoader.getInstance().getBitmap(
						context, "assets/projectinfo/www/css/icon-wifi.png")
				: bitmap));
		wcIcon = (ImageView) view
				.findViewById(R.id.branchse_layout3_wc);
		filePath = AppsDataInfo.getInstance(context).getSkinPath() + "/images/icon-wc.png";
		bitmap = LocalImageLoader.getInstance().getBitmap(
				context, filePath);
		wcIcon.setBackgroundDrawable(new BitmapDrawable(bitmap == null
				? LocalImageLoader.getInstance().getBitmap(
						context, "assets/projectinfo/www/css/icon-wc.png")
				: bitmap));
		atmIcon = (ImageView) view
				.findViewById(R.id.branchse_layout3_atm);
		filePath = AppsDataInfo.getInstance(context).getSkinPath() + "/images/icon-atm.png";
		bitmap = LocalImageLoader.getInstance().getBitmap(
				context, filePath);
		atmIcon.setBackgroundDrawable(new BitmapDrawable(bitmap == null
				? LocalImageLoader.getInstance().getBitmap(
						context, "assets/projectinfo/www/css/icon-atm.png")
				: bitmap));
		parkingIcon = (ImageView) view
				.findViewById(R.id.branchse_layout3_p);
		filePath = AppsDataInfo.getInstance(context).getSkinPath() + "/images/icon-p.png";
		bitmap = LocalImageLoader.getInstance().getBitmap(
				context, filePath);
		parkingIcon.setBackgroundDrawable(new BitmapDrawable(bitmap == null
				? LocalImageLoader.getInstance().getBitmap(
						context, "assets/projectinfo/www/css/icon-p.png")
				: bitmap));
		descriptionView = (WebView) view
				.findViewById(R.id.branchse_layout3_description);

		// 背景
		view.findViewById(R.id.branches_layout3_detail).setBackgroundDrawable(
				new BitmapDrawable(LocalImageLoader.getInstance().getBitmap(
						context, "assets/picture/branches_icon_bg.png")));

		// setNdtContent touches every bound view, so it must run only after all the findViewById
		// calls above.
		if (branchInfo != null) {
			setNdtContent(branchInfo);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the title is restored when the user comes back to this page
		// from a later one.
		setTitle(title);
	}

	/**
	 * 初始化分店数据
	 * 
	 * @param itemDetail
	 *            item数据
	 */
	public void setNdtContent(BranchesInfors itemDetail) {
		// Requires onCreateView to have run, because all the view fields are bound there; a null
		// item leaves the views untouched.
		if (itemDetail != null) {
			descriptionImage.startReSizeLoadImage(itemDetail.getPic1(), 0,
					true, imageParams);
			titleView.setText(itemDetail.getBranchName());
			// The label comes from string resources and is prefixed to the raw value; a null phone
			// or address would show as the text "null" through string concatenation.
			phoneView.setText(resources.getString(R.string.phone_title)
					+ itemDetail.getPhone());
			addressView.setText(resources.getString(R.string.adress_title)
					+ itemDetail.getAddress());
			// GONE, not INVISIBLE, so a missing facility takes no space and the remaining icons
			// close up.
			if(itemDetail.getHaveWifi()){
				wifiIcon.setVisibility(View.VISIBLE);
			}else{
				wifiIcon.setVisibility(View.GONE);
			}
			if(itemDetail.getHaveWC()){
				wcIcon.setVisibility(View.VISIBLE);
			}else{
				wcIcon.setVisibility(View.GONE);
			}
			// The ATM icon follows isAllowCreditcard; the branch has no separate ATM flag.
			if(itemDetail.isAllowCreditcard()){
				atmIcon.setVisibility(View.VISIBLE);
			}else{
				atmIcon.setVisibility(View.GONE);
			}
			if(itemDetail.isHaveCarpark()){
				parkingIcon.setVisibility(View.VISIBLE);
			}else{
				parkingIcon.setVisibility(View.GONE);
			}
			// The short description is rendered as HTML in UTF-8, with no base URL and no history
			// URL.
			descriptionView.loadDataWithBaseURL(null,
					itemDetail.getShortDescription(), "text/html", "utf-8",
					null);
		}
	}

}
