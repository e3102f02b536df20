/*
 * Loads a paged card library list filtered by role, game mode and cost, and reports each outcome
 * to a CardLibraryView. loadRoleFilters fetches the role options over the network.
 * initFilterOptions builds the mode and cost options from string-array resources. The setters
 * choose one index into each list, and reload, reloadSilently and loadMore read those choices, so
 * the option lists must be filled before any of them runs. Requests run on the io scheduler,
 * answer on the main thread, and each subscription goes into the inherited disposables. The
 * lastCardId field carries the paging cursor from one page request to the next.
 */
package com.pelrodex.lscs.presenter;

import android.content.Context;

import com.evvenix.net.Result;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.cache.CardDataHolder;
import com.pelrodex.lscs.cache.DisposablePresenter;
import com.pelrodex.lscs.cards.entity.CardFilterDetail;
import com.pelrodex.lscs.cards.entity.CardLibraryBean;
import com.pelrodex.lscs.entity.BasicCardBean;
import com.pelrodex.lscs.net.LSCSNetHelper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class CardLibraryPresenter extends DisposablePresenter {
    private CardLibraryView view;
    /**
     * Positions into roleFilters, modelFilters and consumeFilters. They start at 0, which selects
     * the first entry of each list; sortIndex is only stored and returned here.
     */
    private int roleIndex;
    private int modelIndex;
    private int consumeIndex;
    private int sortIndex;
    /**
     * Cards shown so far. Each reload replaces this list, each loadMore extends it, and onSuccess
     * always receives it whole.
     */
    private List<CardLibraryBean> libraryCards;
    private List<CardFilterDetail> roleFilters;
    private List<CardFilterDetail> modelFilters;
    private List<CardFilterDetail> consumeFilters;
    /**
     * Id of the last card in the most recent non-empty page, which loadMore sends as the cursor
     * for the next page.
     */
    private String lastCardId;

    /**
     * Rebuilds the role options with a fixed "全部" entry of id "0" at position 0, then appends the
     * server's roles when the response arrives. Until then, and when the call fails or returns no
     * data, the list holds just that entry, so roleIndex 0 stays valid.
     */
    public void loadRoleFilters() {
        roleFilters = new ArrayList<>();
        CardFilterDetail allRole = new CardFilterDetail();
        allRole.setId("0");
        allRole.setName("全部");
        roleFilters.add(0, allRole);
        LSCSNetHelper helper = LSCSNetHelper.INSTANCE;
        disposables.add(helper.getCardBaseData().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Result<BasicCardBean>>() {
            @Override
            public void accept(Result<BasicCardBean> basicCardBeanResult) throws Exception {
                if (basicCardBeanResult == null) {
                    return;
                }
                BasicCardBean bean = basicCardBeanResult.getData();
                if (bean == null) {
                    return;
                }
                // Stores the base data in CardDataHolder as well as taking the roles from it.
                CardDataHolder.setBasicCard(bean);
                List<BasicCardBean.RoleBean> roles = bean.getRoles();
                // Roles are added after the fixed entry, so the server's first role sits at index
                // 1.
                roleFilters.addAll(roles);
            }
        }, new Consumer<Throwable>() {
            // Failures are dropped, and the list keeps only the fixed entry.
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        }));
    }

    /**
     * Builds the mode and cost options from two string-array resources and gives each entry its
     * array position as id, so the third mode gets id "2". loadLibrary and loadMore send that id
     * as gameMode or costType.
     */
    public void initFilterOptions(Context context) {
        String[] models = context.getResources().getStringArray(R.array.lscs_card_filter_model);
        String[] consume = context.getResources().getStringArray(R.array.lscs_card_filter_consume);
        if (models != null) {
            modelFilters = new ArrayList<>();
            for (int index = 0; index < models.length; index++) {
                CardFilterDetail detail = new CardFilterDetail();
                detail.setId(String.valueOf(index));
                detail.setName(models[index]);
                modelFilters.add(detail);
            }
        }

        if (consume != null) {
            consumeFilters = new ArrayList<>();
            for (int index = 0; index < consume.length; index++) {
                CardFilterDetail detail = new CardFilterDetail();
                detail.setId(String.valueOf(index));

                detail.setName(consume[index]);
                consumeFilters.add(detail);
            }
        }
    }

    public void setConsumeIndex(int consumeIndex) {
        this.consumeIndex = consumeIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setView(CardLibraryView view) {
        this.view = view;
    }

    /**
     * Requests the first page for the current choices. With isMore true, empty and error results
     * are not reported, but a non-empty page still reaches onSuccess. Each index field must be
     * within its list, or get throws.
     */
    private void loadLibrary(final boolean isMore) {
        CardFilterDetail role = roleFilters.get(roleIndex);
        CardFilterDetail model = modelFilters.get(modelIndex);
        CardFilterDetail consume = consumeFilters.get(consumeIndex);
        String kind = role.getId();
        String gameMode = model.getId();
        String costType = consume.getId();
        // Resets the cursor before sending, so an id left over from an earlier filter choice is
        // not reused. Only a non-empty result sets it again.
        lastCardId = "";
        LSCSNetHelper helper = LSCSNetHelper.INSTANCE;
        disposables.add(helper.getCardLibraryList(kind, gameMode, costType, lastCardId).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<List<CardLibraryBean>>>() {
                    @Override
                    public void accept(Result<List<CardLibraryBean>> listResult) throws Exception {
                        if (listResult == null) {
                            if (view != null && !isMore) {
                                view.onEmpty();
                            }
                        } else {
                            // The page replaces libraryCards rather than adding to it, dropping
                            // any cards loaded before.
                            libraryCards = listResult.getData();
                            if (libraryCards == null || libraryCards.size() == 0) {
                                if (view != null && !isMore) {
                                    view.onEmpty();
                                }
                            } else {
                                // The last element decides the next cursor. A null last element
                                // leaves the cursor as it was reset above.
                                CardLibraryBean lastBean = libraryCards.get(libraryCards.size() - 1);
                                if (lastBean != null) {
                                    lastCardId = lastBean.getId();
                                }
                                if (view != null) {
                                    view.onSuccess(libraryCards);
                                }

                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are shown only for a reported reload, not for reloadSilently.
                        if (view != null && !isMore) {
                            view.onError();
                        }
                    }
                }));
    }

    public void setModelIndex(int modelIndex) {
        this.modelIndex = modelIndex;
    }

    public void setRoleIndex(int roleIndex) {
        this.roleIndex = roleIndex;
    }

    public int getModelIndex() {
        return modelIndex;
    }

    public int getRoleIndex() {
        return roleIndex;
    }

    public int getConsumeIndex() {
        return consumeIndex;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public List<CardFilterDetail> getRoleFilters() {
        return roleFilters;
    }

    public List<CardFilterDetail> getConsumeFilters() {
        return consumeFilters;
    }

    public List<CardFilterDetail> getModelFilters() {
        return modelFilters;
    }

    /**
     * Loads the first page and reports empty and error states to the view.
     */
    public void reload() {
        loadLibrary(false);
    }

    /**
     * Loads the first page but stays quiet on empty or failed results.
     */
    public void reloadSilently() {
        loadLibrary(true);
    }

    /**
     * Fetches the page after lastCardId with the current filter choices and appends it to
     * libraryCards, so a reload must first have filled libraryCards. A null response and an empty
     * page both call onLoadMoreEmpty.
     */
    public void loadMore() {
        CardFilterDetail role = roleFilters.get(roleIndex);
        CardFilterDetail model = modelFilters.get(modelIndex);
        CardFilterDetail consume = consumeFilters.get(consumeIndex);
        String kind = role.getId();
        String gameMode = model.getId();
        String costType = consume.getId();
        LSCSNetHelper helper = LSCSNetHelper.INSTANCE;
        disposables.add(helper.getCardLibraryList(kind, gameMode, costType, lastCardId).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<List<CardLibraryBean>>>() {
                    @Override
                    public void accept(Result<List<CardLibraryBean>> listResult) throws Exception {
                        if (listResult == null) {
                            if (view != null) {
                                view.onLoadMoreEmpty();
                            }
                        } else {
                            List<CardLibraryBean> cardLibraryBeanList = listResult.getData();
                            if (cardLibraryBeanList == null || cardLibraryBeanList.size() == 0) {
                                if (view != null) {
                                    view.onLoadMoreEmpty();
                                }
                            } else {
                                CardLibraryBean lastBean = cardLibraryBeanList.get(cardLibraryBeanList.size() - 1);
                                if (lastBean != null) {
                                    lastCardId = lastBean.getId();
                                }
                                // Appending keeps the earlier pages, and onSuccess receives the
                                // full list, not just the new page.
                                libraryCards.addAll(cardLibraryBeanList);
                                if (view != null) {
                                    view.onSuccess(libraryCards);
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Errors are not reported, so the view gets no callback for a failed next
                    // page.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));
    }
}
