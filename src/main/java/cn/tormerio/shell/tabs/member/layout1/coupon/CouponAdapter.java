/*
 * Binds each CouponObject in the adapter's items to a row showing its picture, title and end date.
 * It keeps one inflated row per list position in viewCache and reaches that row's views through a
 * CouponViewHolder stored as the row's tag.
 */
package cn.tormerio.shell.tabs.member.layout1.coupon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.database.entity.CouponObject;
import cn.tormerio.base.utilities.ImageLoader;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.HashMap;
import java.util.List;

/**
 * 简易优惠劵适配器
 */
public final class CouponAdapter extends AppsBaseAdapter<CouponObject> {
    /**
     * Maps a list position to the row view built for it. Once stored, a position's view is reused
     * on every later call for that position.
     */
    @SuppressLint("UseSparseArrays")
	HashMap<Integer, View> viewCache = new HashMap<Integer, View>();

    public CouponAdapter(List<CouponObject> item, Context context) {
        super(item, context);
    }

    /**
     * 复写getView方法，填充Item
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        /** 简易优惠劵的holder  */
        CouponViewHolder holder;
        /** 简易优惠劵的view 填充数据库中的数据*/
        View couponView;
        /** 选取每一个  */
        CouponObject coupon;

        // convertView is not used. The first call for a position inflates a row and caches it, and
        // later calls for that position take the cached row and its holder.
        if (null == viewCache.get(position)) {
            holder = new CouponViewHolder(this);
            couponView = LayoutInflater.from(context).inflate(R.layout.adapter_tabs_member_layout1_view_simple_coupon,
                    null);
            holder.image = (ImageView) couponView.findViewById(R.id.imageview);
            holder.titleView = (TextView) couponView.findViewById(R.id.textview_title);
            holder.dateView = (TextView) couponView.findViewById(R.id.textview_date);
            viewCache.put(position, couponView);
            couponView.setTag(holder);
        } else {
            couponView = viewCache.get(position);
            holder = (CouponViewHolder) couponView.getTag();
        }
        coupon = items.get(position);
        // 控制显示图片
        if (!TextUtils.isEmpty(coupon.getPicture1())) {
            ImageLoader.imageload(context, holder.image, coupon.getPicture1());
        } else {
            // When the coupon has no picture, a fixed literal string is passed to ImageLoader in
            // place of the picture value.
            ImageLoader.imageload(context, holder.image, "www");
        }
        // 控制显示标题文字
        if (!TextUtils.isEmpty(coupon.getTitle())) {
            // Title and date are written only when non-empty, so a reused row keeps its earlier
            // text if the item's value is empty.
            holder.titleView.setText(coupon.getTitle());
        }
        // 控制显示截止日期
        if (!TextUtils.isEmpty(coupon.getCouponEndDate())) {
            holder.dateView.setText(coupon.getCouponEndDate());
        }
        return couponView;
    }
}
