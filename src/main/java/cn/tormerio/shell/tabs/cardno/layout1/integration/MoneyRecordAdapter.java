/*
 * Binds score records to recycled rows with the remark, the creation date and the score. The
 * score's sign and colour are chosen from its text alone.
 */
package cn.tormerio.shell.tabs.cardno.layout1.integration;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tormerio.base.tabs.adapter.BaseListAdapter;
import cn.tormerio.base.vo.CarMemberMoneyRecordVO;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.List;

/**
 * 积分明细的一行：说明、时间和增减的积分（增加绿色，减少红色）
 */
final class MoneyRecordAdapter extends BaseListAdapter<CarMemberMoneyRecordVO> {

	MoneyRecordAdapter(List<CarMemberMoneyRecordVO> list, Context context) {
		super(list, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_tabs_cardno_layout1_money_record, parent, false);
		}
		CarMemberMoneyRecordVO record = list.get(position);
		((TextView) convertView.findViewById(R.id.record_remark)).setText(record.getRemark());
		((TextView) convertView.findViewById(R.id.record_date)).setText(record.getCreateDate());
		TextView score = (TextView) convertView.findViewById(R.id.record_score);
		// Decided by text, not by number: "-20" is shown as is in red 0xFFD32F2F, while "20"
		// becomes "+20" and "0" becomes "+0", both in green 0xFF2E7D32.
		boolean less = record.getScore().startsWith("-");
		score.setText(less ? record.getScore() : "+" + record.getScore());
		// The colour is set on every bind, so a recycled row never keeps the previous record's
		// colour.
		score.setTextColor(less ? 0xFFD32F2F : 0xFF2E7D32);
		return convertView;
	}
}
