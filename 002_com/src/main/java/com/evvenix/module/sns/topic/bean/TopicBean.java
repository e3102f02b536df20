/*
 * A plain bean for one topic in a list. It adds sixteen string fields to BaseBean and does no
 * conversion, so every number, time and flag reaches callers as the text the answer held, and a
 * field missing from the answer reads as null.
 */
package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.BaseBean;

/**
 * One topic of a list (a guide, news item, advert or bet). Numbers, times and flags come as
 * strings: type "2" is news, "4" an advert; media_type "2" a video; sticky_type "1" pinned;
 * bet_status "1" open for bets. my_sort is the paging cursor of the item.
 */
public class TopicBean extends BaseBean {

	private String title;
	/**
	 * A separate field from title; getTitle never falls back to it when title is null.
	 */
	private String title_long;
	private String content;
	private String type;
	private String media_type;
	private String sticky_type;
	private String cover_image_url;
	/**
	 * cover_image_url, recommendCover and recommendBannerCover are independent; none falls back to
	 * another, so each caller must choose one and handle a null.
	 */
	private String recommendCover;
	private String recommendBannerCover;
	/**
	 * Times are stored as given; no format is checked here, so parsing them and handling a bad
	 * value is left to the caller.
	 */
	private String publish_time;
	private String recommend_time;
	/**
	 * Counts are text: adding one to "9" needs parsing first, since joining gives "91"; a count
	 * absent from the answer is null, not zero.
	 */
	private String comment_count;
	private String good_count;
	private String bet_count;
	private String bet_status;
	/**
	 * Passed on unchanged; compared as text "10" sorts before "9", so any numeric ordering must
	 * parse it first.
	 */
	private String my_sort;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle_long() {
		return title_long;
	}

	public void setTitle_long(String title_long) {
		this.title_long = title_long;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMedia_type() {
		return media_type;
	}

	public void setMedia_type(String media_type) {
		this.media_type = media_type;
	}

	public String getSticky_type() {
		return sticky_type;
	}

	public void setSticky_type(String sticky_type) {
		this.sticky_type = sticky_type;
	}

	public String getCover_image_url() {
		return cover_image_url;
	}

	public void setCover_image_url(String cover_image_url) {
		this.cover_image_url = cover_image_url;
	}

	public String getRecommendCover() {
		return recommendCover;
	}

	public void setRecommendCover(String recommendCover) {
		this.recommendCover = recommendCover;
	}

	public String getRecommendBannerCover() {
		return recommendBannerCover;
	}

	public void setRecommendBannerCover(String recommendBannerCover) {
		this.recommendBannerCover = recommendBannerCover;
	}

	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}

	public String getRecommend_time() {
		return recommend_time;
	}

	public void setRecommend_time(String recommend_time) {
		this.recommend_time = recommend_time;
	}

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public String getGood_count() {
		return good_count;
	}

	public void setGood_count(String good_count) {
		this.good_count = good_count;
	}

	public String getBet_count() {
		return bet_count;
	}

	public void setBet_count(String bet_count) {
		this.bet_count = bet_count;
	}

	public String getBet_status() {
		return bet_status;
	}

	public void setBet_status(String bet_status) {
		this.bet_status = bet_status;
	}

	public String getMy_sort() {
		return my_sort;
	}

	public void setMy_sort(String my_sort) {
		this.my_sort = my_sort;
	}
}
