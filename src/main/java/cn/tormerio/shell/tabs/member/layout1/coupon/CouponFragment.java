/*
 * Shows the coupons stored in the local ORMLite database for the member id read from the login
 * config. They appear in a ListView or, when there are none, an empty view is shown instead.
 * onCreate creates the list, and onCreateView sets up the database helper, views and adapter
 * before loading. The click and long-click listeners reach back into the package-private fields
 * (coupons, dao, memberId, adapter, context) to open details or to delete and reload.
 */
package cn.tormerio.shell.tabs.member.layout1.coupon;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.tormerio.base.NavigationFragment;
import cn.tormerio.base.database.DatabaseHelper;
import cn.tormerio.base.database.entity.CouponObject;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * tabs模板优惠劵
 */
public final class CouponFragment extends NavigationFragment {
    Context context;
    ArrayList<CouponObject> coupons;
    CouponAdapter adapter;
    ListView couponListView;
    DatabaseHelper databaseHelper;
    /**
     * Replaced by a fresh DAO from the helper on every loadCoupons call.
     */
    Dao<CouponObject, Integer> dao = null;

    /** 存放优惠劵列表的一部分布局 */
    private View rootView;
    /** 登录配置中的“memberId” */
    String memberId;
    /**无内容时显示的控件 */
    AppsEmptyView emptyView;

    /**
     * 从数据库查询数据，并返回数据源
     *
     * @param memberId
     * @return
     */
    final ArrayList<CouponObject> loadCoupons(String memberId) {
        // The current list is cleared first, so if the query throws, the caller gets an empty list
        // back.
        coupons.clear();
        try {
            dao = databaseHelper.getSimpleCoupon();
            Map<String, Object> whereCondition = new HashMap<String, Object>();
            whereCondition.put("memberId", memberId);
            // Selects only rows whose memberId field equals the given id.
            coupons = (ArrayList<CouponObject>) dao.queryForFieldValues(whereCondition);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return coupons;
    }

    /**
     * 初始化控件
     *
     * @param rootView
     */
    public final void initView(View rootView) {
        couponListView = (ListView) rootView.findViewById(R.id.member_listView);
        couponListView.setDividerHeight(0);
        emptyView = (AppsEmptyView) rootView.findViewById(R.id.member_coupon_empty);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        context = getActivity();
        super.onCreate(savedInstanceState);
        coupons = new ArrayList<CouponObject>();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tabs_member_layout1_view_simple_coupon, container, false);
        adapter = new CouponAdapter(coupons, context);
        // 从本地文件中获得MemberId
        memberId = (String) ConfigUtils.readConfig(context, "loginFile", "memberId", null, 5);
        databaseHelper = new DatabaseHelper(context);
        // initView must run before setAdapter and the visibility changes below, because it assigns
        // couponListView and emptyView. databaseHelper must also be set before loadCoupons uses
        // it.
        initView(rootView);
        couponListView.setAdapter(adapter);
        coupons = loadCoupons(memberId);
        // 进行判断如果有内容就调用方法显示
        if (null != coupons && coupons.size() > 0) {
            adapter.setCount(coupons);
            emptyView.setVisibility(View.GONE);
            couponListView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            couponListView.setVisibility(View.GONE);
            emptyView.setEmptyContentShow();
        }
        // ListView监听
        couponListView.setOnItemClickListener(new CouponItemClickListener(this));
        couponListView.setOnItemLongClickListener(new CouponItemLongClickListener(this));
        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        setTitle(this.getResources().getString(R.string.mysimplecoupon));
    }
}
