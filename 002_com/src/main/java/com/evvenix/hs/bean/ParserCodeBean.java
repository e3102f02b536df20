/*
 * Reply bean for decoding a deck code: BaseBean's fields plus a data object holding the decoded
 * format, cards and roleId, all as strings. CodeCardDao.parserCardCode parses replies into this
 * type and passes them to the listener.
 */
package com.evvenix.hs.bean;

import com.evvenix.bean.BaseBean;

public class ParserCodeBean extends BaseBean{


    private ParserResultBean data;

    public ParserResultBean getData() {
        return data;
    }

    public void setData(ParserResultBean data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so instances belong to an enclosing ParserCodeBean.
     */
    public class ParserResultBean{
        private String format;
        private String cards;
        private String roleId;

        public String getFormat() {
            return format;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public String getCards() {
            return cards;
        }

        public void setCards(String cards) {
            this.cards = cards;
        }

        public String getRoleId() {
            return roleId;
        }

        public void setRoleId(String roleId) {
            this.roleId = roleId;
        }
    }
}
