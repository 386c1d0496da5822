/*
 * Online message form. onClick builds a FlexiForm from the three fields, requires name and
 * content, and posts it to tabs_saveFlexiForm. On success the form is stored through
 * MessageDatabaseHelper as a TYPE_FORM message keyed by the server id, the fields are cleared and
 * the form list opens. onResume claims the shared navigation-bar button as the list button, and
 * onPause hands it back. The flexiForm field carries the submitted form from onClick to the
 * response.
 */
package cn.tormerio.shell.tabs.flexi_form.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.tormerio.apn.client.MessageDatabaseHelper;
import cn.tormerio.apn.client.NotificationMessage;
import cn.tormerio.base.AppsFlexFormButtonListener;
import cn.tormerio.base.NavigationFragment;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.utilities.HttpRequest;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.base.views.LoadingCancelListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.base.vo.nh.FlexiForm;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 在线留言：填写并提交表单，提交的表单作为发出的消息存入消息库；导航栏按钮打开表单列表
 */
public class Flexi_FormFragment extends NavigationFragment implements View.OnClickListener,
		HttpRequestListener, AppsFlexFormButtonListener, LoadingCancelListener {
	private EditText nameView;
	private EditText phoneView;
	private EditText contentView;
	private FlexiForm flexiForm;
	protected LoadingDialog loadingDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_flexi_form_base_form, container, false);
		nameView = (EditText) view.findViewById(R.id.flexi_form_name);
		phoneView = (EditText) view.findViewById(R.id.flexi_form_phone);
		contentView = (EditText) view.findViewById(R.id.flexi_form_content);
		view.findViewById(R.id.flexi_form_submit).setOnClickListener(this);
		loadingDialog = new LoadingDialog(getActivity(), R.style.LoadingDialog, this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(fragmentInfo.getTitle());
		Button listButton = appsFragmentgetShareBt();
		// Tag 1 marks the shared button as this page's list button while the tab is showing;
		// onPause sets it back to 0.
		listButton.setTag(1);
		listButton.setText(R.string.flexi_form_list);
		appsFragmentsetShareBtVisiable();
		appsFragmentsetShareBtFlexiClicktListener(this);
		// 推送的表单回复或“jumptoList”标记：直接打开表单列表
		if ("jumptoList".equals(fragmentInfo.getFlexiformlist()) || AppUtils.jumpToFlexiformList) {
			fragmentInfo.setFlexiformlist("");
			AppUtils.jumpToFlexiformList = false;
			// needRefresh is raised so the list being opened is marked for a reload.
			AppUtils.needRefresh = true;
			openList();
		}
	}

	@Override
	public void onPause() {
		// Undoes everything onResume did to the shared button, so a click made while another page
		// is showing no longer reaches openList here.
		appsFragmentgetShareBt().setTag(0);
		appsFragmentsetShareBtINVISIBLE();
		appsFragmentsetShareBtFlexiClicktListener(null);
		super.onPause();
	}

	@Override
	public void appsFlexFormBtClickt(Button bt) {
		openList();
	}

	/** 打开本选项卡的表单列表 */
	void openList() {
		// The list is scoped to this tab by customizeTabId and reuses this tab's title.
		Bundle args = new Bundle();
		args.putString("customizeTabId", fragmentInfo.getCustomizeTabId());
		args.putString("title", fragmentInfo.getTitle());
		FormListFragment f = new FormListFragment();
		pushNext(f, true);
		f.setArguments(args);
	}

	@Override
	public void onClick(View v) {
		// A new object is built on every click and kept in the field until the response arrives.
		// httpRequestDidFinish therefore stores the submitted values even after the edit texts
		// change. A second click before the reply replaces it.
		flexiForm = new FlexiForm();
		flexiForm.setName(nameView.getText().toString().trim());
		flexiForm.setPhone(phoneView.getText().toString().trim());
		flexiForm.setContent(contentView.getText().toString().trim());
		// 姓名和留言内容必填
		if (TextUtils.isEmpty(flexiForm.getName()) || TextUtils.isEmpty(flexiForm.getContent())) {
			Toast.makeText(getActivity(), R.string.flexi_form_required, Toast.LENGTH_SHORT).show();
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("jsoncallback", "apps123callback");
		params.put("customizeTabId", fragmentInfo.getCustomizeTabId());
		params.put("projectId", AppsProjectInfo.getInstance(getActivity()).appID);
		// memberId defaults to null when no member is logged in, and the null goes into the map as
		// is.
		params.put("memberId", (String) ConfigUtils.readConfig(getActivity(), "loginFile", "memberId", null, 5));
		params.put("name", flexiForm.getName());
		// Phone is optional, so an empty string may be sent here.
		params.put("phone", flexiForm.getPhone());
		params.put("content", flexiForm.getContent());
		loadingDialog.show(ResourceUtils.getString(getActivity(), R.string.str_loading));
		new HttpRequest(getActivity()).post(this,
				AppsDataInfo.getInstance(getActivity()).getServer() + "/Apps123/tabs_saveFlexiForm.action", params);
	}

	@Override
	public void httpRequestDidFinish(HttpRequest request, String url, String content) {
		onCancelLoadingDialog();
		JSONObject answer = AppUtils.subStringToJSONObject(content);
		// Every non-success answer reuses the failure path: the dialog is dismissed again and the
		// failure toast is shown. The raw response is passed as the error argument.
		if (answer == null || answer.optInt("status") != 1) {
			httpRequestDidFail(request, content);
			return;
		}
		// 服务器返回的编号作为消息的 mKey，回复按它对应到这条表单
		NotificationMessage message = new NotificationMessage();
		message.setTabID(fragmentInfo.getCustomizeTabId());
		message.setmType(NotificationMessage.TYPE_FORM);
		// MessageDetailFragment later turns FlexiForm.SEPARATOR in this body back into line
		// breaks.
		message.setBody(flexiForm.getBody());
		// A reply is matched to this form only through this key, so a response without "id" stores
		// an empty mKey.
		message.setmKey(answer.optString("id"));
		// The send time is stored in milliseconds; the detail page formats it with DateUtils.
		message.setSendDate(System.currentTimeMillis());
		MessageDatabaseHelper.getInstance(getActivity()).save(message);
		// The fields are cleared only after a confirmed save, so a failed submission keeps the
		// input for another try.
		nameView.setText("");
		phoneView.setText("");
		contentView.setText("");
		Toast.makeText(getActivity(), R.string.flexi_form_sent, Toast.LENGTH_SHORT).show();
		AppUtils.needRefresh = true;
		openList();
	}

	@Override
	public void httpRequestDidFail(HttpRequest request, String error) {
		onCancelLoadingDialog();
		Toast.makeText(getActivity(), R.string.flexi_form_failed, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancelLoadingDialog() {
		// loadingDialog stays null until onCreateView has run.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
}
