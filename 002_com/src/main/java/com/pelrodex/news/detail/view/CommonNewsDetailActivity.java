/*
 * Base screen for one news item: a header view and a RecyclerView of comments and recommendations,
 * fed by LiveData from NewsDetailViewModel, with a comment popup that posts through
 * CommentViewModel, plus up/down voting, favouriting, a share dialog and a screenshot preview.
 * onCreate must run in order: the view models, then initViews builds the views and adapter, then
 * observeViewModel wires the observers, then the activity is bound and setupPage hands over to the
 * subclass. Vote state lives in the selected flags of the up and down count views, which are
 * pushed to the view model on taps and again in onPause. EventBus registration happens in
 * loadDetail and is undone in onDestroy.
 */
package com.pelrodex.news.detail.view;

import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.stats.EventTracker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.evvenix.next.view.ShareCancelToast;
import com.evvenix.share.ShareCallback;
import com.evvenix.share.ShareDialog;
import com.evvenix.share.entity.PlatformDetailBean;
import com.evvenix.share.entity.ShareContent;
import com.evvenix.share.entity.ThirdLoginBean;
import com.pelrodex.advertnew.ADOneBean;
import com.pelrodex.base.AppSession;
import com.pelrodex.base.BaseActivity;
import com.pelrodex.base.constant.RouterConstants;
import com.pelrodex.base.util.LoginChecker;
import com.pelrodex.base.util.LoginNavigator;
import com.pelrodex.base.util.NetworkUtil;
import com.pelrodex.base.util.NumberFormatUtil;
import com.pelrodex.base.util.ScreenshotController;
import com.pelrodex.base.util.ToastUtil;
import com.pelrodex.news.R;
import com.pelrodex.news.R2;
import com.pelrodex.news.detail.viewmodel.CommentViewModel;
import com.pelrodex.news.detail.viewmodel.NewsDetailViewModel;
import com.pelrodex.router.component.IUserService;
import com.pelrodex.router.component.RouterRegister;
import com.pelrodex.router.ext.OnSendCommontListner;
import com.pelrodex.view.popup.PopupHelper;
import com.pelrodex.view.popup.SendCommentListener;
import com.pelrodex.view.comment.CommentItemListener;
import com.pelrodex.view.comment.entity.DeleteCommentEvent;
import com.pelrodex.view.comment.entity.PraiseCommentEvent;
import com.pelrodex.view.dialog.AnzoUiDialog1Fragment;
import com.pelrodex.view.dialog.DialogFactory;
import com.pelrodex.view.dialog.LoadingDialog;
import com.pelrodex.view.gif.GifPlayController;
import com.pelrodex.view.inputedit.entity.SendCommentInfo;
import com.pelrodex.view.recyclerview.HeaderViewRecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses supply the layout id, the share items and how a share item is handled, the favourite
 * type, the WeChat share action and setupPage. They may override getShareType, getShareUrl and
 * onCountChanged.
 */
public abstract class CommonNewsDetailActivity extends BaseActivity {

    protected String newsId;
    protected String gameAlias;
    protected String shareUrl;
    String business;
    /**
     * The favourite entry of the share dialog; initShare creates it before the dialog, and the
     * favourite observer swaps its icon as the state changes.
     */
    protected PlatformDetailBean collectPlatform;
    /**
     * Built lazily when the detail arrives, then completed with URLs and defaults on each share
     * request in getShareContent.
     */
    protected ShareContent shareContent;
    protected ShareDialog shareDialog;
    protected PopupHelper commentInput;
    protected NewsDetailViewModel viewModel;
    protected CommentViewModel commentViewModel;
    /**
     * Set to true only at the end of loadDetail.
     */
    protected boolean initialized = false;
    protected TextView collectView;
    protected HeaderViewRecyclerView recyclerView;
    private View headerView;
    private TextView upCountView;
    private TextView downCountView;
    private TextView msgCountView;
    private FrameLayout inputEditRoot;
    private FrameLayout screenshotContainer;
    private TextView inputView;
    /**
     * Holds the comment between the send tap and the evaluation-check callback, which sends this
     * stored value rather than a captured one.
     */
    private SendCommentInfo pendingComment;
    private BroadcastReceiver networkReceiver;
    private NewsDetailAdapter adapter;
    private CommentItemListener commentListener;
    private ShareCallback shareCallback;
    private ScreenshotController screenshotHelper;
    private LoadingDialog sendDialog;
    private ShareDialog screenshotDialog;
    private GifPlayController gifController;
    /**
     * When true, the next detail result scrolls the list down past the header once and clears the
     * flag.
     */
    private boolean scrollPending;
    /**
     * Inflated once by getScreenshotView and reused for every screenshot preview.
     */
    private View screenshotLayout;

