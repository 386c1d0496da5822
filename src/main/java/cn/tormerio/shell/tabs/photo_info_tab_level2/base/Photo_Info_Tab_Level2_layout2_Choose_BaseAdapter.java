/*
 * Builds every category item view up front in the constructor, measures each one and records its
 * running left offset, then hands those same views back from getView. A tap on an item's text is
 * forwarded to the ChooseListener with the position stored in that text's tag.
 */
package cn.tormerio.shell.tabs.photo_info_tab_level2.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.tormerio.base.vo.CategoryVO;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类栏的各项：每个分类一个视图（建好后不再重建，getView 总是返回同一个），itemOffsets 为各项的起始位置
 */
public class Photo_Info_Tab_Level2_layout2_Choose_BaseAdapter extends BaseAdapter implements View.OnClickListener {

	/** 分类被点击 */
	public interface ChooseListener {
		void didClick(View view, int pos);
	}

	/** 各项在分类栏中的起始横坐标（像素） */
	public final ArrayList<Integer> itemOffsets = new ArrayList<Integer>();
	private final List<CategoryVO> categories;
	private final ArrayList<View> views = new ArrayList<View>();
	private ChooseListener listener;

	public Photo_Info_Tab_Level2_layout2_Choose_BaseAdapter(Context context, List<CategoryVO> categories) {
		this.categories = categories;
		int offset = 0;
		for (int i = 0; i < categories.size(); i++) {
			View view = LayoutInflater.from(context).inflate(R.layout.adapter_tabs_photo_info_tab_level2_base_category, null);
			TextView text = (TextView) view.findViewById(R.id.gallery_bt);
			text.setText(categories.get(i).getItemName());
			// onClick reads this tag back and casts it to Integer, so it must stay the position.
			text.setTag(i);
			text.setOnClickListener(this);
			// Measured without constraints, so each offset is the sum of the natural widths before
			// it: widths 80, 120 and 60 give offsets 0, 80 and 200.
			view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			itemOffsets.add(offset);
			offset += view.getMeasuredWidth();
			views.add(view);
		}
	}

	public void setPhoto_Info_Tab_Level2_layout2_Choose_BaseAdapterListener(ChooseListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView and parent are ignored; the same view object is returned for a position
		// every time.
		return views.get(position);
	}

	@Override
	public void onClick(View v) {
		// Taps made before a listener is set are dropped.
		if (listener != null) {
			listener.didClick(v, (Integer) v.getTag());
		}
	}
}
