package cn.tormerio.shell.tabs.member.layout1.collect;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.tormerio.base.product_level3.Product_Level3Layout1ShopDetailFragment;

/**
 * Opens the shop detail for a tapped row. The position indexes collectFragment.shops, which must
 * be the list shown in the adapter.
 */
final class ShopItemClickListener implements AdapterView.OnItemClickListener {
    final MyCollectFragment collectFragment;
    ShopItemClickListener(MyCollectFragment collectFragment) {
        this.collectFragment = collectFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        //点击店铺
        String Id = String.valueOf(collectFragment.shops.get(position).getRecordId());
        Bundle bundle = new Bundle();
        // The key is "Id" here, but the group-buy and article listeners use lowercase "id".
        bundle.putSerializable("Id", Id);
        
        Product_Level3Layout1ShopDetailFragment product_Level3Layout1ShopDetailFragment = new Product_Level3Layout1ShopDetailFragment();
        product_Level3Layout1ShopDetailFragment.setArguments(bundle);
        collectFragment.navigationFragment.pushNext(product_Level3Layout1ShopDetailFragment, true);
    }
}
