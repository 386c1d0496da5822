/*
 * Fills one list row per coupon with its picture, title and end date, reusing the recycled row
 * view when the list passes one.
 */
package cn.tormerio.shell.home_page.base.coupon;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.ImageLoader;
import cn.tormerio.base.vo.nh.CouponListItem;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.List;

/**
 * O2O优惠券列表：图片、标题和截止日期
 */
public final class CouponAdapter extends AppsBaseAdapter<CouponListItem>
{

    public CouponAdapter(List<CouponListItem> list, Context context)
    {
        super(list, context);
    }

    public final View getView(int position, View view, ViewGroup parent)
    {
        // Inflated without a parent, so the layout root's own layout params from the XML are not
        // applied.
        if(view == null)
            view = LayoutInflater.from(context).inflate(R.layout.adapter_home_page_layout14_simple_coupon, null);
        CouponListItem coupon = items.get(position);
        ImageView imageView = (ImageView)view.findViewById(R.id.imageview);
        // Both branches set the image, so a recycled row never keeps the previous coupon's
        // picture. A non-empty picture URL is passed through dealImageURL with 160 and 120 before
        // loading.
        if(TextUtils.isEmpty(coupon.getPicture1()))
            imageView.setImageResource(R.drawable.icon_defult);
        else
            ImageLoader.imageload(context, imageView, AppUtils.dealImageURL(coupon.getPicture1(), 160, 120));
        ((TextView)view.findViewById(R.id.textview_title)).setText(coupon.getTitle());
        ((TextView)view.findViewById(R.id.textview_date)).setText(context.getString(R.string.simple_coupon_valid) + coupon.getCouponEndDate());
        return view;
    }
}
