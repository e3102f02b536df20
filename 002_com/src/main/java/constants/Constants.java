package constants;

/**
 * Toutiao (pangle) advert ids. Empty: this build has no advert account, and TouTiaoAdvert shows no
 * advert when the app key is empty.
 */
public class Constants {

    public static final String TOUTIAO_APP_KEY = "";
    public static final String TOUTIAO_POS_ID_SPLASH = "";
    public static final String TOUTIAO_POS_ID_BANNER_AD = "";
    public static final String TOUTIAO_POS_ID_FEED_AD = "";
    public static final String TOUTIAO_POS_ID_DETAIL_SMALL = "";
    public static final String TOUTIAO_POS_ID_DETAIL_BIG = "";
    public static final String TOUTIAO_POS_ID_FEED_FORMWORK_1 = "";
    public static final String TOUTIAO_POS_ID_FEED_FORMWORK_2 = "";
}
