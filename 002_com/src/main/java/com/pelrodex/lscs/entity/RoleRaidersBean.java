/*
 * Serializable record of a published post: author fields, titles, content, timestamps, counters,
 * flags, and lists of image URLs and covers. Every field is exposed through a plain getter and
 * setter. None of them performs checks or computes derived values, so the bean returns exactly
 * what was last set.
 */
package com.pelrodex.lscs.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Instances hold no collections until their setters are called. image_urls, recommend_covers and
 * recommend_banner_covers start as null, not empty.
 */
public class RoleRaidersBean implements Serializable{

    private String article_tag;
    private String avatar_url;
    /**
     * Counts come in mixed types. comment_count and image_count are ints defaulting to 0, while
     * good_count is a String that stays null when unset, so code summing or comparing them must
     * treat the two kinds differently.
     */
    private int comment_count;
    private String content;
    /**
     * create_time, publish_time and update_time are Strings stored as given. Ordering posts by
     * them compares text unless the caller parses them first.
     */
    private String create_time;
    private String game_alias;
    private String game_name;
    private String good_count;
    /**
     * has_video is a String held apart from videos. Neither setter touches the other field.
     */
    private String has_video;
    private String id;
    /**
     * id_for_web and post_id_for_web are held apart from id and post_id. Setting one of a pair
     * does not update the other.
     */
    private String id_for_web;
    /**
     * image_count is stored independently of image_urls and is not derived from the list size, so
     * the two can differ.
     */
    private int image_count;
    /**
     * is_fav is a boolean read with isIs_fav, while is_up is an int. A default bean therefore
     * reports false and 0.
     */
    private boolean is_fav;
    private int is_up;
    private String post_id;
    private String post_id_for_web;
    private String publish_time;
    private int related_id;
    private String related_type;
    private String title;
    private String title_long;
    private String type;
    private String update_time;
    private String user_id;
    private String user_name;
    /**
     * videos is typed Object, so whatever value is passed to setVideos comes back unchanged and
     * untyped. Callers must check its runtime type before casting.
     */
    private Object videos;
    private List<String> image_urls;
    private List<String> recommend_covers;
    private List<String> recommend_banner_covers;

    public String getArticle_tag() {
        return article_tag;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public int getComment_count() {
        return comment_count;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getGame_alias() {
        return game_alias;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getGood_count() {
        return good_count;
    }

    public String getHas_video() {
        return has_video;
    }

    public String getId() {
        return id;
    }

    public String getId_for_web() {
        return id_for_web;
    }

    public int getImage_count() {
        return image_count;
    }

    public List<String> getImage_urls() {
        return image_urls;
    }

    public int getIs_up() {
        return is_up;
    }

    public String getPost_id() {
        return post_id;
    }

    public String getPost_id_for_web() {
        return post_id_for_web;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public List<String> getRecommend_banner_covers() {
        return recommend_banner_covers;
    }

    public List<String> getRecommend_covers() {
        return recommend_covers;
    }

    public int getRelated_id() {
        return related_id;
    }

    public String getRelated_type() {
        return related_type;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_long() {
        return title_long;
    }

    public String getType() {
        return type;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public Object getVideos() {
        return videos;
    }

    public boolean isIs_fav() {
        return is_fav;
    }

    public void setArticle_tag(String article_tag) {
        this.article_tag = article_tag;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setGame_alias(String game_alias) {
        this.game_alias = game_alias;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public void setGood_count(String good_count) {
        this.good_count = good_count;
    }

    public void setHas_video(String has_video) {
        this.has_video = has_video;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setId_for_web(String id_for_web) {
        this.id_for_web = id_for_web;
    }

    public void setImage_count(int image_count) {
        this.image_count = image_count;
    }

    /**
     * Stores the caller's list reference. Adding to that list afterwards also changes what
     * getImage_urls returns.
     */
    public void setImage_urls(List<String> image_urls) {
        this.image_urls = image_urls;
    }

    public void setIs_fav(boolean is_fav) {
        this.is_fav = is_fav;
    }

    public void setIs_up(int is_up) {
        this.is_up = is_up;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public void setPost_id_for_web(String post_id_for_web) {
        this.post_id_for_web = post_id_for_web;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public void setRecommend_banner_covers(List<String> recommend_banner_covers) {
        this.recommend_banner_covers = recommend_banner_covers;
    }

    public void setRecommend_covers(List<String> recommend_covers) {
        this.recommend_covers = recommend_covers;
    }

    public void setRelated_id(int related_id) {
        this.related_id = related_id;
    }

    public void setRelated_type(String related_type) {
        this.related_type = related_type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle_long(String title_long) {
        this.title_long = title_long;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setVideos(Object videos) {
        this.videos = videos;
    }
}
