/*
 * Holds process-wide static card data: a card list and a basic card bean whose tags and roles are
 * read through null-safe getters.
 */
package com.pelrodex.lscs.cache;

import com.pelrodex.lscs.entity.BasicCardBean;
import com.pelrodex.lscs.entity.CardListBean;

import java.util.ArrayList;
import java.util.List;

public class CardDataHolder {
    private static List<CardListBean> cardList;

    private static BasicCardBean basicCard;

    public static List<CardListBean> getCardList() {
        return cardList;
    }

    public static void setBasicCard(BasicCardBean basicCard) {
        CardDataHolder.basicCard = basicCard;
    }

    /**
     * Copies the list into a new ArrayList, so later changes to the caller's list are not seen
     * here; a null list throws.
     */
    public static void setCardList(List<CardListBean> list) {
        cardList = new ArrayList<>();
        cardList.addAll(list);
    }

    /**
     * Returns null until setBasicCard has stored a non-null bean; getRoles follows the same rule.
     */
    public static BasicCardBean.AllTagBean getAllTag() {
        if (basicCard == null) {
            return null;
        }
        return basicCard.getTag();
    }

    public static List<BasicCardBean.RoleBean> getRoles() {
        if (basicCard == null) {
            return null;
        }
        return basicCard.getRoles();
    }

    public static boolean isCardListEmpty() {
        if (cardList == null) {
            return true;
        }
        if (cardList.isEmpty()) {
            return true;
        }
        return false;
    }
}
