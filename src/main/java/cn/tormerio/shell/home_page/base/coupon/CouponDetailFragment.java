/*
 * Shows one coupon fetched from the server by the id passed in its arguments, and lets a logged-in
 * member save it to a local ORMLite table, remove it again, or share it. onCreate reads the server
 * address, coupon id and member id. onCreateView opens the DAO and finds the views. onResume posts
 * the request unless a coupon is already held, and the response is parsed into coupon and shown by
 * bindCoupon. The coupon field is shared by the bind, share and save paths; the share, save and
 * lookup code does nothing while it is null, and saved rows are matched on the pair of recordId
 * and memberId.
 */
package cn.tormerio.shell.home_page.base.coupon;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.tormerio.base.NavigationFragment;
import cn.tormerio.base.database.DatabaseHelper;
import cn.tormerio.base.database.entity.CouponObject;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.utilities.HttpRequest;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.ImageLoader;
import cn.tormerio.base.utilities.LocalImageLoader;
import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.LoadingCancelListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.base.vo.nh.O2OsimpleCouponVo;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import com.alibaba.fastjson.JSON;
import com.j256.ormlite.dao.Dao;

import java.io.File;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public final class CouponDetailFragment extends NavigationFragment
    implements android.view.View.OnClickListener, HttpRequestListener, LoadingCancelListener
{
    public static int mode = 1;
    DatabaseHelper database;
    /**
     * Opened in onCreateView; it stays null if the database helper throws there.
     */
    private Dao<CouponObject, Integer> couponDao;
    private String couponId;
    String memberId;
    private O2OsimpleCouponVo coupon;
    private TextView collectButton;
    boolean collected;
    private Context context;
    private TextView backButton;
    private TextView shareButton;
    private TextView dateView;
    private AppsEmptyView emptyView;
    private ImageView pictureView;
    private View rootView;
    private ScrollView scrollView;
    private String serverUrl;
    private TextView titleView;
    private WebView webView;
    private HttpRequest httpRequest;
    protected LoadingDialog loadingDialog;
    String url;

    public CouponDetailFragment()
    {
        couponDao = null;
        collected = false;
        url = "";
    }

    /**
     * Title and end date are set without checks, so a null getSimpleCoupon() throws here; when
     * called from httpRequestDidFinish that exception lands in its catch and the empty view is
     * shown instead.
     */
    private void bindCoupon(O2OsimpleCouponVo o2osimplecouponvo)
    {
        titleView.setText(o2osimplecouponvo.getSimpleCoupon().getTitle());
        dateView.setText(o2osimplecouponvo.getSimpleCoupon().getCouponEndDate());
        if(o2osimplecouponvo.getSimpleCoupon().getPicture1() != null)
            ImageLoader.imageload(context, pictureView, o2osimplecouponvo.getSimpleCoupon().getPicture1());
        if(!TextUtils.isEmpty(o2osimplecouponvo.getSimpleCoupon().getBriefDescription()))
            webView.loadDataWithBaseURL("", o2osimplecouponvo.getSimpleCoupon().getBriefDescription(), "text/html", "UTF-8", "");
        // The label comes from a local table lookup for the current member, not from the response;
        // the first string marks a coupon already saved, and onClick swaps to the same two strings
        // after saving or removing.
        if(iSexistInCollectTab(memberId))
            collectButton.setText("\u53D6\u6D88\u6536\u85CF");
        else
            collectButton.setText("\u6536\u85CF");
    }

    /**
     * Returns 2 only when a new row was inserted, else 1. It returns 1 without writing when no
     * coupon is loaded, when a row for the same recordId and memberId already exists, or when the
     * DAO throws SQLException, and onClick shows the success toast and label only for 2.
     */
    public final int collectSimpleCoupon(String memberId)
    {
        int i = 1;
        try
        {
            if(coupon != null)
            {
                HashMap<String, Object> hashmap = new HashMap<String, Object>();
                hashmap.put("recordId", coupon.getId());
                hashmap.put("memberId", memberId);
                // queryForFieldValues requires both fields to match, so one member's saved row
                // does not count as saved for another member.
                List<CouponObject> list = couponDao.queryForFieldValues(hashmap);
                if(list == null || list.size() <= 0)
                {
                    CouponObject object = new CouponObject();
                    if(!TextUtils.isEmpty(coupon.getId()))
                        object.setRecordId(coupon.getId());
                    // String.valueOf turns a null title into the text "null", so this test passes
                    // for a null title and rejects only an empty one.
                    if(!TextUtils.isEmpty(String.valueOf(coupon.getSimpleCoupon().getTitle())))
                        object.setTitle(coupon.getSimpleCoupon().getTitle());
                    // The score arrives as a string; a value such as "12.5" that is not an integer
                    // prints a stack trace and leaves the score unset, but the row is still
                    // created.
                    if(!TextUtils.isEmpty(String.valueOf(coupon.getSimpleCoupon().getScore())))
                        try
                        {
                            object.setScore(Integer.parseInt(coupon.getSimpleCoupon().getScore()));
                        }
                        catch(Exception exception)
                        {
                            exception.printStackTrace();
                        }
                    if(!TextUtils.isEmpty(coupon.getSimpleCoupon().getPicture1()))
                        object.setPicture1(coupon.getSimpleCoupon().getPicture1());
                    if(!TextUtils.isEmpty(coupon.getSimpleCoupon().getCouponEndDate()))
                        object.setCouponEndDate(coupon.getSimpleCoupon().getCouponEndDate());
                    if(!TextUtils.isEmpty(coupon.getSimpleCoupon().getBriefDescription()))
                        object.setHelp(coupon.getSimpleCoupon().getBriefDescription());
                    if(!TextUtils.isEmpty(memberId))
                        object.setMemberId(memberId);
                    // create returns the number of rows inserted, so a successful insert of 1 row
                    // gives the return value 2.
                    if(couponDao.create(object) > 0)
                        i = 2;
                }
            }
        }
        catch(SQLException exception)
        {
            exception.printStackTrace();
        }
        return i;
    }

    /**
     * A network failure is shown the same way as an empty or unparsable response: the scroll view
     * is hidden and the empty view shows one fixed message.
     */
    public final void httpRequestDidFail(HttpRequest httprequest, String url)
    {
        onCancelLoadingDialog();
        emptyView.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        emptyView.setEmptyContentShow("\u8BE5\u4F18\u60E0\u5377\u5DF2\u88AB\u5220");
    }

    public final void httpRequestDidFinish(HttpRequest httprequest, String url, String response)
    {
        onCancelLoadingDialog();
        if(TextUtils.isEmpty(response))
        {
            emptyView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            emptyView.setEmptyContentShow("\u8BE5\u4F18\u60E0\u5377\u5DF2\u88AB\u5220");
            return;
        }
        // The 16 characters cut from the front match the 15-character callback name
        // apps123callback sent in onResume plus its opening parenthesis, and the last character
        // cut is the closing one; parse errors and exceptions thrown by bindCoupon both reach the
        // catch below.
        try
        {
            // Strip the JSONP callback wrapper around the payload
            coupon = JSON.parseObject(response.substring(16, response.length() - 1), O2OsimpleCouponVo.class);
            bindCoupon(coupon);
            return;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            emptyView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            emptyView.setEmptyContentShow("\u8BE5\u4F18\u60E0\u5377\u5DF2\u88AB\u5220");
            return;
        }
    }

    /**
     * True when the local table holds at least one row for this coupon's id and the given member;
     * false when no coupon is loaded or the query throws SQLException.
     */
    public final boolean iSexistInCollectTab(String memberId)
    {
        boolean flag = false;
        if(coupon != null)
        {
            HashMap<String, Object> hashmap = new HashMap<String, Object>();
            hashmap.put("recordId", coupon.getId());
            hashmap.put("memberId", memberId);
            try
            {
                List<CouponObject> list = couponDao.queryForFieldValues(hashmap);
                if(list != null && list.size() > 0)
                    flag = true;
            }
            catch(SQLException exception)
            {
                exception.printStackTrace();
                return false;
            }
        }
        return flag;
    }

    /**
     * The null check covers calls made before onCreate has built the dialog.
     */
    public final void onCancelLoadingDialog()
    {
        if(loadingDialog != null)
            loadingDialog.dismiss();
    }

    /**
     * Routes the back, share and collect buttons. Share and collect act on the loaded coupon, so a
     * tap before the response arrives shares nothing and, since no row can be written, saves
     * nothing.
     */
    public final void onClick(View view)
    {
        switch(view.getId())
        {
        default:
            return;

        case R.id.back: 
            navigationFragment.pop();
            return;

        case R.id.share: 
            if(coupon != null && coupon.getSimpleCoupon() != null)
            {
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("image/*");
                // Subject and title join the coupon title and end date with no separator between
                // them.
                intent.putExtra("android.intent.extra.SUBJECT", (new StringBuilder(String.valueOf(coupon.getSimpleCoupon().getTitle()))).append(coupon.getSimpleCoupon().getCouponEndDate()).toString());
                intent.putExtra("android.intent.extra.TITLE", (new StringBuilder(String.valueOf(coupon.getSimpleCoupon().getTitle()))).append(coupon.getSimpleCoupon().getCouponEndDate()).toString());
                File file = null;
                if(!TextUtils.isEmpty(coupon.getSimpleCoupon().getPicture1()))
                {
                    // The picture is looked up by file name only: a picture URL ending in
                    // /a/b/pic.jpg maps to pic.jpg inside the package's cachedImages storage
                    // folder, and it is attached only if that file already exists.
                    String cacheDir = LocalImageLoader.getInstance().getStoragePath(context, (new StringBuilder(String.valueOf(context.getPackageName()))).append("/cachedImages").toString());
                    file = new File((new StringBuilder(String.valueOf(cacheDir))).append("/").append(coupon.getSimpleCoupon().getPicture1().substring(coupon.getSimpleCoupon().getPicture1().lastIndexOf("/") + 1)).toString());
                    if(file.exists())
                        intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
                }
                // With an empty description, the raw value, empty or null, becomes the shared text
                // and the length budget below is skipped.
                String text = coupon.getSimpleCoupon().getBriefDescription();
                if(!TextUtils.isEmpty(text))
                {
                    String description = ResourceUtils.filterHtmlEncoding(ResourceUtils.filterHtmlTag(text));
                    String header = (new StringBuilder(String.valueOf(coupon.getSimpleCoupon().getTitle()))).append(" ").append(context.getResources().getString(R.string.simple_coupon_valid)).append(coupon.getSimpleCoupon().getCouponEndDate()).toString();
                    String suffix = (new StringBuilder(String.valueOf(context.getResources().getString(R.string.share_extra)))).append("\"").append(AppsProjectInfo.getInstance(getActivity()).getAppName()).append("\"").append(context.getResources().getString(R.string.photo_gallery_title_extra_end)).toString();
                    // The budget is 140 units, or 110 when a picture file exists, minus the count
                    // for header plus suffix; for example, with a picture and a header and suffix
                    // counting 30 the budget is 80, and a description counting 100 goes to
                    // splitString with 160, twice the budget.
                    int budget;
                    if(file == null || !file.exists())
                        budget = 140;
                    else
                        budget = 110;
                    budget -= ResourceUtils.getWordCount((new StringBuilder(String.valueOf(header))).append(suffix).toString());
                    String shortened = description;
                    if(ResourceUtils.getWordCount(description) > budget)
                        shortened = ResourceUtils.splitString(description, budget * 2);
                    // The "......" marker is appended whether or not the description was
                    // shortened.
                    text = (new StringBuilder(String.valueOf(header))).append(" ").append(shortened).append("......").append(suffix).toString();
                }
                intent.putExtra("android.intent.extra.TEXT", text);
                // The chooser is started from the stored context with a new-task flag.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(Intent.createChooser(intent, coupon.getSimpleCoupon().getTitle()));
                return;
            }
            break;

        case R.id.collectSimpleCoupon: 
            // When no one is logged in, the login flow is started and nothing is saved or removed.
            if(AppUtils.isLogin(context))
            {
                // memberId is null when the page opened before the login: read it again.
                if(memberId == null)
                    memberId = (String)ConfigUtils.readConfig(context, "loginFile", "memberId", null, 5);
                // The local table, not the label text, decides whether this tap saves or removes.
                if(!iSexistInCollectTab(memberId))
                {
                    if(collectSimpleCoupon(memberId) == 2)
                    {
                        Toast.makeText(context, context.getResources().getString(R.string.micro_mall_collect_success), 500).show();
                        collectButton.setText("\u53D6\u6D88\u6536\u85CF");
                    }
                } else
                {
                    // The removal toast and label change follow whether or not a row was found,
                    // because removeFromCollectTab swallows its own exceptions.
                    removeFromCollectTab(memberId);
                    Toast.makeText(context, context.getResources().getString(R.string.micro_mall_collect_remove), 500).show();
                    collectButton.setText("\u6536\u85CF");
                }
                return;
            } else
            {
                AppUtils.LoginMember(context);
                return;
            }
        }
    }

    /**
     * Arguments are read before super.onCreate; they must carry a string under "id", as
     * CouponListFragment.onItemClick supplies, and the member id read here is null when the config
     * has no entry.
     */
    public final void onCreate(Bundle bundle)
    {
        context = getActivity();
        loadingDialog = new LoadingDialog(getActivity(), R.style.LoadingDialog, this);
        serverUrl = AppsDataInfo.getInstance(context).getServer();
        couponId = (String)getArguments().get("id");
        memberId = (String)ConfigUtils.readConfig(context, "loginFile", "memberId", null, 5);
        super.onCreate(bundle);
    }

    /**
     * The DAO is opened here, so the collect, lookup and remove methods depend on this view having
     * been created.
     */
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        rootView = layoutinflater.inflate(R.layout.fragment_home_page_layout14_simple_coupon_detail_view, viewgroup, false);
        database = new DatabaseHelper(context);
        try
        {
            couponDao = database.getSimpleCoupon();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        View view = rootView;
        titleView = (TextView)view.findViewById(R.id.title);
        dateView = (TextView)view.findViewById(R.id.used_date);
        pictureView = (ImageView)view.findViewById(R.id.imageview);
        emptyView = (AppsEmptyView)view.findViewById(R.id.base_detail_empty);
        scrollView = (ScrollView)view.findViewById(R.id.scrollview);
        collectButton = (TextView)view.findViewById(R.id.collectSimpleCoupon);
        collectButton.setOnClickListener(this);
        backButton = (TextView)view.findViewById(R.id.back);
        shareButton = (TextView)view.findViewById(R.id.share);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        webView = (WebView)view.findViewById(R.id.webview);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(true);
        return rootView;
    }

    public final void onDestroy()
    {
        super.onDestroy();
    }

    public final void onDestroyView()
    {
        super.onDestroyView();
    }

    /**
     * A coupon held from an earlier response is bound again on return to this page, with no new
     * request; otherwise the detail request is posted, and one HttpRequest is reused across
     * resumes.
     */
    public final void onResume()
    {
        super.onResume();
        showNavigationBar(false);
        if(coupon != null)
        {
            bindCoupon(coupon);
            return;
        }
        if(httpRequest == null)
            httpRequest = new HttpRequest(getActivity());
        HashMap<String, String> hashmap = new HashMap<String, String>();
        hashmap.put("jsoncallback", "apps123callback");
        hashmap.put("id", couponId);
        url = new StringBuffer().append(serverUrl).append("/Apps123/mctab_getMemberCoupon.action").toString();
        httpRequest.post(this, url, hashmap);
    }

    /**
     * Deletes only the first row matching this coupon and member, by that row's own id; any
     * exception is printed and swallowed, and nothing happens when no coupon is loaded.
     */
    public final void removeFromCollectTab(String memberId)
    {
        if(coupon != null)
        {
            HashMap<String, Object> hashmap = new HashMap<String, Object>();
            hashmap.put("recordId", coupon.getId());
            hashmap.put("memberId", memberId);
            try
            {
                List<CouponObject> list = couponDao.queryForFieldValues(hashmap);
                if(list != null && list.size() > 0)
                    couponDao.deleteById(list.get(0).getId());
                return;
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
            return;
        } else
        {
            return;
        }
    }

}
