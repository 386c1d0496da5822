package cn.tormerio.shell.tabs.member.layout1.collect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.database.entity.ProductGroupObject;
import cn.tormerio.base.utilities.ImageLoader;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.HashMap;
import java.util.List;

/**
 * 我的收藏：团购 Adapter
 */
public final class GroupBuyAdapter extends AppsBaseAdapter<ProductGroupObject> {
    /**
     * Maps a list position to the row view built for it. Entries are added the first time a
     * position is shown and are never removed in this class, so a position always gets back the
     * same view object.
     */
    @SuppressLint("UseSparseArrays")
    HashMap<Integer, View> viewCache = new HashMap<Integer, View>();

    public GroupBuyAdapter(List<ProductGroupObject> mApps, Context mContext) {
        super(mApps, mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupBuyViewHolder holder = null;
        // The convertView passed in by the ListView is ignored. A row is inflated only when this
        // position has no cached view; otherwise the cached view and the holder tagged on it are
        // reused.
        if (viewCache.get(position) == null) {
            holder = new GroupBuyViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_tabs_member_layout1_groupbuy_mycollect_adapter, null);
            holder.description = (TextView) convertView.findViewById(R.id.description);
            holder.image = (ImageView) convertView.findViewById(R.id.imageview);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.originalPrice = (TextView) convertView.findViewById(R.id.originalprice);
            viewCache.put(position, convertView);
            convertView.setTag(holder);
        } else {
            convertView = viewCache.get(position);
            holder = (GroupBuyViewHolder) convertView.getTag();
        }

        ProductGroupObject groupBuy = items.get(position);

        // load the image

        if (!TextUtils.isEmpty(groupBuy.getImageUrl())) {
            ImageLoader.imageload(context, holder.image, groupBuy.getImageUrl());
        } else {
            ImageLoader.imageload(context, holder.image, "www"); 
        }
        // Empty fields are cleared, since the cached view of this position may hold another
        // item's text.
        if (!TextUtils.isEmpty(groupBuy.getProductName())) {
            holder.description.setText(groupBuy.getProductName());
        } else {
            holder.description.setText("");
        }
        if (!TextUtils.isEmpty(groupBuy.getOriginalPrice())) {
            // For example, an original price of "58" is shown as "￥58".
            holder.originalPrice.setText("\uffe5" + groupBuy.getOriginalPrice());
        } else {
            holder.originalPrice.setText("");
        }
        if (!TextUtils.isEmpty(groupBuy.getPrice())) {
            holder.price.setText("\uffe5" + groupBuy.getPrice());
        } else {
            holder.price.setText("");
        }

        return convertView;
    }

}
