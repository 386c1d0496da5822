/*
 * Lets a logged-in member change the account password. onCreateView binds three text fields and a
 * submit button, and onClick validates them and posts the old and new password with the stored
 * member id. The HttpRequestListener callbacks then report the outcome. The new password is kept
 * in a field between the post and the reply, so a success reply can write it to the "loginFile"
 * config store before the fields are cleared and the page is popped. onCreateView must run before
 * any click or callback, since it sets context, resources, serverUrl, the loading dialog and the
 * toast.
 */
package cn.tormerio.shell.tabs.member.layout1;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.tormerio.base.AppsChildFragment;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.HttpRequest;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.views.LoadingCancelListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.views.AppsToast;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"ValidFragment"})
public final class ChangePasswordFragment extends AppsChildFragment implements View.OnClickListener, HttpRequestListener, LoadingCancelListener {
    // Created on the first submit that passes validation and reused for later submits.
    HttpRequest httpRequest;
    protected LoadingDialog loadingDialog;
    public int pageType = 3;
    private Context context;
    private EditText mAcountCurrentPassword;
    private EditText mAcountNewPassword;
    private EditText mAcountSurePassword;
    private Resources resources;
    private String serverUrl;
    private AppsToast toast;
    private Button submitButton;
    // Password sent by the last request, held until the reply arrives so the success branch saves
    // the value that was actually sent rather than whatever the field holds by then.
    private String newPassword;

    @Override
    public final void httpRequestDidFail(HttpRequest httpRequest, String url) {
        onCancelLoadingDialog();
        this.toast.setToastTitle(this.resources.getString(R.string.modify_password_faile));
        this.toast.setToastTextView(false);
        this.toast.show();
    }

    @Override
    public final void httpRequestDidFinish(HttpRequest httpRequest, String url, String result) {
        onCancelLoadingDialog();
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(ResourceUtils.replaceCallback(result, "null"));
                // getInt throws JSONException when "status" is missing or not a number, which
                // lands in the catch below with no toast.
                int status = jsonObject.getInt("status");
                String reason = null;
                if (jsonObject.has("reason")) {
                    reason = jsonObject.getString("reason");
                }
                if (status == 1) {
                    this.toast.setToastTitle(this.resources.getString(R.string.modify_password_success));
                    this.toast.setToastTextView(true);
                    this.toast.show();
                    // Keeps the stored login password in step with the server;
                    // LogoutDialogListener reads this same "password" key to refill the login
                    // form.
                    ConfigUtils.saveConfig(this.context, "loginFile", "password", this.newPassword, 5, true);
                    this.mAcountCurrentPassword.setText("");
                    this.mAcountNewPassword.setText("");
                    this.mAcountSurePassword.setText("");
                    // The pop goes through this thread's Handler queue with zero delay, so it runs
                    // after this callback has returned rather than inside it.
                    new Handler().postDelayed(new PopBackRunnable(this), 0L);
                    return;
                } else if (TextUtils.isEmpty(reason)) {
                    this.toast.setToastTitle(this.resources.getString(R.string.modify_password_faile));
                    this.toast.setToastTextView(false);
                    this.toast.show();
                    return;
                } else {
                    this.toast.setToastTitle(reason);
                    this.toast.setToastTextView(false);
                    this.toast.show();
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
        }
    }

    // Builds the centred toast shared by both HTTP callbacks; it needs context, so onCreateView
    // calls it only after context is set.
    public final void initView() {
        this.toast = new AppsToast(this.context);
        this.toast.setDuration(500);
        this.toast.setGravity(Gravity.CENTER, 0, 0);
    }

    @Override
    public final void onCancelLoadingDialog() {
        // The dialog exists only after onCreateView, hence the null check.
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
    }

