/*
 * Fetches the pre-existing deposit rules as soon as its view is created and shows the returned
 * HTML in a WebView. A loading dialog covers the request and is dismissed on success or failure.
 * On failure the page stays blank.
 */
package cn.tormerio.shell.tabs.member.layout1.rules;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.tormerio.base.AppsChildFragment;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.HttpRequest;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.base.views.LoadingCancelListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.CarMemberRules;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public final class RulesFragment extends AppsChildFragment implements HttpRequestListener, LoadingCancelListener
{
  private Context context;
  protected LoadingDialog loadingDialog;
  HttpRequest httpRequest;
  private WebView webView;
  private String server;
  private String preExistingUrl;
  private CarMemberRules carMemberRules;

  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_tabs_cardno_layout1_rules, container, false);
    this.context = getActivity();
    // Setup happens here rather than in onCreate, so the context and server are read again each
    // time the view is recreated.
    this.loadingDialog = new LoadingDialog(this.context, R.style.LoadingDialog, this);
    this.server = AppsDataInfo.getInstance(this.context).getServer();
    this.webView = ((WebView)view.findViewById(R.id.rules_webview));
    // The request object is created once and reused when the view is recreated.
    if (this.httpRequest == null) this.httpRequest = new HttpRequest(this.context);
    Map map = new HashMap();
    map.put("jsoncallback", "apps123callback");
    StringBuffer sb = new StringBuffer();
    sb.append(this.server);
    sb.append("/Apps123/mctab_getPreExisting.action");
    this.preExistingUrl = sb.toString();
    if (this.loadingDialog != null) this.loadingDialog.show(ResourceUtils.getString(this.context, R.string.str_loading));
    this.httpRequest.post(this, this.preExistingUrl, map);
    return view;
  }

  /**
   * An empty reply is ignored. Otherwise the reply is parsed into CarMemberRules, and its
   * deposit-rule HTML is loaded as UTF-8 with no base URL, so relative links in it have no base to
   * resolve against. Parse errors are printed and leave the page unchanged.
   */
  public final void httpRequestDidFinish(HttpRequest request, String url, String response) {
    onCancelLoadingDialog();
    if (!(TextUtils.isEmpty(response))) {
      try {
        this.carMemberRules = CarMemberRules.createFromJSON(AppUtils.subStringToJSONObject(response));
        this.webView.loadDataWithBaseURL(null, this.carMemberRules.getPreMoneyRule(), "text/html", "UTF-8", null);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Only dismisses the loading dialog; no error is shown.
   */
  public final void httpRequestDidFail(HttpRequest request, String url) {
    onCancelLoadingDialog();
  }

  public final void onResume() {
    super.onResume();
    // The title is set on every resume, so it comes back after returning to this screen.
    setTitle(getResources().getString(R.string.car_no_preexisting));
  }

  /**
   * Called after each reply and when the loading dialog is cancelled.
   */
  public final void onCancelLoadingDialog() {
    if (this.loadingDialog != null) this.loadingDialog.dismiss();
  }
}
