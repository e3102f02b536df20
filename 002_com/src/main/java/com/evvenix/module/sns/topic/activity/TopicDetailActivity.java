package com.evvenix.module.sns.topic.activity;

import com.evvenix.module.sns.news.NewsDetailActivity;

/**
 * The page of a discussion topic the game and video pages open by its id (extra "topic_id"): shown as
 * its article, as the news page shows it.
 */
public class TopicDetailActivity extends NewsDetailActivity {
}
