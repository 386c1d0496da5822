/*
 * Sends a new circle topic or a reply from one text box. onCreateView reads the arguments and
 * wires the send button, so it must run before any click. onClick checks the text and the login
 * state, then posts one request to tabs_addCircleComment with this fragment as listener. Either
 * HTTP callback first closes the loading dialog. On success it broadcasts refreshes and pops back;
 * otherwise it shows a dialog with the server's reason or a generic failure text.
 */
package cn.tormerio.shell.tabs.circle.layout1;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import cn.tormerio.base.AppsChildFragment;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.utilities.HttpRequest;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.base.views.AppsDialogView;
import cn.tormerio.base.views.LoadingCancelListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 发表话题（announce 为 true）或回复 commentId 的话题。内容不能为空，未登录时先打开会员选项卡。发表成功后通知
 * 圈子首页（"cirlce"+appID）和话题详情（"comment"+appID）刷新，并返回上一页。
 */
public final class CommentPublishFragment extends AppsChildFragment implements View.OnClickListener, HttpRequestListener, LoadingCancelListener {
    private Context context;
    private EditText contentEdit;
    private boolean announce;
    private String commentId;
    private String title;
    private LoadingDialog loadingDialog;

    public CommentPublishFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_tabs_circle_layout1_publish, container, false);
        // Arguments must be set before the view is created. A missing "announce" key reads as
        // false, so the page then behaves as a reply and sends commentId.
        announce = getArguments().getBoolean("announce");
        commentId = getArguments().getString("commentId");
        title = getArguments().getString("title");
        contentEdit = (EditText) view.findViewById(R.id.circle_publish_content);
        // The same layout serves both modes; only the hint text tells the user which one is open.
        contentEdit.setHint(announce ? R.string.circle_publish_issue_hint : R.string.circle_publish_comment_hint);
        view.findViewById(R.id.circle_publish_send).setOnClickListener(this);
        loadingDialog = new LoadingDialog(context, R.style.LoadingDialog, this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set in onResume rather than onCreateView, so it is applied again every time
        // this page returns to the front.
        setTitle(title);
    }

    @Override
    public void onClick(View v) {
        // Trimming makes whitespace-only input count as empty: "   " becomes "" and only the toast
        // is shown.
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(context, R.string.circle_publish_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // A true result stops here without queuing anything, so the user has to press send again
        // after logging in.
        if (AppUtils.LoginMember(context)) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("jsoncallback", "apps123callback");
        params.put("customizeTabId", fragmentInfo.getCustomizeTabId());
        params.put("memberId", (String) ConfigUtils.readConfig(context, "loginFile", "memberId", null, 5));
        params.put("comment", content);
        // A new topic leaves the commentId key out of the map entirely; only a reply names its
        // parent.
        if (!announce) {
            params.put("commentId", commentId);
        }
        // 发表位置，话题详情据此显示距离
        params.put("latitude", (String) ConfigUtils.readConfig(context, "cache.data", "UserLocationLatitude", "", 5));
        params.put("longitude", (String) ConfigUtils.readConfig(context, "cache.data", "UserLocationLongitude", "", 5));
        // The spinner is shown before the request starts. Both callbacks close it through
        // onCancelLoadingDialog.
        loadingDialog.show(ResourceUtils.getString(context, R.string.sumbiting));
        new HttpRequest(context).post(this, AppsDataInfo.getInstance(context).getServer() + "/Apps123/tabs_addCircleComment.action", params);
    }

    @Override
    public void httpRequestDidFinish(HttpRequest request, String url, String content) {
        onCancelLoadingDialog();
        JSONObject result = AppUtils.subStringToJSONObject(content);
        // Success requires a parseable response whose "status" is exactly 1. A null result from
        // subStringToJSONObject falls into the error branch.
        if (result != null && result.optInt("status") == 1) {
            String appId = AppsProjectInfo.getInstance(context).appID;
            // The circle list is told to refresh after every successful post; the topic detail
            // page is told only for a reply.
            context.sendBroadcast(new Intent("cirlce" + appId));
            if (!announce) {
                context.sendBroadcast(new Intent("comment" + appId));
            }
            navigationFragment.pop();
        } else {
            // A server "reason" is shown only when it is non-empty; otherwise the generic
            // submit-failed string is used.
            showMessage(result == null || TextUtils.isEmpty(result.optString("reason")) ? context.getString(R.string.sumbit_faile) : result.optString("reason"));
        }
    }

    @Override
    public void httpRequestDidFail(HttpRequest request, String url) {
        onCancelLoadingDialog();
        showMessage(context.getString(R.string.sumbit_faile));
    }

    private void showMessage(String message) {
        AppsDialogView dialog = new AppsDialogView(context, 1);
        dialog.show();
        dialog.setDialogMessage(message);
        dialog.setDialogBtClickinterfaceListen(new CloseDialogListener(null, dialog));
    }

    @Override
    public void onCancelLoadingDialog() {
        // This also runs when the user cancels the loading dialog. It only dismisses the dialog
        // and does not stop the request, so a callback can still arrive afterwards.
        loadingDialog.dismiss();
    }
}
