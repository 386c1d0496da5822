/*
 * Shows a circle member's home page: a pull-to-refresh list whose first row is a placeholder
 * carrying the member, followed by that member's comments, with a publish button added to the
 * activity's navigation bar. Loading is chained. The member request goes first, and only a parsed
 * member leads to the page-1 comments request. Every HTTP callback arrives in httpRequestDidFinish
 * or httpRequestDidFail, which pick the branch by comparing the URL with the stored memberUrl,
 * commentsUrl or updateUrl. With the cache option on, member info and page-1 comments are saved on
 * success and read back after a failure. A new background picked from the camera or gallery is
 * handed to ImageUploadTask, and a successful background update broadcasts the action this
 * fragment's own receiver listens for.
 */
package cn.tormerio.shell.tabs.circle.layout1;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.tormerio.base.AppsChildFragment;
import cn.tormerio.base.AppsFragmentActivity;
import cn.tormerio.base.AppsFragmentContainerActivity;
import cn.tormerio.base.NavigationFragment;
import cn.tormerio.base.database.DataCacheManager;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.utilities.HttpRequest;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.AsyncImageLoader;
import cn.tormerio.base.utilities.ImageLoader;
import cn.tormerio.base.utilities.PhotoPathHolder;
import cn.tormerio.base.utilities.PictureUtils;
import cn.tormerio.base.utilities.ResourceUtils;
import cn.tormerio.base.utilities.SdcardUtils;
import cn.tormerio.base.views.AppsDialogView;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.AppsFitnessImageView;
import cn.tormerio.base.views.AppsRefreshListView;
import cn.tormerio.base.views.ItemsDialog;
import cn.tormerio.base.views.LoadingCancelListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.views.PullLoadListener;
import cn.tormerio.base.views.PullRefreshListener;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.base.vo.nh.CirclePages;
import cn.tormerio.base.vo.nh.CommentVO;
import cn.tormerio.base.vo.nh.MemberVo;
import cn.tormerio.shell.ningxiameishibaoO2O.R;
import cn.tormerio.shell.tabs.member.layout1.GalleryImageThread;
import cn.tormerio.shell.tabs.member.layout1.ImageUploadTask;
import cn.tormerio.shell.tabs.member.layout1.PhotoSourceListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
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

@SuppressLint("ValidFragment")
public final class CircleMainFragment extends AppsChildFragment implements View.OnClickListener, HttpRequestListener, PullRefreshListener, PullLoadListener, LoadingCancelListener {
    /**
     * Set from getActivity() in onCreate; nearly every method reads it, so none of them may run
     * before onCreate.
     */
    Context context;
    private RelativeLayout circleLayout;
    private AppsRefreshListView listView;
    private AppsEmptyView emptyView;
    private Button commentSettingButton;
    /**
     * Built in onCreate over the same list object as comments, so changes to comments appear once
     * setCount or notifyDataSetChanged is called.
     */
    private CommentAdapter commentAdapter;
    private ArrayList<CommentVO> comments;
    private HttpRequest commentsRequest;
    /**
     * Stored on each comments request so the shared callbacks can recognise the response by exact
     * URL equality.
     */
    private String commentsUrl;
    /**
     * Match-parent params used to add commentEntryView to the navigation view.
     */
    RelativeLayout.LayoutParams layoutParams;
    private String server;
    private String pageTitle;
    private HttpRequest memberRequest;
    private String memberUrl;
    private MemberVo member;
    private BroadcastReceiver refreshReceiver;
    private Resources resources;

    AppsFitnessImageView backgroundImage;
    AppsFitnessImageView headImage;
    private AsyncImageLoader imageLoader = new AsyncImageLoader();
    String updateUrl;
    /**
     * Set by uploadImage when the server refuses with the message "image upload too many"; nothing
     * here resets it.
     */
    boolean uploadLimitReached = false;
    public Bitmap selectedBitmap;
    Bitmap photoBitmap;
    public LoadingDialog loadingDialog;
    /**
     * Request codes that onActivityResult compares against to tell a camera result (1) from a
     * gallery result (2).
     */
    private final String imageMimeType = "image/*";
    private final int galleryRequestCode = 2;
    /**
     * When true, onLoadMore does nothing; set from the comment count versus the server's total.
     */
    protected boolean isLastPage;
    String photoDirectory = null;
    private final int cameraRequestCode = 1;
    /**
     * Any result with this code is ignored entirely in onActivityResult, including the call to
     * super.
     */
    private int cancelResultCode = Activity.RESULT_CANCELED;

