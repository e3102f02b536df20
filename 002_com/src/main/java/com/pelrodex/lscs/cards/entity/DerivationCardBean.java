/*
 * Holds a list of derivation card entries, each with an id, a name and an image URL, which
 * DerivationCardAdapter shows one page per entry.
 */
package com.pelrodex.lscs.cards.entity;

import java.util.List;

public class DerivationCardBean {
    private List<DerivationCardDetail> data;

    public List<DerivationCardDetail> getData() {
        return data;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing DerivationCardBean.
     */
    public class DerivationCardDetail {
        private String id;
        private String card_name;
        private String card_img_ossdata;

        public String getCard_img_ossdata() {
            return card_img_ossdata;
        }

        public String getCard_name() {
            return card_name;
        }

        public String getId() {
            return id;
        }
    }

}
