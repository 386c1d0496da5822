/*
 * Shows the logged-in member's phone, name, email and round head image, and lets the user replace
 * the head image from the gallery or the camera. onCreate resolves the server, the photo directory
 * and the refresh receiver, and onCreateView binds the views and the loading dialog. onResume then
 * either queries the member over HTTP or redisplays the member already held. The member query and
 * the member update both reply through httpRequestDidFinish, which tells them apart by URL. A
 * picked picture travels through onActivityResult, the static paths in PhotoPathHolder and an
 * upload task. uploadHeadImage keeps the returned URL in uploadedHeadUrl, and a successful update
 * reply copies that URL into the member.
 */
package cn.tormerio.shell.tabs.member.layout1;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.tormerio.base.AppsChildFragment;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.utilities.HttpRequest;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.PhotoPathHolder;
import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.base.views.AppsDialogView;
import cn.tormerio.base.views.ItemsDialog;
import cn.tormerio.base.views.LoadingCancelListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.views.RoundImageView;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.base.vo.nh.MemberVo;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * 用户信息
 */
@SuppressLint("ValidFragment")
public final class MemberInfoFragment extends AppsChildFragment implements View.OnClickListener,
		HttpRequestListener, LoadingCancelListener {

	/** 上下文 */
	Context context;
	@SuppressLint("ValidFragment")
	private Resources resources;
	/**
	 * Created on the first member query and reused by later queries; updateMember builds its own
	 * request instead.
	 */
	HttpRequest httpRequest;
	protected LoadingDialog loadingDialog;
	/** 头像 */
	RoundImageView headImageView;
	/** 用户名布局 */
	private RelativeLayout usernameLayout;
	/** 用户信息接口 */
	private String memberUrl;
	/** 更新会员信息接口 */
	String updateUrl;
	/**
	 * Null until a member query reply parses. It decides whether onResume queries or redisplays,
	 * and whether the name row opens anything.
	 */
	private MemberVo member;
	private TextView phoneView;
	/** 显示用户名 */
	private TextView surnameView;
	private TextView emailView;
	/**
	 * Created once, registered in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver refreshReceiver;
	private final String tempPhotoName = "xinpu_temp.jpg";
	/* 扫描图库中图片类型 ：image/*代表所有格式图片 */
	private final String imageMimeType = "image/*";
	/**
	 * Set by RefreshReceiver and cleared by the next onResume, which then queries the member
	 * again.
	 */
	public boolean refreshNeeded = false;
	/**
	 * Compared with the request code in onActivityResult to spot a gallery result.
	 */
	private final int galleryRequestCode = 2;
	/** 保存手机拍照获取的照片路径 */
	String photoDir = null;
	/**
	 * Compared with the request code in onActivityResult to spot a camera result.
	 */
	private final int cameraRequestCode = 1;
	private final int hintCode = 1;
	/**
	 * Taken from the upload reply's "url", and cleared after a successful member update so the
	 * next pick starts empty.
	 */
	String uploadedHeadUrl = null;
	private String serverUrl;
	/** 上传图片超过限制 */
	boolean uploadLimitReached = false;
	/** RESULT CANCELED */
	private int resultCanceled = Activity.RESULT_CANCELED;
	private final int maxImageSize = 500000;
	/** 收到选中图片路径后上传 */
	final Handler photoHandler = new PhotoPathHandler(this);

	/**
	 * 获取会员信息，显示到界面上
	 */
	private void loadMemberInfo() {
		// 初始化HttpRequest
		if (httpRequest == null) {
			httpRequest = new HttpRequest(this.getActivity());
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizetabId", this.fragmentInfo.getCustomizeTabId());
		params.put("jsoncallback", "apps123callback");
		String memberId = (String) ConfigUtils.readConfig(context,
				"loginFile", "memberId", null, 5);
		params.put("memberId", memberId);
		// memberUrl must be set before the post, because httpRequestDidFinish matches the reply
		// against it with equals.
		memberUrl = this.serverUrl + "/Apps123/tabs_getMember.action";
		// 请求服务器
		if (loadingDialog != null) {
			// Both HTTP callbacks dismiss this dialog, so it closes on success and on failure.
			loadingDialog.show(ResourceUtils.getString(context, R.string.str_loading));
		}
		httpRequest.post(this, memberUrl, params);
	}
	
	/**
	 * Shows a one-button dialog with the message, used when an update fails.
	 */
	private void showErrorDialog(String message) {
		AppsDialogView dialog = new AppsDialogView(context, 1);
		dialog.show();
		dialog.setDialogMessage(message);
		dialog.setDialogBtClickinterfaceListen(new SurnameErrorListener(null, dialog));
	}

	/**
	 * Builds the action as "mircroMember" plus the app id, so only broadcasts for this app reach
	 * the receiver. Each call registers the same receiver again.
	 */
	public final void RegisterReeiverBoast() {
		if (refreshReceiver == null) {
			refreshReceiver = new RefreshReceiver(this);
		}
		String action = "mircroMember" + AppsProjectInfo.getInstance(context).appID;
		IntentFilter filter = new IntentFilter();
		filter.addAction(action);
		context.registerReceiver(refreshReceiver, filter);
	}
	
	/**
	 * Sends appId, token and the file as one multipart POST and blocks until the whole reply is
	 * read, so it belongs on a background thread. It returns the reply's "status" flag. It returns
	 * false when the path is empty, when the reply is empty or when any step throws. A path whose
	 * file does not exist still sends the request, only without the file part.
	 */
	final boolean uploadHeadImage(String localAbsolutePath) {

		boolean status = false;
		String token = (String) ConfigUtils.readConfig(context,
				"tokenFile", "token", null, 5);
		StringBuffer sb = new StringBuffer();

		String server = AppsDataInfo.getInstance(getActivity()).getServer();

		String url = server + "/Apps123/imageUpload_uploadImage.action";
		MultipartEntity multipartEntity = new MultipartEntity();
		try {
			multipartEntity.addPart("appId", new StringBody(AppsProjectInfo.getInstance(context).appID));
			multipartEntity.addPart("token", new StringBody(token));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		File file;
		JSONObject reply = null;

		try {
			if (!TextUtils.isEmpty(localAbsolutePath)) {
				file = new File(localAbsolutePath);
				if (file.exists()) {
					multipartEntity.addPart("file", new FileBody(file));
				}
				HttpPost post = new HttpPost(url);
				post.setEntity(multipartEntity);
				DefaultHttpClient httpclient = new DefaultHttpClient();
				HttpResponse response = httpclient.execute(post);

				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(content));
				String line;

				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				String result = sb.toString();

				if (!TextUtils.isEmpty(result)) {
					reply = new JSONObject(result);
					// Cleared before reading so that a URL from an earlier upload does not outlive
					// a reply without "url".
					uploadedHeadUrl = null;
					status = reply.getBoolean("status");
					if (reply.has("url")) {
						uploadedHeadUrl = reply.getString("url");
					}
				}

			}

			// reply is still null when the path or the reply body was empty, so false is returned
			// before "msg" is read.
			if (reply == null) {
				return status;
			}

		} catch (Exception e) {

			e.printStackTrace();
			return false;
		}

		try {
			// getString throws when the reply has no "msg". The catch below then keeps the status
			// already read.
			String error = reply.getString("msg");

			if (!status && !TextUtils.isEmpty(error)) {
				if (error.equals("image upload too many")) {
					// Set only on this exact failure message, and nothing in this class clears it.
					uploadLimitReached = true;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return status;
	}

	/**
	 * Posts memberId and, when the URL is non-empty, headPortrait to updateUrl. It returns true at
	 * once, and the outcome arrives later in httpRequestDidFinish. If loadingDialog is still null,
	 * the exception is caught and no request is sent.
	 */
	final boolean updateMember(String url) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("jsoncallback", "?");
		if (!TextUtils.isEmpty(url)) {
			params.put("headPortrait", url);
		}

		String nicheng = null;

		if (!TextUtils.isEmpty(nicheng)) {
			params.put("surname", nicheng);
		}
		String memberId = (String) ConfigUtils.readConfig(context,
				"loginFile", "memberId", null, 5);

		params.put("memberId", memberId);

		try {
			if (!loadingDialog.isShowing()) {
				loadingDialog.show(ResourceUtils.getString(context, R.string.sumbiting));
			}
			// Uses a fresh request here rather than the shared httpRequest.
			new HttpRequest(this.getActivity()).post(this, updateUrl, params);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	@Override
	public final void httpRequestDidFail(HttpRequest request, String url) {
		Log.i("gg", "httpRequestDidFail---");
		onCancelLoadingDialog();

	}

	/**
	 * 显示用户信息
	 */
	public final void showUserInformation() {
		if (member != null) {
			phoneView.setText(member.getMobilePhone());
			surnameView.setText(member.getSurname());
			emailView.setText(member.getEmail());

			if (member != null && !TextUtils.isEmpty(member.getHeadPortrait())) {
				headImageView.setImageDrawable(null);
				headImageView.setImageDrawable(null);
				String headImgLocalPath = "";
				String suffix = String.format("_r%dx%d", 114, 114);
				String url = member.getHeadPortrait();
				headImgLocalPath = url.substring(0, url.lastIndexOf("."))
						+ suffix
						+ url.substring(url.lastIndexOf("."), url.length());

				headImageView.setTag(new Integer(0));

				this.imageLoader.synImageRound(context, headImgLocalPath,0, headImageView, true,
						new ImageLoadCallback(this));
			} else {
				// With no head portrait, the bundled default head picture is shown.
				headImageView.setImageDrawable(null);
				headImageView.setImageResource(R.drawable.mc_head);
			}
		}

	}

	@Override
	public final void httpRequestDidFinish(HttpRequest request, String url,
			String responseStr) {
		onCancelLoadingDialog();
		Log.i("gg", "httpRequestDidFinish---" + "responseData" + responseStr);
		if (!TextUtils.isEmpty(responseStr)) {
			// 加载用户信息接口
			if (url.equals(memberUrl)) {
				JSONObject jsonObject = AppUtils.subStringToJSONObject(responseStr);
				try {
					// If parsing throws, member keeps its earlier value, and that value is then
					// shown again.
					member = MemberVo.createFromJSON(jsonObject);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (member != null) {
					showUserInformation();
				}
			} else {
				if (url.endsWith(updateUrl)) {
					boolean status = false;
					String reason = null;
					if (!TextUtils.isEmpty(responseStr)) {
						// The update reply is wrapped in a callback, so the text from the first
						// brace up to but not including the last character is parsed, e.g.
						// cb({"status":1}) yields {"status":1}. A reply without a brace fails.
						int indexStart = responseStr.indexOf("{");
						int indexEnd = responseStr.length() - 1;
						try {
							JSONObject jsonObject = new JSONObject(responseStr.substring(indexStart, indexEnd));
							// Only a numeric status of 1 counts as success. A reply with "status"
							// as a boolean throws here and is treated as a failure.
							status = (jsonObject.getInt("status") == 1);
							if (jsonObject.has("reason")) {
								reason = jsonObject.getString("reason");
							}

						} catch (Exception e) {
							status = false;
							reason = null;
						}

					}

					if (status) {

						// The head image is enabled again in both outcomes.
						headImageView.setEnabled(true);
						AppsDialogView dialog = new AppsDialogView(context, 1);
						dialog.show();
						dialog.setDialogMessage(
								R.string.sumbit_sucess);
						dialog.setDialogLeftButText(R.string.sure);
						dialog.setDialogBtClickinterfaceListen(new SurnameErrorListener(null, dialog));
						// Only an update that came after a successful upload changes the shown
						// head image.
						if (member != null && !TextUtils.isEmpty(uploadedHeadUrl)) {
							member.setHeadPortrait(uploadedHeadUrl);
							showUserInformation();
						}
						// 发送会员信息已更新的广播

						String action = "cirlce" + AppsProjectInfo.getInstance(context).appID;
						// Announces the update with the action "cirlce" plus the app id.
						context.sendBroadcast(new Intent(action));
						// Clearing the shared paths and the uploaded URL keeps a later update from
						// reusing this picture.
						PhotoPathHolder.selectedPhotoPath = null;
						PhotoPathHolder.cameraPhotoPath = null;
						uploadedHeadUrl = null;
					} else {
						headImageView.setEnabled(true);

						if (!TextUtils.isEmpty(reason)) {
							showErrorDialog(reason);
						} else {
							showErrorDialog(
									context.getResources().getString(
											R.string.sumbit_faile));
						}
					}

				}
			}

		}

	}

	/**
	 * 初始化界面元素
	 */
	public final void initView(View v) {
		headImageView = (RoundImageView) v.findViewById(R.id.car_member_head_image);
		headImageView.setOnClickListener(this);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (resultCode != this.resultCanceled) {
				// Source is Camera
				if (requestCode == cameraRequestCode) {

					// The camera returns no path, so the one that PhotoSourceListener stored
					// before launch is used. An empty stored path shows a failure dialog.
					if (resultCode == Activity.RESULT_OK) {
						PhotoPathHolder.selectedPhotoPath = null;
						headImageView.setBackgroundDrawable(null);
						if (TextUtils.isEmpty(PhotoPathHolder.cameraPhotoPath)) {

							AppsDialogView dialog = new AppsDialogView(
									this.getActivity(), 1);
							dialog.show();
							dialog.setDialogMessage(
									R.string.operation_faile);
							dialog.setDialogLeftButText(R.string.sure);
							dialog.setDialogBtClickinterfaceListen(new SurnameErrorListener(null, dialog));
							return;
						} else {
							File file = new File(PhotoPathHolder.cameraPhotoPath);
							if (file != null) {
								// The camera file becomes the selected photo that the upload task
								// works from.
								PhotoPathHolder.selectedPhotoPath = PhotoPathHolder.cameraPhotoPath;
								if(!TextUtils.isEmpty(PhotoPathHolder.selectedPhotoPath)) {
									new ImageUploadTask(this, context).execute();
								}
							}
						}

					}

				}

				// Source is Gallery
				if (requestCode == galleryRequestCode) {
					if (data == null) {
						Toast.makeText(this.getActivity(), "data null",
								Toast.LENGTH_LONG).show();
						return;
					} else {
						// The gallery content URI is handed to GalleryImageThread along with the
						// fragment.
						headImageView.setBackgroundDrawable(null);
						PhotoPathHolder.selectedPhotoPath = null;
						/* 取得相片的url */
						Uri uri = data.getData();
						new GalleryImageThread(this, uri).start();

					}
				}

				// super is reached only for non-cancelled results that did not return early.
				super.onActivityResult(requestCode, resultCode, data);

			}
		} catch (Exception e) {

			e.printStackTrace();
			AppsDialogView dialog = new AppsDialogView(this.getActivity(), 1);
			dialog.show();
			dialog.setDialogMessage(
					R.string.operation_faile);
			dialog.setDialogBtClickinterfaceListen(new SurnameErrorListener(null, dialog));
		}
	}

	@Override
	public final void onCancelLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_member_head_image:
			ItemsDialog dialog = new ItemsDialog(context);
			dialog.show();
			dialog.setDialogItems1Message(context.getResources().getString(
					R.string.albums));
			dialog.setDialogItems2Message(context.getResources().getString(R.string.camera));
			dialog.setDialogItemsBtClickinterfaceListen(new PhotoSourceListener(this, dialog));
			break;

		case R.id.micro_mall_member_userinformation_username_relative:
			ChangeSurnameFragment changeSurnameFragment = new ChangeSurnameFragment();
			Bundle bundle = new Bundle();
			// The name page needs the loaded member; until it has loaded the row does nothing.
			if (member == null) {
				break;
			}
			bundle.putSerializable("surname", member.getSurname());
			changeSurnameFragment.setArguments(bundle);
			this.navigationFragment.pushNext(changeSurnameFragment, true);
			break;

		default:
			break;
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化上下文
		context = this.getActivity();

		resources = this.context.getResources();

		serverUrl = AppsDataInfo.getInstance(context).getServer();

		// For example, this gives external storage plus the package name plus "photos".
		photoDir = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + this.context.getPackageName()
				+ File.separator + "photos";

		RegisterReeiverBoast();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_tabs_member_layout1_userinformation_view, container, false);
		// onResume replaces this title when member fragment info is found.
		this.setTitle(resources.getString(R.string.chang_password));
		updateUrl = AppsDataInfo.getInstance(this.getActivity()).getServer()
				+ "/Apps123/tabs_updateMember.action";
		phoneView = (TextView) view.findViewById(R.id.micro_mall_member_userinformation_phone);
		surnameView = (TextView) view
				.findViewById(R.id.micro_mall_member_userinformation_username);
		emailView = (TextView) view
				.findViewById(R.id.micro_mall_member_userinformation_email);
		usernameLayout = (RelativeLayout) view
				.findViewById(R.id.micro_mall_member_userinformation_username_relative);
		this.usernameLayout.setOnClickListener(this);
		loadingDialog = new LoadingDialog(context,
				R.style.LoadingDialog, this);
		initView(view);
		return view;
	}

	@Override
	public final void onDestroy() {
		unRegisterReeiverBoast();
		super.onDestroy();
	}

	@Override
	public final void onResume() {
		super.onResume();
		AppsFragmentInfo fragmentInfoTemp = AppUtils.getMemberAppsFragmentInfo(context);
		if (fragmentInfoTemp != null) {
			this.setTitle(fragmentInfoTemp.getTitle());
		}
		if (member == null) {
			loadMemberInfo();
		} else {
			if (refreshNeeded == true) {
				refreshNeeded = false;
				loadMemberInfo();
			} else {
				showUserInformation();
			}
		}

	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Unregistering a receiver that is not registered throws; the exception is caught and logged.
	 */
	public final void unRegisterReeiverBoast() {
		try {
			context.unregisterReceiver(refreshReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
}