    private final int firstPage = 1;

    private final int maxImageSize = 500000; // 500KB

    private final String tempFileName = "xinpu_temp.jpg";
    private View commentEntryView;

    /**
     * Filled from the upload response's "url"; applied as the member background after a successful
     * update and then cleared.
     */
    public String uploadedImageUrl = null;
    /**
     * The page number the server (or the cache) reported last, not the page requested;
     * showComments resets the list when it equals firstPage.
     */
    private int currentPage = 1;
    /** The page last asked for, which a failure is about. */
    private int requestedPage = 1;
    public String receiverAction;

    /**
     * When set and a member is already loaded, the next onResume fetches the member and then
     * comments once, and clears the flag.
     */
    public boolean needsRefresh = false;
    /**
     * Read from the "cache.data" config in onCreate; it enables both saving responses and falling
     * back to them on failure.
     */
    protected Boolean cacheEnabled = false;
    private RelativeLayout navigationView;

    public CircleMainFragment() {
        // Empty constructor required for fragment subclasses
    }

    /**
     * Hands the navigation fragment and tab number to the base class, which provides
     * navigationFragment and fragmentInfo used below.
     */
    public CircleMainFragment(NavigationFragment navFragment, int tabNumber) {
        super(navFragment, tabNumber);
    }

    /**
     * 请求会员信息
     */
    private void requestMemberInfo(){
        // One HttpRequest is created lazily and reused for every member request.
        if(memberRequest==null){
            memberRequest = new HttpRequest(getActivity());
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("customizetabId", fragmentInfo.getCustomizeTabId());
        params.put("jsoncallback", "apps123callback");
        // The member id comes from the "loginFile" config with a null default, so an absent login
        // sends a null memberId.
        String memberId = (String)ConfigUtils.readConfig(context, "loginFile", "memberId", null, 5);
        params.put("memberId", memberId);

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(server);
        stringBuffer.append("/Apps123/tabs_getMember.action");
        // Kept so httpRequestDidFinish can match this response by URL.
        memberUrl = stringBuffer.toString();
        // The dialog exists only after onCreateView, so an earlier call posts without it.
        if(loadingDialog != null) {
            loadingDialog.show(ResourceUtils.getString(context, R.string.str_loading));
        }

        memberRequest.post(this, memberUrl, params);
    }

    /**
     * 请求评论列表数据
     *
     * @param page 请求第几页数据
     */
    private void requestComments(int page) {
        if (commentsRequest == null) {
            commentsRequest = new HttpRequest(getActivity());
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("customizeTabId", fragmentInfo.getCustomizeTabId());
        params.put("current", String.valueOf(page));
        // Recorded before posting so httpRequestDidFail knows whether page 1 failed; currentPage
        // only changes when a response parses.
        requestedPage = page;
        params.put("jsoncallback", "apps123callback");
        String memberId = (String)ConfigUtils.readConfig(context, "loginFile", "memberId", null, 5);
        params.put("memberId", memberId);

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(server);
        stringBuffer.append("/Apps123/tabs_getCircleComments.action");
        commentsUrl = stringBuffer.toString();
        // Not shown again if a dialog is already up, such as the one for a background update in
        // progress.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show(ResourceUtils.getString(context, R.string.str_loading));
        }
        commentsRequest.post(this, commentsUrl, params);
    }

    /**
     * 提示对话框
     *
     * @param message 提示内容
     */
    private void showMessageDialog(String message) {
        AppsDialogView dialog = new AppsDialogView(context, 1);
        dialog.show();
        dialog.setDialogMessage(message);
        dialog.setDialogBtClickinterfaceListen(new CloseDialogListener(null, dialog));
    }

    /**
     * 展示评论列表
     *
     * @param pageList 本页评论
     */
    private void showComments(ArrayList<CommentVO> pageList) {
        // 发表按钮这里的占位
        if (currentPage == firstPage) {
            // On page 1 the list is rebuilt: it is cleared, the adapter is told, and row 0 becomes
            // an empty CommentVO holding the member. For example, 10 comments on page 1 give 11
            // rows, and 10 more on page 2 give 21.
            comments.clear();
            commentAdapter.notifyDataSetChanged();
            CommentVO comment = new CommentVO();
            if (member != null) {
                comment.setmMemberVo(member);
            }
            comments.add(comment);

            if (pageList.size() > 0) {
                comments.addAll(pageList);
            }
        } else {
            if (pageList.size() > 0) {
                comments.addAll(pageList);
            }
        }
        // The adapter reads the shared list, so it must be refreshed after each append.
        commentAdapter.setCount(comments);
        // 没有评论时，要有一个提示。这里通过设置没有加载更多时，让listview显示空空的图片
        if (comments.size() == 1) {
            isLastPage = true;
            if (isLastPage) {
                listView.setIsLastPage(true);
            }
        }
    }

    /**
     * 更新会员背景
     *
     * @param url 背景图片地址
     * @return 请求已发出
     */
    public final boolean updateMemberBackground(String url) {
        // A local server value from AppsDataInfo is used here, not the field set in onCreateView.
        String server = AppsDataInfo.getInstance(getActivity()).getServer();
        // Stored so the update response can be recognised in httpRequestDidFinish.
        updateUrl = server + "/Apps123/tabs_updateMember.action";
        Map<String, String> params = new HashMap<String, String>();
        params.put("jsoncallback", "?");
        params.put("background", url);
        String memberId = (String)ConfigUtils.readConfig(context, "loginFile", "memberId", null, 5);
        params.put("memberId", memberId);

        try {
            // loadingDialog is created in onCreateView; if it is missing, the exception is caught
            // and no request is sent.
            if (!loadingDialog.isShowing()) {
                loadingDialog.show(ResourceUtils.getString(context, R.string.sumbiting));
            }
            HttpRequest httpRequest = new HttpRequest(getActivity());
            httpRequest.post(this, updateUrl, params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns true whether or not the post was started; the outcome arrives through the
        // callbacks.
        return true;
    }

    /**
     * Uploads the image file at url as a multipart POST and returns the server's "status" boolean.
     * It blocks on network I/O on the calling thread. It also sets uploadedImageUrl from "url" and
     * raises uploadLimitReached on the limit message. An empty url sends nothing and returns
     * false.
     */
    public final boolean uploadImage(String url) {
       boolean status = false;
        String stringToken = (String)ConfigUtils.readConfig(context, "tokenFile", "token", null, 5);    //获取storage存储token

        StringBuffer stringBuffer = new StringBuffer();
        String server = AppsDataInfo.getInstance(getActivity()).getServer();
        String urlImgUpload = server + "/Apps123/imageUpload_uploadImage.action";

        MultipartEntity reqEntity = new MultipartEntity();

        // If building either text part fails, the error is only logged and the request goes ahead
        // without that part.
        try {
            StringBody appIdPart = new StringBody(AppsProjectInfo.getInstance(context).appID) ;
            reqEntity.addPart("appId", appIdPart);
            StringBody tokenPart =new StringBody(stringToken);
            reqEntity.addPart("token", tokenPart);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONObject jsonData = null;
        try {
            if (!TextUtils.isEmpty(url)) {
                File file = new File(url);
                // A missing file still sends the request, only without a "file" part.
                if (file.exists()) {
                    FileBody capturedImage =  new FileBody(file);
                    reqEntity.addPart("file", capturedImage);
                }

                HttpPost httpPost = new HttpPost(urlImgUpload);
                httpPost.setEntity(reqEntity);

                HttpResponse response = new DefaultHttpClient().execute(httpPost);
                HttpEntity resEntity = response.getEntity();

                InputStream inputStream = resEntity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                String line = null;
                // The whole response body is read line by line into one string before it is parsed
                // as JSON.
                while ((line = reader.readLine()) != null) {
                    stringBuffer.append(line);
                }
                String jsonString = stringBuffer.toString();
                // An empty body returns false at once, leaving uploadedImageUrl as it was.
                if (!TextUtils.isEmpty(jsonString)) {
                    jsonData = new JSONObject(jsonString);
                    uploadedImageUrl = null;
                    // uploadedImageUrl is cleared first, so a response without "url" leaves it
                    // null.
                    status = jsonData.getBoolean("status");
                    if (jsonData.has("url")) {
                        uploadedImageUrl = jsonData.getString("url");
                    }
                } else {
                    return false;
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
            return false;
        }
        if(jsonData != null) {
            try {
                // A response without "msg" throws here; that is caught and the earlier status is
                // still returned.
                String msg = jsonData.getString("msg");
                if(!status && !TextUtils.isEmpty(msg)) {
                    if(msg.equals("image upload too many")) {
                        uploadLimitReached = true;
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        return status;
    }

    /**
     * 拍照
     */
    void takePhoto() {
        // Without an SD card, only a toast is shown and no camera is started.
        if (!SdcardUtils.isHasSdcard()) {
            Toast.makeText(getActivity(), R.string.no_sdcard, Toast.LENGTH_LONG).show();
        } else {
            try {
                // photoDirectory is set in onCreateView, so this needs the view to have been
                // created; missing directories are created.
                File photoDir = new File(photoDirectory);
                if (!photoDir.exists()) {
                    photoDir.mkdirs();
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File photoFile = new File(photoDir, ImageLoader.createPhotoName());
                // The target path is kept in the static holder because onActivityResult reads it
                // back to find the photo.
                PhotoPathHolder.cameraPhotoPath = photoFile.getAbsolutePath();
                Uri uri = Uri.fromFile(photoFile);
                intent.putExtra("orientation", 0);
                // The photo is saved to photoFile.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // The request code is derived from the fragment's tag; for example, tag "3" gives
                // 3*10+1 = 31.
                int requestCode = Integer.parseInt(getUniqueTag()) * 10 + 1;
                // When the activity is nested in a parent, the parent starts the camera, so the
                // result is delivered to the parent.
                if (getActivity().getParent() == null) {
                    getActivity().startActivityForResult(intent, requestCode);
                } else {
                    getActivity().getParent().startActivityForResult(intent, requestCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        // The adapter is refreshed before super.onResume so the list shows the retained comments
        // at once.
        commentAdapter.setCount(comments);
        super.onResume();
        setTitle(pageTitle);
        // With no member, the member request goes first; its success then requests page 1.
        if (member == null) {
            requestMemberInfo();
        } else {
            if (needsRefresh == true) {
                needsRefresh = false;
                requestMemberInfo();
            } else {
                // With a member but no comments, only page 1 is fetched; otherwise the kept list
                // and its last-page state are restored without a request.
                if (comments.size() <= 0) {
                    requestComments(1);
                } else {
                    commentAdapter.setCount(comments);
                    if(isLastPage){
                        listView.setIsLastPage(true);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registerReceiver call in RegisterReeiverBoast.
        unRegisterReeiverBoast();
        super.onDestroy();
    }
    @Override
    public void onDestroyView() {
        // 去掉发表评论图标
        commentEntryView.setVisibility(View.GONE);
        // The publish button lives in the activity's navigation view rather than in this
        // fragment's view, so it is removed here or it would stay on screen.
        if (navigationView != null && commentEntryView != null) {
            navigationView.removeView(commentEntryView);
        }
        if (photoBitmap != null && !photoBitmap.isRecycled()) {
            photoBitmap.isRecycled();
            photoBitmap = null;
        }
        super.onDestroyView();
    }

    //下拉刷新回调接口
    @Override
    public void onRefresh() {
        // Page 1 always rebuilds the list from scratch once the response reports current page 1.
        requestComments(1);
    }

    @Override
    public void onLoadMore() {
        if (!isLastPage) {
            // Asks for the page after the last one the server reported; for example, after page 2
            // it requests 3.
            requestComments(currentPage + 1);
        }
    }

    //更换背景和发表话题按钮的回调
    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            // Offers albums or camera; PhotoSourceListener handles the choice using
            // photoDirectory.
            case R.id.cicle_main_operation:
                ItemsDialog itemsDialog = new ItemsDialog(context);
                itemsDialog.show();
                itemsDialog.setDialogItems1Message(context.getResources().getString(R.string.albums));
                itemsDialog.setDialogItems2Message(context.getResources().getString(R.string.camera));
                itemsDialog.setDialogItemsBtClickinterfaceListen(new PhotoSourceListener(this, photoDirectory, itemsDialog));
                break;
            case R.id.comment_setting_Button:
                // AppUtils.noComment is set from the loaded member, so publishing is allowed until
                // a member says otherwise.
                if (!AppUtils.noComment) {
                    bundle = new Bundle();
                    bundle.putBoolean("announce", true);//发表新话题
                    bundle.putString("title", fragmentInfo.getTitle());
                    bundle.putString("commentId", null);
                    CommentPublishFragment commentPublishFragment = new CommentPublishFragment();
                    // The new page receives this tab's id so it posts to the same circle.
                    commentPublishFragment.fragmentInfo.setCustomizeTabId(fragmentInfo.getCustomizeTabId());
                    commentPublishFragment.setArguments(bundle);
                    navigationFragment.pushNext(commentPublishFragment, true);
                } else {
                    showMessageDialog(context.getResources().getString(R.string.issue_can_not_comment));
                }
                break;
        }
    }

    //点列表条目进入评论详情页面
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CommentDetailFragment commentDetailFragment = new CommentDetailFragment();
        commentDetailFragment.fragmentInfo.setCustomizeTabId(fragmentInfo.getCustomizeTabId());
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromLocalUserMain", true);
        bundle.putString("title", pageTitle);
        // The list position indexes comments directly, where row 0 is the placeholder row.
        bundle.putString("commentId", comments.get(position).getId());
        commentDetailFragment.setArguments(bundle);
        navigationFragment.pushNext(commentDetailFragment, true);
    }

    @Override
    public void onCancelLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * get request complete, call back
     */
    @Override
    public void httpRequestDidFinish(HttpRequest httpRequest, String url, String content) {
        // Every finished request first dismisses the dialog and stops both list animations,
        // whatever its URL.
        onCancelLoadingDialog();
        onCancelLoadingDialog();
        listView.stopLoadMore();
        listView.stopRefresh();
        // Parse json content if not empty
        if (!TextUtils.isEmpty(content)) {
            // 会员更新
            if (url.equals(memberUrl)) {
                if(cacheEnabled) {
                    String memberId = (String)ConfigUtils.readConfig(context, "loginFile", "memberId", null, 5);
                    // The member response is cached under the member id, which is the key
                    // ReadMemberVoCacheDate reads back.
                    DataCacheManager.defaultManager().saveAndClear(context, memberUrl, memberId, content, 1);
                }

                // Get member info
                JSONObject contentJson = AppUtils.subStringToJSONObject(content);
                try {
                    // If parsing throws, member keeps its previous value, so a member loaded
                    // earlier still counts.
                    member = MemberVo.createFromJSON(contentJson);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (member != null) {
                    // 展示会员信息视图，进行下一步请求
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    // Publishing is enabled or blocked globally from the member's no-comment flag.
                    AppUtils.noComment = member.isNoComment();
                    //不管怎么样都会填充一条数据上去，所以没数据的时候要设置一条数据
                    listView.setVisibility(View.VISIBLE);

                    // Comments are requested only after a member is known.
                    requestComments(1);
                } else {
                    // With no member, the list is hidden and the empty-content view is shown.
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setEmptyContentShow();
                }
            } else if (url.equals(commentsUrl)) {
                CirclePages circlePages = null;
                // Get current page comment list
                JSONObject contentJson = AppUtils.subStringToJSONObject(content);
                try {
                    circlePages = CirclePages.createFromJSON(contentJson);
                    if(circlePages != null) {
                        // currentPage follows the server's reported page, which showComments uses
                        // to decide whether to reset the list.
                        currentPage = circlePages.getCurrent();
                    }

                    if(cacheEnabled) {
                        // Only page 1 is cached, keyed by tab id, matching what
                        // ReadCirclePagesCacheDate reads.
                        if(currentPage == firstPage) {
                            DataCacheManager.defaultManager().saveAndClear(context, commentsUrl, fragmentInfo.getCustomizeTabId(), content, 1);
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                if (circlePages != null && circlePages.getPageList() != null && circlePages.getPageList().size() > 0) {
                    // Display the comment list
                    listView.setVisibility(View.VISIBLE);
                    showComments(circlePages.getPageList());

                    // comments includes the placeholder row, which count leaves out.
                    if (comments.size() - 1 >= circlePages.getCount()) {
                        isLastPage = true;
                        listView.setIsLastPage(isLastPage);
                    } else {
                        isLastPage = false;
                        listView.setIsLastPage(isLastPage);
                        listView.setPullLoadEnable(true);
                    }
                } else {
                    // An empty page still shows the placeholder when a member is known; otherwise
                    // the list is hidden.
                    if (member != null) {
                        showComments(new ArrayList<CommentVO>());
                    }else{
                        listView.setVisibility(View.INVISIBLE);
                    }
                }
            } else if (url.equals(updateUrl)) {//背景更新结果
                // Dismisses the dialog again for the update branch.
                onCancelLoadingDialog();
                // Get state info and show tips
                String errMsg = null;
                int status = 0;
                if (!TextUtils.isEmpty(content)) {
                    // Keeps the text from the first "{" and drops the final character, unwrapping
                    // a callback-wrapped body such as cb({...}) to {...}.
                    String jSon = content.substring(content.indexOf("{"), content.length() - 1);
                    JSONObject jsonData = null;
                    try {
                        jsonData = new JSONObject(jSon);
                        // Only a status of 1 counts as success; any parse error counts as failure,
                        // and "reason" supplies the message when present.
                        if (jsonData.getInt("status") == 1) {
                            status = 1;
                        } else {
                            status = 0;
                        }
                        if (jsonData.has("reason")) {
                            errMsg = jsonData.getString("reason");
                        }
                    } catch (Exception e) {
                        status = 0;
                    }
                }

                if (status != 0) {
                    // sucess
                    final AppsDialogView dialog = new AppsDialogView(context, 1);
                    dialog.show();
                    dialog.setDialogMessage(R.string.sumbit_sucess);
                    dialog.setDialogLeftButText(R.string.sure);
                    dialog.setDialogBtClickinterfaceListen(new CloseDialogListener(null, dialog));
                    if (member != null) {
                        // The member background changes only when an uploaded URL is present.
                        if (!TextUtils.isEmpty(uploadedImageUrl)) {
                            member.setBackground(uploadedImageUrl);
                            if (member != null && !TextUtils.isEmpty(member.getBackground())) {
                                int screenWidth = AppsFragmentContainerActivity.screenWidth;
                                // The image height is 0.875 of half the screen width; for example,
                                // a width of 720 gives (int)(720*0.875/2) = 315.
                                int picHeight = (int)(screenWidth * (float)0.875 / 2);
                                String sizeFormat = String.format("_r%dx%d", screenWidth, picHeight);
                                String oriIcon = member.getBackground();
                                // The size suffix is inserted before the last dot; for example,
                                // "a/b.jpg" with width 720 becomes "a/b_r720x315.jpg". The URL
                                // needs a dot.
                                String newIcon = new StringBuilder(oriIcon.substring(0, oriIcon.lastIndexOf("."))).append(sizeFormat).append(oriIcon.substring(oriIcon.lastIndexOf("."), oriIcon.length())).toString();
                                backgroundImage.startLoadImage(newIcon, 0, true, new int[] { screenWidth, picHeight });
                            } else {
                                backgroundImage.setBackgroundResource(R.drawable.quan_top_bg);
                            }
                        }
                    }
                    // Uses the same action that RegisterReeiverBoast listens for, so this
                    // fragment's own receiver is notified too.
                    String action = "cirlce" + AppsProjectInfo.getInstance(context).appID;
                    context.sendBroadcast(new Intent(action));
                    // Clears the picked image and both static paths so the next pick starts fresh.
                    photoBitmap = null;
                    selectedBitmap = null;
                    PhotoPathHolder.cameraPhotoPath = null;
                    PhotoPathHolder.uploadPhotoPath = null;
                    uploadedImageUrl = null;
                } else {
                    // faile
                    if (!TextUtils.isEmpty(errMsg)) {
                        showMessageDialog(errMsg);
                    } else {
                        // Falls back to a generic failure message when the server gave no reason.
                        showMessageDialog(context.getResources().getString(R.string.sumbit_faile));
                    }
                }
            }
        }
    }

    /**
     * get request failed, call back
     */
    @Override
    public void httpRequestDidFail(HttpRequest httpRequest, String url) {
        onCancelLoadingDialog();
        listView.stopLoadMore();
        listView.stopRefresh();

        // A failed member request shows the cached member when caching is on, or else the
        // no-network view.
        if (url.equals(memberUrl)) {
            if(cacheEnabled)
                DealMemberVoCacheView(false);
            else {
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setNotNetShow();
            }
        } else if (url.equals(commentsUrl)) {
                // Only page 1 is cached. currentPage is the last reported page, not the page that
                // failed; a failed later page leaves the loaded comments as they are.
                if(cacheEnabled && currentPage == firstPage) {
                    DealCirclePagesCacheView();
                }else if (requestedPage == firstPage) {
                    if (member != null) {
                        //不管怎么样都会填充一条数据上去，所以没数据的时候要设置一条数据
                        showComments(new ArrayList<CommentVO>());
                    }else{
                        listView.setVisibility(View.INVISIBLE);
                    }
                }
        } else {
            // Any other URL, such as the background update, shows a failure dialog.
            showMessageDialog(context.getResources().getString(R.string.sumbit_faile));
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fields are set before super.onCreate; cache data is read with type code 2 and a default
        // of false.
        context = getActivity();
        cacheEnabled = (Boolean)ConfigUtils.readConfig(context, "cache.data", "OpenCache", false, 2);
        resources = context.getResources();
        // 全屏显示vg_main中的布局
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        comments = new ArrayList<CommentVO>();
        // The adapter wraps the same list that showComments mutates.
        commentAdapter = new CommentAdapter(this, comments, context);


        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Get arguments
        Bundle args = getArguments();
        // Needs arguments carrying "title"; they are read without a null check.
        pageTitle = args.getString("title");
        fragmentInfo.setTitle(pageTitle);

        View view = inflater.inflate(R.layout.fragment_tabs_circle_layout1_user_home_view, container, false);
        circleLayout = (RelativeLayout)view.findViewById(R.id.circle_relative);
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initCommentView(view);

        // 添加发表评论图标
        navigationView = (RelativeLayout)((AppsFragmentActivity)getActivity()).appsFragmentGetNavigationView();
        commentEntryView = inflater.inflate(R.layout.fragment_tabs_circle_layout1_enter_comment_view, null);
        // Added here and removed in onDestroyView.
        navigationView.addView(commentEntryView, layoutParams);
        commentSettingButton = (Button)commentEntryView.findViewById(R.id.comment_setting_Button);
        commentSettingButton.setBackgroundResource(R.drawable.quan_topic);
        commentSettingButton.setOnClickListener(this);
        server = AppsDataInfo.getInstance(context).getServer();
        // From here on, requests show the loading dialog, and cancelling it calls
        // onCancelLoadingDialog.
        loadingDialog = new LoadingDialog(context, R.style.LoadingDialog, this);
        // Photos go to a "photos" folder named after the package under external storage, for
        // example <external>/<package>/photos.
        photoDirectory = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator).append(context.getPackageName()).append(File.separator).append("photos").toString();
        // Registered on each view creation; unregistered in onDestroy.
        RegisterReeiverBoast();
        return view;

    }

    public void unRegisterReeiverBoast() {
        try {
            // Any failure, such as the receiver not being registered, is only logged.
            context.unregisterReceiver(refreshReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void RegisterReeiverBoast() {
        // The receiver is created once and reused across registrations.
        if (refreshReceiver == null) {
            refreshReceiver = new CircleRefreshReceiver(this);
        }
        // The action is "cirlce" plus the app id, the same string the background update
        // broadcasts.
        receiverAction = "cirlce" + AppsProjectInfo.getInstance(context).appID;
        IntentFilter filter = new IntentFilter();
        filter.addAction(receiverAction);
        context.registerReceiver(refreshReceiver, filter);
    }

    public CirclePages ReadCirclePagesCacheDate() {
        CirclePages circlePages = null;
        if(cacheEnabled) {
            // Reads the entry saved for page 1, keyed by commentsUrl and tab id; it returns null
            // when caching is off.
            circlePages = DataCacheManager.defaultManager().ReadCirclePagesCache(context, commentsUrl, fragmentInfo.getCustomizeTabId());
        }
        return circlePages;
    }

    /**
     * Repeats the success path of a comments response using cached data. Because currentPage comes
     * from the cache, a cached page 1 rebuilds the list.
     */
    public void DealCirclePagesCacheView() {
        if(cacheEnabled) {
            CirclePages circlePages = ReadCirclePagesCacheDate();
            if(circlePages != null)
                currentPage = circlePages.getCurrent();

            if(circlePages != null && circlePages.getPageList() != null && circlePages.getPageList().size() > 0) {
                showComments(circlePages.getPageList());
                if (comments.size() - 1 >= circlePages.getCount()) {
                    isLastPage = true;
                    listView.setIsLastPage(isLastPage);
                } else {
                    isLastPage = false;
                    listView.setIsLastPage(isLastPage);
                    listView.setPullLoadEnable(true);
                }
            }else {
                if (member != null) {
                    showComments(new ArrayList<CommentVO>());
                }else{
                    listView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
    public MemberVo ReadMemberVoCacheDate() {
        MemberVo memberVo = null;
        if(cacheEnabled) {
            String memberId = (String)ConfigUtils.readConfig(context, "loginFile", "memberId", null, 5);
            // Keyed by memberUrl and member id, the same key used when the member response is
            // saved.
            memberVo = DataCacheManager.defaultManager().ReadMemberVoCache(context, memberUrl, memberId);
        }
        return memberVo;
    }

    /**
     * Uses the cached member if present, otherwise the current one. Even after a failed member
     * request, a known member leads on to the comments request. isEmptyContent chooses the
     * empty-content view over the no-network view.
     */
    public void DealMemberVoCacheView(boolean isEmptyContent) {
        if(cacheEnabled) {
            MemberVo memberVo = ReadMemberVoCacheDate();
            if(memberVo != null)
                member = memberVo;
        }
        if(member != null) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            AppUtils.noComment = member.isNoComment();
            requestComments(1);
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            if (isEmptyContent) {
                emptyView.setEmptyContentShow();
            } else {
                emptyView.setNotNetShow();
            }
        }
    }


    /**
     * Must run after onCreate, because it binds the adapter created there.
     */
    public void initCommentView(View view) {
        listView = (AppsRefreshListView)view.findViewById(R.id.cicle_listView);

        listView.setPullLoadEnable(true);//是否要加载更多
        listView.setPullRefreshEnable(true);//是否要刷新
        // This fragment receives both onRefresh and onLoadMore.
        listView.setRefreshListViewListener(this);//设置刷新和加载更多的回调

        listView.setDividerHeight(0);
        listView.setOnItemClickListener(this);//子条目的点击事件

        listView.setAdapter(commentAdapter);
        emptyView = (AppsEmptyView)view.findViewById(R.id.cicle_emptyview);
    }

    @SuppressWarnings("unused")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (resultCode != cancelResultCode) {
                // A camera result reads the photo path saved by takePhoto; a missing path shows a
                // failure dialog and stops.
                if (requestCode == this.cameraRequestCode) {
                    getActivity();
                    if (resultCode == Activity.RESULT_OK) {
                        PhotoPathHolder.uploadPhotoPath = null;
                        backgroundImage.setBackgroundResource(R.drawable.no_img);
                        if (photoBitmap != null && !photoBitmap.isRecycled()) {
                            photoBitmap.isRecycled();
                            photoBitmap = null;
                        }
                        if (TextUtils.isEmpty(PhotoPathHolder.cameraPhotoPath)) {
                            final AppsDialogView dialog = new AppsDialogView(getActivity(), 1);
                            dialog.show();
                            dialog.setDialogMessage(R.string.operation_faile);
                            dialog.setDialogLeftButText(R.string.sure);
                            dialog.setDialogBtClickinterfaceListen(new CloseDialogListener(null, dialog));
                            return;
                        }

                        File file = new File(PhotoPathHolder.cameraPhotoPath);
                        // The camera path becomes the upload path, which ImageUploadTask reads
                        // from the holder.
                        PhotoPathHolder.uploadPhotoPath = PhotoPathHolder.cameraPhotoPath;
                        photoBitmap = PictureUtils.readPictureFroSDK(PhotoPathHolder.cameraPhotoPath,10);
                        if (!TextUtils.isEmpty(PhotoPathHolder.uploadPhotoPath)) {
                            new ImageUploadTask(this, context).execute();
                        }
                    }
                }

                // A gallery result clears the upload path and hands the Uri to GalleryImageThread
                // with pathHandler, which starts the upload when the path comes back.
                if (requestCode == this.galleryRequestCode) {
                    if (data == null) {
                        Toast.makeText(getActivity(), "data null", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        backgroundImage.setBackgroundResource(R.drawable.no_img);
                        if (photoBitmap != null && !photoBitmap.isRecycled()) {
                            photoBitmap.isRecycled();
                            photoBitmap = null;
                        }
                        PhotoPathHolder.uploadPhotoPath = null;
                        Uri uri = data.getData();
                        new GalleryImageThread(context, pathHandler, uri).start();
                    }
                }

                super.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppsDialogView dialog = new AppsDialogView(getActivity(), 1);
            dialog.show();
            dialog.setDialogMessage(R.string.operation_faile);
            dialog.setDialogBtClickinterfaceListen(new CloseDialogListener(null, dialog));
        }
    }


    /**
     * Created at construction with the no-argument Handler constructor, so it is bound to the
     * looper of the thread that constructs the fragment.
     */
    final Handler pathHandler = new ImagePathHandler(this);



}
