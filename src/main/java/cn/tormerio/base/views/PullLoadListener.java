package cn.tormerio.base.views;

import android.widget.AdapterView;

/**
 * 列表条目点击监听（位置不含头部）
 */
public interface PullLoadListener extends AdapterView.OnItemClickListener {
}
