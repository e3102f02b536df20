/*
 * Shows the comment list for one item, with pull-to-refresh, paging and a box for posting a new
 * comment. onCreate builds every listener and passes the item id from the arguments to the
 * presenter, and onViewCreated finds the views, attaches those listeners, registers dataListener
 * as the presenter's callback and starts the first load. The presenter does the loading and
 * posting and reports back through CommentCallback, whose methods copy the presenter's hot and
 * latest lists into the adapter and close the refresh header or footer. A post is sent only after
 * the input, network and login checks pass and the user service's checkEvaluation calls back.
 */
package com.pelrodex.lscs.cards.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelrodex.base.AppSession;
import com.pelrodex.base.BaseFragment;
import com.pelrodex.base.util.LoginNavigator;
import com.pelrodex.base.util.NetworkUtil;
import com.pelrodex.base.util.ToastUtil;
import com.pelrodex.base.util.keyboard.KeyboardUtil;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.presenter.ChessCommentPresenter;
import com.pelrodex.lscs.presenter.CommentCallback;
import com.pelrodex.lscs.cards.adapter.ChessCommentAdapter;
import com.pelrodex.router.component.IUserService;
import com.pelrodex.router.component.RouterRegister;
import com.pelrodex.router.ext.OnSendCommontListner;
import com.pelrodex.view.loadstatusview.LoadStatusView;

public class CardCommentFragment extends BaseFragment<ChessCommentPresenter> {

    /**
     * 评论列表
     */
    private RecyclerView commentList;

    private ChessCommentAdapter adapter;

    /**
     * 评论的输入框
     */
    private EditText commentEdit;

    /**
     * 发送按钮
     */
    private TextView sendButton;

    private LoadStatusView loadStatusView;

    private SmartRefreshLayout refreshLayout;

    private TextWatcher textWatcher;

    private View.OnClickListener sendClickListener;
    private View.OnClickListener retryListener;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private CommentCallback dataListener;

    private View.OnClickListener replyClickListener;
    private View.OnTouchListener touchListener;

