/*
 * Category-tab list screen on PhotoInfoTabLevel2BaseFragment: it supplies PhotoInfoAdapter for
 * rows, moves the category selection with the left and right arrows or to a tapped label, and
 * opens a detail page for a tapped row. Each category change follows the same steps: clear the old
 * label colour and underline, highlight the new ones, store the category code in mCategorycode,
 * stop any load-more or refresh in progress, set current back to 1 and call onRefresh.
 * mSelectposition, mSelectTextView and mCategorySelectLine hold the shared selection state, and
 * every selection path updates them together.
 */
package cn.tormerio.shell.tabs.photo_info_tab_level2.layout1;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tormerio.base.AppsListAdapter;
import cn.tormerio.base.vo.PageInfo;
import cn.tormerio.shell.base.sqphoto_info.InformationDetailFragment;
import cn.tormerio.shell.ningxiameishibaoO2O.R;
import cn.tormerio.shell.tabs.photo_info_tab_level2.base.PhotoInfoTabLevel2BaseFragment;

import java.util.List;

public class Photo_Info_Tab_Level2Layout1Fragment extends PhotoInfoTabLevel2BaseFragment {

	@Override
	protected AppsListAdapter<PageInfo> getListViewAdapyer(
			List<PageInfo> m_aPageInfos) {
		return new PhotoInfoAdapter(getActivity(), R.layout.adapter_tabs_photo_info_tab_level2_layout1_cellsp, R.layout.adapter_tabs_photo_info_tab_level2_layout1, m_aPageInfos);
	}

	@Override
	protected String getCustomizeTabId() {
		return fragmentInfo.getCustomizeTabId();
	}
	
	Boolean isClickScrooto = true;
	@Override
	public void leftImageClick(View view) {
		// Moves the selection one category to the left; nothing happens when the bar is empty or
		// the first category is already selected.
		int count = mPhotoInfoTabLevel2layout2ChooseBaseAdapter.getCount();
		if (count>0) {
			if (mSelectposition-1>=0) {
				// The arrow stays disabled while the selection changes and is enabled again after
				// onRefresh is called.
				view.setEnabled(false);
				if (mSelectTextView!=null && mCategorySelectLine!=null) {
					 mSelectTextView.setTextColor(getActivity().getResources().getColor(R.color.black));
					 mSelectTextView.setBackgroundColor(Color.TRANSPARENT);
					 mCategorySelectLine.setBackgroundColor(Color.TRANSPARENT);
				}
				mSelectposition--;
				// A view is fetched from the adapter for the new position, and its label and
				// underline become the tracked selection.
				LinearLayout linearLayout = (LinearLayout)mPhotoInfoTabLevel2layout2ChooseBaseAdapter.getView(mSelectposition, null, null);
				mSelectTextView = (TextView)linearLayout.findViewById(R.id.gallery_bt);
				mSelectTextView.setBackgroundColor(Color.TRANSPARENT);
				mSelectTextView.setTextColor(getActivity().getResources().getColor(R.color.category_select_color));
				ImageView imageView = (ImageView)linearLayout.findViewById(R.id.gallery_line);
				imageView.setBackgroundColor(mContext.getResources().getColor(R.color.category_select_color));
				mCategorySelectLine=imageView;
				mCategorycode= mCategoryVOList.get(mSelectposition).getCode();

				if(mPhotoInfoTabLevel2layout2ChooseBaseAdapter != null && mPhotoInfoTabLevel2layout2ChooseBaseAdapter.itemOffsets != null && mSelectposition < mPhotoInfoTabLevel2layout2ChooseBaseAdapter.itemOffsets.size()){
					// itemOffsets holds each item's start offset, and the step is the gap between
					// the new item and the one it left: with offsets [0, 80, 200], moving from 1
					// to 0 gives 80 - 0, so the bar scrolls by -80.
					Integer start = mPhotoInfoTabLevel2layout2ChooseBaseAdapter.itemOffsets.get(mSelectposition+1);
					Integer stop = mPhotoInfoTabLevel2layout2ChooseBaseAdapter.itemOffsets.get(mSelectposition);
					int move = start-stop;
					// 分类栏按相邻两项的起始位置之差向左滚动
					mAppsChooseView.ScrollTo(-move);
					
				}
				
				// Paging restarts at page 1 after pending loads are stopped, and then onRefresh is
				// called.
				m_vCategoryListView.stopLoadMore();
				m_vCategoryListView.stopRefresh();
				current = 1;
				onRefresh();
				view.setEnabled(true);
			}
		}
	}

	
	@Override
	public void RigthImageClick(View view) {
		int count = mPhotoInfoTabLevel2layout2ChooseBaseAdapter.getCount();
		if (count>0) {
			// Keeps the new position at count-1 or below, so the last category cannot move further
			// right.
			if (mSelectposition+1 <= count-1) {
				view.setEnabled(false);
				if (mSelectTextView!=null && mCategorySelectLine!=null) {
					 mSelectTextView.setTextColor(getActivity().getResources().getColor(R.color.black));
					 mSelectTextView.setBackgroundColor(Color.TRANSPARENT);
					 mCategorySelectLine.setBackgroundColor(Color.TRANSPARENT);
				}
				mSelectposition++;
				LinearLayout linearLayout = (LinearLayout)mPhotoInfoTabLevel2layout2ChooseBaseAdapter.getView(mSelectposition, null, null);
				if (mPhotoInfoTabLevel2layout2ChooseBaseAdapter!=null && mPhotoInfoTabLevel2layout2ChooseBaseAdapter.itemOffsets!=null && mSelectposition < mPhotoInfoTabLevel2layout2ChooseBaseAdapter.itemOffsets.size()) {
					// Moving from 0 to 1 with offsets [0, 80, 200] gives 80 - 0, so the bar
					// scrolls by +80.
					Integer oldStart = mPhotoInfoTabLevel2layout2ChooseBaseAdapter.itemOffsets.get(mSelectposition);
					Integer start = mPhotoInfoTabLevel2layout2ChooseBaseAdapter.itemOffsets.get(mSelectposition-1);
					int move = oldStart-start;
					// 分类栏按相邻两项的起始位置之差向右滚动
					mAppsChooseView.ScrollTo(move);
				}
				mSelectTextView = (TextView)linearLayout.findViewById(R.id.gallery_bt);
				mSelectTextView.setBackgroundColor(Color.TRANSPARENT);
				mSelectTextView.setTextColor(getActivity().getResources().getColor(R.color.category_select_color));
				ImageView imageView = (ImageView)linearLayout.findViewById(R.id.gallery_line);
				imageView.setBackgroundColor(mContext.getResources().getColor(R.color.category_select_color));
				mCategorySelectLine=imageView;
				mCategorycode= mCategoryVOList.get(mSelectposition).getCode();
				
							m_vCategoryListView.stopLoadMore();
							m_vCategoryListView.stopRefresh();
							current = 1;
							onRefresh();
							view.setEnabled(true);
			}
		}
	}


