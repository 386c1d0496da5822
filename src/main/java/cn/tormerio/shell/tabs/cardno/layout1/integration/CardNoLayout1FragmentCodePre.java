/*
 * Is the navigation root of the member card tab. It loads the logged-in member from
 * tabs_getMember.action and shows the name, phone number, score and pre-stored money. Each of the
 * five entry views pushes its own child page. A CardNoRefreshReceiver listens for the app-specific
 * "mircroMember" action from onCreate to onDestroy, and onResume reloads whenever no member is
 * held or the receiver has set isRefreash. A missing member or a failed request is reported in a
 * notice dialog.
 */
package cn.tormerio.shell.tabs.cardno.layout1.integration;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tormerio.base.AppsFragment;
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
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.base.vo.nh.MicroMallMemberVo;
import cn.tormerio.shell.ningxiameishibaoO2O.R;
import cn.tormerio.shell.tabs.cardno.layout1.company.CardNoLayout1CompanyFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 会员卡选项卡：会员卡（姓名、卡号、积分、预存款），进入每日签到、积分明细、积分规则、预存款规则和门店查询。
 * 签到后收到 mircroMember 广播，回到本页时重新读取积分。
 */
public class CardNoLayout1FragmentCodePre extends NavigationFragment implements View.OnClickListener,
		HttpRequestListener, LoadingCancelListener {

	/** 积分变了，回到本页时重新读取会员资料 */
	boolean isRefreash;

	private Context context;

	private BroadcastReceiver refreshReceiver;

	private LoadingDialog loadingDialog;

	/**
	 * Null until a reply parses; it stays or becomes null after a bad reply, so each later
	 * onResume tries again.
	 */
	private MicroMallMemberVo member;

	private TextView nameText, numberText, scoreText, preMoneyText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		loadingDialog = new LoadingDialog(context, R.style.LoadingDialog, this);
		refreshReceiver = new CardNoRefreshReceiver(this);
		// The appID is part of the action name, so only broadcasts carrying this app's id reach
		// the receiver.
		context.registerReceiver(refreshReceiver, new IntentFilter("mircroMember" + AppsProjectInfo.getInstance(context).appID));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_cardno_layout1_code_pre, container, false);
		nameText = (TextView) view.findViewById(R.id.carno_name);
		numberText = (TextView) view.findViewById(R.id.carno_number);
		scoreText = (TextView) view.findViewById(R.id.carno_score);
		preMoneyText = (TextView) view.findViewById(R.id.carno_premoney);
		// carno_company has no case of its own in onClick and falls to the default branch there.
		int[] entries = { R.id.carno_sign, R.id.carno_integral, R.id.carno_rule, R.id.carno_preexisting, R.id.carno_company };
		for (int id : entries) {
			view.findViewById(id).setOnClickListener(this);
		}
		// Fills the views from a member already loaded, so a view rebuilt on return from a child
		// page shows data without waiting for a request.
		showMember();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(fragmentInfo.getTitle());
		// Loads on first show, after an empty or failed load, and after a broadcast; clearing the
		// flag first means one broadcast causes one reload.
		if (member == null || isRefreash) {
			isRefreash = false;
			Map<String, String> params = new HashMap<String, String>();
			params.put("jsoncallback", "apps123callback");
			// The tab id is taken from AppUtils.getMemberAppsFragmentInfo, not from this
			// fragment's own fragmentInfo.
			params.put("customizetabId", AppUtils.getMemberAppsFragmentInfo(context).getCustomizeTabId());
			// memberId is read from the "loginFile" config and cast to String.
			params.put("memberId", (String) ConfigUtils.readConfig(context, "loginFile", "memberId", null, 5));
			loadingDialog.show(ResourceUtils.getString(context, R.string.str_loading));
			new HttpRequest(context).post(this, AppsDataInfo.getInstance(context).getServer() + "/Apps123/tabs_getMember.action", params);
		}
	}

	@Override
	public void onDestroy() {
		context.unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}

	private void showMember() {
		// Guards the first view build, which happens before any member has arrived.
		if (member != null) {
			nameText.setText(member.getSurname());
			numberText.setText(getString(R.string.carno_number, member.getMobilePhone()));
			scoreText.setText(getString(R.string.member_score, member.getScore()));
			preMoneyText.setText(getString(R.string.carno_premoney, member.getPreMoney()));
		}
	}

	/**
	 * Shows a one-button notice used for both a member that cannot be parsed and a failed request;
	 * DialogCancelCallback gets the dialog and this fragment.
	 */
	private void showMessage(int message) {
		AppsDialogView dialog = new AppsDialogView(context, 1);
		dialog.show();
		dialog.setDialogMessage(message);
		dialog.setDialogBtClickinterfaceListen(new DialogCancelCallback(this, dialog));
	}

	@Override
	public void onClick(View v) {
		AppsFragment next;
		switch (v.getId()) {
		case R.id.carno_sign:
			next = new CardNoRegistrationFragment();
			break;
		case R.id.carno_integral:
			next = new CardNoIntegrationFragment();
			break;
		case R.id.carno_rule:
			next = new CardNoRuleFragment();
			break;
		case R.id.carno_preexisting:
			next = new CardNoPreExistingFragment();
			break;
		// Besides the four ids above, carno_company is the only id given this listener, so it
		// opens the store list.
		default:
			next = new CardNoLayout1CompanyFragment();
			break;
		}
		pushNext(next, true);
	}

	@Override
	public void httpRequestDidFinish(HttpRequest request, String url, String response) {
		onCancelLoadingDialog();
		// A null parse result also replaces any member held before, so a bad reply shows the
		// notice and the next resume requests again.
		member = MicroMallMemberVo.createFromJSON(AppUtils.subStringToJSONObject(response));
		if (member == null) {
			showMessage(R.string.carno_no_member);
		} else if (isAdded()) {
			showMember();
		}
	}

	@Override
	public void httpRequestDidFail(HttpRequest request, String url) {
		onCancelLoadingDialog();
		// member is left as it was, so a failure on the first load is retried on the next resume.
		showMessage(R.string.views_no_net);
	}

	@Override
	public void onCancelLoadingDialog() {
		loadingDialog.dismiss();
	}
}
