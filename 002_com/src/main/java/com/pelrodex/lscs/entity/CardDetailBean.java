/*
 * Card detail data that adds read-only attack and life text to the fields inherited from
 * CardListBean.
 */
package com.pelrodex.lscs.entity;

/**
 * 卡牌详情bean
 */
public class CardDetailBean extends CardListBean {

    private String attack;
    private String life;

    public String getAttack() {
        return attack;
    }

    public String getLife() {
        return life;
    }


}
