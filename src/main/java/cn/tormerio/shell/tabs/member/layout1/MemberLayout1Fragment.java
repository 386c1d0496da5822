/*
 * Member tab. On each resume, showState picks the login form or the account menu; when logged in
 * it also fetches the member record from memberUrl. Login, member fetch and member update all
 * report to this fragment, and httpRequestDidFinish tells them apart by comparing the url
 * argument. Tapping the avatar starts a gallery pick. onActivityResult hands the Uri to
 * GalleryImageThread, whose path message goes to uploadHandler. postPhotofile uploads the file and
 * records URLupload, and postPeoPleImageData sends the update. A successful update response copies
 * URLupload into mMemberVo, so URLupload must be set before that response arrives.
 */
package cn.tormerio.shell.tabs.member.layout1;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.tormerio.base.AppsFragment;
import cn.tormerio.base.AppsFragmentActivity;
import cn.tormerio.base.NavigationFragment;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.utilities.HttpRequest;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.base.views.AppsDialogView;
import cn.tormerio.base.views.LoadingCancelListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.views.RoundImageView;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.base.vo.nh.MicroMallMemberVo;
import cn.tormerio.shell.ningxiameishibaoO2O.R;
import cn.tormerio.shell.tabs.member.layout1.collect.MyCollectFragment;
import cn.tormerio.shell.tabs.member.layout1.coupon.CouponFragment;
import cn.tormerio.shell.tabs.member.layout1.couponcode.CouponShopFragment;
import cn.tormerio.shell.tabs.member.layout1.order.MemberLayout1_MyOrderFragment;
import cn.tormerio.shell.tabs.member.layout1.review.ReviewFragment;
import cn.tormerio.shell.tabs.member.layout1.rules.RulesFragment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * The member tab. Logged out it shows the login form (phone or name and password); logged in it
 * shows the account menu with the avatar (tap to upload a new one from the gallery), the points
 * and the entries to each member page, and logout.
 */
