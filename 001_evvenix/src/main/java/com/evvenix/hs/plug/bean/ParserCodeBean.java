/*
 * Response bean for the deck-code parsing call: data holds a ParserResultBean with the decoded
 * cards, format and roleId, all kept as strings.
 */
package com.evvenix.hs.plug.bean;

import com.evvenix.bean.BaseBean;

/**
 * 卡牌解析code的实体
 */

public class ParserCodeBean extends BaseBean {

    private ParserResultBean data;

    public  ParserResultBean getData() {
        return data;
    }

    public  void setData( ParserResultBean data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so instances belong to an enclosing ParserCodeBean; its three fields
     * match the three parameters CodeCardDao sends when creating a code.
     */
    public class ParserResultBean{

        private String cards;
        private String format;
        private String roleId;

        public String getCards() {
            return cards;
        }

        public void setCards(String cards) {
            this.cards = cards;
        }

        public String getFormat() {
            return format;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public String getRoleId() {
            return roleId;
        }

        public void setRoleId(String roleId) {
            this.roleId = roleId;
        }
    }
}
