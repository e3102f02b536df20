/*
 * Wraps the reply to a deck-code creation request: the inherited BaseBean part plus a data object
 * whose single field is the generated deckString.
 */
package com.evvenix.hs.bean;

import com.evvenix.bean.BaseBean;

/**
 * 生成卡组代码返回bean
 */

public class CreateCodeBean extends BaseBean{


    private CreateResultBean data;

    public CreateResultBean getData() {
        return data;
    }

    public void setData(CreateResultBean data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing CreateCodeBean.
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
