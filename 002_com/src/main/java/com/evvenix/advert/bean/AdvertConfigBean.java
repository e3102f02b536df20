/*
 * Wraps the config reply. adv_info stays a string here, so it is parsed only where it is read, and
 * version is a string carried alongside it.
 */
package com.evvenix.advert.bean;

import com.evvenix.bean.BaseBean;

/**
 * Reply of the advert config request: the config (adv_info, a JSON text) and its version.
 */
public class AdvertConfigBean extends BaseBean {

    private AdvertConfigInfo data;

    public AdvertConfigInfo getData() {
        return data;
    }

    public void setData(AdvertConfigInfo data) {
        this.data = data;
    }

    /**
     * A static nested class, so a parser can create it without an outer AdvertConfigBean instance.
     */
    public static class AdvertConfigInfo {

        private String adv_info;
        private String version;

        public String getAdv_info() {
            return adv_info;
        }

        public void setAdv_info(String adv_info) {
            this.adv_info = adv_info;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
