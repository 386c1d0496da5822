/*
 * Loads one shop's record by branchInfoId and shows its image list in a grid; a tap pushes a
 * ShopImageFragment with that image's URL. The request is posted on the first resume. The response
 * fills the images list that the adapter wraps and sets loaded, so later resumes only redraw.
 */
package cn.tormerio.base.product_level3;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.AppsChildFragment;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.HttpRequest;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.ImageLoader;
import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.LoadingCancelListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.GroupShopBean;
import cn.tormerio.base.vo.ImgConnBean;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 商家图片（参数 branchInfoId），点图片看大图
 */
public final class ShopImageListFragment extends AppsChildFragment implements HttpRequestListener,
		LoadingCancelListener, AdapterView.OnItemClickListener {
	private String branchInfoId;
	private final ArrayList<ImgConnBean> images = new ArrayList<ImgConnBean>();
	private ImageAdapter adapter;
	private GridView gridView;
	private AppsEmptyView emptyView;
	private LoadingDialog loadingDialog;
	/**
	 * This flag is set after any finished response, even an empty one; a failed request leaves it
	 * false, so the next resume asks again.
	 */
	private boolean loaded;

	/** 图片缩略图 */
	static final class ImageAdapter extends AppsBaseAdapter<ImgConnBean> {
		ImageAdapter(List<ImgConnBean> items, Context context) {
			super(items, context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused when the grid passes in an old view; only the image is loaded again.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_base_product_level3_layout1_shop_image, parent, false);
			}
			// The URL goes through AppUtils.dealImageURL with 160 and 120 before loading.
			ImageLoader.imageload(context, (ImageView) convertView.findViewById(R.id.shop_image),
					AppUtils.dealImageURL(items.get(position).getImageURL(), 160, 120));
			return convertView;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing arguments or a missing key give an empty id, which is still sent.
		branchInfoId = getArguments() != null && getArguments().getString("branchInfoId") != null ? getArguments()
				.getString("branchInfoId") : "";
		loadingDialog = new LoadingDialog(getActivity(), R.style.LoadingDialog, this);
		// The adapter is given the same images list that responses clear and refill in place, so
		// that list must never be replaced.
		adapter = new ImageAdapter(images, getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_base_product_level3_layout1_shop_images, container, false);
		gridView = (GridView) view.findViewById(R.id.gridView);
		emptyView = (AppsEmptyView) view.findViewById(R.id.empty);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(getString(R.string.shop_detail_img));
		if (loaded) {
			showImages();
			return;
		}
		// 图片随商家信息一起给出
		Map<String, String> params = new HashMap<String, String>();
		params.put("jsoncallback", "apps123callback");
		// tabContentId carries the shop id for this action.
		params.put("tabContentId", branchInfoId);
		loadingDialog.show(ResourceUtils.getString(getActivity(), R.string.str_loading));
		new HttpRequest(getActivity()).post(this,
				AppsDataInfo.getInstance(getActivity()).getServer() + "/Apps123/tabs_getSingleBranchInfo.action", params);
	}

	@Override
	public void httpRequestDidFinish(HttpRequest request, String url, String response) {
		// The loading dialog closes before parsing, so it ends even for an empty or unparsable
		// response.
		onCancelLoadingDialog();
		JSONObject json = TextUtils.isEmpty(response) ? null : AppUtils.subStringToJSONObject(response);
		GroupShopBean shop = json == null ? null : JSON.parseObject(json.toString(), GroupShopBean.class);
		// Images are cleared first, so an empty, unparsable or imageless response ends with an
		// empty grid and the empty view.
		images.clear();
		if (shop != null && shop.getImageList() != null) {
			images.addAll(shop.getImageList());
		}
		loaded = true;
		showImages();
	}

	@Override
	public void httpRequestDidFail(HttpRequest request, String error) {
		onCancelLoadingDialog();
		// On failure the grid is hidden and the no-network view is shown, whatever was listed
		// before.
		gridView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
		emptyView.setNotNetShow();
	}

	private void showImages() {
		adapter.notifyDataSetChanged();
		gridView.setVisibility(images.isEmpty() ? View.GONE : View.VISIBLE);
		emptyView.setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
		// The empty content is set on every call, even when the empty view is hidden.
		emptyView.setEmptyContentShow();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ShopImageFragment imageFragment = new ShopImageFragment();
		Bundle bundle = new Bundle();
		// position indexes images directly, the same list the adapter shows.
		bundle.putString("url", images.get(position).getImageURL());
		imageFragment.setArguments(bundle);
		navigationFragment.pushNext(imageFragment, true);
	}

	@Override
	public void onCancelLoadingDialog() {
		loadingDialog.dismiss();
	}
}
