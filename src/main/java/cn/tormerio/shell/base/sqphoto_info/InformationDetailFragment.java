/*
 * Adds a comment button and a collect button to the article detail page. Collecting stores a local
 * InformationObject row keyed by article id, the news list tab's customizeTabId and the member id
 * from the login config; pressing collect again deletes the matching rows. The comment button
 * opens the comment page with the article title and id. The collect label follows whether matching
 * rows exist, both when the view is created and after each toggle.
 */
package cn.tormerio.shell.base.sqphoto_info;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.tormerio.base.NavigationFragment;
import cn.tormerio.base.database.DatabaseHelper;
import cn.tormerio.base.database.entity.InformationObject;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.shell.ningxiameishibaoO2O.R;
import cn.tormerio.shell.tabs.photo_info_tab_level2.layout1.PhotoInfoDetailFragment;

import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文章页（资讯列表和我的收藏打开，参数 "id"）：图文信息详情，加上收藏（需登录，存于本地数据库）和评论页
 */
@SuppressLint("ValidFragment")
public final class InformationDetailFragment extends PhotoInfoDetailFragment implements View.OnClickListener {
	private TextView collectView;
	/**
	 * May stay null when the database helper fails; collected() and onClick both allow for that.
	 */
	private Dao<InformationObject, Integer> dao;

	public InformationDetailFragment() {
	}

	public InformationDetailFragment(NavigationFragment navigationFragment, int index) {
		super(navigationFragment, index);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.findViewById(R.id.information_bar).setVisibility(View.VISIBLE);
		view.findViewById(R.id.information_comment).setOnClickListener(this);
		collectView = (TextView) view.findViewById(R.id.information_collect);
		collectView.setOnClickListener(this);
		try {
			// If opening the DAO fails, dao stays null. collected() then returns an empty list
			// through its catch, and collect clicks are ignored.
			dao = new DatabaseHelper(getActivity()).getInformation();
		} catch (Exception e) {
			e.printStackTrace();
		}
		showCollected(!collected().isEmpty());
	}

	/** 当前会员对这篇文章的收藏（未登录时没有） */
	private List<InformationObject> collected() {
		// All three fields must match together. memberId is read from the login config with an
		// empty default, so every article id query is scoped to that stored value.
		Map<String, Object> keys = new HashMap<String, Object>();
		keys.put("recordId", getArguments().getString("id"));
		keys.put("customizeTabId", AppUtils.getO2ONewsListFragmentInfo(getActivity()).getCustomizeTabId());
		keys.put("memberId", ConfigUtils.readConfig(getActivity(), "loginFile", "memberId", "", 5));
		try {
			return dao.queryForFieldValues(keys);
		} catch (Exception e) {
			// Also reached when dao is null, so a missing database reads as not collected.
			return new ArrayList<InformationObject>();
		}
	}

	private void showCollected(boolean collected) {
		collectView.setText(collected ? R.string.information_collected : R.string.shop_detail_collect);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.information_comment) {
			Bundle args = new Bundle();
			// The title falls back to empty when the detail has not loaded yet.
			args.putString("title", info == null ? "" : info.getTitle());
			args.putString("id", getArguments().getString("id"));
			SQPhoto_Info_Tab_Level1LayoutBaseCommentFragment comments = new SQPhoto_Info_Tab_Level1LayoutBaseCommentFragment(
					navigationFragment, 0);
			comments.setArguments(args);
			navigationFragment.pushNext(comments, true);
		} else if (info != null && dao != null && !AppUtils.LoginMember(getActivity())) {
			List<InformationObject> collected = collected();
			try {
				// Toggles collection. With no matching rows, one row is created from the loaded
				// detail; with existing rows, every one of them is deleted.
				if (collected.isEmpty()) {
					InformationObject article = new InformationObject();
					article.setRecordId(getArguments().getString("id"));
					article.setCustomizeTabId(AppUtils.getO2ONewsListFragmentInfo(getActivity()).getCustomizeTabId());
					article.setMemberId((String) ConfigUtils.readConfig(getActivity(), "loginFile", "memberId", "", 5));
					article.setTitle(info.getTitle());
					article.setBriefDescription(info.getBriefDescription());
					article.setPicture1(info.getPicture1());
					dao.create(article);
				} else {
					dao.delete(collected);
				}
				// collected still holds the list read before the change. Empty here means a row
				// was just added, which gives the success toast and the collected label; a
				// non-empty list gives the removed toast.
				Toast.makeText(getActivity(), collected.isEmpty() ? R.string.micro_mall_collect_success
						: R.string.micro_mall_collect_remove, Toast.LENGTH_SHORT).show();
				showCollected(collected.isEmpty());
			} catch (Exception e) {
				// A failed create or delete skips the toast and leaves the label unchanged.
				e.printStackTrace();
			}
		}
	}
}
