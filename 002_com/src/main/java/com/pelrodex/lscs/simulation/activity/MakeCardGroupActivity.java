/*
 * Runs the deck-building screen: a three-column grid of cards to pick from, a list of picked cards
 * with an "n/30" counter, a search box, a filter sheet, and buttons to clear, save, publish or
 * edit more details. Intent extras seed the CardGroupPresenter2 before any view work, and loadData
 * then asks it for filter groups, cards and basic data, which report back through the loadCallback
 * view. Both adapters share the presenter as selection manager and the cardListener callback, so a
 * pick in either list updates the counter, the button states and the dirty flag that confirmExit
 * checks. Saving writes the deck through the presenter, may post CardGroupChangedEvent, opens
 * CardGroupInfoActivity and finishes this screen; a CloseMakeCardEvent on the event bus also
 * finishes it.
 */
package com.pelrodex.lscs.simulation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.stats.EventTracker;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelrodex.base.AppSession;
import com.pelrodex.base.BaseActivity;
import com.pelrodex.base.mvp.MvpView;
import com.pelrodex.base.util.ActivityNavigator;
import com.pelrodex.base.util.NetworkUtil;
import com.pelrodex.base.util.ToastUtil;
import com.pelrodex.base.util.keyboard.KeyboardUtil;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.cardgroup.CardGroupPresenter2;
import com.pelrodex.lscs.cardgroup.CardGroupSyncCallback;
import com.pelrodex.lscs.cardgroup.CardGroupSyncPresenter;
import com.pelrodex.lscs.cards.entity.CardFilterDetail;
import com.pelrodex.lscs.entity.CardListBean;
import com.pelrodex.lscs.simulation.adapter.MakeCardAddedAdapter;
import com.pelrodex.lscs.simulation.adapter.MakeCardGroupAdapter;
import com.pelrodex.lscs.simulation.entity.SelectedTagBean;
import com.pelrodex.lscs.simulation.view.CardGroupFilterFragment;
import com.pelrodex.view.dialog.AnzoUiDialog1Fragment;
import com.pelrodex.view.dialog.AnzoUiDialog3Fragment;
import com.pelrodex.view.dialog.AnzoUiDialog9Fragment;
import com.pelrodex.view.dialog.DialogFactory;
import com.pelrodex.view.loadstatusview.LoadStatusView;
import com.pelrodex.view.recyclerview.SpacesItemDecoration;

import lib.common.core.event.CardGroupChangedEvent;
import event.lscs.card.group.CloseMakeCardEvent;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 组建卡组的界面
 */
public class MakeCardGroupActivity extends BaseActivity<CardGroupPresenter2> {
    /**
     * Separate sync presenter used only by the overwrite path, to find and delete the stored deck
     * that has the same create time before the presenter saves again.
     */
    private CardGroupSyncPresenter draftCache;

    private RecyclerView cardRecyclerView, addedRecyclerView;
    private LoadStatusView statusView;
    private EditText searchEdit;
    private ImageView searchDeleteButton;
    private TextView cardsNumberText;
    private TextView resetButton;
    private TextView finishButton;
    private ImageView modelTypeCover;
    private ImageView modelTypeImage;
    private ImageView filterButton;
    private TextView publishButton;
    private TextView filterTitleText;
    private LinearLayout filterLayout;

    /**
     * Read from "params_id" and handed to the presenter; it is sent on to the publish screen only
     * when the action is edit.
     */
    private String groupId;
    private MakeCardGroupAdapter cardAdapter;
    private MakeCardAddedAdapter addedCardAdapter;


    /**
     * Read from "params_publish" with a default of true and forwarded unchanged to the publish
     * screen as "params_is_new_publish".
     */
    private Boolean isNewPublish;
    private View.OnClickListener clickListener;
    /**
     * Registered with the presenter in onCreate; the presenter drives it through loading, error
     * and success while loadData's requests run.
     */
    private MvpView loadCallback;
    /**
     * Shared by both adapters, so selecting or removing a card in either list runs the same
     * counter and button updates.
     */
    private CardGroupSyncCallback cardListener;

    private TextWatcher searchWatcher;
    /**
     * Either ACTION_ADD (the fallback when the extra is missing) or ACTION_EDIT; it decides which
     * id and old texts go to the publish screen and whether saving by name posts the change event.
     */
    private String action;
    private View.OnTouchListener keyboardHideListener;
    /**
     * Built on first use and kept, so repeated taps on save reuse one dialog with its listeners.
     */
    private AnzoUiDialog1Fragment overwriteDialog;

