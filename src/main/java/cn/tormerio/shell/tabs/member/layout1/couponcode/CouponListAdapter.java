/*
 * Binds coupon items to rows showing the title, points price and picture. Tapping the exchange
 * label opens the exchange screen through CouponItemClickListener. Rows are cached by position
 * rather than taken from convertView, so each position keeps one view for the adapter's lifetime.
 * Each bind also copies memberVo and codeStr from CouponShopFragment's static fields for the
 * listeners to read.
 */
package cn.tormerio.shell.tabs.member.layout1.couponcode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.utilities.ImageLoader;
import cn.tormerio.base.vo.nh.CouponListItem;
import cn.tormerio.base.vo.nh.MicroMallMemberVo;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.HashMap;
import java.util.List;

@SuppressLint("UseSparseArrays")
public final class CouponListAdapter extends
		AppsBaseAdapter<CouponListItem> {

	/**
	 * Keyed by list position, and entries are never removed here. If the item at a position
	 * changes, it is bound onto the old view, and the map grows with every new position shown.
	 */
	HashMap<Integer, View> viewCache = new HashMap<Integer, View>();

	MicroMallMemberVo memberVo;
	String codeStr;

	public CouponListAdapter(List<CouponListItem> items,
			Context mContext) {
		super(items, mContext);
	}

	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		CouponViewHolder holder = null;
		View view = null;
		// convertView is ignored. The cache decides whether a row is inflated or reused.
		if (this.viewCache.get(position) == null) {
			holder = new CouponViewHolder(this);
			view = LayoutInflater.from(context).inflate(
					R.layout.adapter_tabs_member_layout1_view_code_shop,
					null);
			holder.pictureView = (ImageView) view
					.findViewById(R.id.imageView);
			holder.nameView = (TextView) view
					.findViewById(R.id.textview_name);
			// changeCodeView and exchangeView both look up tv_changecode, so they hold the same
			// view.
			holder.changeCodeView = (TextView) view
					.findViewById(R.id.tv_changecode);
			holder.codeView = (TextView) view
					.findViewById(R.id.textview_code);
			holder.exchangeView = (TextView) view
					.findViewById(R.id.tv_changecode);
			this.viewCache.put(position, view);
			view.setTag(holder);
		} else {
			view = this.viewCache.get(position);
			holder = (CouponViewHolder) view.getTag();
		}

		CouponListItem couponListItem = this.items.get(position);

		// An empty title leaves the text from the last bind of this cached row.
		if (!couponListItem.getTitle().equals("")) {
			holder.nameView.setText(couponListItem.getTitle());
		}

		holder.codeView.setText(String.valueOf(couponListItem.getScore()));
		if (!TextUtils.isEmpty(couponListItem.getPicture1())) {
			String url = couponListItem.getPicture1();
			ImageLoader.imageload(context,holder.pictureView,url);
		} else {
			// With no picture URL, the view's background is cleared instead of loading an image.
			holder.pictureView.setBackgroundDrawable(null);
		}
		// These adapter-wide fields are overwritten on every bind. Every listener reads them at
		// click time, so all taps use the values from the latest bind.
		memberVo = CouponShopFragment.memberVo;
		codeStr = CouponShopFragment.codeStr;
		// A fresh listener on each bind replaces the one set on this cached row before.
		holder.exchangeView.setOnClickListener(new CouponItemClickListener(this, couponListItem));

		return view;
	}
}
