/*
 * Feeds a RecyclerView with at most one advert row followed by one row per comment, all rows built
 * in code. The advert counts only when both the bean and its adView exist, and adCount() shifts
 * every comment index by that row, so list positions and indices into comments differ by
 * adCount(). addAd and addList replace data and redraw everything, while praiseComment and
 * removeComment update a single row. Taps go to the CommentItemListener; a reply tap carries the
 * newsId and gameAlias from setNewsInfo, so that should be called before rows can be tapped.
 */
package com.pelrodex.news.detail.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrodex.advertnew.ADOneBean;
import com.pelrodex.base.util.DateUtils;
import com.pelrodex.view.comment.CommentItemListener;
import com.pelrodex.view.comment.entity.CommentDetailBean;
import com.pelrodex.view.inputedit.entity.SendCommentInfo;

import lib.common.image.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows under a news detail: an advert (when one arrived) and the comments. A comment row shows
 * author, time, text, pictures and praise count; tapping the author, the text, a picture, the count
 * or "回复" goes to the CommentItemListener.
 */
public class NewsDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType; only the advert row uses TYPE_AD.
     */
    private static final int TYPE_AD = 1;
    private static final int TYPE_COMMENT = 2;

    private final Context context;
    /**
     * Comments in display order; list row i shows comments.get(i - adCount()).
     */
    private final List<CommentDetailBean> comments = new ArrayList<>();
    /**
     * May be null or have no adView; in either case no advert row is shown.
     */
    private ADOneBean ad;
    private CommentItemListener commentListener;
    /**
     * Copied, together with gameAlias, into the SendCommentInfo of a reply tap; null until
     * setNewsInfo is called.
     */
    private String newsId;
    private String gameAlias;

    public NewsDetailAdapter(Context context) {
        this.context = context;
    }

    public void setNewsInfo(String newsId, String gameAlias) {
        this.newsId = newsId;
        this.gameAlias = gameAlias;
    }

    public void setCommentListener(CommentItemListener listener) {
        this.commentListener = listener;
    }

    /**
     * Replaces any earlier advert and redraws every row, because adding or dropping the advert
     * moves every comment position by one.
     */
    public void addAd(ADOneBean bean) {
        this.ad = bean;
        notifyDataSetChanged();
    }

    /** Shows the loaded comments in place of the earlier ones. */
    public void addList(List<CommentDetailBean> list) {
        // Clearing first means a null list empties the comments instead of keeping the old ones.
        comments.clear();
        if (list != null) {
            comments.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Marks the first comment with this id as praised and adds one to its count, unless it is
     * already praised, so a repeated event cannot count twice. Only that row is redrawn; with an
     * advert shown, comment index 0 is row 1.
     */
    public void praiseComment(String commentId) {
        for (int i = 0; i < comments.size(); i++) {
            CommentDetailBean comment = comments.get(i);
            if (commentId.equals(comment.getId()) && !comment.isIs_up()) {
                comment.setIs_up(true);
                comment.setGood_count(comment.getGood_count() + 1);
                notifyItemChanged(i + adCount());
                return;
            }
        }
    }

    /** Removes a comment's row; replies are not shown here, so removing one changes nothing. */
    public void removeComment(boolean reply, String commentId, String replyId) {
        if (reply) {
            return;
        }
        for (int i = 0; i < comments.size(); i++) {
            // The null check skips comments without an id, so they can never be removed. Only the
            // first match goes, and its row is animated out; with an advert, removing comment
            // index 2 notifies row 3.
            if (comments.get(i).getId() != null && comments.get(i).getId().equals(commentId)) {
                comments.remove(i);
                notifyItemRemoved(i + adCount());
                return;
            }
        }
    }

    /**
     * 1 when an advert view can be shown, else 0; every conversion between list position and
     * comment index goes through this.
     */
    private int adCount() {
        return ad != null && ad.adView != null ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the advert, and only while adCount() is 1.
        return position < adCount() ? TYPE_AD : TYPE_COMMENT;
    }

    @Override
    public int getItemCount() {
        return adCount() + comments.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The advert row is an empty full-width frame; the advert view itself is put in at bind
        // time.
        if (viewType == TYPE_AD) {
            FrameLayout frame = new FrameLayout(context);
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // An anonymous holder is enough, since binding reads the frame back from itemView.
            return new RecyclerView.ViewHolder(frame) {
            };
        }
        return new CommentHolder(context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Comment rows index into comments after subtracting the advert row.
        if (holder instanceof CommentHolder) {
            ((CommentHolder) holder).bind(comments.get(position - adCount()));
            return;
        }
        FrameLayout frame = (FrameLayout) holder.itemView;
        View adView = ad.adView;
        // A view can have only one parent, so the advert view is detached from any earlier frame,
        // such as one from another holder, before being added here; when it already sits in this
        // frame nothing is redone.
        if (adView.getParent() != frame) {
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            frame.removeAllViews();
            frame.addView(adView);
        }
    }

    /**
     * Builds a comment row in code: a top line with author and praise count, then the text, a
     * strip of pictures, and a bottom line with time and the reply label. As an inner class it
     * reads the adapter's listener, context, newsId and gameAlias when a tap happens.
     */
    private class CommentHolder extends RecyclerView.ViewHolder {

        private final TextView userName;
        private final TextView time;
        private final TextView content;
        private final LinearLayout pictures;
        private final TextView praise;
        private final TextView reply;

        CommentHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout layout = (LinearLayout) itemView;
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // 12dp converted to pixels by display density, e.g. 36 px at density 3.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            layout.setPadding(padding, padding, padding, padding);
            LinearLayout top = new LinearLayout(context);
            userName = text(context, 14, "#3f8cf3");
            // Zero width with weight 1 makes the name fill all space left of the praise count; the
            // time on the bottom line does the same against the reply label.
            top.addView(userName, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            praise = text(context, 13, "#999999");
            top.addView(praise);
            layout.addView(top);
            content = text(context, 15, "#333333");
            layout.addView(content);
            pictures = new LinearLayout(context);
            layout.addView(pictures);
            LinearLayout bottom = new LinearLayout(context);
            time = text(context, 12, "#999999");
            bottom.addView(time, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            reply = text(context, 12, "#666666");
            reply.setText("回复");
            bottom.addView(reply);
            layout.addView(bottom);
        }

        /**
         * Resets every view and listener on each call, because holders are reused for other
         * comments; each listener captures this comment.
         */
        void bind(final CommentDetailBean comment) {
            userName.setText(comment.getUser_name());
            time.setText(DateUtils.formatTime(comment.getPublish_time()));
            // A blacked comment shows a fixed notice instead of its text, unless it is flagged to
            // be shown blurred.
            content.setText(comment.isIs_blacked() && !comment.isIs_blur_show() ? "该评论已被屏蔽" : comment.getContent());
            // Label prefix and colour show whether the user has praised; e.g. a praised comment
            // with 5 shows the praised prefix, 5, in blue.
            praise.setText((comment.isIs_up() ? "已赞 " : "赞 ") + comment.getGood_count());
            praise.setTextColor(Color.parseColor(comment.isIs_up() ? "#3f8cf3" : "#999999"));
            bindPictures(comment.getImages());
            userName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commentListener != null) {
                        commentListener.onUserClick(comment.getUser_id());
                    }
                }
            });
            praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on an already praised comment are ignored; the count itself changes
                    // only later through praiseComment.
                    if (commentListener != null && !comment.isIs_up()) {
                        commentListener.onPraise(comment.getId(), "news", "");
                    }
                }
            });
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commentListener != null) {
                        commentListener.onCommentClick(comment.getId());
                    }
                }
            });
            reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commentListener != null) {
                        // The reply carries the page's topic and game plus the comment being
                        // answered; the content is left for the input box to fill.
                        SendCommentInfo info = new SendCommentInfo();
                        info.setTopicId(newsId);
                        info.setGameAlias(gameAlias);
                        info.setReplyCommentId(comment.getId());
                        info.setReplyUserName(comment.getUser_name());
                        commentListener.onReplyComment(info);
                    }
                }
            });
        }

        /** One tile a picture, grey until it is loaded; a tap opens the pictures from that one. */
        private void bindPictures(final ArrayList<String> images) {
            // Tiles left from the comment this holder showed before are dropped first.
            pictures.removeAllViews();
            // Tiles are 80dp square with a margin of a tenth of that on top and right, e.g. 240 px
            // and 24 px at density 3.
            int size = (int) (80 * context.getResources().getDisplayMetrics().density);
            for (int i = 0; i < images.size(); i++) {
                // A final copy, so each tile's listener opens the gallery at its own picture.
                final int position = i;
                ImageView picture = new ImageView(context);
                picture.setBackgroundColor(Color.parseColor("#dddddd"));
                picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.setMargins(0, size / 10, size / 10, 0);
                pictures.addView(picture, params);
                ImageLoader.loadImage(images.get(i), picture);
                picture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (commentListener != null) {
                            commentListener.onImageClick(images, position);
                        }
                    }
                });
            }
        }

        /**
         * Size is in scaled pixels, so it follows the user's font setting; color is a hex string
         * read by Color.parseColor.
         */
        private TextView text(Context context, int sizeSp, String color) {
            TextView view = new TextView(context);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
            view.setTextColor(Color.parseColor(color));
            return view;
        }
    }
}
