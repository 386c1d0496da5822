/*
 * Shows an HTML fragment, passed in the arguments under "mHomaPageArrays", inside a WebView when
 * the view is created.
 */
package cn.tormerio.shell.home_page.layout23;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.tormerio.base.AppsChildFragment;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

public final class ImageDescFragment extends AppsChildFragment
{

    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View mView = inflater.inflate(R.layout.fragment_home_page_layout23_imageviewdesc, container, false);
        initView(mView);

        return mView;
    }

    public void initView(View mView)
    {
        // getArguments() returns null if no Bundle was set, so the fragment must be given its
        // arguments before it is shown. A missing key gives a null string.
        String decStr = getArguments().getString("mHomaPageArrays");
        webView = (WebView) mView.findViewById(R.id.wv_homepage23_img_dec);
        // The HTML is loaded as inline data with an empty base URL, as UTF-8 text/html.
        webView.loadDataWithBaseURL("", decStr, "text/html", "UTF-8", "");

    }

}