    /**
     * Keys index into presenter.getGroupDetails() and values index into that detail's values;
     * null values are skipped. Names containing "全部" are left out, and the rest are joined with
     * "，". Example: names A, 全部职业 and B give "A，B". With nothing left, the title falls back to
     * "全部卡牌" and the normal icon.
     */
    private void updateFilterTitle(Map<Integer, Integer> indexMap) {
        StringBuilder builder = new StringBuilder();
        List<CardFilterDetail> list = presenter.getGroupDetails();
        for (Integer index : indexMap.keySet()) {
            CardFilterDetail detail = list.get(index);
            Integer index1 = indexMap.get(index);
            if (index1 == null) {
                continue;
            } else {
                CardFilterDetail valuesBean = detail.getValues().get(index1);
                String name = valuesBean.getName();
                //剔除"全部"
                if (!name.contains("全部")) {
                    builder.append(name).append("，");
                }
            }
        }
        if (builder.length() > 0) {
            filterTitleText.setTextColor(getResources().getColor(R.color.lscs_filter_text_tips_check));
            // The substring drops the separator that was appended after the last kept name.
            filterTitleText.setText(builder.substring(0, builder.length() - 1));
            filterButton.setImageResource(R.drawable.clan_filter_d_ic_new);
        } else {
            filterTitleText.setTextColor(getResources().getColor(R.color.lscs_filter_text_tips_normal));
            filterTitleText.setText("全部卡牌");
            filterButton.setImageResource(R.drawable.clan_filter_ic_new);
        }
    }

    /**
     * Styles and enables the save button (finishButton), not the publish button; callers set
     * publishButton's enabled state themselves right after.
     */
    private void updatePublishButton(boolean enable) {
        if (enable) {
            finishButton.setBackgroundResource(R.drawable.bg_circle_boder_1dp_4a90e2);
            finishButton.setTextColor(getResources().getColor(R.color.lscs_border1_text_checked));
            finishButton.setEnabled(true);
        } else {
            finishButton.setBackgroundResource(R.drawable.bg_circle_boder_1dp_ffc0c0c0);
            finishButton.setTextColor(getResources().getColor(R.color.lscs_border1_text_unchecked));
            finishButton.setEnabled(false);
        }
    }

    /**
     * Only swaps the publish button's background, blue when the user is logged in and grey
     * otherwise; whether it can be tapped is set elsewhere.
     */
    private void updatePublishBackground(boolean darkGround) {
        if (darkGround) {
            publishButton.setBackgroundResource(R.drawable.bg_static_circle_4a90e2);
        } else {
            publishButton.setBackgroundResource(R.drawable.bg_static_circle_c0c0c0);
        }
    }

    /**
     * The list is only tested for null or emptiness; loadDeckCards is called without it, so the
     * adapter fills itself from its own source.
     */
    private void showCardList(List<CardListBean> list) {
        if (list == null || list.size() == 0) {
            showEmptyState();
        } else {
            statusView.showContent();
            cardAdapter.loadDeckCards();
        }
    }

