/*
 * Lets a member request a password-reset email. Tapping submit trims and checks the address, then
 * sendResetEmail posts it to the server while a loading dialog is shown. The HttpRequestListener
 * callbacks close the dialog, parse the reply and show a toast, and on success they pop back.
 * onCreateView must run first, because it creates the context, resources, dialog and toast that
 * the click handler and the callbacks use.
 */
package cn.tormerio.shell.tabs.member.layout1;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.tormerio.base.AppsChildFragment;
import cn.tormerio.base.NavigationFragment;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.HttpRequest;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.base.views.AppsToast;
import cn.tormerio.base.views.LoadingCancelListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint check is suppressed for the constructor that takes arguments; the empty constructor is
 * the one the system uses when it recreates the fragment.
 */
@SuppressLint("ValidFragment")
public final class ForgetPasswordFragment extends AppsChildFragment implements View.OnClickListener, HttpRequestListener, LoadingCancelListener {

    private Button     submitButton;
    private EditText   emailEditText;
    private TextView   forgetPwdTextView;

    private Context context;
    private Resources resources;
    
    protected LoadingDialog loadingDialog; // 进度条
    private String serverUrl;
    private AppsToast toast;
    private String requestUrl = null;
    
    public ForgetPasswordFragment() {
        
    }
    
    /**
     * Passes to the base class the navigation fragment that pop() uses on success, together with
     * the data index.
     */
    public ForgetPasswordFragment(NavigationFragment navigationFragment, int dataIndex) {
        super(navigationFragment, dataIndex);
    }

    /**
     * 重置密码邮箱发送
     * @param email
     */
    private boolean sendResetEmail(String email) {
        // The URL is built from the current server address on each call.
        String url = AppsDataInfo.getInstance(getActivity()).getServer()+"/Apps123/tabs_memRetrievePwd.action";
        Map<String, String> params = new HashMap<String, String>();
        // A null or empty address is sent as it is; only non-empty text is trimmed.
        if(!TextUtils.isEmpty(email)) {
            email = email.trim();
        }
        params.put("email", email);
        params.put("jsoncallback ", "apps123callback");
        try {
            // The dialog is shown only if it is not already showing, so a repeated tap does not
            // show it again.
            if(!loadingDialog.isShowing()){
                loadingDialog.show(ResourceUtils.getString(context, R.string.sumbiting));
            }
            new HttpRequest(getActivity()).post(this, url, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always returns true, even when posting the request threw.
        return true;
    }

    @Override
    public void httpRequestDidFail(HttpRequest request, String url) {
        // Any request failure dismisses the dialog and shows the generic send-failure message.
        onCancelLoadingDialog();
        toast.setToastTitle(resources.getString(R.string.sendefaile));
        toast.setToastTextView(false);
        toast.show();
    }

    @Override
    public void httpRequestDidFinish(HttpRequest request, String url, String responseData) {
        Log.i("gg","httpRequestDidFinish-----");
        onCancelLoadingDialog();
        // A null or empty reply only dismisses the dialog; no toast is shown.
        if(!TextUtils.isEmpty(responseData)) {
            Log.i("gg","responseData"+responseData);
            try {
                // Drops the first five characters and the last one to get the JSON inside the
                // callback wrapper. For example, a reply of abcd({"status":1}) becomes
                // {"status":1}.
                String resultString = responseData.substring(5, responseData.length() - 1);
                JSONObject jsonObject = new JSONObject(resultString);
                // getInt throws JSONException when status is missing, and that leads to the
                // generic failure toast.
                int status = jsonObject.getInt("status");
                String reason = null;
                if(jsonObject.has("reason")) {
                    reason = jsonObject.getString("reason");
                }
                // A status of 1 is success; any other value shows the server's reason, or the
                // generic message if there is none.
                if(status == 1) {
                    Log.i("gg","status-----");
                    toast.setToastTitle(resources.getString(R.string.sendemail));
                    toast.setToastTextView(true);
                    toast.show();
                    emailEditText.setText("");
                    // On success the field is cleared and this screen is popped off the navigation
                    // stack.
                    navigationFragment.pop();
                } else {
                    // A reason that is the text "null" counts as absent, so the generic message is
                    // shown in its place.
                    if(!TextUtils.isEmpty(reason) && !reason.equals("null")){
                        toast.setToastTitle(reason);
                        toast.setToastTextView(false);
                        toast.show();
                    } else {
                        toast.setToastTitle(resources.getString(R.string.sendefaile));
                        toast.setToastTextView(false);
                        toast.show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                toast.setToastTitle(resources.getString(R.string.sendefaile));
                toast.setToastTextView(false);
                toast.show();
            }
        }
    }

    public void initView(View view) {
        emailEditText = (EditText) view.findViewById(R.id.micro_mall_et_forget_email);
        submitButton = (Button) view.findViewById(R.id.micro_mall_button_circlesure);
        forgetPwdTextView = (TextView) view.findViewById(R.id.micro_mall_tv_circleforgetpwd);
        // Only the submit button gets a listener, and onClick handles just that id.
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onCancelLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.micro_mall_button_circlesure:
                String email = emailEditText.getText().toString();
                if(!TextUtils.isEmpty(email)) {
                    email = email.trim();
                }
                // The keyboard is hidden before validation, so it goes away whether or not the
                // request is sent.
                ResourceUtils.hideKeyboard(context, emailEditText.getWindowToken());
                // An empty or all-space address stops here with a prompt; a malformed address
                // stops at the match check below.
                if(TextUtils.isEmpty(email)) {
                    Toast.makeText(context, resources.getString(R.string.input_forgetpassword_email), 500).show();
                    return;
                } else {
                    if(!ResourceUtils.matchEmail(email)) {
                        Toast.makeText(context, resources.getString(R.string.email_is_ivail), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                sendResetEmail(email);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewContainer, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_tabs_member_layout1_forgetpassword, viewContainer, false);

        context = getActivity();
        resources = context.getResources();
        
        serverUrl = AppsDataInfo.getInstance(context).getServer();
        // The fragment is its own cancel listener, so cancelling the dialog calls
        // onCancelLoadingDialog.
        loadingDialog = new LoadingDialog(context, R.style.LoadingDialog, this);
        StringBuffer sbUrl = new StringBuffer();
        sbUrl.append(serverUrl).append("/Apps123/tabs_memRetrievePwd.action");
        requestUrl = sbUrl.toString();
        
        toast = new AppsToast(context);
        toast.setDuration(500);
        toast.setGravity(Gravity.CENTER, 0, 0);
        initView(view);
        
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reads emailEditText, so this depends on onCreateView having run.
        ResourceUtils.hideKeyboard(context, emailEditText.getWindowToken());
    }

    @Override
    public void onDestroyView() {
        // Hides the keyboard before the view is torn down, while the field's window token can
        // still be read.
        ResourceUtils.hideKeyboard(context, emailEditText.getWindowToken());
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title comes from the member tab's fragment info; if none is found, the title is left
        // unchanged.
        AppsFragmentInfo appsFragmentInfo = AppUtils.getMemberAppsFragmentInfo(context);
        if (appsFragmentInfo != null) {
            setTitle(appsFragmentInfo.getTitle());
        }
    }

}
