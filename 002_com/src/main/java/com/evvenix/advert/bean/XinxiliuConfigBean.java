/*
 * Plain data for one feed's advert places. The setters are filled when the advert config is read,
 * and the getters read the values back. SDKAdvert's newsListFailedReport, for one, walks a list of
 * IndexBean and reports each place's pos.
 */
package com.evvenix.advert.bean;

/**
 * Advert places of a feed (信息流), as the advert config gives them.
 */
public class XinxiliuConfigBean {

    /**
     * One advert place: index is the row of the feed it goes after, pos the advert position id,
     * show_type its layout (1 = big picture), source_type the advert sources to try in order.
     */
    public static class IndexBean {

        private int index;
        private int pos;
        private int show_type;
        /**
         * This is null when the config gives no sources. getSource_type hands out this very array,
         * not a copy, so a change to it shows in the bean.
         */
        private int[] source_type;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getPos() {
            return pos;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }

        public int getShow_type() {
            return show_type;
        }

        public void setShow_type(int show_type) {
            this.show_type = show_type;
        }

        public int[] getSource_type() {
            return source_type;
        }

        public void setSource_type(int[] source_type) {
            this.source_type = source_type;
        }
    }
}