    /**
     * Returns true when nothing has changed, letting the caller finish the screen. When the
     * presenter is dirty it shows a discard prompt and returns false; the prompt's confirm button
     * then finishes the screen by itself, and cancel leaves everything as it was.
     */
    private boolean confirmExit() {
        if (presenter.isDirty()) {
            final AnzoUiDialog1Fragment dialog = new AnzoUiDialog1Fragment();
            dialog.setLeftButtonMessage("取消");
            dialog.setRightButtonMessage("确定");
            dialog.setContentMessage("退出后将不会保存本次操作的卡牌\n确认退出?");
            dialog.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    ActivityNavigator.finishActivity(MakeCardGroupActivity.this);
                }
            });
            dialog.showStyleDialog(this);
            return false;

        } else {
            return true;
        }
    }

    /**
     * Checks run in order: a logged-out user gets the explanatory dialog even with a full deck,
     * and only then is the count tested. Exactly 30 passes; 29 or 31 gives the toast and
     * publishing stops.
     */
    private boolean checkPublishable() {
        //未登录
        if (!AppSession.getInstance().isLogin()) {
            AnzoUiDialog3Fragment dialog = DialogFactory.createTipDialog();
            dialog.setContentMessage("未登录状态下无法发布卡组，您可以先对方案进行保存，登录后通过编辑模拟方案进行发布");
            dialog.setConfirmButtonMessage("知道了");
            dialog.showStyleDialog(this);
            return false;
        }
        //卡组不满足30张卡牌
        if (presenter.getTotalCount() != 30) {
            ToastUtil.show("发布的卡组必须满30张卡牌");
            return false;
        }
        return true;
    }

    private void initListeners() {
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // With no cards selected the reset tap does nothing, so no confirmation is shown
                // for an empty deck.
                if (id == R.id.reset) {
                    if (presenter.getSelectedCards() == null || presenter.getSelectedCards().isEmpty()) {
                        return;
                    }
                    confirmClearCards();
                } else if (id == R.id.search_delete) {
                    searchEdit.setText("");
                } else if (id == R.id.btn_finish) {
                    //已保存过的方案，询问是否覆盖
                    if (presenter.getCreateTime() > 0) {
                        showOverwriteDialog();
                    } else {
                        showSaveNameDialog();
                    }
                } else if (id == R.id.activity_back) {
                    //提示本次操作不会被保存
                    if (confirmExit()) {
                        ActivityNavigator.finishActivity(MakeCardGroupActivity.this);
                    }
                } else if (id == R.id.ivFilterBtn) {
                    // The filter sheet receives the filter groups and the current selection. Both
                    // callbacks refresh the grid and the title, and any exception is only printed
                    // so a bad index cannot crash the screen.
                    new CardGroupFilterFragment(presenter.getGroupDetails(), presenter.getFilterSelection(),
                            new CardGroupFilterFragment.FilterActionListener() {
                                @Override
                                public void onReset(View view, Map<Integer, Integer> uiIndexMap) {
                                    try {
                                        // The presenter's filters are reset, yet the title is
                                        // rebuilt from the map the sheet hands back, so the title
                                        // follows whatever that map contains.
                                        presenter.resetFilters();
                                        showCardList(presenter.getFilteredCards());
                                        updateFilterTitle(uiIndexMap);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onConfirm(View view, Map<Integer, Integer> uiIndexMap) {
                                    try {
                                        presenter.setFilterSelection(uiIndexMap);
                                        showCardList(presenter.getFilteredCards());
                                        updateFilterTitle(uiIndexMap);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).show(getSupportFragmentManager(), "CardGroupFilterFragment");
                } else if (id == R.id.tvFilterTitle) {
                    // Tapping the title opens the same filter sheet by replaying a click on the
                    // filter icon.
                    filterButton.performClick();
                } else if (id == R.id.btnPublish) {
                    if (!checkPublishable()) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    // In edit mode the publish screen gets the group id and the old name and
                    // description; in add mode the id stays null, the old name is empty and no
                    // description is put.
                    bundle.putBoolean("params_is_new_publish", isNewPublish);
                    String cardGroupId = null;
                    if (ACTION_EDIT.equals(action)) {
                        //编辑状态
                        cardGroupId = groupId;
                        bundle.putString("params_old_cards_name", presenter.getGroupName());
                        bundle.putString("params_old_cards_desc", presenter.getExplain());
                    } else {
                        bundle.putString("params_old_cards_name", "");
                    }
                    bundle.putString("params_id", cardGroupId);
                    bundle.putString("params_cards_model_id", presenter.getCardType());
                    // Safe to build here because checkPublishable has already required 30 cards,
                    // so the selected list is not empty.
                    bundle.putString("params_cards", collectCardIds());
                    bundle.putString("params_role_id", presenter.getRoleId());
                    ActivityNavigator.startActivity(MakeCardGroupActivity.this, PublishCardGroupActivity.class, bundle);
                } else if (id == R.id.btn_more) {
                    Bundle bundle = new Bundle();
                    // The more-details screen gets the current cards, tags, core card ids and
                    // description; its answer comes back through onActivityResult.
                    bundle.putSerializable("params_data", presenter.getSelectedCards());
                    bundle.putSerializable("params_tags", presenter.getSelectedTag());
                    bundle.putString("params_core_card", presenter.getImportantIds());
                    bundle.putString("params_desc", presenter.getExplain());
                    ActivityNavigator.startActivityForResult(MakeCardGroupActivity.this, MakeCardMoreActivity.class, bundle, 1002);
                }
            }
        };
        loadCallback = new MvpView() {
            @Override
            public void onLoading() {
                statusView.showEmpty();
            }

            @Override
            public void onError() {
                statusView.showError();
            }

            @Override
            public void onSuccess() {
                // When clearOutFilter reports that the current source has no displayable cards,
                // the source-specific empty message replaces the grid.
                if (presenter.clearOutFilter()) {
                    //当前出处下没有可显示的卡牌
                    showNoCardsFromSource();
                } else {
                    statusView.showContent();
                    cardAdapter.loadDeckCards();
                }
                addedCardAdapter.refreshCards();
                // The counter reads count over 30, e.g. 12 picked cards show "12/30". Any count
                // above zero enables both save and publish; publishing still needs exactly 30
                // through checkPublishable.
                int totalCount = presenter.getTotalCount();
                cardsNumberText.setText(totalCount + "/30");
                if (totalCount > 0) {
                    updatePublishButton(true);
                    publishButton.setEnabled(true);
                } else {
                    updatePublishButton(false);
                    publishButton.setEnabled(false);
                }
            }
        };
        cardListener = new CardGroupSyncCallback() {
            @Override
            public void onSyncSuccess(String cardId) {
                // Marking the presenter dirty here is what makes confirmExit ask before leaving
                // after any successful pick.
                presenter.setDirty(true);
                addedCardAdapter.refreshCards();
                int totalCount = presenter.getTotalCount();
                cardsNumberText.setText(totalCount + "/30");
                if (totalCount > 0) {
                    updatePublishButton(true);
                    publishButton.setEnabled(true);
                } else {
                    updatePublishButton(false);
                    publishButton.setEnabled(false);
                }
            }

            @Override
            public void onSyncFailure(String cardId) {
                // On a failed change only the grid cell at the card's position in the presenter is
                // redrawn, and the counter and buttons are recomputed from the presenter's total.
                int index = presenter.indexOfCard(cardId);
                cardAdapter.notifyItemChanged(index);
                int totalCount = presenter.getTotalCount();
                cardsNumberText.setText(totalCount + "/30");
                if (totalCount > 0) {
                    updatePublishButton(true);
                    publishButton.setEnabled(true);
                } else {
                    updatePublishButton(false);
                    publishButton.setEnabled(false);
                }
            }
        };
        searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The filter bar is hidden while any text is in the box and returns once it is
                // empty.
                if (TextUtils.isEmpty(s)) {
                    filterLayout.setVisibility(View.VISIBLE);
                } else {
                    filterLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A null and an empty text take the same path: if the presenter holds cards the
                // deck view is reloaded, otherwise the empty message is chosen by clearOutFilter.
                if (s == null) {
                    List<CardListBean> list = presenter.getAllCards();
                    if (list == null || list.isEmpty()) {
                        if (presenter.clearOutFilter()) {
                            showNoCardsFromSource();
                        } else {
                            showEmptyState();
                        }
                    } else {
                        cardAdapter.loadDeckCards();
                        statusView.showContent();
                    }
                    return;
                }
                if (TextUtils.isEmpty(s.toString())) {
                    List<CardListBean> list = presenter.getAllCards();
                    if (list == null || list.isEmpty()) {
                        if (presenter.clearOutFilter()) {
                            showNoCardsFromSource();
                        } else {
                            showEmptyState();
                        }
                    } else {
                        cardAdapter.loadDeckCards();
                        statusView.showContent();
                    }
                    return;
                }
                // Text made only of spaces, e.g. "  ", passes the emptiness check above but trims
                // to nothing, so it shows the empty state instead of all cards.
                String searchText = s.toString().trim();
                if (searchText.length() == 0) {
                    showEmptyState();
                    return;
                }
                // searchCards reports whether anything matched; on a match the adapter loads with
                // loadAllCards rather than loadDeckCards.
                boolean find = presenter.searchCards(searchText);
                if (!find) {
                    showEmptyState();
                } else {
                    cardAdapter.loadAllCards();
                    statusView.showContent();
                }
            }
        };
        keyboardHideListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false lets the grid still receive the touch for scrolling and clicks
                // after the keyboard is hidden.
                KeyboardUtil.hideKeyboard(searchEdit);
                return false;
            }
        };
    }

    /**
     * Each selected card id is written once, and a second time when its count is 2, each followed
     * by a comma. Example: A with count 2 and B with count 1 give "A,A,B" after the trailing comma
     * is cut.
     */
    private String collectCardIds() {
        StringBuilder builder = new StringBuilder("");
        for (CardListBean bean : presenter.getSelectedCards()) {
            builder.append(bean.getId()).append(",");
            int count = presenter.getCount(bean.getId());
            if (count == 2) {
                builder.append(bean.getId()).append(",");
            }
        }
        return builder.substring(0, builder.length() - 1);
    }

    /**
     * Values of "params_action"; any other value is treated as neither add nor edit.
     */
    private static final String ACTION_ADD = "add";
    private static final String ACTION_EDIT = "edit";

    /**
     * Must run before the presenter is used anywhere else in onCreate, since the card type, role
     * and card ids it sets drive the icon choice and the requests in loadData.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        action = intent.getStringExtra("params_action");
        isNewPublish = intent.getBooleanExtra("params_publish", true);
        if (action == null) {
            action = ACTION_ADD;
        }
        String data = intent.getStringExtra("params_data");
        String ids = intent.getStringExtra("params_ids");
        String type = intent.getStringExtra("params_type");
        String roleId = intent.getStringExtra("params_role_id");
        String name = intent.getStringExtra("params_name");
        String explain = intent.getStringExtra("params_desc");
        groupId = intent.getStringExtra("params_id");
        long createTime = intent.getLongExtra("params_create_time", 0);
        // A missing "params_create_time" leaves 0, which later sends save to the naming dialog
        // instead of the overwrite prompt.
        presenter.setCreateTime(createTime);

        // A non-empty JSON deck in "params_data" takes precedence; only when it is empty or absent
        // are the cards taken from the "params_ids" string.
        if (!TextUtils.isEmpty(data)) {
            presenter.loadFromJson(data);
        } else {
            presenter.setCardIds(ids);
        }
        presenter.setGroupId(groupId);
        presenter.setCardType(type);
        presenter.setRoleId(roleId);
        presenter.setGroupName(name);
        presenter.setExplain(explain);
    }

    /**
     * Without a network only the no-network view is shown and nothing is requested; the status
     * view's retry runs this method again.
     */
    private void loadData() {
        boolean connected = NetworkUtil.isNetworkAvailable(this);
        if (!connected) {
            statusView.showNoNetwork();
        } else {
            if (AppSession.getInstance().isLogin()) {
                updatePublishBackground(true);
            } else {
                updatePublishBackground(false);
            }

            // Save stays disabled until onSuccess finds at least one picked card.
            updatePublishButton(false);

            statusView.showLoading();
            presenter.loadFilterGroups(presenter.getCardType() + "", presenter.getRoleId());
            presenter.loadCards();
            presenter.loadBasicCardData();
        }
    }

    /**
     * Runs only after confirmation and, like the reset tap, does nothing with no selected cards.
     * It zeroes the counter, resets the presenter, disables both buttons and redraws both lists.
     */
    private void clearCards() {
        if (presenter.getSelectedCards() == null || presenter.getSelectedCards().isEmpty()) {
            return;
        }
        cardsNumberText.setText("0/30");
        presenter.reset();

        updatePublishButton(false);
        publishButton.setEnabled(false);
        addedCardAdapter.notifyDataSetChanged();
        cardAdapter.notifyDataSetChanged();
    }

    private void showOverwriteDialog() {
        if (overwriteDialog == null) {
            overwriteDialog = new AnzoUiDialog1Fragment();
            overwriteDialog.setContentMessage("是否覆盖原来的模拟方案？");
            overwriteDialog.setLeftButtonMessage("覆盖");
            overwriteDialog.setRightButtonMessage("另存");
            overwriteDialog.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before saving so it does not stay on top of the next
                    // screen.
                    overwriteDialog.dismiss();
                    long cTime = presenter.getCreateTime();
                    // The order matters: the stored groups are loaded, any earlier selection is
                    // cleared, only the group with this deck's create time is selected, and then
                    // the selection is deleted.
                    draftCache.filterGroups(MakeCardGroupActivity.this);
                    draftCache.clearSelection();
                    draftCache.toggleSelection(cTime);
                    draftCache.deleteSelectedGroups(MakeCardGroupActivity.this);

                    // The new save happens after the old copy is removed; on failure a toast is
                    // shown and the screen stays open.
                    boolean success = presenter.syncCardGroup(MakeCardGroupActivity.this, true);
                    if (success) {
                        Bundle bundle = new Bundle();
                        Intent intent = getIntent();
                        if (intent != null) {
                            // The info screen receives the original intent extras overwritten with
                            // the saved JSON, create time and name.
                            bundle = intent.getExtras();
                        }
                        bundle.putString("params_data", presenter.getJson());
                        bundle.putLong("params_create_time", presenter.getCreateTime());
                        bundle.putString("params_name", presenter.getGroupName());

                        // Overwriting tells the card group lists, whatever the action was.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new CardGroupChangedEvent());
                        ActivityNavigator.startActivity(MakeCardGroupActivity.this, CardGroupInfoActivity.class, bundle);
                        ActivityNavigator.finishActivity(MakeCardGroupActivity.this);
                    } else {
                        ToastUtil.show(MakeCardGroupActivity.this, "保存卡组失败");
                    }
                }
            });
            overwriteDialog.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    overwriteDialog.dismiss();
                    // Choosing the other button closes this prompt and falls through to the naming
                    // dialog.
                    showSaveNameDialog();
                }
            });
        }
        // Guards against a second show while the shared dialog is already visible.
        if (!overwriteDialog.isShowing()) {
            overwriteDialog.showStyleDialog(MakeCardGroupActivity.this);
        }
    }

    private void showSaveNameDialog() {
        final AnzoUiDialog9Fragment dialog = new AnzoUiDialog9Fragment();
        dialog.setContentMessage("自定义套牌名称");
        // The name field is pre-filled with the presenter's current group name.
        dialog.setDescribtionMessage(presenter.getGroupName());
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name=dialog.getInputText();
                dialog.dismiss();
                // The dialog is already dismissed, so an empty or all-space name only shows the
                // toast and the user has to tap save again.
                if (TextUtils.isEmpty(name)||name.trim().length()==0){
                    ToastUtil.show(MakeCardGroupActivity.this,"请输入名称");
                    return;
                }
                presenter.setGroupName(name);
                boolean success = presenter.syncCardGroup(MakeCardGroupActivity.this, true);
                if (success) {
                    Bundle bundle = new Bundle();
                    Intent intent = getIntent();
                    if (intent != null) {
                        bundle = intent.getExtras();
                    }
                    bundle.putString("params_data", presenter.getJson());
                    bundle.putLong("params_create_time", presenter.getCreateTime());
                    bundle.putString("params_name", presenter.getGroupName());
                    // The card group lists are told only when the screen was opened to add or edit.
                    if (ACTION_ADD.equals(action) || ACTION_EDIT.equals(action)){
                        org.greenrobot.eventbus.EventBus.getDefault().post(new CardGroupChangedEvent());
                    }
                    ActivityNavigator.startActivity(MakeCardGroupActivity.this, CardGroupInfoActivity.class, bundle);
                    ActivityNavigator.finishActivity(MakeCardGroupActivity.this);
                } else {
                    ToastUtil.show(MakeCardGroupActivity.this, "保存卡组失败");
                }
            }
        });
        dialog.showStyleDialog(this);
    }

    private void showEmptyState() {
        statusView.setEmptyAttention(R.drawable.lscs_not_card, "没有找到符合的卡牌");
        statusView.showEmpty();
    }

    /**
     * Used when clearOutFilter says the chosen source has no cards left, as opposed to a search or
     * filter with no match.
     */
    private void showNoCardsFromSource() {
        statusView.setEmptyAttention(R.drawable.lscs_not_card, "该出处的卡牌已经退环境了哦！");
        statusView.showEmpty();
    }

    /**
     * Only the confirm button is wired; cancelling leaves the selected cards untouched.
     */
    private void confirmClearCards() {
        final AnzoUiDialog1Fragment dialog = new AnzoUiDialog1Fragment();
        dialog.setContentMessage("即将删除已选所有卡牌，该操作不可恢复\n是否继续？");
        dialog.setLeftButtonMessage("取消");
        dialog.setRightButtonMessage("确定");
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                clearCards();
            }
        });
        dialog.showStyleDialog(this);

    }

    @Override
    public boolean isSwipeBackEnabled() {
        // With swipe-back off, leaving the screen goes through the back button or back view, both
        // of which pass through confirmExit.
        return false;
    }

    @Override
    protected Class<CardGroupPresenter2> getPresenterClass() {
        return CardGroupPresenter2.class;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing is applied without data or on any result other than RESULT_OK.
        if (data == null) {
            return;
        }
        if (resultCode != RESULT_OK) {
            return;
        }
        String explain = data.getStringExtra("params_desc");
        // Description and core card ids are replaced even when the returned extras are null.
        presenter.setExplain(explain);

        String importantIds = data.getStringExtra("params_core_card");
        presenter.setImportantIds(importantIds);

        // Tags are applied only when present; a value of another type throws in the cast, which is
        // caught and printed, leaving the old tags in place.
        Serializable serial = data.getSerializableExtra("params_tags");
        if (serial != null) {
            try {
                SelectedTagBean selectedTagBean = (SelectedTagBean) serial;
                presenter.setSelectedTag(selectedTagBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The system back action finishes only when confirmExit allows it; otherwise the discard
        // prompt decides.
        if (confirmExit()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lscs_activity_make_card);
        // Registered here and unregistered in onDestroy so CloseMakeCardEvent reaches this screen
        // while it exists.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        readIntentExtras();
        // Listeners are created before the views are found, which works because they touch view
        // fields only when invoked later.
        initListeners();
        draftCache = new CardGroupSyncPresenter();
        filterLayout = findViewById(R.id.layoutFilter);
        cardRecyclerView = findViewById(R.id.card_recycler_view);
        addedRecyclerView = findViewById(R.id.added_card_recycler_view);
        statusView = findViewById(R.id.status_view);
        searchEdit = findViewById(R.id.card_search_edit);
        searchDeleteButton = findViewById(R.id.search_delete);
        cardsNumberText = findViewById(R.id.cards_number);
        resetButton = findViewById(R.id.reset);
        finishButton = findViewById(R.id.btn_finish);
        modelTypeCover = findViewById(R.id.model_type_cover);
        modelTypeImage = findViewById(R.id.model_type_image);
        filterTitleText = findViewById(R.id.tvFilterTitle);
        filterButton = findViewById(R.id.ivFilterBtn);
        publishButton = findViewById(R.id.btnPublish);
        // The view callback is set before loadData runs so that the presenter's results reach the
        // status view and adapters.
        presenter.setView(loadCallback);

        cardRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        cardRecyclerView.addItemDecoration(new SpacesItemDecoration(5, false));

        addedRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        addedRecyclerView.addItemDecoration(new SpacesItemDecoration(2, false));

        cardAdapter = new MakeCardGroupAdapter(this);
        addedCardAdapter = new MakeCardAddedAdapter(this);
        // Both lists share the presenter as selection manager, so a card picked in the grid and
        // the same card in the added list reflect one state.
        cardAdapter.setSelectionManager(presenter);
        addedCardAdapter.setSelectionManager(presenter);
        cardAdapter.setSelectionListener(cardListener);
        addedCardAdapter.setSelectionListener(cardListener);
        cardRecyclerView.setAdapter(cardAdapter);
        addedRecyclerView.setAdapter(addedCardAdapter);

        //设置卡组类型图标和封面
        if ("2".equals(presenter.getCardType())) {
            modelTypeImage.setImageResource(R.drawable.bz_mc_ic);
        } else {
            modelTypeImage.setImageResource(R.drawable.ky_mc_ic);
        }
        // The cover is loaded with Glide only for a non-empty image address, caching the decoded
        // resource on disk.
        String img = presenter.getRoleTopImg();
        if (!TextUtils.isEmpty(img)) {
            com.bumptech.glide.Glide.with(this).load(img).apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE)).into(modelTypeCover);
        }

        resetButton.setOnClickListener(clickListener);
        finishButton.setOnClickListener(clickListener);
        searchDeleteButton.setOnClickListener(clickListener);
        filterButton.setOnClickListener(clickListener);
        filterTitleText.setOnClickListener(clickListener);
        publishButton.setOnClickListener(clickListener);
        findViewById(R.id.btn_more).setOnClickListener(clickListener);
        findViewById(R.id.activity_back).setOnClickListener(clickListener);
        // Touching the grid hides the search keyboard.
        cardRecyclerView.setOnTouchListener(keyboardHideListener);
        searchEdit.addTextChangedListener(searchWatcher);
        statusView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        //初始化过程
        loadData();

        // Records a usage event under the simulation label string.
        EventTracker.onEvent(this, getResources().getString(R.string.lscs_card_simulation));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread; finishing here skips the discard prompt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(CloseMakeCardEvent event) {
        finish();
    }
}