    @BindView(R2.id.web_root)
    @Nullable
    RelativeLayout webRoot;

    /**
     * While the comment popup view is attached to inputEditRoot, the first touch on the list
     * closes it through resetInput and is consumed by returning true, so that tap does not also
     * reach a list item. Once the popup is gone, touches pass through normally.
     */
    private void addTouchInterceptor() {
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
                if (inputEditRoot.getChildCount() > 0) {
                    resetInput();
                    return true;
                }
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }

    /**
     * Each screenshot URL reported by the controller replaces whatever is in the container with
     * the shared preview layout and loads the image into it with Glide. A tap on the preview opens
     * a share dialog for that URL, and a three-second timer clears the container either way.
     */
    private void setupScreenshot() {
        if (screenshotHelper == null) {
            screenshotHelper = new ScreenshotController(this);
        }
        screenshotHelper.setOnScreenshotListener(url -> {
            screenshotContainer.removeAllViews();
            screenshotContainer.addView(getScreenshotView());
            ImageView imgView = screenshotLayout.findViewById(R.id.screen_img);
            screenshotLayout.setOnClickListener(v -> {
                if (screenshotDialog == null) {
                    screenshotDialog = new ShareDialog(this);
                }
                // The callback is replaced on every tap, so the reused dialog always shares the
                // URL of the screenshot the preview currently shows.
                screenshotDialog.setShareCallback(new ScreenshotShareCallback(this, url));
                screenshotDialog.show();
                // The preview is removed as soon as the dialog opens, so it does not stay on
                // screen behind the dialog.
                screenshotContainer.removeAllViews();
            });
            com.bumptech.glide.Glide.with(this).load(url).into(imgView);
            // the screenshot preview disappears after three seconds
            Observable.timer(3L, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> screenshotContainer.removeAllViews());
        });
        screenshotHelper.start();
    }

