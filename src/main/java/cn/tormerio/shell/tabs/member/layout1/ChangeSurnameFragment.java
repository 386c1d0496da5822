/*
 * Lets a member edit their surname. The current value arrives in the "surname" argument and
 * prefills the field, and onClick validates the edit and hands it to submitSurname, which posts it
 * with the stored member id. The reply wraps its JSON in a callback, so it is unwrapped and then
 * parsed. On success a dialog is shown whose button pops the page through SurnameSuccessListener,
 * and an Intent with action "mircroMember" plus the app id is broadcast. On failure a one-button
 * message dialog is shown and closed by SurnameErrorListener.
 */
package cn.tormerio.shell.tabs.member.layout1;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.tormerio.base.AppsChildFragment;
import cn.tormerio.base.NavigationFragment;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.utilities.HttpRequest;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.base.views.AppsDialogView;
import cn.tormerio.base.views.LoadingCancelListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint({"ValidFragment"})
public final class ChangeSurnameFragment extends AppsChildFragment implements View.OnClickListener, HttpRequestListener, LoadingCancelListener {
    // Created in onCreateView, shown by submitSurname and dismissed at the start of both HTTP
    // callbacks.
    protected LoadingDialog loadingDialog;
    private Button Button_circlesure;
    private Context context;
    private EditText et_modify;
    private Resources resources;
    // Value from the fragment arguments, used only to prefill the field; onClick works on a local
    // of the same name.
    private String surname;

    // Public no-argument constructor, which Android requires to recreate a fragment.
    public ChangeSurnameFragment() {
    }

    // The base class receives the navigation fragment that SurnameSuccessListener later pops.
    public ChangeSurnameFragment(NavigationFragment navigationFragment, int pageType) {
        super(navigationFragment, pageType);
    }

    // Posts the memberId, the new surname and a callback name to the member update action. The
    // loading dialog is shown only if it is not already showing, so repeated taps do not show it
    // twice. Returns true on every path, including when posting throws, and onClick ignores the
    // result.
    private boolean submitSurname(String value) {
        String url = new StringBuilder(String.valueOf(AppsDataInfo.getInstance(getActivity()).getServer())).append("/Apps123/tabs_updateMember.action").toString();
        Map<String, String> param = new HashMap<>();
        // Read from the "loginFile" store; when no member id is stored, null is put as the value.
        param.put("memberId", (String) ConfigUtils.readConfig(this.context, "loginFile", "memberId", null, 5));
        param.put("surname", value);
        param.put("jsoncallback ", "apps123callback");
        try {
            if (!this.loadingDialog.isShowing()) {
                this.loadingDialog.show(ResourceUtils.getString(this.context, R.string.sumbiting));
            }
            new HttpRequest(getActivity()).post(this, url, param);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    // The type 1 dialog is shown before its message and listener are set; SurnameErrorListener
    // closes it only on the single-button callback.
    private void showMessageDialog(String msg) {
        AppsDialogView confirmDialog = new AppsDialogView(this.context, 1);
        confirmDialog.show();
        confirmDialog.setDialogMessage(msg);
        confirmDialog.setDialogBtClickinterfaceListen(new SurnameErrorListener(this, confirmDialog));
    }

    @Override
    public final void httpRequestDidFail(HttpRequest httpRequest, String url) {
        onCancelLoadingDialog();
        // The generic failure text is used because no server reason is available on a request
        // failure.
        showMessageDialog(this.context.getResources().getString(R.string.sumbit_faile));
    }

    @Override
    public final void httpRequestDidFinish(HttpRequest httpRequest, String url, String result) {
        onCancelLoadingDialog();
        boolean codeStatus = false;
        String message = null;
        if (!TextUtils.isEmpty(result)) {
            if (!TextUtils.isEmpty(result)) {
                // For a reply like cb({...}) the substring keeps everything from the first '{' up
                // to the final character, which it drops. A reply with no '{' gives indexOf -1, so
                // substring throws and the catch treats it as failure.
                try {
                    // Strip the JSONP callback wrapper around the JSON body
                    result = result.substring(result.indexOf("{"), result.length() - 1);
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("status") == 1) {
                        codeStatus = true;
                    }
                    if (jsonObject.has("reason")) {
                        message = jsonObject.getString("reason");
                    }
                } catch (Exception e) {
                    codeStatus = false;
                }
            } else {
                codeStatus = false;
            }
            if (codeStatus) {
                AppsDialogView confirmDialog = new AppsDialogView(this.context, 1);
                confirmDialog.show();
                confirmDialog.setDialogMessage(R.string.sumbit_sucess);
                confirmDialog.setDialogLeftButText(R.string.sure);
                confirmDialog.setDialogBtClickinterfaceListen(new SurnameSuccessListener(this, confirmDialog));
                // Sent only on success, to receivers registered for "mircroMember" plus this app's
                // id.
                this.context.sendBroadcast(new Intent("mircroMember" + AppsProjectInfo.getInstance(this.context).appID));
            } else if (!TextUtils.isEmpty(message)) {
                showMessageDialog(message);
            } else {
                showMessageDialog(this.context.getResources().getString(R.string.sumbit_faile));
            }
        }
    }

    // Binds the edit field, prefills it with the argument value and registers the submit button;
    // onCreateView calls it after context is set.
    public final void initView(View mView) {
        this.et_modify = (EditText) mView.findViewById(R.id.et_modify_ssname);
        this.et_modify.setText(this.surname);
        this.Button_circlesure = (Button) mView.findViewById(R.id.button_circlesure);
        this.Button_circlesure.setOnClickListener(this);
    }

    @Override
    public final void onCancelLoadingDialog() {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
    }

    @Override
    public final void onClick(View v) {
        // The keyboard is closed before validation. An empty name or a ResourceUtils.getWordCount
        // above 10 shows a toast and stops; otherwise the text is submitted.
        switch (v.getId()) {
            case R.id.button_circlesure:
                String surname = this.et_modify.getText().toString();
                ResourceUtils.hideKeyboard(this.context, this.et_modify.getWindowToken());
                if (TextUtils.isEmpty(surname)) {
                    Toast.makeText(this.context, this.resources.getString(R.string.micro_mall_username_is_empty), Toast.LENGTH_SHORT).show();
                    return;
                } else if (ResourceUtils.getWordCount(surname) > 10) {
                    Toast.makeText(this.context, new StringBuilder(String.valueOf(this.context.getResources().getString(R.string.micro_mall_change_username))).append(this.resources.getString(R.string.not_exceed)).append(20).append(this.resources.getString(R.string.ge_zifu)).toString(), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    submitSurname(surname);
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_tabs_member_layout1_changessanme, container, false);
        this.context = getActivity();
        // getArguments must not be null here, or this line throws before the view is returned.
        this.surname = (String) getArguments().get("surname");
        this.resources = this.context.getResources();
        this.loadingDialog = new LoadingDialog(this.context, R.style.LoadingDialog, this);
        initView(mView);
        return mView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Closes the keyboard again after super.onDestroy, using the field bound in initView.
        ResourceUtils.hideKeyboard(this.context, this.et_modify.getWindowToken());
    }

    @Override
    public final void onDestroyView() {
        ResourceUtils.hideKeyboard(this.context, this.et_modify.getWindowToken());
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // When no member fragment info is found, the current title is kept.
        AppsFragmentInfo info = AppUtils.getMemberAppsFragmentInfo(this.context);
        if (info != null) {
            setTitle(info.getTitle());
        }
    }
}