    @Override
    public final void onClick(View v) {
        // Only the submit button is handled; any other id returns at once.
        switch (v.getId()) {
            case R.id.micro_mall_member_layout1_sure_change_password:
                // Each field's keyboard is closed, whichever of the three had focus.
                ResourceUtils.hideKeyboard(this.context, this.mAcountCurrentPassword.getWindowToken());
                ResourceUtils.hideKeyboard(this.context, this.mAcountNewPassword.getWindowToken());
                ResourceUtils.hideKeyboard(this.context, this.mAcountSurePassword.getWindowToken());
                String mCurrentPassword = this.mAcountCurrentPassword.getText().toString();
                String mNewPassword = this.mAcountNewPassword.getText().toString();
                String mSurePassword = this.mAcountSurePassword.getText().toString();
                // Checks run in order and stop at the first failure: the three fields must be
                // non-empty, new and confirm must match, and the new password's char count must be
                // 6 to 16 inclusive. For example "abc12" (5) gets the too-short message, while
                // "abc123" (6) passes.
                if (TextUtils.isEmpty(mCurrentPassword)) {
                    Toast.makeText(this.context, this.resources.getString(R.string.input_old_password), 500).show();
                    return;
                } else if (TextUtils.isEmpty(mNewPassword)) {
                    Toast.makeText(this.context, this.resources.getString(R.string.input_new_password), 500).show();
                    return;
                } else if (TextUtils.isEmpty(mSurePassword)) {
                    Toast.makeText(this.context, this.resources.getString(R.string.sure_password_is_empty), 500).show();
                    return;
                } else if (!mNewPassword.equals(mSurePassword)) {
                    Toast.makeText(this.context, this.resources.getString(R.string.passwor_invail), 500).show();
                    return;
                } else if (ResourceUtils.getCharCount(mNewPassword.toString()) < 6 || ResourceUtils.getCharCount(mNewPassword) > 16) {
                    Toast.makeText(this.context, this.resources.getString(R.string.password_too_short), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Without a stored memberId the click ends here, with no request and no
                    // message.
                    String userId = (String) ConfigUtils.readConfig(this.context, "loginFile", "memberId", null, 5);
                    if (!TextUtils.isEmpty(userId)) {
                        try {
                            // Stored before posting so httpRequestDidFinish can persist it on
                            // success.
                            this.newPassword = mNewPassword;
                            String url = new StringBuffer().append(this.serverUrl).append("/Apps123/tabs_changeMemberPwdForZX.action").toString();
                            if (this.httpRequest == null) {
                                this.httpRequest = new HttpRequest(this.context);
                            }
                            Map<String, String> param = new HashMap<>();
                            param.put("oldPassword", mCurrentPassword);
                            param.put("newPassword", mNewPassword);
                            param.put("memberId", userId);
                            // Shown before the post, so a callback has a visible dialog to
                            // dismiss.
                            if (this.loadingDialog != null) {
                                this.loadingDialog.show(ResourceUtils.getString(this.context, R.string.is_submiting));
                            }
                            this.httpRequest.post(this, url, param);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    } else {
                        return;
                    }
                }
            default:
                return;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_tabs_member_layout1_changepassword_view, container, false);
        // Every later method relies on this context, its resources and the server address read
        // next.
        this.context = getActivity();
        this.resources = this.context.getResources();
        this.serverUrl = AppsDataInfo.getInstance(this.context).getServer();
        // This title is replaced in onResume by the member page's configured title.
        setTitle(this.resources.getString(R.string.chang_password));
        this.mAcountCurrentPassword = (EditText) mView.findViewById(R.id.micro_mall_member_layout1_account_change_current_password);
        this.mAcountNewPassword = (EditText) mView.findViewById(R.id.micro_mall_member_layout1_account_change_new_password);
        this.mAcountSurePassword = (EditText) mView.findViewById(R.id.micro_mall_member_layout1_account_change_sure_password);
        this.submitButton = (Button) mView.findViewById(R.id.micro_mall_member_layout1_sure_change_password);
        this.submitButton.setOnClickListener(this);
        // The fragment registers itself as the dialog's LoadingCancelListener.
        this.loadingDialog = new LoadingDialog(this.context, R.style.LoadingDialog, this);
        initView();
        return mView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        // Keyboards are closed before super tears the view down, while the fields' window tokens
        // are still available.
        ResourceUtils.hideKeyboard(this.context, this.mAcountCurrentPassword.getWindowToken());
        ResourceUtils.hideKeyboard(this.context, this.mAcountNewPassword.getWindowToken());
        ResourceUtils.hideKeyboard(this.context, this.mAcountSurePassword.getWindowToken());
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, so the member page title overrides the one set in onCreateView.
        setTitle(AppUtils.getMemberAppsFragmentInfo(this.context).getTitle());
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