    /**
     * recyclerView is protected, so a subclass may have set it already; it is looked up only when
     * still null. The header is inflated with the list as parent, for its layout params, but not
     * attached, because addHeaderView attaches it.
     */
    private void initViews() {
        if (recyclerView == null) {
            recyclerView = findViewById(R.id.news_detail_recycler);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        headerView = getLayoutInflater().inflate(R.layout.news_item_common_news_detail_header, recyclerView, false);
        inputView = findViewById(R.id.detail_input);
        // collectView sits in the header, while the count views and the input box come from the
        // activity layout.
        collectView = headerView.findViewById(R.id.collect);
        upCountView = findViewById(R.id.up_count);
        downCountView = findViewById(R.id.down_count);
        msgCountView = findViewById(R.id.msg_count);
        inputEditRoot = findViewById(R.id.input_edit_root);
        screenshotContainer = findViewById(R.id.screenshot_view);
        // Binds the header's own views and click handlers. The activity itself is bound later in
        // onCreate, and @Optional keeps either bind from failing when a target is missing.
        ButterKnife.bind(this, headerView);
        adapter = new NewsDetailAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addHeaderView(headerView);
        setupScreenshot();
        addTouchInterceptor();
        // The adapter must exist before this call, because initCommentListener hands its listener
        // to the adapter.
        initCommentListener();
        gifController = new GifPlayController();
        gifController.setRecyclerView(recyclerView);
    }

    /**
     * POSTING mode is required here, since EventBus lets cancelEventDelivery be called only from a
     * subscriber running in the posting thread. The id checked for emptiness is the reply id for
     * replies and the comment id otherwise.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void commentDeleteEvent(DeleteCommentEvent event) {
        if (event == null) {
            return;
        }
        String id;
        if (event.isReply()) {
            id = event.getReplyId();
        } else {
            id = event.getCommentId();
        }
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // The event is stored on the comment view model before either branch is taken.
        commentViewModel.setDeleteCommentEvent(event);
        // A delete-back event only removes the row from the adapter, passing both ids. Any other
        // event sends the delete request and stops later subscribers from receiving this event.
        if (event.isDeleteBack()) {
            adapter.removeComment(event.isReply(), event.getCommentId(), event.getReplyId());
        } else {
            commentViewModel.deleteComment(id, gameAlias);
            EventBus.getDefault().cancelEventDelivery(event);
        }
    }

    /**
     * 评论或回复点赞事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commentPraiseEvent(PraiseCommentEvent event) {
        if (event == null) {
            return;
        }
        if (event.isReply()) {
            return;
        }
        String id = event.getCommentId();
        if (TextUtils.isEmpty(id)) {
            return;
        }
        adapter.praiseComment(id);
    }

    private void initExtra() {
    }

    /**
     * Every observer below is bound to this activity's lifecycle. The detail observer seeds the
     * vote flags and counts, which in turn fire the observers further down.
     */
    private void observeViewModel() {
        viewModel.newsDetailLiveData.observe(this, bean -> {
            adapter.setNewsInfo(bean.getId(), gameAlias);
            boolean isUp = bean.isIs_up();
            // The flags are only ever set to true here, so a detail that reports no vote leaves an
            // earlier selection untouched.
            if (isUp) {
                viewModel.mUpLiveData.setValue(true);
            }
            boolean isDown = bean.isIs_down();
            if (isDown) {
                viewModel.mDownLiveData.setValue(true);
            }
            viewModel.mComentUpCountLiveData.setValue(bean.getGood_count());
            viewModel.mComentDownCountLiveData.setValue(bean.getDown_count());
            viewModel.mComentCountLiveData.setValue(bean.getComment_count());
            collectView.setSelected(bean.isIs_fav());
            if (shareContent == null) {
                shareContent = new ShareContent();
            }
            shareContent.setShareType("share_webpage");
            String title = bean.getTitle_long();
            // The long title is preferred, and the short title is the fallback when the long one
            // is empty.
            title = TextUtils.isEmpty(title)? bean.getTitle() : title;
            shareContent.setTitle(title);
            shareContent.setText(bean.getDescription());
            shareContent.setSite(getResources().getString(R.string.app_name));
            shareContent.setUserName("gh_your_mini_program_id");
            // For example, alias "abc" and id "42" give "pages/news-detail/main?alias=abc&id=42".
            String wxPath = "pages/news-detail/main?alias=" + gameAlias + "&id=" + bean.getId();
            shareContent.setWxPath(wxPath);
            // Without a share icon URL, the launcher icon is decoded and passed as bitmap data;
            // otherwise only the URL is set.
            if (TextUtils.isEmpty(bean.getShare_icon_url())) {
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                shareContent.setData(bmp);
            } else {
                shareContent.setImageUrl(bean.getShare_icon_url());
            }
            if (scrollPending) {
                scrollPending = false;
                // The 400 ms delay gives the header time to be laid out, so getHeight returns its
                // real height and the scroll moves exactly past it.
                recyclerView.postDelayed(() -> recyclerView.scrollBy(0, headerView.getHeight()), 400);
            }
        });

        // add all
        viewModel.mCommentAndRecommendLiveData.observe(this, infoList -> adapter.addList(infoList));
        // Both vote observers call onCountChanged after updating the selection, so subclasses can
        // react to vote changes.
        viewModel.mUpLiveData.observe(this, selected -> {
            upCountView.setSelected(selected);
            onCountChanged();
        });
        viewModel.mDownLiveData.observe(this, selected -> {
            downCountView.setSelected(selected);
            onCountChanged();
        });
        viewModel.mCollectLiveData.observe(this, isCollection -> {
            collectView.setSelected(isCollection);
            // The icon is swapped only once initShare has built the dialog; before that, initShare
            // reads the header's selected state instead.
            if (shareDialog != null) {
                collectPlatform.setPlatformIcon(isCollection ? R.drawable.information_collection_p_ic : R.drawable.information_collection_d_ic);
                shareDialog.refresh();
            }
        });
        viewModel.mColletStatusLiveData.observe(this, dataStatus -> {
            String message = null;
            switch (dataStatus) {
                case COMPLETE:
                    // The message depends on the favourite flag at the time the status arrives:
                    // COMPLETE with true reports a successful add and with false a successful
                    // removal, while API_ERROR with true reports a failed removal and with false a
                    // failed add. Any other status returns without a toast.
                    if (viewModel.mCollectLiveData.getValue() != null && viewModel.mCollectLiveData.getValue()) {
                        message = "收藏成功";
                    } else {
                        message = "取消收藏成功";
                    }
                    break;
                case API_ERROR:
                    if (viewModel.mCollectLiveData.getValue() != null && viewModel.mCollectLiveData.getValue()) {
                        message = "取消收藏失败";
                    } else {
                        message = "收藏失败";
                    }
                    break;
                case NO_NET:
                    message = "网络不可用";
                    break;
                default:
                    return;
            }
            ToastUtil.show(this, message);
        });
        viewModel.mComentCountLiveData.observe(this, count -> msgCountView.setText(NumberFormatUtil.format(count)));
        viewModel.mComentUpCountLiveData.observe(this, count -> upCountView.setText(NumberFormatUtil.format(count)));
        viewModel.mComentDownCountLiveData.observe(this, count -> downCountView.setText(NumberFormatUtil.format(count)));
        // Only codes 750 and 751 produce a message, namely already upvoted and already downvoted.
        // Other codes leave message null and show nothing.
        viewModel.mErrorCodeData.observe(this, code -> {
            String message = null;
            switch (code) {
                case 750:
                    message = "你已经点过赞了";
                    break;
                case 751:
                    message = "你已经点过踩了";
            }
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.show(this, message);
            }
        });
        commentViewModel.sendStatusLiveData.observe(this, dataStatus -> {
            // The loading dialog is created on first use and shared with the send path in
            // showCommentInput.
            if (sendDialog == null) {
                sendDialog = new LoadingDialog(this);
            }
            String message = null;
            switch (dataStatus) {
                // LOADING returns straight after showing the dialog, so no toast appears while
                // sending.
                case LOADING:
                    sendDialog.setMessage("正在发送...");
                    sendDialog.show();
                    return;
                case API_ERROR:
                    sendDialog.dismiss();
                    message = "发送失败，请稍后重试";
                    break;
                case NO_NET:
                    sendDialog.dismiss();
                    NetworkUtil.showNoNetworkToast(this);
                    return;
                case COMPLETE:
                    // After a successful send the list is requested again, the input is cleared,
                    // and the comment count goes up. A null or non-positive count becomes 1; for
                    // example, 7 becomes 8.
                    viewModel.getRecommendInfo(newsId, gameAlias);
                    clearInputArea();
                    int count = viewModel.mComentCountLiveData.getValue() != null && viewModel.mComentCountLiveData.getValue() > 0 ? viewModel.mComentCountLiveData.getValue() + 1 : 1;
                    viewModel.mComentCountLiveData.setValue(count);
                    sendDialog.dismiss();
                    message = "发送成功";
                    break;
                default:
                    return;
            }
            ToastUtil.show(this, message);
        });
        // The loading dialog is dismissed before the error is handled. Code 10001 opens the
        // bind-phone dialog instead of showing the server message.
        commentViewModel.sendErrorLiveData.observe(this, errorEntity -> {
            if (sendDialog != null) {
                sendDialog.dismiss();
            }
            if (errorEntity != null) {
                // 10001: the account has no bound phone number
                if (errorEntity.getErrorCode() == 10001) {
                    showBindPhoneDialog();
                } else {
                    ToastUtil.show(this, errorEntity.getMessage());
                }
            }
        });
    }

