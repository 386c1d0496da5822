/*
 * Builds a home page with a logo, background images and five navigation buttons labelled from the
 * home-page tab list. A tap is turned into an index into fragmentList, and select pushes that
 * tab's fragment with its details in a Bundle. onCreateView reads the tab id and server address
 * before calling initView and initData, because initData builds its request URL from the server
 * address. initData posts a request for home page data, and the response callback dismisses the
 * loading dialog and parses the JSON into mHomePageinfor. When the opened tab is More, the pushed
 * fragment is kept in moreFragment so that sendDirect and SendDirectRunnable can hand a tab id on
 * to it later.
 */
package cn.tormerio.shell.home_page.layout2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tormerio.base.AppsFragmentActivity;
import cn.tormerio.base.NavigationFragment;
import cn.tormerio.base.AppsDirectFragment;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.base.utilities.HttpRequest;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.views.LoadingCancelListener;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.base.vo.HomePageinfor;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The lint check is suppressed because the class has a constructor with arguments besides the
 * no-argument one.
 */
@SuppressLint("ValidFragment")
public class Home_PageLayout2Fragment extends NavigationFragment implements View.OnClickListener,HttpRequestListener,LoadingCancelListener {

    private String logoImageUrl = "";
    private ImageView back_img;
    private Context mContext;
    private String customizedTabId;
    private String ServerUrL;
    /**
     * Created on the first initData call and reused on later calls.
     */
    HttpRequest request;
    private HomePageinfor mHomePageinfor;
    private RelativeLayout homePageBgLayout;
    /**
     * Set only when select opens a tab whose sysTabName is More. sendDirect and SendDirectRunnable
     * cast it to AppsDirectFragment, so it stays null until More has been opened once.
     */
    NavigationFragment moreFragment;
    /**
     * Created in initView with this fragment as its cancel listener. It is dismissed through
     * onCancelLoadingDialog whether the request succeeds or fails.
     */
    protected LoadingDialog loadingDialog;

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public Home_PageLayout2Fragment() {
    }

    /**
     * Passes the host activity and the id of the container layout on to NavigationFragment.
     */
    public Home_PageLayout2Fragment(AppsFragmentActivity baseActivity,
                                    int fragmentLayoutId) {
        super(baseActivity, fragmentLayoutId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_page_layout2, container,false);

        // fragmentInfo comes from the superclass and must already be set when the view is created.
        customizedTabId = fragmentInfo.getCustomizeTabId();
        // Must be read before initData runs, since the request URL starts with this server
        // address.
        ServerUrL = AppsDataInfo.getInstance(getActivity()).getServer();

        initView(rootView);
        initData();

        return rootView;
    }

