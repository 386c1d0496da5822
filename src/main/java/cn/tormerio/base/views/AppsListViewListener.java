package cn.tormerio.base.views;

import android.widget.AdapterView;

/**
 * 列表条目的点击和长按监听
 */
public interface AppsListViewListener extends AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
}