    /**
     * Detaches the popup view and dismisses the popup, without touching the bottom input text.
     */
    private void clearInputArea() {
        inputEditRoot.removeAllViews();
        if (commentInput != null) {
            commentInput.dismiss();
        }
    }

    /**
     * Used when input is abandoned: it calls show on the popup, restores the bottom input text to
     * the popup's hint for this news id or the default prompt, and then detaches the popup view.
     */
    private void resetInput() {
        if (commentInput != null) {
            commentInput.show();
            String hint = commentInput.getHint(newsId);
            if (!TextUtils.isEmpty(hint)) {
                inputView.setText(hint);
            } else {
                inputView.setText("说说你的看法...");
            }
        }
        inputEditRoot.removeAllViews();
    }

    /**
     * 初始化CommentItemListener ，并绑定给Adapter
     */
    private void initCommentListener() {
        // Reply and publish both open the popup before binding the info, so bind always acts on an
        // existing popup.
        commentListener = new CommentItemListener() {
            @Override
            public void onReplyComment(SendCommentInfo info) {
                showCommentInput();
                commentInput.bind(info);
            }

            @Override
            public void onUserClick(String user_id) {
                openUserCenter(user_id);
            }

            @Override
            public void onPraise(String commentId, String source, String reply_id) {
                // Praising needs a logged-in session; otherwise the login route opens and nothing
                // is sent.
                if (!AppSession.getInstance().isLogin()) {
                    LoginNavigator.navigate(CommonNewsDetailActivity.this, RouterConstants.MODULE, "/login");
                    return;
                }
                viewModel.commentUpAction(commentId, gameAlias);
            }

            @Override
            public void onImageClick(ArrayList<String> strings, int position) {
                ImageDetailActivity.start(CommonNewsDetailActivity.this, strings, position);
            }

            @Override
            public void onPublishComment(SendCommentInfo info) {
                EventTracker.onEvent(CommonNewsDetailActivity.this,"b_zx_detail_pages_publish_comment");
                showCommentInput();
                commentInput.bind(info);
            }

            @Override
            public void onCommentClick(String comment_id) {
                CommentDetailActivity.start(CommonNewsDetailActivity.this, comment_id, gameAlias);
            }
        };

        adapter.setCommentListener(commentListener);
    }

