/*
 * Lets the user enter a name, a description, up to three screenshots and one choice in each of
 * three tag rows, then sends them as a new or edited card group. After the given bundle supplies
 * ids and old texts, initData sets up the name-length limit and the screenshot grid, then calls
 * loadCardBaseData, whose tag lists feed initTabs to build the three rows. Each row keeps its
 * checked index in a view tag, which submitCard turns back into a tag id. Pressing the menu text
 * checks the name, then either uploads the selected pictures one after another and submits when
 * all have returned, or submits at once. Every request is held in one CompositeDisposable that
 * onDestroy disposes.
 */
package com.pelrodex.lscs.simulation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import lib.common.core.event.CardGroupChangedEvent;
import lib.common.ui.util.DisplayUtils;

import com.evvenix.net.Result;
import com.evvenix.net.exception.ApiException;
import com.evvenix.net.exception.NetException;
import com.evvenix.next.base.FastOriginalActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.flexbox.FlexboxLayout;
import com.pelrodex.base.util.ActivityNavigator;
import com.pelrodex.base.util.LoginNavigator;
import com.pelrodex.base.util.ToastUtil;
import com.pelrodex.base.util.AppInfoUtil;
import com.pelrodex.common.entity.UploadPicResultBean;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.entity.BasicCardBean;
import com.pelrodex.lscs.entity.CommonSimpleResultBean;
import com.pelrodex.lscs.net.LSCSNetHelper;
import com.pelrodex.view.glidetransform.CornerTransform;
import com.pelrodex.view.imagepicker.bean.ImageItem;
import com.pelrodex.view.imagepicker.helper.ImagePickerHelper;
import com.pelrodex.view.recyclerview.SpacesItemDecoration;
import com.pelrodex.view.status.LoadingStateHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 卡组投稿页
 */
public class PublishCardGroupActivity extends FastOriginalActivity {

    /**
     * Request code handed to the image picker and matched in onActivityResult to read back the
     * chosen items.
     */
    private static final int REQ_SELECT_PICTURE = 3011;
    private ImageView ivBack;
    private TextView tvMenu;
    private EditText etCardName;
    private RecyclerView rvScreenshot;
    private EditText etCardDesc;
    private TextView tvCardName;
    private TextView tvCardTab;
    private FlexboxLayout tabModelLayout;
    private FlexboxLayout tabSpeedLayout;
    private FlexboxLayout tabStyleLayout;
    private NestedScrollView statusLayout;
    private PicAdapter picAdapter;
    /**
     * The user's chosen pictures; replaced from the picker result and shortened by delete clicks
     * in step with the adapter's own copy, and its size decides when uploading is complete.
     */
    private ArrayList<ImageItem> selectedImages;
    /**
     * Either "add" or "edit", chosen in initParams from the new-publish flag and sent as the
     * request action.
     */
    private String action;
    private String cardId;
    private String cards;
    private String roleId;
    private String cardsModelId;
    private String oldCardsName;
    private String oldCardsDesc;
    private CompositeDisposable disposables;
    private LoadingStateHelper loadingHelper;
    /**
     * The three tag lists stay null until loadCardBaseData succeeds; submitCard indexes them with
     * each row's stored checked position.
     */
    private List<BasicCardBean.TagBean> groupTypeTags;
    private List<BasicCardBean.TagBean> speedTags;
    private List<BasicCardBean.TagBean> rankTags;
    /**
     * Upload results in arrival order; because concatMap keeps request order, attachment i belongs
     * to selected picture i.
     */
    private List<UploadPicResultBean> uploadedPics;
    /**
     * One listener serves every tab in all three rows; selectTab finds the row from the clicked
     * view's parent.
     */
    private View.OnClickListener tabClickListener;

