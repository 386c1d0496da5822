/*
 * Shows the more-tab entries in a grid and opens the chosen entry as a child fragment. onCreate
 * loads the entries from AppsDataInfo into dataSource before onCreateView builds the grid. The
 * adapter is handed that same list, so it binds exactly these rows. A tap goes through select,
 * which may replace the entry with the one from AppUtils.getMemberAppsFragmentInfo, then pushes a
 * fragment through pushMore and records it in fragmentMap by position. sendDirect looks up an
 * entry by custom tab id and schedules an ExpandTabTask or a SelectTabTask 200 ms later.
 */
package cn.tormerio.shell.more.layout3;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.tormerio.shell.more.layout1.ExpandTabTask;
import cn.tormerio.shell.more.layout1.SelectTabTask;
import cn.tormerio.base.AppsDirectFragment;
import cn.tormerio.base.AppsFragment;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreLayout3Fragment extends AppsDirectFragment implements AdapterView.OnItemClickListener {
    private View view;
    private GridView mGridView;
    /**
     * Keyed by grid position as a decimal string, such as "3", and holds the fragment last pushed
     * for that position. select overwrites the entry, and direct reads it so it does not push
     * twice.
     */
    private Map<String, AppsFragment> fragmentMap;
    /**
     * Created once in the constructor and refilled in place, so the adapter keeps working on the
     * same list object.
     */
    private List<AppsFragmentInfo> dataSource;
    private MoreLayout3Adapter more_viewadapter;
    /**
     * Assigned in onCreateView, so select, which passes it to AppUtils, needs the view to have
     * been created first.
     */
    private Context mContext;

    public MoreLayout3Fragment() {
        dataSource = new ArrayList<AppsFragmentInfo>();
        fragmentMap = new HashMap<String, AppsFragment>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        view = inflater.inflate(R.layout.fragment_more_layout3, container, false);
        initView(view);
        return view;
    }

    public void initData() {
        // Clearing first keeps a repeated call from appending a second copy of every entry.
        dataSource.clear();
        List<AppsFragmentInfo> dataList = AppsDataInfo.getInstance(getActivity()).getMoreTabList();
        dataSource.addAll(dataList);
    }

    public void initView(View view) {
        mGridView = (GridView) view.findViewById(R.id.gridview_layout3_show);
        // The two zero ids go straight to the superclass. The grid itself is passed along with the
        // shared list.
        more_viewadapter = new MoreLayout3Adapter(getActivity(), 0, 0, dataSource, mGridView);
        mGridView.setAdapter(more_viewadapter);
        mGridView.setOnItemClickListener(this);
    }

    public void OpenUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Builds the same arguments as select, but without the card-number swap or the isFromCardNo
     * flag. If a fragment is already recorded for this position, it is asked to become active
     * instead of being pushed again.
     */
    public void direct(int position) {
        AppsFragmentInfo info = dataSource.get(position);

        String name = info.getClassName();
        Bundle bundle = new Bundle();
        bundle.putString("fragment", info.getClassName());
        bundle.putString("customizedTabId", info.getCustomizeTabId());
        bundle.putString("sysTabName", info.getSysTabName());
        bundle.putString("homePage", info.getHomePage());
        bundle.putString("title", info.getTitle());
        bundle.putInt("index", 0);
        // Flexi-Form entries get one extra "jumptoList" argument.
        if (info.getSysTabName().equals("Flexi-Form")) {
            bundle.putString("jumptoList", "jumptoList");
        }
        AppsFragment fragment = fragmentMap.get("" + position);
        if (fragment != null) {
            fragment.selfShouldBeActive();
        } else {
            // Only a newly pushed fragment is recorded, so later calls for the same position take
            // the reuse branch.
            fragment = super.pushMore(name, true, bundle);

            fragmentMap.put("" + position, fragment);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        select(position);

    }

    /**
     * Unlike direct, this always pushes a new fragment and replaces whatever fragmentMap held for
     * the position.
     */
    @Override
    public void select(int position) {
        AppsFragmentInfo info = dataSource.get(position);
        // 如果从卡号进入的
        if (info != null && AppUtils.EnterCarNo(mContext, info) && AppUtils.isLogin(mContext)) {
            info = AppUtils.getMemberAppsFragmentInfo(getActivity());
            info.setFromCardNo(true);
        } else {
            info.setFromCardNo(false);
        }
        String name = info.getClassName();
        Bundle bundle = new Bundle();
        bundle.putString("fragment", info.getClassName());
        bundle.putString("customizedTabId", info.getCustomizeTabId());
        bundle.putString("sysTabName", info.getSysTabName());
        bundle.putString("homePage", info.getHomePage());
        bundle.putString("title", info.getTitle());
        bundle.putBoolean("isFromCardNo", info.isFromCardNo());
        bundle.putInt("index", 0);

        if (info.getSysTabName().equals("Flexi-Form")) {
            bundle.putString("jumptoList", "jumptoList");
        }
        // When LogOutJumpToMember returns true, nothing is pushed and fragmentMap stays as it was.
        if (info != null && AppUtils.LogOutJumpToMember(getActivity(), info)) {
            // redirected to the member page instead
        } else {
            AppsFragment fragment = super.pushMore(name, true, bundle);
            fragmentMap.put("" + position, fragment);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void sendDirect(String tabId, boolean isDirect) {
        // Only the first entry whose custom tab id equals tabId is scheduled, and if none matches
        // nothing happens. new Handler() binds to the calling thread's Looper, so the task runs on
        // that thread.
        if (isDirect) {
            for (int i = 0; i < dataSource.size(); i++) {
                AppsFragmentInfo info = dataSource.get(i);
                if (info.getCustomizeTabId().equals(tabId)) {
                    new Handler().postDelayed(new ExpandTabTask(this, i), 200L);
                    return;
                }
            }
        } else {
            for (int i = 0; i < dataSource.size(); i++) {
                AppsFragmentInfo info = dataSource.get(i);
                if (info.getCustomizeTabId().equals(tabId)) {
                    new Handler().postDelayed(new SelectTabTask(this, i), 200L);
                    return;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
