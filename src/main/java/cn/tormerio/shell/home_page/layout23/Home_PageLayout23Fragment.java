/*
 * Shows home-page images above a four-column grid that holds every tab. onCreateView groups
 * fragmentList into rows of four for Layout23Adapter and builds a parallel iconList. It then draws
 * whatever images are held and posts a request for the home-page data. httpRequestDidFinish
 * replaces the images and redraws them. Tapping an image opens a zoom page and tapping its caption
 * opens a text page, both pushed onto navigationFragment, while grid taps go through select to
 * openHomeTab.
 */
package cn.tormerio.shell.home_page.layout23;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.tormerio.base.AppsFragmentActivity;
import cn.tormerio.base.NavigationFragment;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.HttpRequest;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.ImageLoader;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.OtoAdvertise;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 首页 layout23：上方是首页图片（点图片放大，点说明看图文说明），下方是选项卡九宫格，每行四个
 */
@SuppressLint("ValidFragment")
public class Home_PageLayout23Fragment extends NavigationFragment implements View.OnClickListener, HttpRequestListener
{
    /** 各格子的图标文件名，第 row 行第 slot 格为 row * 4 + slot */
    List<String> iconList = new ArrayList<String>();
    /**
     * Kept across view re-creation, so a rebuilt view shows the last response's images until the
     * new request finishes.
     */
    private final List<OtoAdvertise> images = new ArrayList<OtoAdvertise>();
    /**
     * Null until onCreateView runs; httpRequestDidFinish checks it before drawing.
     */
    private LinearLayout imageLayout;

    public Home_PageLayout23Fragment()
    {
    }

    public Home_PageLayout23Fragment(AppsFragmentActivity activity, int containerId)
    {
        super(activity, containerId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_home_page_layout23, container, false);
        Bitmap background = AppsDataInfo.getInstance(getActivity()).getHomepageBackground();
        if (background != null)
        {
            view.setBackgroundDrawable(new BitmapDrawable(background));
        }
        imageLayout = (LinearLayout) view.findViewById(R.id.homepage23_images);
        // One icon list per tab index; each tab uses the first icon in its list.
        List<List<String>> icons = AppsDataInfo.getInstance(getActivity()).getAllTabIconsListNoMore();
        List<Layout23Row> rows = new ArrayList<Layout23Row>();
        // Cleared because onCreateView may run again on the same fragment; without it icons would
        // be appended twice and their indexes would shift.
        iconList.clear();
        for (int i = 0; i < fragmentList.size(); i++)
        {
            // A new row starts at every multiple of four, so i / 4 always names an existing row:
            // with six tabs, tabs 0–3 fill row 0 and tabs 4–5 fill row 1.
            if (i % 4 == 0)
            {
                rows.add(new Layout23Row());
            }
            rows.get(i / 4).getmArrayList().add(fragmentList.get(i));
            // An empty name is stored when the tab has no icon list or an empty one, which keeps
            // iconList index-aligned with fragmentList.
            iconList.add(i < icons.size() && icons.get(i).size() > 0 ? icons.get(i).get(0) : "");
        }
        ((ListView) view.findViewById(R.id.homepage23_list)).setAdapter(new Layout23Adapter(this, rows, getActivity()));
        // Draws the held images now, before the response arrives; on the first creation the list
        // is empty.
        showImages();
        Map<String, String> params = new HashMap<String, String>();
        params.put("customizetabId", fragmentInfo.getCustomizeTabId());
        params.put("jsoncallback", "apps123callback");
        // The reply comes back to httpRequestDidFinish; a failed request changes nothing, so the
        // current images stay.
        new HttpRequest(getActivity()).post(this, AppsDataInfo.getInstance(getActivity()).getServer() + "/Apps123/tabs_getHomePage.action", params);
        return view;
    }

    /** 首页图片：图片和说明各自可点 */
    private void showImages()
    {
        // Clearing first keeps repeated calls from stacking duplicate items.
        imageLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < images.size(); i++)
        {
            View item = inflater.inflate(R.layout.adapter_home_page_image, imageLayout, false);
            ImageView image = (ImageView) item.findViewById(R.id.homepage_image);
            TextView title = (TextView) item.findViewById(R.id.homepage_image_title);
            ImageLoader.imageload(getActivity(), image, images.get(i).getImage());
            title.setText(images.get(i).getTitle());
            // Both the item and its caption carry the image index, because onClick looks the image
            // up by tag from either view.
            item.setTag(i);
            item.setOnClickListener(this);
            title.setTag(i);
            title.setOnClickListener(this);
            imageLayout.addView(item);
        }
    }

    @Override
    public void onClick(View v)
    {
        OtoAdvertise image = images.get((Integer) v.getTag());
        Bundle bundle = new Bundle();
        // The caption has its own listener, so a caption tap reaches onClick with the caption as
        // v, while taps elsewhere on the item arrive with the item.
        if (v.getId() == R.id.homepage_image_title)
        {
            // The same argument key carries the description text here and the image URL in the
            // other branch.
            bundle.putString("mHomaPageArrays", image.getText());
            ImageDescFragment desc = new ImageDescFragment();
            desc.setArguments(bundle);
            navigationFragment.pushNext(desc, true);
        }
        else
        {
            bundle.putString("mHomaPageArrays", image.getImage());
            PhotoZoomFragment zoom = new PhotoZoomFragment(navigationFragment, 0);
            zoom.setArguments(bundle);
            navigationFragment.pushNext(zoom, true);
        }
    }

    @Override
    public void httpRequestDidFinish(HttpRequest request, String url, String response)
    {
        JSONObject json = AppUtils.subStringToJSONObject(response);
        // imageLayout is null if the reply arrives before any view exists; an unparsable reply
        // leaves the images as they were.
        if (json != null && imageLayout != null)
        {
            images.clear();
            images.addAll(AppUtils.jsonPasonHomePage(json).getAdvertise());
            showImages();
        }
    }

    @Override
    public void httpRequestDidFail(HttpRequest request, String message)
    {
    }

    @Override
    public void select(int position)
    {
        openHomeTab(position);
    }

    /** 全部选项卡都在九宫格上，待跳转的选项卡直接打开 */
    @Override
    public void sendDirect(String customizedTabId, int position, boolean fromForm)
    {
        // Requests with fromForm false are ignored; there is no range check, so position goes
        // straight to openHomeTab.
        if (fromForm)
        {
            select(position);
        }
    }
}