    /**
     * The popup is created once, wired to the send and pager-lock listeners, and later only
     * refreshed. Its view is detached first and then added again, so it is never attached twice.
     */
    private void showCommentInput() {
        inputEditRoot.removeAllViews();
        if (commentInput == null) {
            if (sendDialog == null) {
                sendDialog = new LoadingDialog(this);
            }
            commentInput = new PopupHelper(this);
            commentInput.initView();
            commentInput.getView();
            commentInput.setActivity(this);
            commentInput.setSendCommentListener(new SendCommentListener() {
                @Override
                public void onSendComment(SendCommentInfo info) {
                    // When logged in, the comment is stored and the user service's evaluation
                    // check runs; only its callback shows the loading dialog and sends. When the
                    // service is not registered, nothing happens. When logged out, login starts
                    // with request code 111, which onActivityResult handles.
                    if (AppSession.getInstance().isLogin()) {
                        pendingComment = info;
                        Object userService = RouterRegister.getInstance().getService(IUserService.class.getSimpleName());
                        try {
                            if (userService != null) {
                                ((IUserService) userService).checkEvaluation(CommonNewsDetailActivity.this, getSupportFragmentManager(),
                                        new OnSendCommontListner() {
                                            @Override
                                            public void sendCommont() {
                                                if (sendDialog != null && !sendDialog.isShowing()) {
                                                    sendDialog.show();
                                                }
                                                sendComment(pendingComment);
                                            }

                                        });
                            }

                        } catch (Exception e) {
                            // Any exception from the service lookup or the check is printed and
                            // the send is dropped.
                            e.printStackTrace();
                        }
                    } else {
                        LoginNavigator.startLoginForResult(CommonNewsDetailActivity.this, 111);
                    }
                }

                @Override
                public void onUserClick(String userId) {

                }
            });
            // The popup reports when a ViewPager should be locked or unlocked, and the base
            // class's addLockView and removeLockView handle it.
            commentInput.setPagerLockListener(new PopupHelper.PagerLockListener() {
                @Override
                public void onUnlock(ViewPager viewPager) {
                    removeLockView(viewPager);
                }

                @Override
                public void onLock(ViewPager viewPager) {
                    addLockView(viewPager);
                }
            });
        } else {
            commentInput.refresh();
        }
        inputEditRoot.addView(commentInput.getView());
    }

