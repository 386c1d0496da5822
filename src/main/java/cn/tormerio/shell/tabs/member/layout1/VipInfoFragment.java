/*
 * Shows membership benefit content in a WebView. The "mMemberVo" argument holds an HTML string
 * that initView loads, and onResume sets a fixed page title.
 */
package cn.tormerio.shell.tabs.member.layout1;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.tormerio.base.NavigationFragment;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

public final class VipInfoFragment extends NavigationFragment {
    private WebView mVipWebView;

    public final void initView(View view) {
        // getArguments must not be null; when the argument itself is absent, the WebView is left
        // empty.
        String resultDetail = (String) getArguments().get("mMemberVo");
        this.mVipWebView = (WebView) view.findViewById(R.id.webView_detail_vip);
        if (resultDetail != null) {
            // The HTML is loaded as UTF-8 "text/html" with an empty base URL and an empty history
            // URL.
            this.mVipWebView.loadDataWithBaseURL("", resultDetail, "text/html", "UTF-8", "");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_tabs_member_layout1_vipjoin_view, container, false);
        initView(mView);
        return mView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A fixed literal title, set on each resume.
        setTitle("会员权益");
    }
}
