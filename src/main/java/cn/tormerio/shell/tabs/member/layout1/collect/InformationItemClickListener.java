/*
 * Opens the article detail screen for a tapped row. The row's record id is read from the
 * fragment's informations list by position, turned into a string and put under the key "id". The
 * InformationDetailFragment is then pushed through the collect fragment's navigationFragment.
 */
package cn.tormerio.shell.tabs.member.layout1.collect;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.tormerio.shell.base.sqphoto_info.InformationDetailFragment;

final class InformationItemClickListener implements AdapterView.OnItemClickListener {
    final MyCollectFragment collectFragment;

    InformationItemClickListener(MyCollectFragment collectFragment) {
        this.collectFragment = collectFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        //点击文章
        String Id = String.valueOf(collectFragment.informations.get(position).getRecordId());
        Bundle bundle = new Bundle();
        bundle.putSerializable("id", Id);
        
        InformationDetailFragment infomationDetails = new InformationDetailFragment();
        infomationDetails.setArguments(bundle);
        collectFragment.navigationFragment.pushNext(infomationDetails, true);
    }
}
