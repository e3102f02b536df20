/*
 * Shows the user's published card-group plans in a paged, pull-to-refresh list, and lets them
 * publish a new one, open one or delete one. On start it checks connectivity and fetches base card
 * data to fill a role-id-to-icon map. Only after that does it request program pages, because each
 * row looks up its icon in that map. Paging state lives in pageIndex: refreshes and retries reset
 * it to 0, and successful loads advance it. Base data, page and delete requests run on the io
 * scheduler and deliver on the main thread, and all of them go into one CompositeDisposable that
 * is cleared when the view is destroyed.
 */
package com.pelrodex.lscs.simulation.view;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.common.core.event.CardGroupChangedEvent;
import lib.common.image.loader.ImageLoader;

import com.evvenix.net.Result;
import com.evvenix.net.exception.NetException;
import com.evvenix.next.base.FastOriginalFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelrodex.base.util.ActivityNavigator;
import com.pelrodex.base.util.DateUtils;
import com.pelrodex.base.util.NetworkUtil;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.entity.BasicCardBean;
import com.pelrodex.lscs.entity.CardGroupPublishBean;
import com.pelrodex.lscs.entity.CommonSimpleResultBean;
import com.pelrodex.lscs.net.LSCSNetHelper;
import com.pelrodex.lscs.simulation.activity.CardGamerDetailActivity;
import com.pelrodex.lscs.simulation.activity.CardGamerDetailCommentActivity;
import com.pelrodex.lscs.simulation.activity.ChoiceCardGroupActivity;
import com.pelrodex.view.status.LoadingStateHelper;
import com.pelrodex.view.dialog.AnzoUiDialog1Fragment;
import com.pelrodex.view.dialog.AnzoUiDialog3Fragment;
import com.pelrodex.view.easyswipemenulibrary.EasySwipeMenuLayout;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CardGroupPublishProgramFragment extends FastOriginalFragment {

    /**
     * Maps role id to icon URL. It is filled from base data and read whenever a row is bound.
     * Entries are only ever added, so a reload overwrites matching ids and keeps the rest.
     */
    private Map<String, String> roleIcons = new HashMap<>();
    private RelativeLayout emptyView;
    private Button publishButton;
    private LoadingStateHelper statusHelper;
    /**
     * Holds the base data, page and delete request subscriptions so onDestroyView can cancel them
     * together.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CardGroupPublishAdapter adapter;
    private List<CardGroupPublishBean> programs;
    /**
     * Page number sent with the next list request. A value of 0 means the response replaces the
     * list. It advances after a non-empty first page and after every later page.
     */
    private int pageIndex = 0;
    /**
     * Set once base data has loaded. Together with a non-empty roleIcons, it lets a retry skip
     * straight to page 0 instead of fetching base data again.
     */
    private boolean roleDataLoaded = false;


    @Override
    protected boolean shouldLoadData() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lscs_fragment_cardgroup_pubsh_program;
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rvMain);
        emptyView = (RelativeLayout) rootView.findViewById(R.id.layoutEmptyView);
        ConstraintLayout layoutMain = (ConstraintLayout) rootView.findViewById(R.id.layoutMain);
        publishButton = (Button) rootView.findViewById(R.id.btnPubsh);
        // The fragment itself is the click listener, and the button's id is matched in
        // onViewClick.
        publishButton.setOnClickListener(this);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
    }

    @Override
    protected void onViewClick(View v, int id) {
        switch (id){
            case R.id.btnPubsh:
                //点击发布
                Bundle bundle = new Bundle();
                bundle.putBoolean("param_finish_selt", false);
                ActivityNavigator.startActivityForResult(getActivity(), ChoiceCardGroupActivity.class, bundle, 20002);
                break;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        disposables = new io.reactivex.disposables.CompositeDisposable();
        statusHelper = new LoadingStateHelper(refreshLayout);
        statusHelper.setEmptyInfo(R.drawable.no_data, "还没有方案保存哦");
        statusHelper.setErrorInfo(0, "加载失败，请稍后重试");
        statusHelper.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When icons exist, a retry requests only the first page again. Otherwise it
                // fetches base data first, which then loads programs, so rows are not bound before
                // the icon map has been filled.
                if (roleDataLoaded && roleIcons != null && roleIcons.size() > 0) {
                    pageIndex = 0;
                    loadPrograms();
                } else {
                    // 刷新
                    loadBaseData();
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Pull-to-refresh restarts at page 0, so the response clears the list and replaces
                // it.
                pageIndex = 0;
                loadPrograms();
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // Load-more keeps pageIndex as it is, so it requests the page after the last one
                // received.
                loadPrograms();
            }
        });

        programs = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CardGroupPublishAdapter(R.layout.lscs_item_publish_program_list, programs);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Clicks reach this listener only for the two child ids registered in convert.
                if(view.getId()==R.id.right){
                    //删除
                    showDeleteDialog(position);

                }else if(view.getId()==R.id.layoutMainItem) {
                    Bundle b;
                    // Approved plans (status "1") open the comment screen, which also receives
                    // their topic id. Every other status opens the plain detail screen. Both use
                    // request code 20001.
                    if ("1".equals(programs.get(position).getStatus())) {
                        b = new Bundle();
                        b.putString("id",programs.get(position).getId());
                        b.putString("topic_id",programs.get(position).getTopic_id());
                        ActivityNavigator.startActivityForResult(getActivity(), CardGamerDetailCommentActivity.class, b, 20001);
                    } else {
                        b = new Bundle();
                        b.putString("id",programs.get(position).getId());
                        ActivityNavigator.startActivityForResult(getActivity(), CardGamerDetailActivity.class, b, 20001);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // With no network the network-error state is shown and nothing is requested. A retry then
        // goes through loadBaseData, because roleDataLoaded is still false.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            statusHelper.showNetworkError();
        } else {
            statusHelper.showContent();
            loadBaseData();
        }
    }

    private void showDeleteDialog(final int position){
        // Status "0" asks for confirmation before deleting, and "1" only explains that published
        // plans cannot be removed. Status "2" deletes at once without asking, and any other value
        // does nothing.
        String status = programs.get(position).getStatus();
        //0是审核中，1是已通过，2是未通过
        if("0".equals(status)){
            final AnzoUiDialog1Fragment dialog = new AnzoUiDialog1Fragment();
            dialog.setContentMessage("确认是否要删除该审核中方案？\n删除后将从审核列表中同步删除");
            dialog.setLeftButtonMessage("取消");
            dialog.setRightButtonMessage("确定");
            dialog.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    deleteProgram(position);
                }
            });
            dialog.showStyleDialog(getActivity());
        }else if("1".equals(status)) {
            final AnzoUiDialog3Fragment dialog = new AnzoUiDialog3Fragment();
            dialog.setContentMessage("已发布的方案无法删除");
            dialog.setConfirmButtonMessage("知道了");
            dialog.setConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.showStyleDialog(getActivity());
        }else if("2".equals(status)){
            deleteProgram(position);
        }

    }

    private void deleteProgram(final int position){
        // The row is removed only when the server reports success. A non-null result reporting
        // failure shows no message. The program chosen at click time is looked up again on success.
        final CardGroupPublishBean program = programs.get(position);
        disposables.add(LSCSNetHelper.INSTANCE.delPublish(program.getId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<CommonSimpleResultBean>>() {
                    @Override
                    public void accept(Result<CommonSimpleResultBean> result) throws Exception {
                        if(result!=null && result.getData()!=null){
                            if(result.getData().isIs_success()){
                                showToast("已删除方案");
                                // If the plan is no longer in the list, indexOf returns -1 and
                                // nothing is removed.
                                int index = programs.indexOf(program);
                                if (index >= 0) {
                                    removeItem(index);
                                }
                            }
                        }else{
                            showToast("请求错误");
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A NetException gets the connectivity message; every other failure gets
                        // the generic one.
                        if (throwable instanceof NetException) {
                            showToast("网络不给力，请检查网络设置");
                        } else {
                            showToast("请求失败");
                        }
                    }
                })
        );
    }

    class CardGroupPublishAdapter extends BaseQuickAdapter<CardGroupPublishBean,BaseViewHolder> {

        public CardGroupPublishAdapter(int layoutResId, @Nullable List<CardGroupPublishBean> data) {
            super(R.layout.lscs_item_publish_program_list,data);
        }


        @Override
        protected void convert(BaseViewHolder helper, CardGroupPublishBean item) {
            // Registering these ids routes taps on the swipe menu's delete area and on the row
            // body to onItemChildClick.
            helper.addOnClickListener(R.id.right);
            helper.addOnClickListener(R.id.layoutMainItem);
            ImageView iconView = (ImageView) helper.getView(R.id.ivRole);
            TextView nameView = (TextView) helper.getView(R.id.tvProgramName);
            TextView modeView = (TextView) helper.getView(R.id.tvModel);
            TextView timeView = (TextView) helper.getView(R.id.tvTime);
            TextView reviewView = (TextView) helper.getView(R.id.tvReview);
            TextView zanNumberView = (TextView) helper.getView(R.id.tvZanNumber);
            LinearLayout zanView = (LinearLayout) helper.getView(R.id.layoutZan);
            LinearLayout content = (LinearLayout) helper.getView(R.id.content);
            EasySwipeMenuLayout container = (EasySwipeMenuLayout) helper.getView(R.id.container);
            // The icon URL comes from roleIcons, so a role id with no entry yields null here.
            String icon = roleIcons.get(item.getRole_id());
            ImageLoader.getInstance().loadImage(iconView, icon, 0, R.drawable.img_placeholder_small_circle);
            nameView.setText(item.getTitle());

            bindGroupMode(modeView, item.getGroup_mode());
            timeView.setText(com.pelrodex.base.util.DateUtils.formatTime(item.getCreate_time()));

            bindHotView(zanView, zanNumberView, item);
            bindStatus(reviewView, item.getStatus());
        }

        private void bindHotView(LinearLayout zanView, TextView zanNumView, CardGroupPublishBean item) {
            //0是审核中，1是已通过
            //只要status==1 并且hot !=0  就显示
            if("1".equals(item.getStatus()) && !"0".equals(item.getHot())){
                zanView.setVisibility(View.VISIBLE);
                zanNumView.setText(item.getHot());
            }else{
                zanView.setVisibility(View.GONE);
            }
        }

        private void bindGroupMode(TextView modeTextView, String mode) {
            // The background must be a GradientDrawable or this cast throws. Its fill color is set
            // again for each row.
            GradientDrawable drawable = (GradientDrawable) modeTextView.getBackground();
            // Only "2" counts as standard; any other value, null included, is shown as wild.
            if ("2".equals(mode)) {
                modeTextView.setText("标准");
                drawable.setColor(getResources().getColor(R.color.normal));
            } else {
                modeTextView.setText("狂野");
                drawable.setColor(getResources().getColor(R.color.wild));
            }
        }


        /**
         * Maps the three review states to a label and a color. Any other value leaves the view's
         * text and color unchanged.
         */
        private void bindStatus(TextView statusTextView, String status) {
            //0是队列中 1是审核通过，2是驳回,
            if("0".equals(status)){
                statusTextView.setText("待审核");
                statusTextView.setTextColor(getResources().getColor(R.color.pending));
            }else if("1".equals(status)){
                statusTextView.setText("通过");
                statusTextView.setTextColor(getResources().getColor(R.color.pass));
            }else if("2".equals(status)){
                statusTextView.setText("未通过");
                statusTextView.setTextColor(getResources().getColor(R.color.refuse));
            }

        }
    }

    /**
     * Removes the row from the backing list and notifies only that position, so the adapter's item
     * count matches the list. The position must be in range.
     */
    public void removeItem(int position){
        programs.remove(position);
        adapter.notifyItemRemoved(position);
    }


    private void loadPrograms() {
        // Requests page pageIndex with a page size of 20, both sent as strings.
        disposables.add(LSCSNetHelper.INSTANCE.getCardGroupPublishList(pageIndex+"","20")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<List<CardGroupPublishBean>>>() {
                    @Override
                    public void accept(Result<List<CardGroupPublishBean>> listResult) throws Exception {
                        // A response without data counts as a failure. On the first page the
                        // screen switches to the error state; on later pages the loaded rows stay
                        // and the refresh and load-more indicators finish as failed.
                        if (listResult == null || listResult.getData() == null) {
                            if (pageIndex == 0) {
                                statusHelper.showError();
                            } else {
                                showToast("加载失败，请重新加载");
                                refreshLayout.finishRefresh(false);
                                refreshLayout.finishLoadMore(false);
                            }
                        } else {
                            // The first page replaces whatever was shown before.
                            if (pageIndex == 0) {
                                programs.clear();
                                programs.addAll(listResult.getData());
                                // When the first page is empty, pageIndex stays 0, so a later
                                // load-more request is handled as a first page again.
                                if(programs.isEmpty()){
                                    emptyView.setVisibility(View.VISIBLE);
                                    adapter.notifyDataSetChanged();
                                    refreshLayout.finishRefresh(true);
                                }else{
                                    emptyView.setVisibility(View.GONE);
                                    adapter.notifyDataSetChanged();
                                    refreshLayout.finishRefresh(true);
                                    // Re-enables load-more in case an earlier pass reached the end
                                    // of the list.
                                    refreshLayout.setNoMoreData(false);
                                    pageIndex++;
                                }

                            } else {
                                programs.addAll(listResult.getData());
                                int size = listResult.getData().size();
                                // The inserted range starts at the old size. With 20 rows shown
                                // and 20 received, the size becomes 40 and the range covers
                                // positions 20 to 39.
                                adapter.notifyItemRangeInserted(programs.size() - size, size);
                                // Fewer rows than the response's list_size marks the last page.
                                // For example, 7 rows against a list_size of 20 stops further
                                // load-more.
                                if (size < listResult.getList_size()) {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                } else {
                                    refreshLayout.finishLoadMore(true);
                                }
                                pageIndex++;
                            }
                            // Replaces any loading or error state with the list, whichever page
                            // loaded.
                            statusHelper.showContent();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        final boolean networkError = throwable instanceof NetException;
                        // A first-page failure replaces the list with a full-screen state, telling
                        // network errors apart from others. A failure on a later page only shows a
                        // toast and keeps the rows already loaded.
                        if (pageIndex == 0) {
                            if (networkError) {
                                statusHelper.showNetworkError();
                            } else {
                                statusHelper.showError();
                            }
                        } else {
                            if (networkError) {
                                showToast("网络不给力，请检查网络设置");
                            } else {
                                showToast("加载失败，请重新加载");
                            }
                            refreshLayout.finishRefresh(false);
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                }));
    }

    /**
     * Copies each role's id and icon into roleIcons; if an id repeats, the last icon wins.
     */
    private void loadRoleIcons(BasicCardBean bean) {
        List<BasicCardBean.RoleBean> roleList = bean.getRoles();
        for (int i = 0, size = roleList.size(); i < size; i++) {
            BasicCardBean.RoleBean role = roleList.get(i);
            roleIcons.put(role.getId(), role.getRole_icon());
        }
    }

    public void loadBaseData() {
        // The loading state covers the screen until base data, or its failure, arrives.
        statusHelper.showLoading();

        disposables.add(LSCSNetHelper.INSTANCE.getCardBaseData()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<BasicCardBean>>() {
                    @Override
                    public void accept(Result<BasicCardBean> result) throws Exception {
                        //赋值roleList
                        if (result == null) {
                            statusHelper.showError();
                            return;
                        }
                        BasicCardBean bean = result.getData();
                        // A missing result or missing data stops here with the error state, so no
                        // program request is made.
                        if (bean == null) {
                            statusHelper.showError();
                            return;
                        }
                        // Icons are stored before programs are requested, so rows bound from the
                        // first page can find them.
                        loadRoleIcons(bean);
                        // This flag becomes true even when no roles arrived. A retry still fetches
                        // base data again in that case, because it also checks the map size.
                        roleDataLoaded = true;
                        loadPrograms();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        final boolean networkError = throwable instanceof NetException;
                        if (networkError) {
                            statusHelper.showNetworkError();
                        } else {
                            statusHelper.showError();
                        }
                    }
                }));
    }
    @Override
    public void onDestroyView() {
        if (disposables != null) {
            // Disposes every pending request so that no callback touches views after they are
            // destroyed.
            disposables.clear();
        }
        super.onDestroyView();
    }

    /**
     * Runs on the main thread as an EventBus subscriber. autoRefresh fires the refresh listener,
     * which reloads from page 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventPost(CardGroupChangedEvent message){
        refreshLayout.autoRefresh();
    }

}