@SuppressLint("ValidFragment")
public final class MemberLayout1Fragment extends NavigationFragment implements View.OnClickListener,
        HttpRequestListener, LoadingCancelListener {
    Context mContext;
    MicroMallMemberVo mMemberVo;
    View LoginView;
    View OperationAccoutView;
    EditText mUserPhone;
    EditText mPassWord;
    LoadingDialog loginDialog;
    /** URL of the avatar just uploaded */
    String URLupload;
    /** The account menu is showing, so an updated avatar is redrawn on it */
    boolean open;
    private RoundImageView headView;
    private TextView nameView;
    private TextView scoreView;
    private String loginUrl;
    private String memberUrl;
    private String updateUrl;
    /**
     * Created with the fragment and bound to it. It receives the path message that
     * GalleryImageThread sends.
     */
    private final Handler uploadHandler = new ImageUploadHandler(this);

    public MemberLayout1Fragment() {
    }

    /**
     * Passes the host activity and container id on to NavigationFragment.
     */
    public MemberLayout1Fragment(AppsFragmentActivity activity, int containerId) {
        super(activity, containerId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabs_member_layout1_view, container, false);
        mContext = getActivity();
        // The three URLs are built once per view. Because responses are routed with equals against
        // these exact strings, the same fields must be the ones passed to post.
        String server = AppsDataInfo.getInstance(mContext).getServer() + "/Apps123/";
        loginUrl = server + "tabs_memberLogin.action";
        memberUrl = server + "tabs_getMember.action";
        updateUrl = server + "tabs_updateMember.action";
        loginDialog = new LoadingDialog(mContext, R.style.LoadingDialog, this);
        LoginView = view.findViewById(R.id.member_login_view);
        OperationAccoutView = view.findViewById(R.id.member_account_view);
        mUserPhone = (EditText) view.findViewById(R.id.member_login_name);
        mPassWord = (EditText) view.findViewById(R.id.member_login_password);
        headView = (RoundImageView) view.findViewById(R.id.member_head);
        nameView = (TextView) view.findViewById(R.id.member_name);
        scoreView = (TextView) view.findViewById(R.id.member_score);
        // The ids of both the login form and the account menu are wired at once. Which set the
        // user can reach depends only on the visibility that showState sets.
        int[] clickable = { R.id.member_login_button, R.id.member_forget_password, R.id.member_head,
                R.id.member_info, R.id.member_change_password, R.id.member_orders, R.id.member_coupons,
                R.id.member_code_shop, R.id.member_collect, R.id.member_forum, R.id.member_collect_forum,
                R.id.member_reviews, R.id.member_rules, R.id.member_vip, R.id.member_logout };
        for (int id : clickable) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(fragmentInfo.getTitle());
        showState();
    }

    /** Login form when logged out, account menu when logged in. */
    private void showState() {
        // open is recomputed on every resume, so logging in or out elsewhere is picked up when
        // this page returns.
        open = AppUtils.isLogin(mContext);
        // A logged-in user reaching this page from the home page's card entry is sent on to the
        // card tab. The early return skips the member fetch.
        if (open && fragmentInfo.isFromCardNo()) {
            // opened by the home page in place of the card tab (logged in): put the card tab here instead
            navigationFragment.pop();
            AppUtils.openTab(mContext, AppUtils.getCarMemberFragmentInfo(mContext));
            return;
        }
        LoginView.setVisibility(open ? View.GONE : View.VISIBLE);
        OperationAccoutView.setVisibility(open ? View.VISIBLE : View.GONE);
        if (open) {
            // reloaded each time, so points and profile changed on the member pages show here
            Map<String, String> params = new HashMap<String, String>();
            params.put("jsoncallback", "apps123callback");
            params.put("customizetabId", fragmentInfo.getCustomizeTabId());
            params.put("memberId", memberId());
            // No loading dialog is shown for this fetch, so the dismiss in the callbacks has
            // nothing visible to close.
            new HttpRequest(mContext).post(this, memberUrl, params);
        }
    }

    private String memberId() {
        // Returns null when no member id has been saved yet.
        return (String) ConfigUtils.readConfig(mContext, "loginFile", "memberId", null, 5);
    }

    private void push(AppsFragment fragment) {
        navigationFragment.pushNext(fragment, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.member_login_button:
            login();
            break;
        case R.id.member_forget_password:
            push(new ForgetPasswordFragment());
            break;
        case R.id.member_head:
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            // The pick is started on the parent activity when one exists. The request code packs
            // this fragment's unique tag: tag "3" gives 32. A non-numeric tag would throw
            // NumberFormatException in parseInt.
            Activity activity = getActivity().getParent() == null ? getActivity() : getActivity().getParent();
            activity.startActivityForResult(intent, Integer.parseInt(getUniqueTag()) * 10 + 2);
            break;
        case R.id.member_info:
            push(new MemberInfoFragment());
            break;
        case R.id.member_change_password:
            push(new ChangePasswordFragment());
            break;
        case R.id.member_orders:
            push(new MemberLayout1_MyOrderFragment());
            break;
        case R.id.member_coupons:
            push(new CouponFragment());
            break;
        case R.id.member_code_shop:
            push(new CouponShopFragment());
            break;
        case R.id.member_collect:
            push(new MyCollectFragment());
            break;
        case R.id.member_forum:
            push(new MyForumFragment());
            break;
        case R.id.member_collect_forum:
            push(new CollectMyForumFragment());
            break;
        case R.id.member_reviews:
            push(new ReviewFragment());
            break;
        case R.id.member_rules:
            push(new RulesFragment());
            break;
        case R.id.member_vip:
            VipInfoFragment vip = new VipInfoFragment();
            Bundle bundle = new Bundle();
            // Only the rights string is passed on, and it is null when the member record has not
            // loaded yet.
            bundle.putString("mMemberVo", mMemberVo == null ? null : mMemberVo.getMemberRights());
            vip.setArguments(bundle);
            push(vip);
            break;
        case R.id.member_logout:
            AppsDialogView dialog = new AppsDialogView(mContext, 2);
            dialog.show();
            dialog.setDialogMessage(R.string.member_logout_sure);
            // The confirmation listener gets this fragment and the dialog; nothing is logged out
            // in this method itself.
            dialog.setDialogBtClickinterfaceListen(new LogoutDialogListener(this, dialog));
            break;
        default:
            break;
        }
    }

    private void login() {
        String name = mUserPhone.getText().toString().trim();
        // The name is trimmed but the password is not, so spaces in a password are kept. The same
        // untrimmed value is saved on success.
        String password = mPassWord.getText().toString();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
            // The name is checked first: with both fields empty, the user is prompted for the
            // name.
            Toast.makeText(mContext, TextUtils.isEmpty(name) ? R.string.member_input_name : R.string.member_input_password,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        ResourceUtils.hideKeyboard(mContext, mPassWord.getWindowToken());
        Map<String, String> params = new HashMap<String, String>();
        params.put("jsoncallback", "apps123callback");
        params.put("projectId", AppsProjectInfo.getInstance(mContext).appID);
        params.put("loginName", name);
        params.put("password", password);
        loginDialog.show(ResourceUtils.getString(mContext, R.string.member_logging_in));
        new HttpRequest(mContext).post(this, loginUrl, params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, or one that returns no Uri, is ignored. Resolving the Uri happens off
        // the main thread in GalleryImageThread.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            new GalleryImageThread(mContext, uploadHandler, data.getData()).start();
        }
    }

    /** Uploads the avatar file (ImageUploadTask's background thread); the stored URL goes to URLupload. */
    boolean postPhotofile(String path) {
        // This performs blocking network I/O, so it must not run on the main thread, where Android
        // throws NetworkOnMainThreadException.
        try {
            MultipartEntity entity = new MultipartEntity();
            entity.addPart("appId", new StringBody(AppsProjectInfo.getInstance(mContext).appID));
            // The token is the one saved on login; if none exists, an empty string is sent.
            entity.addPart("token", new StringBody((String) ConfigUtils.readConfig(mContext, "tokenFile", "token", "", 5)));
            entity.addPart("file", new FileBody(new File(path)));
            HttpPost post = new HttpPost(AppsDataInfo.getInstance(mContext).getServer() + "/Apps123/imageUpload_uploadImage.action");
            post.setEntity(entity);
            JSONObject answer = new JSONObject(EntityUtils.toString(new DefaultHttpClient().execute(post).getEntity(), "UTF-8"));
            // This is overwritten on every upload attempt and becomes null when the response has
            // no "url".
            URLupload = answer.optString("url", null);
            // A missing or non-boolean "status" makes getBoolean throw; the catch turns that, and
            // any I/O or parse error, into false.
            return answer.getBoolean("status");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Updates the member's name and/or avatar (an empty one stays as it is). */
    void postPeoPleImageData(String surname, String headPortrait, boolean open) {
        // The caller's flag decides whether the update response redraws the account menu.
        this.open = open;
        Map<String, String> params = new HashMap<String, String>();
        params.put("jsoncallback", "apps123callback");
        params.put("memberId", memberId());
        params.put("surname", surname);
        params.put("headPortrait", headPortrait);
        new HttpRequest(mContext).post(this, updateUrl, params);
    }

    private void showMember() {
        if (mMemberVo == null) {
            return;
        }
        nameView.setText(mMemberVo.getSurname());
        scoreView.setText(getString(R.string.member_score, mMemberVo.getScore()));
        headView.setTag(Integer.valueOf(0));
        if (TextUtils.isEmpty(mMemberVo.getHeadPortrait())) {
            headView.setImageResource(R.drawable.mc_head);
        } else {
            // The avatar URL is rewritten by dealImageURL for a 114×114 image.
            imageLoader.synImageRound(mContext, AppUtils.dealImageURL(mMemberVo.getHeadPortrait(), 114, 114), 0, headView, true, null);
        }
    }

    private void showMessage(String message) {
        AppsDialogView dialog = new AppsDialogView(mContext, 1);
        dialog.show();
        dialog.setDialogMessage(message);
        dialog.setDialogBtClickinterfaceListen(new SurnameErrorListener(null, dialog));
    }

    @Override
    public void httpRequestDidFinish(HttpRequest request, String url, String response) {
        onCancelLoadingDialog();
        JSONObject json = AppUtils.subStringToJSONObject(response);
        // Unparseable responses and responses that arrive after the fragment is detached are
        // dropped. getString and view updates need an attached fragment.
        if (json == null || !isAdded()) {
            return;
        }
        // The member fetch is applied without checking "status"; whatever createFromJSON builds
        // replaces mMemberVo.
        if (url.equals(memberUrl)) {
            mMemberVo = MicroMallMemberVo.createFromJSON(json);
            showMember();
        } else if (json.optInt("status") != 1) {
            String reason = json.optString("reason");
            showMessage(TextUtils.isEmpty(reason) ? getString(R.string.sumbit_faile) : reason);
        } else if (url.equals(loginUrl)) {
            // The member id, login name, password and token are saved before showState runs.
            // showState then switches to the menu and fetches the member with the new id.
            ConfigUtils.saveConfig(mContext, "loginFile", "memberId", json.optString("memberId"), 5, true);
            ConfigUtils.saveConfig(mContext, "loginFile", "loginName", mUserPhone.getText().toString().trim(), 5, true);
            ConfigUtils.saveConfig(mContext, "loginFile", "password", mPassWord.getText().toString(), 5, true);
            ConfigUtils.saveConfig(mContext, "loginFile", "IsLogin", Boolean.TRUE, 2, true);
            ConfigUtils.saveConfig(mContext, "tokenFile", "token", json.optString("token"), 5, true);
            showState();
        } else if (url.equals(updateUrl) && mMemberVo != null && !TextUtils.isEmpty(URLupload)) {
            mMemberVo.setHeadPortrait(URLupload);
            if (open) {
                showMember();
            }
            // This is the same refresh action the circle publish page sends, so the circle list
            // reloads after an avatar change.
            mContext.sendBroadcast(new Intent("cirlce" + AppsProjectInfo.getInstance(mContext).appID));
        }
    }

    @Override
    public void httpRequestDidFail(HttpRequest request, String url) {
        onCancelLoadingDialog();
        // Login, member fetch and update failures all show the same no-network toast.
        Toast.makeText(mContext, R.string.views_no_net, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancelLoadingDialog() {
        // loginDialog stays null until onCreateView has run.
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
    }
}