    /**
     * Restyles every child of the clicked tab's row: the clicked one gets the checked colour and
     * background and its index is stored under lscs_checked_tab_position, all others get unchecked
     * styling. The cast per child holds because initTabs adds only inflated tag TextViews.
     */
    private void selectTab(View view) {
        FlexboxLayout parent = (FlexboxLayout) view.getParent();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TextView textView = (TextView) parent.getChildAt(i);
            if (view == textView) {
                int bg;
                parent.setTag(R.id.lscs_checked_tab_position, i);
                textView.setTextColor(activity.getResources().getColor(R.color.lscs_tab2_text_checked));
                bg = R.drawable.solid_circle_eaf6fe;
                textView.setBackgroundResource(bg);
            } else {
                int bg;
                textView.setTextColor(activity.getResources().getColor(R.color.lscs_tab2_text_unchecked));
                bg = R.drawable.solid_circle_ebebeb;
                textView.setBackgroundResource(bg);
            }
        }
    }

    /**
     * Only the trimmed name is required, so a name of just spaces fails; description, pictures and
     * tags are not checked because every row always has a stored index.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(etCardName.getText().toString().trim())) {
            showToast("*必填项均需要填写才可发布");
            return false;
        }
        return true;
    }

    private void initTabs() {
        // Index 0 is stored before any tab exists so a row the user never taps still submits its
        // first tag, matching the checked styling given to each first tab below.
        tabModelLayout.setTag(R.id.lscs_checked_tab_position, 0);
        tabSpeedLayout.setTag(R.id.lscs_checked_tab_position, 0);
        tabStyleLayout.setTag(R.id.lscs_checked_tab_position, 0);

        tabClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(view);
            }
        };
        // The first tab of each row is styled as checked directly rather than through selectTab,
        // since no click has happened yet.
        for (int i = 0, size = groupTypeTags.size(); i < size; i++) {
            TextView tab = createTagView(groupTypeTags.get(i).getName(), tabModelLayout);
            if (i == 0) {
                tab.setTextColor(activity.getResources().getColor(R.color.lscs_tab2_text_checked));
                tab.setBackgroundResource(R.drawable.solid_circle_eaf6fe);
            }
            tab.setOnClickListener(tabClickListener);
            tabModelLayout.addView(tab);
            ViewGroup.LayoutParams lp = tab.getLayoutParams();
            // Tabs in the first two rows are 63dp wide; the third row uses 135dp.
            lp.width = DisplayUtils.getDimen(R.dimen.dp_63);
            tab.setLayoutParams(lp);
        }

        for (int i = 0, size = speedTags.size(); i < size; i++) {
            TextView tab = createTagView(speedTags.get(i).getName(), tabSpeedLayout);
            if (i == 0) {
                tab.setTextColor(activity.getResources().getColor(R.color.lscs_tab2_text_checked));
                tab.setBackgroundResource(R.drawable.solid_circle_eaf6fe);
            }
            tab.setOnClickListener(tabClickListener);
            tabSpeedLayout.addView(tab);
            ViewGroup.LayoutParams lp = tab.getLayoutParams();
            lp.width = DisplayUtils.getDimen(R.dimen.dp_63);
            tab.setLayoutParams(lp);
        }

        for (int i = 0, size = rankTags.size(); i < size; i++) {
            TextView tab = createTagView(rankTags.get(i).getName(), tabStyleLayout);
            if (i == 0) {
                tab.setTextColor(activity.getResources().getColor(R.color.lscs_tab2_text_checked));
                tab.setBackgroundResource(R.drawable.solid_circle_eaf6fe);
            }
            tab.setOnClickListener(tabClickListener);
            tabStyleLayout.addView(tab);
            ViewGroup.LayoutParams lp = tab.getLayoutParams();
            lp.width = DisplayUtils.getDimen(R.dimen.dp_135);
            tab.setLayoutParams(lp);
        }
    }

    /**
     * Builds one form field per uploaded picture, e.g. two uploads give keys
     * params[attachments][0] and params[attachments][1] holding their attachment ids; with no
     * uploads the map stays empty.
     */
    private void submitCard() {
        Map<String, String> attachmentsMap = new HashMap<>();
        if (uploadedPics != null && !uploadedPics.isEmpty()) {
            for (int i = 0; i < uploadedPics.size(); i++) {
                String key = "params[attachments][" + i + "]";
                String id = uploadedPics.get(i).getAttachment_id();
                attachmentsMap.put(key, id);
            }
        }

        // Reads back the indices stored by initTabs and selectTab; these casts and lookups need
        // the base data to have loaded first.
        int modelIndex = (Integer) tabModelLayout.getTag(R.id.lscs_checked_tab_position);
        String modelId = groupTypeTags.get(modelIndex).getId();
        int speedIndex = (Integer) tabSpeedLayout.getTag(R.id.lscs_checked_tab_position);
        String speedId = speedTags.get(speedIndex).getId();
        int styleIndex = (Integer) tabStyleLayout.getTag(R.id.lscs_checked_tab_position);
        String styleId = rankTags.get(styleIndex).getId();
        // The name is sent trimmed, the description exactly as typed.
        disposables.add(LSCSNetHelper.INSTANCE
                .publishCardGroup(action, cardId, etCardName.getText().toString().trim(), cards, cardsModelId, roleId, modelId,
                        speedId, styleId, etCardDesc.getText().toString(), attachmentsMap)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<CommonSimpleResultBean>>() {
                    @Override
                    public void accept(Result<CommonSimpleResultBean> bean) throws Exception {
                        // The loading state is cleared on every outcome, including success just
                        // before leaving the page.
                        loadingHelper.showContent();
                        if (bean != null) {
                            final CommonSimpleResultBean data = bean.getData();
                            if (data != null) {
                                // A result with data but is_success false returns here without any
                                // toast.
                                if (data.isIs_success()) {
                                    showToast("提交成功");
                                    // Posts CardGroupChangedEvent to EventBus subscribers, then
                                    // opens the detail page with the returned id and closes this
                                    // one.
                                    EventBus.getDefault().post(new CardGroupChangedEvent());
                                    final Bundle params = new Bundle();
                                    params.putString("id", data.getId());
                                    ActivityNavigator.startActivity(PublishCardGroupActivity.this, CardGamerDetailActivity.class, params);
                                    ActivityNavigator.finishActivity(PublishCardGroupActivity.this);
                                }

                                return;
                            }
                        }

                        // Reached only when the Result or its data is null.
                        showToast("提交失败");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        loadingHelper.showContent();
                        // NetException gets the check-network toast; any other error gets the
                        // generic failure toast.
                        showToast(throwable instanceof NetException ? "请检查网络" : "提交失败");
                    }
                }));
    }

    // mark the required fields with a colored asterisk
    private void setupTitleSpans() {
        // The span covers index 2 to 3, the asterisk after the two-character label, coloured with
        // lscs_text_tips.
        SpannableString tName = new SpannableString("名称*");
        ForegroundColorSpan redSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.lscs_text_tips));
        tName.setSpan(redSpan, 2, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        SpannableString tTag = new SpannableString("标签*");
        ForegroundColorSpan tagSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.lscs_text_tips));
        tTag.setSpan(tagSpan, 2, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvCardName.setText(tName);
        tvCardTab.setText(tTag);
    }

    private void uploadPics() {
        // Earlier results are cleared so a repeated publish counts only this round's uploads
        // toward the completion check.
        if (uploadedPics == null) {
            uploadedPics = new ArrayList<>();
        } else {
            uploadedPics.clear();
        }

        final int count = selectedImages.size();
        // Boxed indices 0..count-1 let fromArray emit each picture index in order; concatMap
        // starts the next upload only after the previous one completes.
        final Integer[] indexs = new Integer[count];
        for (int i = 0; i < count; i++) {
            indexs[i] = i;
        }

        disposables.add(io.reactivex.Flowable.fromArray(indexs).concatMap(new Function<Integer, io.reactivex.Flowable<Result<UploadPicResultBean>>>() {
            @Override
            public io.reactivex.Flowable<Result<UploadPicResultBean>> apply(Integer integer) throws Exception {
                // Type "8" is sent for a single picture and "9" when there are several; the call
                // also receives the total count and this picture's index.
                String type = "9";
                if (count <= 1) {
                    type = "8";
                }
                return LSCSNetHelper.INSTANCE.upLoadPicFile(selectedImages.get(integer), type, count, integer, AppInfoUtil.getGameAlias());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Result<UploadPicResultBean>>() {
            @Override
            public void accept(Result<UploadPicResultBean> result) throws
                    Exception {
                // A null result or null data shows the failure toast, but the stream goes on;
                // since nothing is added for that picture, the size check below never matches and
                // submitCard is not called.
                if (result == null) {
                    loadingHelper.showContent();
                    ToastUtil.show(activity, "发表失败");
                    return;
                }

                UploadPicResultBean uploadPicResultBean = result.getData();
                if (uploadPicResultBean == null) {
                    loadingHelper.showContent();
                    ToastUtil.show(activity, "发表失败");
                    return;
                }

                uploadedPics.add(uploadPicResultBean);

                // Submits once results equal the selection, e.g. with three pictures submitCard
                // runs after the third successful upload.
                if (uploadedPics.size() == selectedImages.size()) {
                    submitCard();
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (throwable == null) {
                    loadingHelper.showContent();
                    ToastUtil.show(activity, "发表失败");
                    return;
                }

                // An error ends the stream; ApiException passes its code, anything else passes 0,
                // though showError only uses the message.
                if (throwable instanceof ApiException) {
                    ApiException e = (ApiException) throwable;
                    showError(e.getErrorCode(), e.getMessage());
                } else {
                    showError(0, throwable.getMessage());
                }
            }
        }));
    }

    /**
     * Inflated with the parent so it gets that parent's layout params, but not attached; the
     * caller adds it to the row.
     */
    TextView createTagView(String text, ViewGroup parent) {
        TextView tv = (TextView) LayoutInflater.from(activity)
                .inflate(R.layout.lscs_item_publish_card_group_tag, parent, false);
        tv.setText(text);
        return tv;
    }

    @Override
    protected void initParams(Bundle savedInstanceState) {
        // A missing flag defaults to true, giving "add"; missing old name and description default
        // to "", so initData leaves both fields empty.
        boolean isNewPublish = savedInstanceState.getBoolean("params_is_new_publish", true);
        action = isNewPublish ? "add" : "edit";
        // These ids stay null when the bundle lacks them and are passed to the request unchanged.
        cardId = savedInstanceState.getString("params_id");
        cards = savedInstanceState.getString("params_cards");
        roleId = savedInstanceState.getString("params_role_id");
        cardsModelId = savedInstanceState.getString("params_cards_model_id");
        oldCardsName = savedInstanceState.getString("params_old_cards_name", "");
        oldCardsDesc = savedInstanceState.getString("params_old_cards_desc", "");
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.lscs_activity_publish_card_group;
    }

    @Override
    protected void initView() {
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        TextView tvTitle = findViewById(R.id.tvTitle);
        ImageView ivMenu = findViewById(R.id.ivMenu);
        tvMenu = findViewById(R.id.tvMenu);
        tvMenu.setOnClickListener(this);
        ConstraintLayout titleBar = findViewById(R.id.titleBar);
        etCardName = findViewById(R.id.etCardName);
        rvScreenshot = findViewById(R.id.rvScreenshot);
        etCardDesc = findViewById(R.id.etCardDesc);
        tvCardName = findViewById(R.id.tvCardName);
        tvCardTab = findViewById(R.id.tvCardTab);
        tabModelLayout = findViewById(R.id.layoutTabModel);
        tabSpeedLayout = findViewById(R.id.layoutTabSpeed);
        tabStyleLayout = findViewById(R.id.layoutTabStyle);
        ConstraintLayout layoutMain = findViewById(R.id.layoutMain);
        statusLayout = findViewById(R.id.layoutStatus);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Created before any request so loadCardBaseData and the later uploads can register with
        // it.
        disposables = new CompositeDisposable();

        // The retry action on the error state repeats the base data request.
        loadingHelper = new LoadingStateHelper(statusLayout);
        loadingHelper.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCardBaseData();
            }
        });

        // Starts empty; filled only from the picker result.
        selectedImages = new ArrayList<>();
        if (!TextUtils.isEmpty(oldCardsName)) {
            etCardName.setText(oldCardsName);
        }
        if (!TextUtils.isEmpty(oldCardsDesc)) {
            etCardDesc.setText(oldCardsDesc);
        }
        setupTitleSpans();
        etCardName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts display width: chars below 128 count 1, all others count 2. Once the
                // running total reaches 20 the text is cut after that character. For example, ten
                // Chinese characters reach 20 at the tenth one. Editing s here calls this watcher
                // again with the shortened text, and break ends the current pass.
                String txt = s.toString();
                int len = 0;
                for (int i = 0; i < txt.length(); i++) {
                    char item = txt.charAt(i);
                    if (item < 128) {
                        //英文字母
                        len += 1;
                    } else {
                        //中文字符
                        len += 2;
                    }
                    if (len >= 20) {
                        s.delete(i + 1, s.length());
                        break;
                    }
                }
            }
        });

        // Three columns match the three-picture limit enforced by both the add handler and the
        // adapter's count.
        rvScreenshot.setNestedScrollingEnabled(false);
        rvScreenshot.setLayoutManager(new GridLayoutManager(activity, 3));
        rvScreenshot.addItemDecoration(new SpacesItemDecoration(10, false));
        picAdapter = new PicAdapter(activity);
        picAdapter.setListener(new PicAdapter.OnPicActionListener() {
            @Override
            public void onAddClick() {
                // At three pictures the add action does nothing; otherwise the picker opens with
                // the current selection and a limit of three.
                if (selectedImages.size() >= 3) {
                    return;
                }

                ImagePickerHelper.setSelectLimit(3);
                ImagePickerHelper.startPicker(activity, selectedImages, REQ_SELECT_PICTURE);
            }

            @Override
            public void onItemClick(int position) {
                // The preview receives every selected path and the tapped index, with save and
                // share hidden.
                ArrayList<String> pList = new ArrayList<>();
                for (ImageItem imageItem : selectedImages) {
                    pList.add(imageItem.path);
                }

                Bundle bundle = new Bundle();
                bundle.putStringArrayList("pic_list", pList);
                bundle.putInt("pic_current_position", position);
                bundle.putBoolean("hideSaveShare", true);
                LoginNavigator.openPicPreview(activity, bundle);
            }

            @Override
            public void onDeleteClick(int position) {
                // Rejects out-of-range positions, including the -1 that getAdapterPosition returns
                // while no position is known.
                if (position < 0 || position >= selectedImages.size()) {
                    return;
                }

                // Removes from both lists so the selection and the grid stay the same length.
                selectedImages.remove(position);
                picAdapter.removeItem(position);
            }
        });
        rvScreenshot.setAdapter(picAdapter);

        loadCardBaseData();
    }

    @Override
    protected void onViewClick(View view, int id) {
        if (id == R.id.tvMenu) {
            // publish card
            if (validateInput()) {
                // The loading state is shown before either path; the upload or submit callbacks
                // clear it.
                loadingHelper.showLoading();
                // With pictures, submitCard is not called here but from the upload callback once
                // every picture has a result.
                if (!selectedImages.isEmpty()) {
                    uploadPics();
                } else {
                    submitCard();
                }
            }
        } else if (id == R.id.ivBack) {
            finish();
        }
    }

    /**
     * Hides the loading state and shows the message; the code argument is not used.
     */
    public void showError(int what, String message) {
        loadingHelper.showContent();
        ToastUtil.show(activity, message);
    }

    /**
     * Called from initData and from the retry action of the error state.
     */
    public void loadCardBaseData() {
        loadingHelper.showLoading();

        disposables.add(LSCSNetHelper.INSTANCE.getCardBaseData().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<BasicCardBean>>() {
                    @Override
                    public void accept(Result<BasicCardBean> bean) throws Exception {

                        if (bean == null) {
                            loadingHelper.showError();
                            return;
                        }

                        BasicCardBean data = bean.getData();
                        if (data == null) {
                            loadingHelper.showError();
                            return;
                        }

                        loadingHelper.showContent();
                        // The publish button is made visible only once the tag lists that
                        // submitCard relies on have arrived.
                        tvMenu.setVisibility(View.VISIBLE);
                        groupTypeTags = data.getTag().getGroup_type();
                        speedTags = data.getTag().getSpeed_tag();
                        rankTags = data.getTag().getRank_tag();
                        initTabs();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A ConnectException shows the network-error state; any other failure
                        // shows the generic error state, both offering retry.
                        if (throwable instanceof ConnectException) {
                            loadingHelper.showNetworkError();
                        } else {
                            loadingHelper.showError();
                        }
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Disposing cancels pending uploads and submits so their callbacks do not run after the
        // page is destroyed.
        if (disposables != null) {
            disposables.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent is ignored, leaving the current selection unchanged.
        if (data == null) {
            return;
        }

        if (requestCode == REQ_SELECT_PICTURE) {
            // The picker was given the current selection, so its result replaces the whole list
            // rather than adding to it.
            ArrayList<ImageItem> imageItems = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            selectedImages.clear();
            selectedImages.addAll(imageItems);
            // The adapter copies this list into its own items, so later deletes must update both.
            picAdapter.setData(imageItems);
        }
    }

    /**
     * Shows the selected pictures plus a trailing add cell, three cells at most, and forwards
     * image, add and delete taps to the listener.
     */
    static class PicAdapter extends RecyclerView.Adapter<PicAdapter.PicViewHolder> {

        private Context context;
        private List<ImageItem> items;
        private OnPicActionListener listener;

        public PicAdapter(Context context) {
            this.context = context;
            items = new ArrayList<>();
        }

        interface OnPicActionListener {

            void onAddClick();

            void onItemClick(int position);

            void onDeleteClick(int position);
        }

        @NonNull
        @Override
        public PicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.lscs_item_publish_card, parent, false);
            return new PicViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull PicViewHolder holder, int position) {
            // Any position past the items is the add cell. Since views are recycled, each branch
            // resets scale type, background and delete visibility.
            if (items == null || items.size() == 0 || position >= items.size()) {
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER);
                holder.imageView.setImageResource(R.drawable.moments_send_picture);
                holder.imageView.setBackgroundResource(R.drawable.bg_l4_c4dp);
                holder.deleteView.setVisibility(View.GONE);
            } else {
                ImageItem item = items.get(position);
                if (item == null || (TextUtils.isEmpty(item.path))) {
                    return;
                }
                holder.imageView.setBackgroundResource(R.drawable.b1_c4dp);
                holder.deleteView.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(item.path)) {
                    return;
                }
                holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Loads the local picture path with 4-pixel rounded corners through
                // CornerTransform.
                Glide.with(context).applyDefaultRequestOptions(RequestOptions.bitmapTransform(new CornerTransform(4))).load(item.path)
                        .into(holder.imageView);
            }
        }

        @Override
        public int getItemCount() {
            // Adds one cell for the add button below three pictures, e.g. 0 items gives 1 cell, 2
            // gives 3, and 3 gives 3 with no add cell.
            if (items == null) {
                return 1;
            }

            if (items.size() >= 3) {
                return 3;
            }

            return items.size() + 1;
        }

        public void setListener(OnPicActionListener listener) {
            this.listener = listener;
        }

        /**
         * A null list is ignored and the current items are kept.
         */
        public void setData(List<ImageItem> data) {
            if (data != null) {
                items.clear();
                items.addAll(data);
                notifyDataSetChanged();
            }
        }

        /**
         * Out-of-range positions are ignored; a full rebind lets the add cell reappear once fewer
         * than three pictures remain.
         */
        public void removeItem(int position) {
            if (items.size() > position) {
                items.remove(position);
                notifyDataSetChanged();
            }
        }

        class PicViewHolder extends RecyclerView.ViewHolder {

            private View.OnClickListener clickListener;
            private ImageView imageView;
            private ImageView deleteView;

            public PicViewHolder(@NonNull View itemView) {
                super(itemView);
                // Must run before the two setOnClickListener calls, which would otherwise receive
                // a null listener.
                initClickListener();
                imageView = itemView.findViewById(R.id.image);
                deleteView = itemView.findViewById(R.id.delete);
                imageView.setOnClickListener(clickListener);
                deleteView.setOnClickListener(clickListener);
            }

            private void initClickListener() {
                clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        if (id == R.id.image) {
                            if (listener == null) {
                                return;
                            }

                            // A position at or past the item count is the add cell, e.g. with one
                            // picture, position 1 calls onAddClick.
                            int adapterPosition = getAdapterPosition();
                            if (items == null || adapterPosition >= items.size()) {
                                listener.onAddClick();
                            } else {
                                listener.onItemClick(adapterPosition);
                            }
                        } else if (id == R.id.delete) {
                            if (listener == null) {
                                return;
                            }
                            // The position is passed as-is, even -1, and onDeleteClick rejects
                            // anything out of range.
                            listener.onDeleteClick(getAdapterPosition());
                        }
                    }
                };
            }
        }
    }
}
