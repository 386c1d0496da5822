/*
 * Shows albums in a grid and fetches them only while the album list is empty. httpRequestDidFinish
 * appends the parsed albums and, with OpenCache on, saves the raw response; httpRequestDidFail
 * appends cached albums instead. Both paths end in showAlbums, which refreshes the grid and sets
 * the empty view to the no-content or no-network message. Tapping a cell pushes
 * PhotoGalleryDetailFragment with the tab id and that album's id.
 */
package cn.tormerio.shell.tabs.photo_gallery.layout6;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.NavigationFragment;
import cn.tormerio.base.database.DatabaseManager;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.utilities.HttpRequest;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.AppsImageView;
import cn.tormerio.base.views.LoadingCancelListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.nh.AppsPhotoInfors;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * 相册列表（每个相册显示第一张图片和标题），点击打开相册详情 PhotoGalleryDetailFragment。
 * OpenCache 打开时无网络显示缓存的列表。
 */
public class Photo_GalleryLayout6Fragment extends NavigationFragment implements HttpRequestListener,
		AdapterView.OnItemClickListener, LoadingCancelListener {
	private Context context;
	/**
	 * Lives as long as the fragment, so coming back to the page reuses loaded albums and skips the
	 * request.
	 */
	private ArrayList<AppsPhotoInfors> albums = new ArrayList<AppsPhotoInfors>();
	private AlbumAdapter adapter;
	private AppsEmptyView emptyView;
	private LoadingDialog loadingDialog;
	private String requestUrl;
	private boolean openCache;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// Read once per fragment creation with a default of false; it decides both saving
		// responses and reading them back when offline.
		openCache = (Boolean) ConfigUtils.readConfig(context, "cache.data", "OpenCache", false, 2);
		loadingDialog = new LoadingDialog(context, R.style.LoadingDialog, this);
		requestUrl = AppsDataInfo.getInstance(context).getServer() + "/Apps123/tabs_getTheFirstPicture.action";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_photo_gallery_layout6, container, false);
		GridView grid = (GridView) view.findViewById(R.id.photo_gallery_layout6_grid);
		emptyView = (AppsEmptyView) view.findViewById(R.id.photo_gallery_layout6_empty);
		adapter = new AlbumAdapter(albums, context);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(fragmentInfo.getTitle());
		// 已加载的相册直接显示
		if (albums.isEmpty()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("customizeTabId", fragmentInfo.getCustomizeTabId());
			params.put("jsoncallback", "apps123callback");
			loadingDialog.show(ResourceUtils.getString(context, R.string.str_loading));
			new HttpRequest(context).post(this, requestUrl, params);
		}
	}

	@Override
	public void httpRequestDidFinish(HttpRequest request, String url, String data) {
		onCancelLoadingDialog();
		// A null array means the response did not parse; nothing is added or saved, and
		// showAlbums(true) then shows the no-content message.
		JSONArray array = AppUtils.subStringToJSONArray(data);
		try {
			if (array != null) {
				// Albums are appended; requests go out only from onResume while the list is empty.
				albums.addAll(AppsPhotoInfors.createListFromJSONArray(array));
				if (openCache) {
					// Only a response that parsed is passed to saveAndClear, keyed by the request
					// URL and tab id.
					DatabaseManager.defaultManager().saveAndClear(context, requestUrl, fragmentInfo.getCustomizeTabId(), data, 1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		showAlbums(true);
	}

	@Override
	public void httpRequestDidFail(HttpRequest request, String url) {
		onCancelLoadingDialog();
		// Cached albums for this URL and tab fill the list; a null result leaves it unchanged.
		if (openCache) {
			ArrayList<AppsPhotoInfors> cached = DatabaseManager.defaultManager().ReadPhotoGalleryCache(context,
					requestUrl, fragmentInfo.getCustomizeTabId());
			if (cached != null) {
				albums.addAll(cached);
			}
		}
		// false picks the no-network message even when cached albums were found, though the empty
		// view is hidden in that case.
		showAlbums(false);
	}

	private void showAlbums(boolean reached) {
		adapter.notifyDataSetChanged();
		// Whether the empty view shows depends only on the list; the flag only chooses which
		// message it holds.
		emptyView.setVisibility(albums.isEmpty() ? View.VISIBLE : View.GONE);
		if (reached) {
			emptyView.setEmptyContentShow();
		} else {
			emptyView.setNotNetShow();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		bundle.putString("customizeTabId", fragmentInfo.getCustomizeTabId());
		// position indexes albums directly, since the grid's adapter was built from this list.
		bundle.putString("tabContentId", albums.get(position).getId());
		PhotoGalleryDetailFragment detail = new PhotoGalleryDetailFragment();
		detail.setArguments(bundle);
		pushNext(detail, true);
	}

	@Override
	public void onCancelLoadingDialog() {
		loadingDialog.dismiss();
	}

	/** 相册格子：第一张图片（160x120）和标题 */
	static final class AlbumAdapter extends AppsBaseAdapter<AppsPhotoInfors> {

		AlbumAdapter(ArrayList<AppsPhotoInfors> albums, Context context) {
			super(albums, context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_tabs_photo_gallery_layout6_cell, null);
			}
			AppsPhotoInfors album = items.get(position);
			AppsImageView image = (AppsImageView) convertView.findViewById(R.id.photo_gallery_layout6_cell_image);
			// Clearing first keeps a recycled cell from showing the previous album's picture; an
			// album without a detail VO stays blank.
			image.setImageDrawable(null);
			if (album.getmPhotoGalleryDetailVO() != null) {
				image.startLoadImage(AppUtils.dealImageURL(album.getmPhotoGalleryDetailVO().getPictureURL(), 160, 120));
			}
			((TextView) convertView.findViewById(R.id.photo_gallery_layout6_cell_title)).setText(album.getTitle());
			return convertView;
		}
	}
}
