/*
 * Shows one forum topic fetched from the server and lets the user save it to, or remove it from,
 * the local ForumListDetail table. onCreateView inflates the views, hides the collect button,
 * opens the DAO and posts the topic request. httpRequestDidFinish fills the views, falls back to
 * the saved copy when the topic was opened from favourites, and then shows the button. The topic
 * and dao fields are shared by the callback, showCollected and onClick, which toggles the saved
 * row.
 */
package cn.tormerio.base.forum;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.tormerio.base.AppsChildFragment;
import cn.tormerio.base.database.DatabaseHelper;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.HttpRequest;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.ForumListDetail;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import com.alibaba.fastjson.JSON;
import com.j256.ormlite.dao.Dao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 论坛话题详情（参数 id、sectionId、name 为标题，type "1" 为从收藏打开：服务器上已没有时显示收藏的内容），
 * 可收藏到本地或取消收藏；打开后广播 LynxforumLayout1DetailFragment（update）
 */
public class ForumDetailFragment extends AppsChildFragment implements HttpRequestListener,
		View.OnClickListener {
	private TextView titleView;
	private TextView infoView;
	private TextView contentView;
	private Button collectButton;
	private ForumListDetail topic;
	private Dao<ForumListDetail, Integer> dao;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_base_forum_detail, container, false);
		titleView = (TextView) view.findViewById(R.id.forum_detail_title);
		infoView = (TextView) view.findViewById(R.id.forum_detail_info);
		contentView = (TextView) view.findViewById(R.id.forum_detail_content);
		collectButton = (Button) view.findViewById(R.id.forum_detail_collect);
		collectButton.setOnClickListener(this);
		// Stays hidden until a topic is shown, so onClick only runs once topic is set.
		collectButton.setVisibility(View.GONE);
		try {
			// Builds a new helper for each view; a failure is only logged.
			dao = new DatabaseHelper(getActivity()).getForumDetailCommentDao();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("jsoncallback", "apps123callback");
		// The id argument is sent as topicId, and the answer arrives in httpRequestDidFinish or
		// httpRequestDidFail.
		params.put("topicId", getArguments().getString("id"));
		new HttpRequest(getActivity()).post(this,
				AppsDataInfo.getInstance(getActivity()).getServer() + "/Apps123/forum_getTopic.action", params);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(getArguments().getString("name"));
	}

	/** 本地收藏的这条话题，没有时为空列表 */
	private List<ForumListDetail> saved() throws Exception {
		// Matches the id column against the id argument; an empty list means the topic is not
		// saved.
		return dao.queryForEq("id", getArguments().getString("id"));
	}

	@Override
	public void httpRequestDidFinish(HttpRequest request, String url, String response) {
		JSONObject json = AppUtils.subStringToJSONObject(response);
		// Once the fragment is detached, its views and getActivity() cannot be used, so the
		// response is dropped.
		if (!isAdded()) {
			return;
		}
		try {
			// Example: a response with no "id", or an empty one, leaves topic null; so does a body
			// that fails to parse.
			topic = json == null || json.optString("id").length() == 0 ? null
					: JSON.parseObject(json.toString(), ForumListDetail.class);
			// The saved copy is used only for type "1" and only when one exists.
			if (topic == null && "1".equals(getArguments().getString("type")) && !saved().isEmpty()) {
				topic = saved().get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With neither a server topic nor a saved copy, the title shows the empty-content text and
		// the button stays hidden.
		if (topic == null) {
			titleView.setText(R.string.views_empty_content);
			return;
		}
		titleView.setText(topic.getTitle());
		infoView.setText(getString(R.string.forum_detail_info, topic.getCreateDate(),
				topic.getReadingTimes(), topic.getReplyCount()));
		// Entities are decoded first, then the tags are stripped.
		contentView.setText(ResourceUtils.filterHtmlTag(ResourceUtils.filterHtmlEncoding(topic.getContent())));
		collectButton.setVisibility(View.VISIBLE);
		showCollected();
		// 阅读数已变：我的话题回来时重新加载
		getActivity().sendBroadcast(new Intent("LynxforumLayout1DetailFragment").putExtra("update", true));
	}

	@Override
	public void httpRequestDidFail(HttpRequest request, String error) {
		// Guarded the same way as the success callback.
		if (isAdded()) {
			titleView.setText(R.string.views_no_net);
		}
	}

	private void showCollected() {
		try {
			// The label reads collect when nothing is saved and remove when a copy is saved.
			collectButton.setText(saved().isEmpty() ? R.string.forum_collect : R.string.forum_collect_remove);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		try {
			List<ForumListDetail> saved = saved();
			if (saved.isEmpty()) {
				// Saves the topic currently on screen; otherwise deletes every saved row that has
				// this id.
				dao.create(topic);
			} else {
				dao.delete(saved);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Refreshes the label after the toggle, so the next click reverses it.
		showCollected();
	}
}