    /**
     * Stores tag under "params_id" and id under "params_item_id"; onCreate reads back only
     * "params_item_id", as the presenter's chess id.
     */
    public static CardCommentFragment newInstance(String tag, String id) {
        Bundle args = new Bundle();
        CardCommentFragment fragment = new CardCommentFragment();
        args.putString("params_id", tag);
        args.putString("params_item_id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Class getPresenterClass() {
        return ChessCommentPresenter.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onViewCreated, which attaches these listener fields to views; if it ran
        // later, null listeners would be attached.
        createListener();
        Bundle bundle = getArguments();
        // Without arguments the presenter gets neither a chess id nor the "lscs" source.
        if (bundle != null) {
            presenter.setChessId(bundle.getString("params_item_id"));
            presenter.setSource("lscs");
        }
    }

    private void createListener() {
        // created but never attached to the input field
        new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the action; any other action id returns false so the
                // default editor handling still runs.
                if (actionId == 4) {
                    KeyboardUtil.hideKeyboard(commentEdit);
                    sendComment();
                    return true;
                }
                return false;
            }
        };
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button is enabled only when the text has a non-blank character: "" and
                // "   " disable it, while " a " enables it. The early return skips building a
                // string for empty input.
                if (TextUtils.isEmpty(s)) {
                    sendButton.setEnabled(false);
                    return;
                }
                if (s.toString().trim().length() == 0) {
                    sendButton.setEnabled(false);
                } else{
                    sendButton.setEnabled(true);
                }
            }
        };
        sendClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the send button gets this listener, but the id is still checked; the
                // keyboard is hidden before sending.
                if (v.getId() == R.id.chess_comment_send) {
                    KeyboardUtil.hideKeyboard(commentEdit);
                    sendComment();
                }
            }
        };

        // Retry goes through refreshData, so the network check and loading view come first.
        retryListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        };

        refreshListener = new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // With no network no request is started, so the header is closed here rather than
                // left spinning. CardCommentFragment.this is needed because the parameter hides
                // the field of the same name.
                if (!NetworkUtil.isNetworkAvailable(activity)) {
                    CardCommentFragment.this.refreshLayout.finishRefresh();
                    return;
                }
                presenter.loadInitialData();
            }
        };
        loadMoreListener = new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (!NetworkUtil.isNetworkAvailable(activity)) {
                    CardCommentFragment.this.refreshLayout.finishLoadMore();
                    return;
                }
                presenter.loadMoreComments();
            }
        };

        dataListener = new CommentCallback() {
            @Override
            public void onInitialLoaded(boolean flag) {
                // true shows the content view with both hot and latest lists; false shows the
                // empty view set up in onViewCreated.
                if (flag) {
                    loadStatusView.showContent();
                    adapter.setHotComments(presenter.getHotCommentList());
                    adapter.setLatestComments(presenter.getCommentList());
                    adapter.notifyDataSetChanged();
                } else {
                    loadStatusView.showEmpty();
                }
            }

            @Override
            public void onInitialFailed() {
                loadStatusView.showError();
            }

            @Override
            public void onRefreshed(boolean flag) {
                // Runs whatever the flag: the header is closed and load-more is re-enabled with
                // its no-more-data mark cleared, so a list that reached its end earlier can page
                // again after a refresh.
                refreshLayout.finishRefresh();
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.setNoMoreData(false);
                if (flag) {
                    adapter.setLatestComments(presenter.getCommentList());
                    adapter.setHotComments(presenter.getHotCommentList());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onMoreLoaded(boolean flag) {
                // Paging refreshes only the latest list. A false flag sets no-more-data, which
                // stays until onRefreshed clears it.
                refreshLayout.finishLoadMore();
                if (flag) {
                    adapter.setLatestComments(presenter.getCommentList());
                    adapter.notifyDataSetChanged();
                } else {
                    refreshLayout.setNoMoreData(true);
                }
            }

            @Override
            public void onLoadMoreFailed() {
                refreshLayout.finishLoadMore();
                ToastUtil.show(activity, "加载更多失败，请稍后重试");
            }

            @Override
            public void onCommentSent(boolean flag) {
                // Clearing the field also fires textWatcher, which disables the send button again.
                if (flag) {
                    commentEdit.setText("");
                    ToastUtil.show(activity, "发表成功");
                } else {
                    // For error codes 10001 and 730 the presenter's own message is shown; any
                    // other failure gets the generic failure toast.
                    if (presenter.getErrorCode() == 10001) {
                        ToastUtil.show(activity, presenter.getErrorMessage());
                    } else if (presenter.getErrorCode() == 730) {
                        ToastUtil.show(activity, presenter.getErrorMessage());
                    } else {
                        ToastUtil.show(activity, "发表失败");
                    }
                }
            }
        };

        replyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the comment id from the clicked view's R.id.tag_second tag; a missing or
                // empty tag ends the click with no effect. Otherwise the click becomes
                // presenter.praiseComment for that id.
                Object tagObj = v.getTag(R.id.tag_second);
                if (tagObj == null)
                    return;
                // A tag that is not a String would throw ClassCastException here.
                String commentId = (String) tagObj;
                if (TextUtils.isEmpty(commentId))
                    return;
                presenter.praiseComment(commentId);
            }
        };

        touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list hides the keyboard. Returning false leaves the event to
                // the RecyclerView, so scrolling and clicks still work.
                KeyboardUtil.hideKeyboard(commentList);
                return false;
            }
        };


    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(activity).inflate(R.layout.lscs_fragment_chess_comment, null, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadStatusView = (LoadStatusView) view.findViewById(R.id.load_status_view);
        commentList = (RecyclerView) view.findViewById(R.id.chess_comment_list_view);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.chess_refresh_view);
        commentEdit = (EditText) view.findViewById(R.id.chess_send_comment_edit);
        sendButton = (TextView) view.findViewById(R.id.chess_comment_send);
        // Image and text for the empty state that onInitialLoaded(false) shows.
        loadStatusView.setEmptyAttention(R.drawable.no_data, "暂无数据");
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        commentList.setLayoutManager(manager);
        adapter = new ChessCommentAdapter(activity);
        // The adapter gets replyClickListener before it is attached to the list.
        adapter.setItemClickListener(replyClickListener);
        commentList.setAdapter(adapter);
        commentEdit.addTextChangedListener(textWatcher);
        sendButton.setOnClickListener(sendClickListener);
        loadStatusView.setRetryClickListener(retryListener);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadMoreListener(loadMoreListener);
        commentList.setOnTouchListener(touchListener);
        // The callback is registered before refreshData, so the result of the first load reaches
        // these views.
        presenter.setCallback(dataListener);
        refreshData();
    }

    /**
     * Without a network, the no-network view is shown and no request is made; otherwise the
     * loading view covers the list until the presenter answers.
     */
    private void refreshData() {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            loadStatusView.showNoNetwork();
            return;
        }
        loadStatusView.showLoading();
        presenter.refresh();
    }

    /**
     * The checks run in this order: empty text returns at once, blank text clears the field, no
     * network returns silently, and a logged-out user is sent to login. For example, "  hi " is
     * sent as "hi". text is final so the anonymous listener below can use it.
     */
    private void sendComment() {
        if (TextUtils.isEmpty(commentEdit.getText()))
            return;
        final String text = commentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            commentEdit.setText("");
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            return;
        }
        if (!AppSession.getInstance().isLogin()) {
            LoginNavigator.startLogin(activity);
            return;
        }

        // The user service is looked up by IUserService's simple name, and a null result sends
        // nothing. presenter.sendComment runs only when checkEvaluation calls sendCommont.
        // Exceptions from that call are printed and swallowed.
        Object userService = RouterRegister.getInstance().getService(IUserService.class.getSimpleName());
        if (userService != null) {
            try {
                ((IUserService) userService).checkEvaluation(
                        getActivity(),
                        getChildFragmentManager(),
                        new OnSendCommontListner() {
                            @Override
                            public void sendCommont() {
                                presenter.sendComment(text);
                            }
                        }
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