    /**
     * Login is checked with the reply type or the comment type as the info requires; a failed
     * check shows the login dialog and stops. The result arrives through sendStatusLiveData and
     * sendErrorLiveData.
     */
    private void sendComment(SendCommentInfo info) {
        boolean loginStatus;
        if (info.isReply()) {
            loginStatus = LoginChecker.getInstance().checkLogin(LoginChecker.TYPE_REPLY);
            if (!loginStatus) {
                LoginChecker.getInstance().showLoginDialog(this);
                return;
            }
        } else {
            loginStatus = LoginChecker.getInstance().checkLogin(LoginChecker.TYPE_COMMENT);
            if (!loginStatus) {
                LoginChecker.getInstance().showLoginDialog(this);
                return;
            }
        }
        // The alias is set here, so every send carries this screen's game alias.
        info.setGameAlias(gameAlias);
        commentViewModel.sendComment(info);
    }

    private void openUserCenter(String userId) {
        // An empty user id opens nothing.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        LoginNavigator.navigate(this, RouterConstants.MODULE, "/userCenter", bundle);
    }

    /**
     * Builds the share dialog at most once; later calls return at once.
     */
    protected void initShare() {
        if (shareDialog != null) {
            return;
        }
        shareCallback = new ShareCallback() {
            @Override
            public Map<String, String> getExtraParams() {
                Map<String, String> map = new HashMap<>();
                map.put("params[game_alias]", gameAlias);
                // An empty business falls back to "news", and the sub-business is always "info".
                String ta = TextUtils.isEmpty(business) ? "news" : business;
                map.put("params[business]", ta);
                map.put("params[sub_business]", "info");
                map.put("params[id]", newsId);
                return map;
            }

            @Override
            public void onStart(String platform) {

            }

            @Override
            public void onComplete(String platform, int i, ThirdLoginBean data) {
                ToastUtil.show(CommonNewsDetailActivity.this, "分享成功");
            }

            @Override
            public void onError(String platform, int i, Throwable t) {
                // The error toast is posted to the UI thread, so it also works when the callback
                // arrives on another thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(CommonNewsDetailActivity.this, "分享失败");
                    }
                });
            }

            @Override
            public void onCancel(String platform, int i) {
                ShareCancelToast.show(CommonNewsDetailActivity.this);
            }

            @Override
            public ShareContent getShareContent(String platform) {
                // Before the detail has loaded there is no content to share, so an empty
                // ShareContent is returned.
                if (shareContent == null) {
                    return new ShareContent();
                }
                // Only the WeChat platform switches to the share type from getShareType.
                if ("微信".equals(platform)) {
                    shareContent.setShareType(getShareType());
                }
                if (TextUtils.isEmpty(shareContent.getText())) {
                    shareContent.setText("星盒，只为你玩得更好");
                }
                // The URL is read on every request, so a subclass's override of getShareUrl takes
                // effect. The same URL fills all three URL fields.
                String url = getShareUrl();
                shareContent.setUrl(url);
                shareContent.setTitleUrl(url);
                shareContent.setSiteUrl(url);
                return shareContent;
            }
        };
        List<PlatformDetailBean> platformList = new ArrayList<>();
        PlatformDetailBean platformDetailBean3 = new PlatformDetailBean();
        platformDetailBean3.setNameCh("分享");
        platformDetailBean3.setPlatformIcon(R.drawable.share_ic);
        platformList.add(platformDetailBean3);
        collectPlatform = new PlatformDetailBean();
        collectPlatform.setNameCh("收藏");
        // The favourite icon reflects the header's selected state at the moment the dialog is
        // built; the favourite observer keeps it current afterwards.
        collectPlatform.setPlatformIcon(collectView.isSelected() ? R.drawable.information_collection_p_ic : R.drawable.information_collection_d_ic);
        platformList.add(collectPlatform);
        PlatformDetailBean platformDetailBean4 = new PlatformDetailBean();
        platformDetailBean4.setNameCh("刷新");
        platformDetailBean4.setPlatformIcon(R.drawable.news_zf_shuaxin_ic);
        platformList.add(platformDetailBean4);
        PlatformDetailBean platformDetailBean5 = new PlatformDetailBean();
        platformDetailBean5.setNameCh("复制链接");
        platformDetailBean5.setPlatformIcon(R.drawable.tc_copy_ic);
        platformList.add(platformDetailBean5);
        shareDialog = new ShareDialog(this);
        shareDialog.setPlatforms(getShareItems());
        shareDialog.setShareCallback(shareCallback);
        shareDialog.setOnPlatformClickListener(this::onShareSelected);
    }

    /**
     * Inflated with no parent and kept, so every screenshot reuses the same preview view.
     */
    private View getScreenshotView() {
        if (screenshotLayout == null) {
            screenshotLayout = LayoutInflater.from(this).inflate(R.layout.news_layout_screenshot, null, false);
        }

        return screenshotLayout;
    }

    @OnClick(R2.id.collect)
    @Optional
    protected void collect() {
        if (!AppSession.getInstance().isLogin()) {
            LoginNavigator.navigate(this, RouterConstants.MODULE, "/login");
            return;
        }
        if (!collectView.isSelected()) {
            viewModel.addToFva(newsId, gameAlias, getFavType());
        } else {
            viewModel.deleteFva(newsId, gameAlias, getFavType());
        }
    }

    @OnClick(R2.id.msg_list)
    @Optional
    void commentList() {
        EventTracker.onEvent(this,"b_zx_detail_pages_jump_cmt");
        CommentListActivity.start(this, newsId, gameAlias, true);
    }

    @OnClick(R2.id.share)
    @Optional
    void shareWechat() {
        doShareWechat();
    }

    protected abstract void doShareWechat();

    /**
     * Default share type, used only when the WeChat platform is chosen.
     */
    protected String getShareType() {
        return "share_wxminiprogram";
    }

    protected String getShareUrl()  {
        return shareUrl;
    }

    /**
     * Empty hook called after each up or down selection change.
     */
    protected void onCountChanged() {

    }

    @OnClick(R2.id.up)
    @Optional
    void upAction() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            return;
        }
        if (!AppSession.getInstance().isLogin()) {
            LoginNavigator.navigate(this, RouterConstants.MODULE, "/login");
            return;
        }
        if (upCountView.isSelected()) {
            upCountView.setSelected(false);
            int count = viewModel.mComentUpCountLiveData.getValue() - 1;
            viewModel.mComentUpCountLiveData.setValue(count);
            int up = 0;
            int down = 0;
            // When removing the upvote, the current down selection is still sent, so the other
            // flag is not lost.
            down = downCountView.isSelected() ? 1 : 0;
            viewModel.sendActionStateDelay(newsId, gameAlias, up, down, 3);
        } else {

            if (downCountView.isSelected()) {
                ToastUtil.show(this, "您已经踩过了");
                return;
            }
            upCountView.setSelected(true);
            int count = viewModel.mComentUpCountLiveData.getValue() + 1;
            viewModel.mComentUpCountLiveData.setValue(count);
            viewModel.sendActionStateDelay(newsId, gameAlias, 1, 0, 3);
        }
    }

    @OnClick(R2.id.down)
    @Optional
    void downAction() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            return;
        }
        if (!AppSession.getInstance().isLogin()) {
            LoginNavigator.navigate(this, RouterConstants.MODULE, "/login");
            return;
        }
        if (downCountView.isSelected()) {
            downCountView.setSelected(false);
            int count = viewModel.mComentDownCountLiveData.getValue() - 1;
            viewModel.mComentDownCountLiveData.setValue(count);
            int up = 0;
            int down = 0;
            // When removing the downvote, the current up selection is still sent.
            up = upCountView.isSelected() ? 1 : 0;
            viewModel.sendActionStateDelay(newsId, gameAlias, up, down, 5);
        } else {
            if (upCountView.isSelected()) {
                ToastUtil.show(this, "您已经点过赞了");
                return;
            }
            downCountView.setSelected(true);
            int count = viewModel.mComentDownCountLiveData.getValue() + 1;
            viewModel.mComentDownCountLiveData.setValue(count);
            viewModel.sendActionStateDelay(newsId, gameAlias, 0, 1, 5);
        }
    }

    @OnClick(R2.id.detail_input)
    @Optional
    void enterInput() {
        EventTracker.onEvent(this,"b_zx_detail_pages_cmt");
        showCommentInput();
        SendCommentInfo info = new SendCommentInfo();
        info.setTopicId(newsId);
        info.setGameAlias(gameAlias);
        commentInput.bind(info);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void detailAdScuccess(ADOneBean bean) {
        if (!"TAG_ITEM_DETAIL".equals(bean.tag)) {
            return;
        }
        adapter.addAd(bean);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 111 matches the login started from the send path. If the user is still
        // logged out, the popup is reset.
        if (requestCode == 111) {
            if (!AppSession.getInstance().isLogin()) {
                resetInput();
            }
        }
        // Result code 1004 carries the picked images under "extra_result_items". A non-list value
        // is ignored, and any exception shows an image-selection error toast.
        if (resultCode == 1004) {
            ArrayList<String> multipleImages;
            if (data != null) {
                try {
                    Serializable list = data.getSerializableExtra("extra_result_items");
                    if (list instanceof ArrayList) {
                        multipleImages = (ArrayList<String>) list;
                        commentInput.setSelectedImages(multipleImages);
                    }
                } catch (Exception error) {
                    ToastUtil.show("选择图片出错");
                }
            }
        }
    }

    protected abstract List<PlatformDetailBean> getShareItems();

    protected abstract void onShareSelected(String share);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // View models come first, and initViews must run before observeViewModel because the
        // observers use the adapter and views it creates. setupPage runs last, once everything is
        // wired.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commentnewsdetail);
        setContentView(getLayoutId());
        viewModel = ViewModelProviders.of(this).get(NewsDetailViewModel.class);
        commentViewModel = ViewModelProviders.of(this).get(CommentViewModel.class);
        initViews();
        observeViewModel();
        ButterKnife.bind(this);
        setupPage();
    }

    protected abstract int getLayoutId();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the screenshot controller and undoes the EventBus registration made in
        // loadDetail; the network receiver is unregistered only if one was set.
        screenshotHelper.release();
        EventBus.getDefault().unregister(this);
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }

    @Override
    protected void onPause() {
        // Each pause pushes the current up and down flags with 0 as the last argument.
        super.onPause();
        int up = 0;
        int down = 0;
        up = upCountView.isSelected() ? 1 : 0;
        down = downCountView.isSelected() ? 1 : 0;
        viewModel.sendActionStateDelay(newsId, gameAlias, up, down, 0);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The screenshot controller pauses in onStop and resumes here. GIF playback pauses in
        // onStop and resumes in onResume.
        screenshotHelper.resume();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(gifController != null){
            gifController.resume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        screenshotHelper.pause();
        if(gifController != null){
            gifController.pause();
        }
    }

    protected abstract void setupPage();

    protected abstract String getFavType();

    /**
     * Requests the detail and the comment and recommendation list, then registers with EventBus so
     * the delete, praise and ad subscribers start receiving events, and finally marks the screen
     * initialized.
     */
    protected void loadDetail() {
        viewModel.fetchInfo(newsId, gameAlias);
        viewModel.getRecommendInfo(newsId, gameAlias);
        EventBus.getDefault().register(this);
        initExtra();
        initialized = true;
    }

    /**
     * Shown when sending fails with code 10001. Cancel just closes the dialog, and confirm closes
     * it and opens the bind-phone route.
     */
    public void showBindPhoneDialog() {
        AnzoUiDialog1Fragment dialog = DialogFactory.create();
        dialog.setContentMessage("绑定手机号后才能进行发表哦！");
        dialog.setLeftButtonMessage("取消");
        dialog.setRightButtonMessage("立刻去绑定");
        dialog.setLeftClickListener(v -> dialog.dismissAllowingStateLoss());
        dialog.setRightClickListener(v -> {
            dialog.dismissAllowingStateLoss();
            Bundle bundle = new Bundle();
            bundle.putInt("intent_from", 1);
            LoginNavigator.navigate(this, RouterConstants.MODULE, "/bindPhone");
        });
        dialog.showStyleDialog(this);
    }
}
