package com.pelrodex.view.search;

import java.util.List;

/**
 * Hot searches of one search page type: the hint text of the search bar and the hot words.
 */
public class HotSearchBean {

    private String type;
    private BarContentBean bar_content;
    private List<HotSearchDetailBean> hot_list;

    public String getType() {
        return type;
    }

    public BarContentBean getBar_content() {
        return bar_content;
    }

    public List<HotSearchDetailBean> getHot_list() {
        return hot_list;
    }

    public static class BarContentBean {

        private String content;

        public String getContent() {
            return content;
        }
    }

    public static class HotSearchDetailBean {

        private String content;

        public String getContent() {
            return content;
        }
    }
}