    /**
     * Scales a 230 by 60 design size with ResourceUtils.fitSize. The first call yields the width,
     * and the second call feeds that width back to get the matching height. The logo view must sit
     * in a LinearLayout, or the cast of its layout params fails.
     */
    public void fitSreemSize(Bitmap bitmap) {
        int fitwidth = ResourceUtils.fitSize(getActivity(), 230.0F, 60.0F)[0];
        int fitheight = ResourceUtils.fitSize(getActivity(), fitwidth, 60.0F)[1];


        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) back_img.getLayoutParams();
        linearParams.width = fitwidth;
        linearParams.height = fitheight;
        back_img.setLayoutParams(linearParams);
    }

    /**
     * On failure only the dialog is closed; nothing is retried and mHomePageinfor keeps its
     * previous value.
     */
    @Override
    public void httpRequestDidFail(HttpRequest request, String message) {
        onCancelLoadingDialog();
    }

    @Override
    public void httpRequestDidFinish(HttpRequest request, String httpMethod, String response) {

        onCancelLoadingDialog();

        JSONObject jsonObject = AppUtils.subStringToJSONObject(response);

        // When the helper returns null, parsing is skipped and mHomePageinfor keeps its earlier
        // value.
        if (jsonObject !=null) {
            mHomePageinfor = AppUtils.jsonPasonHomePage(jsonObject);
        }
    }

    /**
     * Posts the tab id and a jsoncallback name to the server address followed by
     * /Apps123/tabs_getHomePage.action. Results come back to this fragment through
     * httpRequestDidFinish or httpRequestDidFail.
     */
    public void initData(){

        if (request == null) {
            request = new HttpRequest(getActivity());
        }

        Map<String,String> params = new HashMap<String,String>();

        params.put("customizetabId", fragmentInfo.getCustomizeTabId());
        params.put("jsoncallback", "apps123callback");
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append(ServerUrL).append("/Apps123/tabs_getHomePage.action");

        request.post(this, sBuffer.toString(), params);
    }

    public void initView(View view){
        mContext = getActivity();

        homePageBgLayout = (RelativeLayout) view.findViewById(R.id.homePageBgLayout);

        // The page background is the stored home page bitmap, wrapped as a drawable.
        homePageBgLayout.setBackgroundDrawable(new BitmapDrawable(AppsDataInfo.getInstance(getActivity()).getHomepageBackground()));

        loadingDialog = new LoadingDialog(mContext, R.style.LoadingDialog,this);


        AppsDataInfo.getInstance(getActivity()).getAllTabList();

        back_img = (ImageView) view.findViewById(R.id.image_view_logo);

        Bitmap bitmap = AppsDataInfo.getInstance(mContext).getHomepageLayoutLogo();
        // The logo is sized and set only when a bitmap exists; otherwise the view keeps its layout
        // defaults.
        if (bitmap != null){
            fitSreemSize(bitmap);
            back_img.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }

        LinearLayout homepage2 = (LinearLayout) view.findViewById(R.id.homepage2);

        Bitmap homepageMenuBackgroundbitmap = AppsDataInfo.getInstance(mContext).getHomepageMenuBackground();
        if (homepageMenuBackgroundbitmap != null){
            homepage2.setBackgroundDrawable(new BitmapDrawable(homepageMenuBackgroundbitmap));
        }

        String homePageTextColor = AppsDataInfo.getInstance(getActivity()).getHomePageTextColor();

        String backgroundTextStyle = ResourceUtils.getTextColor(homePageTextColor);

        TextView homepage2_company = (TextView) view.findViewById(R.id.homepage2_company);
        // Color.parseColor throws on a string it cannot parse. The empty catch swallows that and
        // any other exception, so the label keeps its layout color. The same pattern is used for
        // all five labels.
        try {
            homepage2_company.setTextColor(Color.parseColor(backgroundTextStyle));
        }catch (Exception e){
        }
        TextView homepage2_rec = (TextView) view.findViewById(R.id.homepage2_rec);
        try {
            homepage2_rec.setTextColor(Color.parseColor(backgroundTextStyle));
        }catch (Exception e){
        }
        TextView homepage2_list = (TextView) view.findViewById(R.id.homepage2_list);
        try {
            homepage2_list.setTextColor(Color.parseColor(backgroundTextStyle));
        }catch (Exception e){
        }
        TextView homepage2_class = (TextView) view.findViewById(R.id.homepage2_class);
        try {
            homepage2_class.setTextColor(Color.parseColor(backgroundTextStyle));
        }catch (Exception e){
        }
        TextView homepage2_more = (TextView) view.findViewById(R.id.homepage2_more);
        try {
            homepage2_more.setTextColor(Color.parseColor(backgroundTextStyle));
        }catch (Exception e){
        }

        // When the text is marked hidden, the titles below are skipped and the labels keep their
        // layout text.
        boolean homePageTextStatus = AppsDataInfo.getInstance(getActivity()).isHomePageTextHidden();

        if(!homePageTextStatus){
            List<AppsFragmentInfo> homePageTabList=AppsDataInfo.getInstance(getActivity()).getHomePageTabList();
            // Label n gets the title of tab n only if the list has more than n entries. For
            // example, with three tabs the fourth and fifth labels keep their layout text.
            if(homePageTabList.size()>0){
                homepage2_company.setText(homePageTabList.get(0).getTitle());
            }
            if(homePageTabList.size()>1){
                homepage2_rec.setText(homePageTabList.get(1).getTitle());
            }
            if(homePageTabList.size()>2){
                homepage2_list.setText(homePageTabList.get(2).getTitle());
            }
            if(homePageTabList.size()>3){
                homepage2_class.setText(homePageTabList.get(3).getTitle());
            }
            if(homePageTabList.size()>4){
                homepage2_more.setText(homePageTabList.get(4).getTitle());
            }
        }

        // All five buttons share this listener, and onClick maps them to positions 0 to 4.
        view.findViewById(R.id.homepage2_nar1).setOnClickListener(this);
        view.findViewById(R.id.homepage2_nar2).setOnClickListener(this);
        view.findViewById(R.id.homepage2_nar3).setOnClickListener(this);
        view.findViewById(R.id.homepage2_nar4).setOnClickListener(this);
        view.findViewById(R.id.homepage2_nar5).setOnClickListener(this);
    }

    @Override
    public void onCancelLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.homepage2_nar1:
                select(0);
                break;
            case R.id.homepage2_nar2:
                select(1);
                break;
            case R.id.homepage2_nar3:
                select(2);
                break;
            case R.id.homepage2_nar4:
                select(3);
                break;
            case R.id.homepage2_nar5:
                select(4);
                break;
            default:
                break;
        }
    }

    /**
     * A position past the end of fragmentList is ignored. If LogOutJumpToMember returns true, it
     * has handled the tap and nothing is pushed. If EnterCarNo holds and the user is logged in,
     * the member tab's info replaces the tapped tab and is flagged fromCardNo. Otherwise the
     * tapped tab is flagged not fromCardNo.
     */
    @Override
    public void select(int position) {

        if (position <= fragmentList.size()-1) {
            AppsFragmentInfo appsFragmentInfo = fragmentList.get(position);
            if(appsFragmentInfo != null && AppUtils.LogOutJumpToMember(getActivity(), appsFragmentInfo)){
                return;
            }

            if (appsFragmentInfo != null && AppUtils.EnterCarNo(mContext, appsFragmentInfo) && AppUtils.isLogin(mContext)) {
                appsFragmentInfo = AppUtils.getMemberAppsFragmentInfo(getActivity());
                appsFragmentInfo.setFromCardNo(true);
            } else {
                appsFragmentInfo.setFromCardNo(false);
            }

            // The Bundle carries the tab's class name, ids, title, index and card-number flag to
            // the pushed fragment.
            Bundle bundle = new Bundle();
            bundle.putString("fragment", appsFragmentInfo.getClassName());
            bundle.putString("customizedTabId", appsFragmentInfo.getCustomizeTabId());
            bundle.putString("sysTabName", appsFragmentInfo.getSysTabName());
            bundle.putString("homePage", appsFragmentInfo.getHomePage());
            bundle.putString("title", appsFragmentInfo.getTitle());
            bundle.putInt("index", appsFragmentInfo.getIndex());
            bundle.putBoolean("isFromCardNo", appsFragmentInfo.isFromCardNo());
            // Only the More tab's pushed fragment is kept, so that later ids can be forwarded into
            // it.
            if (appsFragmentInfo.getSysTabName().equals("More")) {
                moreFragment = (NavigationFragment) super.pushNext(appsFragmentInfo.getClassName(), true, bundle);
            } else {
                super.pushNext(appsFragmentInfo.getClassName(), true, bundle);
            }
        }
    }

    /**
     * With fromForm set, positions 0 to 3 open their tab directly, as does any valid position when
     * there are at most five tabs. Position 4 or above with more than five tabs opens tab 4, then
     * hands the tab id to moreFragment 50 ms later. Without fromForm, only positions above 4 are
     * forwarded, straight to moreFragment once More has been opened (it must then hold an
     * AppsDirectFragment); any other call does nothing.
     */
    @Override
    public void sendDirect(String customizedTabId, int position, boolean fromForm) {
        if (fromForm) {
            if (fragmentList.size() > position) {
                if (position >= 4 && fragmentList.size() > 5) {
                    select(4);
                    // Handler() binds to the Looper of the calling thread, so this call must run
                    // on a thread that has one, such as the main thread.
                    new Handler().postDelayed(new SendDirectRunnable(this, customizedTabId, fromForm), 50L);

                } else {
                    select(position);
                }
            }
        } else {
            // The comparison here is strict, so position 4 is not forwarded when fromForm is
            // false, whereas the fromForm branch acts on position 4 and above.
            if (position > 4  && fragmentList.size() > 5 && moreFragment != null) {
                ((AppsDirectFragment)moreFragment).sendDirect(customizedTabId, fromForm);
            }
        }
    }
}
