/*
 * Opens the group-buy detail screen for a tapped row. The row's record id is read from the
 * fragment's groupBuys list by position, turned into a string and put under the lowercase key
 * "id". The detail fragment is then pushed through the collect fragment's navigationFragment.
 */
package cn.tormerio.shell.tabs.member.layout1.collect;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.tormerio.base.product_level3.GroupBuyDetailFragment;

final class GroupBuyItemClickListener implements AdapterView.OnItemClickListener {
    final MyCollectFragment collectFragment;
    GroupBuyItemClickListener(MyCollectFragment collectFragment) {
        this.collectFragment = collectFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        //点击团购
        String Id = String.valueOf(collectFragment.groupBuys.get(position).getRecordId());
        Bundle bundle = new Bundle();
        bundle.putSerializable("id", Id);
        
        GroupBuyDetailFragment detailFragment = new GroupBuyDetailFragment();
        detailFragment.setArguments(bundle);
        collectFragment.navigationFragment.pushNext(detailFragment, true);
    }

}
