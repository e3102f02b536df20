/*
 * Searches the locally cached card list by keyword and shows the matches in a three-column grid.
 * onCreate builds the item click listener and disposables, and onViewCreated attaches the listener
 * to a new adapter and applies any keyword that arrived earlier. onSearch stores the keyword and
 * filters straight away when an activity is present. Filtering copies each card whose name or
 * alias contains the keyword into the reused cards list. The click listener indexes that list to
 * open the card detail screen for a result.
 */
package com.pelrodex.lscs.cards.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrodex.base.util.ActivityNavigator;
import com.pelrodex.base.util.ToastUtil;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.cache.CardDataHolder;
import com.pelrodex.lscs.cards.activity.CardDetailNewActivity;
import com.pelrodex.lscs.cards.adapter.AllCardAdapter;
import com.pelrodex.lscs.entity.CardListBean;
import com.pelrodex.view.loadstatusview.LoadStatusView;
import com.pelrodex.view.recyclerview.SpacesItemDecoration;
import com.pelrodex.view.search.SearchFragment;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡牌搜索界面
 */
public class SearchCardFragment extends SearchFragment {

    private RecyclerView cardRecyclerView;
    private AllCardAdapter cardAdapter;

    private LoadStatusView statusView;

    private CompositeDisposable disposables;

    /**
     * Created in onCreate so it already exists when onViewCreated hands it to the adapter.
     */
    private AllCardAdapter.OnItemClickListener cardClickListener;

    /**
     * Current matches, reused across searches; adapter positions index into it.
     */
    private List<CardListBean> cards;
    private String keyword;

    /**
     * 创建回调接口
     */
    private void createListener() {
        cardClickListener = new AllCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Ignores positions that fall outside the current matches.
                if (cards == null || position >= cards.size())
                    return;
                CardListBean card = cards.get(position);
                if (card == null)
                    return;
                Bundle bundle = new Bundle();
                bundle.putString("params_id", card.getId());
                // Opens the detail screen with the card id under "params_id" and request code
                // 1002.
                ActivityNavigator.startActivityForResult(activity, CardDetailNewActivity.class, bundle, 1002);
            }
        };
    }


    private void filterCards() {
        // With no cached cards yet, a toast asks the user to retry later and the previous results
        // stay as they are.
        List<CardListBean> cardList = CardDataHolder.getCardList();
        if(cardList == null || cardList.isEmpty()){
            ToastUtil.show(activity,"正在获取卡牌数据，请稍后再试");
            return;
        }
        if (cards == null) {
            cards = new ArrayList<>();
        } else {
            cards.clear();
        }

        for (CardListBean card : cardList) {
            String cardName = card.getName();
            String cardAlias = card.getCard_alias();

            // Matching is a case-sensitive substring test on name or alias, so "fire" does not
            // match "Fireball"; cards with an empty name are skipped, and an empty keyword matches
            // every card with a name.
            if (!TextUtils.isEmpty(cardName) && (cardName.contains(this.keyword) || cardAlias.contains(this.keyword))) {
                cards.add(card);
            }
        }
        // With no matches the empty state is shown and the adapter is not updated.
        if (cards.size()==0){
            statusView.showEmpty();
            return;
        }
        statusView.showContent();
        cardAdapter.setCards(cards);
        cardAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSearch(String keyword) {
        this.keyword = keyword;
        // The keyword is stored first, so onViewCreated can apply it later if the search arrives
        // early.
        if (activity == null) {
            return;
        }
        filterCards();
    }

    public void onSearchSubmitted(String keyword) {

    }

    /**
     * Clears the grid by giving the adapter null; does nothing before the adapter exists.
     */
    public void clearResults() {
        if (cardAdapter == null) {
            return;
        }
        cardAdapter.setCards(null);
        cardAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createListener();
        disposables = new CompositeDisposable();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent and not attached to one.
        return inflater.inflate(R.layout.lscs_fragment_search_card, null, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the subscriptions collected since onCreate.
        disposables.dispose();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        statusView = view.findViewById(R.id.full_status_layout);
        cardRecyclerView = view.findViewById(R.id.card_recycler_view);
        // Three columns, with a spacing decoration of 10.
        cardRecyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        cardRecyclerView.addItemDecoration(new SpacesItemDecoration(10, false));
        cardAdapter = new AllCardAdapter(activity);
        cardAdapter.setOnItemClickListener(cardClickListener);
        cardRecyclerView.setAdapter(cardAdapter);

        statusView.setEmptyAttention(R.drawable.lscs_not_card, getResources().getString(R.string.lscs_search_card_empty));

        // Applies a keyword received through onSearch before the views existed.
        if (keyword != null) {
            filterCards();
        }

    }
}
