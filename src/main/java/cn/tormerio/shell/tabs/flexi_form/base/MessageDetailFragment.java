/*
 * Detail page for one submitted form, passed as a serialized NotificationMessage. onCreateView
 * shows the body with separators turned into line breaks and the send date. It then queries
 * MessageDatabaseHelper for incoming TYPE_FORM messages with the same mKey, which are the replies.
 * Each reply is split into parts, and each part becomes its own inflated row. Image-URL rows are
 * tappable, and onClick opens ZoomImageFragment with the URL held in the row's tag.
 */
package cn.tormerio.shell.tabs.flexi_form.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tormerio.apn.client.MessageDatabaseHelper;
import cn.tormerio.apn.client.NotificationMessage;
import cn.tormerio.base.AppsChildFragment;
import cn.tormerio.base.utilities.DateUtils;
import cn.tormerio.base.vo.nh.FlexiForm;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.ArrayList;

/**
 * 表单详情：提交的各项、提交时间、回复状态及收到的回复；回复中的图片地址点开查看原图
 */
public final class MessageDetailFragment extends AppsChildFragment implements View.OnClickListener {
	private NotificationMessage message;
	private LinearLayout repliesLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_flexi_form_base_message_detail, container, false);
		// The "NotificationMessage" argument is required; the body and date are read from it right
		// away.
		message = (NotificationMessage) getArguments().getSerializable("NotificationMessage");
		((TextView) view.findViewById(R.id.flexi_detail_body)).setText(
				message.getBody().replace(FlexiForm.SEPARATOR, "\n"));
		((TextView) view.findViewById(R.id.flexi_detail_date)).setText(DateUtils.getLongFromString(message.getSendDate()));
		repliesLayout = (LinearLayout) view.findViewById(R.id.flexi_detail_replies);
		// 回复：同一 mKey 下收到的表单消息
		ArrayList<NotificationMessage> replies = MessageDatabaseHelper.getInstance(getActivity()).query(
				"mKey=? and isIncoming=1 and mType=?",
				new String[] { message.getmKey(), String.valueOf(NotificationMessage.TYPE_FORM) }, false);
		// Status text and color depend only on whether at least one reply exists, not on how many.
		TextView status = (TextView) view.findViewById(R.id.flexi_detail_status);
		status.setText(replies.isEmpty() ? R.string.no_reply : R.string.respone);
		status.setTextColor(Color.parseColor(replies.isEmpty() ? "#FF0000" : "#2d9c0c"));
		for (NotificationMessage reply : replies) {
			for (String part : reply.getBody().split("\\#\\^\\*\\+\\#")) {
				TextView line = (TextView) inflater.inflate(R.layout.adapter_tabs_flexi_form_base_reply, repliesLayout, false);
				if (part.matches("(?i)https?://\\S+\\.(png|jpe?g|gif)")) {
					line.setText(R.string.flexi_form_image);
					// The tag carries the URL to onClick, which reads it back as a String.
					line.setTag(part);
					line.setOnClickListener(this);
				} else {
					line.setText(part);
				}
				repliesLayout.addView(line);
			}
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(getArguments().getString("title"));
	}

	@Override
	public void onClick(View v) {
		Bundle args = new Bundle();
		args.putString("url", (String) v.getTag());
		// customizeTabId and title are passed through unchanged so the image page keeps this tab's
		// context.
		args.putString("customizeTabId", getArguments().getString("customizeTabId"));
		args.putString("title", getArguments().getString("title"));
		ZoomImageFragment f = new ZoomImageFragment(navigationFragment, 0);
		navigationFragment.pushNext(f, true);
		f.setArguments(args);
	}
}
