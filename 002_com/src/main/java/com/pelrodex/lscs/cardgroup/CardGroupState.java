/*
 * Holds the state of a card group while it is edited: its id, a dirty flag, a keyword, the
 * selected cards and the chosen tags. Tag option lists are read lazily from the shared
 * CardDataHolder cache and kept after the first non-null read. The selected tag bean is created on
 * first access, so its getter never returns null.
 */
package com.pelrodex.lscs.cardgroup;

import android.text.TextUtils;

import com.pelrodex.lscs.cache.CardDataHolder;
import com.pelrodex.lscs.cache.DisposablePresenter;
import com.pelrodex.lscs.entity.BasicCardBean;
import com.pelrodex.lscs.entity.CardListBean;
import com.pelrodex.lscs.simulation.entity.SelectedTagBean;

import java.util.ArrayList;
import java.util.List;

public class CardGroupState extends DisposablePresenter{
    private String groupId;
    private boolean dirty;
    /**
     * Also read by getSelectedCardsByIds as a comma-separated list of ids.
     */
    private String keyword;
    private ArrayList<CardListBean> selectedCards;
    private List<BasicCardBean.TagBean> speedTags;
    private List<BasicCardBean.TagBean> playTags;
    private List<BasicCardBean.TagBean> typeTags;
    private List<BasicCardBean.TagBean> valueTags;
    private SelectedTagBean selectedTag;

    public ArrayList<CardListBean> getSelectedCards() {
        return selectedCards;
    }

    public void setSelectedTag(SelectedTagBean selectedTag) {
        this.selectedTag = selectedTag;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setSelectedCards(ArrayList<CardListBean> selectedCards) {
        this.selectedCards = selectedCards;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * Treats keyword as a comma-separated id list and returns the selected cards for those ids in
     * keyword order. Ids not in the selection are skipped, and a repeated id repeats its card.
     * Example: keyword "5,2" with selection [2,5] gives [5,2]. Returns null when the keyword or
     * the selection is empty.
     */
    public List<CardListBean> getSelectedCardsByIds() {
        if (TextUtils.isEmpty(keyword)) {
            return null;
        }
        if (selectedCards == null || selectedCards.isEmpty()) {
            return null;
        }
        String[] cardIdArr = keyword.split(",");
        if(cardIdArr == null || cardIdArr.length == 0){
            return null;
        }
        List<CardListBean> beans = new ArrayList<>();
        for (String cardId : cardIdArr) {
            if (TextUtils.isEmpty(cardId)) {
                continue;
            }
            for (CardListBean bean : selectedCards) {
                if (bean == null) {
                    continue;
                }
                if (!cardId.equals(bean.getId())) {
                    continue;
                }
                beans.add(bean);
                break;
            }
        }
        return beans;
    }

    /**
     * Returns null while the cache has no tags; each later call retries the lookup until a list is
     * found, and from then on the cached list is returned.
     */
    public List<BasicCardBean.TagBean> getPlayTags() {
        if (playTags == null) {
            BasicCardBean.AllTagBean allTagBean = CardDataHolder.getAllTag();
            if (allTagBean == null) {
                return null;
            }
            playTags = allTagBean.getPlay_tag();
        }
        return playTags;
    }

    public SelectedTagBean getSelectedTag() {
        if (selectedTag == null) {
            selectedTag = new SelectedTagBean();
        }
        return selectedTag;
    }

    public List<BasicCardBean.TagBean> getSpeedTags() {
        if (speedTags == null) {
            BasicCardBean.AllTagBean allTagBean = CardDataHolder.getAllTag();
            if (allTagBean == null) {
                return null;
            }
            speedTags = allTagBean.getSpeed_tag();
        }
        return speedTags;
    }

    public List<BasicCardBean.TagBean> getTypeTags() {
        if (typeTags == null) {
            BasicCardBean.AllTagBean allTagBean = CardDataHolder.getAllTag();
            if (allTagBean == null) {
                return null;
            }
            typeTags = allTagBean.getType_tag();
        }
        return typeTags;
    }

    public List<BasicCardBean.TagBean> getValueTags() {
        if (valueTags == null) {
            BasicCardBean.AllTagBean allTagBean = CardDataHolder.getAllTag();
            if (allTagBean == null) {
                return null;
            }
            valueTags = allTagBean.getValue_tag();
        }
        return valueTags;
    }

    public boolean isDirty() {
        return dirty;
    }
}
