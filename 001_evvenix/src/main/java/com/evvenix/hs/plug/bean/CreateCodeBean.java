/*
 * Response bean for the deck-code creation call: data holds a CreateResultBean whose deckString is
 * the generated code.
 */
package com.evvenix.hs.plug.bean;

import com.evvenix.bean.BaseBean;

/**
 * 卡牌对应的 code实体
 */

public class CreateCodeBean extends BaseBean {

    private CreateResultBean data;

    public  CreateResultBean getData() {
        return data;
    }

    public  void setData( CreateResultBean data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing CreateCodeBean.
     */
    public class CreateResultBean{
        private String deckString;

        public String getDeckString() {
            return deckString;
        }

        public void setDeckString(String deckString) {
            this.deckString = deckString;
        }
    }
}
