/*
 * Adapter that fills each saved-shop row from the list it was given. A row is inflated from the
 * shop layout only on first use. For every position it then clears the old picture, starts loading
 * pic1 through ImageLoader, and sets the branch name and address.
 */
package cn.tormerio.shell.tabs.member.layout1.collect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.database.entity.ProductShopObject;
import cn.tormerio.base.utilities.ImageLoader;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.List;

/**
 * 我的收藏：店铺 Adapter (picture, name and address of each saved shop)
 */
public final class ShopAdapter extends AppsBaseAdapter<ProductShopObject> {

    public ShopAdapter(List<ProductShopObject> shops, Context context) {
        super(shops, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_tabs_member_layout1_shop_mycollect_adapter, null);
        }
        ProductShopObject shop = items.get(position);
        ImageView image = (ImageView) convertView.findViewById(R.id.imageview);
        // A recycled row still shows the previous shop's picture, so it is cleared first. Without
        // this the old picture would stay visible until the new one finishes loading.
        image.setImageDrawable(null);
        ImageLoader.imageload(context, image, shop.getPic1());
        ((TextView) convertView.findViewById(R.id.title)).setText(shop.getBranchName());
        ((TextView) convertView.findViewById(R.id.description)).setText(shop.getAddress());
        return convertView;
    }
}
