/*
 * Renders each NotificationMessage in the form list as a row showing its body text, send date and
 * a colored reply-status label. A recycled row view is reused when one is passed in.
 */
package cn.tormerio.shell.tabs.flexi_form.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tormerio.apn.client.NotificationMessage;
import cn.tormerio.base.tabs.adapter.BaseListAdapter;
import cn.tormerio.base.utilities.DateUtils;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.List;

/**
 * 表单列表
 */
@SuppressLint("ResourceAsColor")
public final class FormListAdapter extends BaseListAdapter<NotificationMessage>
{
	public FormListAdapter(List<NotificationMessage> list, Context context) {
		super(list, context);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the item id, so ids shift when a row is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The layout is inflated without a parent, so its root layout parameters are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_tabs_flexi_form_base_showfrom_item, null);
		}
		// 内容
		TextView tvContent = (TextView) convertView.findViewById(R.id.flexi_showForm_item_base_content);
		// The body's fields are separated by the literal marker #^*+# and rejoined with a single
		// backslash, so "a#^*+#b" shows as a\b.
		String[] content = list.get(position).getBody().split("\\#\\^\\*\\+\\#");
		StringBuffer con = new StringBuffer();
		for (int i = 0; i < content.length; i++) {
			if (i == (content.length - 1)) {
				con.append(content[i]);
			} else {
				con.append(content[i] + "\\");
			}
		}
		tvContent.setText(con.toString());
		// 日期
		TextView tvDate = (TextView) convertView.findViewById(R.id.flexi_showForm_item_base_date);
		tvDate.setText(DateUtils.getLongFromString(list.get(position).getSendDate()));
		TextView tvIsComing = (TextView) convertView.findViewById(R.id.flexi_showForm_item_bae_iscoming);
		// 10为已回复，其余为未回复
		if (list.get(position).getStatus() == NotificationMessage.STATUS_REPLIED) {
			tvIsComing.setText(context.getResources().getString(R.string.respone));
			tvIsComing.setTextColor(Color.parseColor("#2d9c0c"));
		} else {
			tvIsComing.setTextColor(Color.parseColor("#FF0000"));
			tvIsComing.setText(context.getResources().getString(R.string.no_reply));
		}
		return convertView;
	}
}
