/*
 * Shows posts that are saved locally, read from a database table through an ORMLite Dao. onCreate
 * builds the list, the adapter and the dao, and onCreateView wires the list view. onResume reloads
 * everything from the database, so changes made elsewhere appear on return. The adapter's
 * listeners use the package-visible fields forumList, dao and initData to open or delete rows.
 */
package cn.tormerio.shell.tabs.member.layout1;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.tormerio.base.AppsChildFragment;
import cn.tormerio.base.database.DatabaseHelper;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.AppsRefreshListView;
import cn.tormerio.base.vo.ForumListDetail;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 收藏论坛
 */
public final class CollectMyForumFragment extends AppsChildFragment {

    private View                              rootView;
 // 数据适配器
    CollectForumAdapter                       adapter;
    /**
     * Shared with the adapter and its listeners. initData refills it in place instead of replacing
     * it, so the references they hold stay valid.
     */
    ArrayList<ForumListDetail> forumList;

    private Context                           context;
    private AppsEmptyView                     emptyView;
     // 可上下滑动的listview
    private AppsRefreshListView               listView;
    /**
     * Obtained once in onCreate from the DatabaseHelper.
     */
    Dao<ForumListDetail, Integer>       dao = null;
    DatabaseHelper                      database;

    /**
     * 加载数据
     */
    public void initData() {
        try {
            // Clearing first means a reload never duplicates rows; if the query then throws, the
            // list stays empty.
            forumList.clear();// 先清除数据
            // Each reload reads every stored row in one query, with no paging.
            List<ForumListDetail> list = (ArrayList<ForumListDetail>) dao.queryForAll();
            if (list != null && list.size() > 0) {
                forumList.addAll(list);
            }
            // For example, after the last saved post is deleted the list is empty, so the list
            // view is hidden and the empty view is shown.
            if (forumList != null && forumList.size() > 0) {
                adapter.setCount(forumList);
                listView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);

            } else {
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);

            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void initView(View view) {
        emptyView = (AppsEmptyView) view.findViewById(R.id.collect_forum_emptyview);
        listView = (AppsRefreshListView) view.findViewById(R.id.myforum_colctlistView);
        // The adapter is created in onCreate, which runs before onCreateView, so it already exists
        // here.
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        // Pull-to-refresh and load-more are turned off because all rows come from one local query.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        forumList = new ArrayList<ForumListDetail>();
        adapter = new CollectForumAdapter(this,forumList, context);
        database = new DatabaseHelper(context);
        try {
            dao = database.getForumDetailCommentDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tabs_member_layout1_collectmyforum_view, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(getResources().getString(R.string.from_collect));
        // Reloading on every resume picks up posts saved or deleted while this screen was hidden.
        initData();
    }
        
}