	/**
	 * Opens the article page (the detail page with favourite and comments). The item id is passed
	 * under "id", the key PhotoInfoDetailFragment reads.
	 */
	protected void onItemClick(PageInfo info) {
		Bundle args = new Bundle();
		args.putSerializable("id", info.getId());
		// The assignment means InformationDetailFragment must extend PhotoInfoDetailFragment;
		// container id 0 is passed as given.
		PhotoInfoDetailFragment fragment = new InformationDetailFragment(Photo_Info_Tab_Level2Layout1Fragment.this,0);
		fragment.setArguments(args);
		pushNext(fragment, true);
	}

	@Override
	public void didClick(View view, int pos) {
		// Tapping a category uses the tapped view itself as the label, takes the underline from a
		// view the adapter builds for pos, and, unlike the arrows, does not scroll the bar or
		// disable anything.
		if (mSelectTextView!=null && mCategorySelectLine!=null) {
			 mSelectTextView.setTextColor(getActivity().getResources().getColor(R.color.black));
			 mSelectTextView.setBackgroundColor(Color.TRANSPARENT);
			 mCategorySelectLine.setBackgroundColor(Color.TRANSPARENT);
		}
		LinearLayout linearLayout = (LinearLayout)mPhotoInfoTabLevel2layout2ChooseBaseAdapter.getView(pos, null, null);
		ImageView imageView = (ImageView)linearLayout.findViewById(R.id.gallery_line);
		imageView.setBackgroundColor(mContext.getResources().getColor(R.color.category_select_color));
		mCategorySelectLine=imageView;
		mSelectTextView = (TextView)view;
		mSelectTextView.setBackgroundColor(Color.TRANSPARENT);
		mSelectTextView.setTextColor(getActivity().getResources().getColor(R.color.category_select_color));
		
		mCategorycode= mCategoryVOList.get(pos).getCode();
		
		mSelectposition=pos;
		
		m_vCategoryListView.stopLoadMore();
		m_vCategoryListView.stopRefresh();
		current = 1;
		onRefresh();
	}

	@Override
	public void setListent() {
		mPhotoInfoTabLevel2layout2ChooseBaseAdapter.setPhoto_Info_Tab_Level2_layout2_Choose_BaseAdapterListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Taps on positions past the end of m_aPageInfos, or while it is null, are ignored.
		if(m_aPageInfos != null && pos < m_aPageInfos.size()){
			onItemClick(m_aPageInfos.get(pos));
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
}
