/*
 * Provides an empty-state panel that inflates view_empty into itself and keeps its empty_text
 * view. Each setter replaces that one text, either with a fixed string resource (no data, no
 * content, no network, nothing collected) or with the caller's text. Nothing here changes
 * visibility, so showing or hiding the panel is up to the caller.
 */
package cn.tormerio.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.tormerio.shell.ningxiameishibaoO2O.R;

/**
 * 无数据、无网络等空状态提示
 */
public class AppsEmptyView extends FrameLayout {
	private final TextView textView;

	public AppsEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_empty, this);
		textView = (TextView) findViewById(R.id.empty_text);
	}

	public void setEmptyShow() {
		textView.setText(R.string.views_empty_data);
	}

	public void setEmptyContentShow() {
		textView.setText(R.string.views_empty_content);
	}

	public void setEmptyContentShow(String text) {
		textView.setText(text);
	}

	public void setNotNetShow() {
		textView.setText(R.string.views_no_net);
	}

	public void setNotCollect() {
		textView.setText(R.string.views_no_collect);
	}
}
