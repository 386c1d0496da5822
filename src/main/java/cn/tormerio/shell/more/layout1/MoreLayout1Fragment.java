/*
 * Shows the configured "more" tabs in a ListView and opens the page for a tapped entry by pushing
 * a fragment through the inherited pushMore with a Bundle built from that entry. onCreate fills
 * dataSource from AppsDataInfo before onCreateView hands the same list to the adapter, so rows
 * exist on first draw. select can swap the entry for the member page when a card number is needed
 * and the user is logged in. fragmentMap remembers pushed fragments by list position, which direct
 * uses to re-activate instead of pushing again. sendDirect finds an entry by customize tab id and
 * schedules an expand or select task for it.
 */
package cn.tormerio.shell.more.layout1;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.tormerio.base.AppsDirectFragment;
import cn.tormerio.base.AppsFragment;
import cn.tormerio.base.AppsFragmentActivity;
import cn.tormerio.base.AppsMoreCellAdapter;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class MoreLayout1Fragment extends AppsDirectFragment implements AdapterView.OnItemClickListener {
    private ListView listView;
    private AppsMoreCellAdapter listViewAdapter;
    private List<AppsFragmentInfo> dataSource = new ArrayList<AppsFragmentInfo>();// 数据源
    private Context mContext;
    /**
     * Key is the list position as a string, e.g. position 3 is stored under "3"; direct reads it,
     * select only overwrites it.
     */
    private Map<String, AppsFragment> fragmentMap = new HashMap<String, AppsFragment>();


    /**
     * No-arg form for the system to re-create the fragment; it does not pass an activity or
     * content id to the superclass.
     */
    public MoreLayout1Fragment() {

    }

    public MoreLayout1Fragment(AppsFragmentActivity activity, int contentId) {
        super(activity, contentId);
        navigationFragment = this;

    }

    /**
     * Hands the URL to whatever app handles ACTION_VIEW; if none does, startActivity throws
     * ActivityNotFoundException.
     */
    public void OpenUrl(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Builds the same Bundle as select but without the member-page swap or isFromCardNo, and
     * reuses a fragment already pushed for this position: the first call for position 2 pushes and
     * stores it under "2", a later call only calls selfShouldBeActive on it.
     */
    public void direct(int position) {
        AppsFragmentInfo a = dataSource.get(position);
        String fragmentName = a.getClassName();
        Bundle mb = new Bundle();
        mb.putString("fragment", a.getClassName());
        mb.putString("customizedTabId", a.getCustomizeTabId());
        mb.putString("sysTabName", a.getSysTabName());
        mb.putString("homePage", a.getHomePage());
        mb.putString("title", a.getTitle());
        mb.putInt("index", 0);
        // Flexi-Form entries get the same jumptoList marker that select adds.
        if (a.getSysTabName().equals("Flexi-Form"))
            mb.putString("jumptoList", "jumptoList");
        AppsFragment lastFragment = fragmentMap.get(position + "");
        if (lastFragment != null) {
            lastFragment.selfShouldBeActive();

        } else {
            AppsFragment fragment = super.pushMore(fragmentName, true, mb);
            fragmentMap.put(position + "", fragment);
        }
    }

    @SuppressWarnings("unchecked")
    public void initData() {
        // Clearing first keeps repeated calls from duplicating entries, and refilling in place
        // keeps the list object the adapter was given.
        dataSource.clear();
        List<AppsFragmentInfo> list = AppsDataInfo.getInstance(getActivity()).getMoreTabList();
        dataSource.addAll(list);
    }

    public void initListener() {
        listView.setOnItemClickListener(this);
    }

    public void initView(View v) {
        listView = (ListView) v.findViewById(R.id.listView_layou1);
        // The adapter is given the dataSource list object itself, so it shows what initData
        // loaded.
        listViewAdapter = new AppsMoreCellAdapter(getActivity(), 0, 0, dataSource, listView);
        listView.setAdapter(listViewAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading here, before onCreateView, means the list is filled when the adapter is created.
        initData();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // mContext is set only here, so select depends on the view having been created.
        mContext = getActivity();
        View v = inflater.inflate(R.layout.fragment_more_layout1, container, false);
        initView(v);
        initListener();
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row taps go straight to select with the tapped position.
        select(position);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Unlike direct, this always pushes a new fragment and replaces any entry in fragmentMap for
     * the position.
     */
    @Override
    public void select(int position) {
        AppsFragmentInfo a = dataSource.get(position);
        // 已登录且需要会员卡号时，换成会员页面的信息
        if (a != null) {
            if (AppUtils.EnterCarNo(mContext, a) && AppUtils.isLogin(mContext)) {
                a = AppUtils.getMemberAppsFragmentInfo(getActivity());
                a.setFromCardNo(true);
            }else{
            	a.setFromCardNo(false);
            }
        }else{
        	a.setFromCardNo(false);
        }
        
        // Taken after the possible swap, so a logged-in user who needs a card number is sent to
        // the member page's class rather than the listed one.
        String fragmentName = a.getClassName();
        Bundle mb = new Bundle();
        mb.putString("fragment", a.getClassName());
        mb.putString("customizedTabId", a.getCustomizeTabId());
        mb.putString("sysTabName", a.getSysTabName());
        mb.putString("homePage", a.getHomePage());
        mb.putString("title", a.getTitle());
        //传参数
        mb.putBoolean("isFromCardNo", a.isFromCardNo());
        mb.putInt("index", 0);
        if (a.getSysTabName().equals("Flexi-Form")) {
            //存储跳转到表单列表的key
            mb.putString("jumptoList", "jumptoList");
        }
        
        // 会员跳转未处理时才打开页面
        if (a == null || !AppUtils.LogOutJumpToMember(getActivity(), a)) {
            AppsFragment fragment = super.pushMore(fragmentName, true, mb);
            // Stored under the original list position even when the member page was pushed in its
            // place.
            fragmentMap.put(position + "", fragment);
        }
    }


    /**
     * Searches dataSource for the first entry whose customize tab id matches, then posts
     * ExpandTabTask or SelectTabTask for its index after 200 ms; for ids "a","b","c" and "b",
     * index 1 is used. An unknown id schedules nothing. new Handler() binds to the calling
     * thread's Looper, so this must run on a thread that has one.
     */
    @Override
    public void sendDirect(String customizeTabId, boolean isExpand) {
        if (isExpand) {
            int viewID = -1;
            for (int i = 0; i < dataSource.size(); i++) {
                if (dataSource.get(i).getCustomizeTabId().equals(customizeTabId)) {
                    viewID = i;
                    break;
                }
            }
            if (viewID >= 0) {
                new Handler().postDelayed(new ExpandTabTask(MoreLayout1Fragment.this, viewID), 200L);
                return;
            }
        } else {
            int viewIDs = -1;
            for (int i = 0; i < dataSource.size(); i++) {
                if (dataSource.get(i).getCustomizeTabId().equals(customizeTabId)) {
                    viewIDs = i;
                    break;
                }
            }
            if (viewIDs >= 0) {
                new Handler().postDelayed(new SelectTabTask(MoreLayout1Fragment.this, viewIDs), 200L);

            }
        }
    }
}
