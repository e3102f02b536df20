/*
 * Shows comments in two sections, hot and latest, each headed by a title row, and handles likes,
 * opening a commenter's profile, a long-press menu, and a blur cover over blacked comments.
 * getItemCount, getItemViewType and getComment share one position layout: the hot title at 0, hot
 * comments from 1, the latest title after them, then the latest comments. When there are no hot
 * comments, the list holds only latest comments with no titles. Listeners are shared across rows
 * and find their comment through the position tag that binding writes on the tapped view, passed
 * to getComment. Like and blur state is stored on the CommentDetailBean objects, so it survives
 * rebinding.
 */
package com.pelrodex.lscs.cards.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.pelrodex.base.AppSession;
import com.pelrodex.base.blurview.BlurringView;
import com.pelrodex.base.util.ToastUtil;
import com.pelrodex.base.util.DateUtils;
import com.pelrodex.base.util.LoginNavigator;
import com.pelrodex.base.util.NumberFormatUtil;
import com.pelrodex.lscs.R;
import com.pelrodex.view.certification.CertificationHelper;
import com.pelrodex.view.comment.entity.CommentDetailBean;
import com.pelrodex.view.widget.CommentMenuPopup;

import java.util.ArrayList;
import java.util.List;

public class ChessCommentAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private View.OnClickListener likeListener;
    private View.OnClickListener userClickListener;
    private View.OnClickListener itemClickListener;
    private View.OnLongClickListener longClickListener;
    private CommentMenuPopup commentDialog;

    private List<CommentDetailBean> latestComments;
    private List<CommentDetailBean> hotComments;
    private int hotSectionOffset = 1;//热门标题占位
    private int latestSectionOffset = 2;//最新评论标题占位，2个

    public ChessCommentAdapter(Activity activity) {
        this.activity = activity;
        initListeners();
        // Both lists start with one blank bean each, so before the setters run the adapter shows
        // four rows: two titles and two empty comments.
        latestComments = new ArrayList<>();
        hotComments = new ArrayList<>();
        latestComments.add(new CommentDetailBean());
        hotComments.add(new CommentDetailBean());
    }

    /**
     * Maps an adapter position to a bean using the shared layout. With 3 hot and 5 latest
     * comments, position 2 gives hot index 2 - 1 = 1, and position 5 gives latest index 5 - (3 +
     * 2) = 0. Title positions never reach here, because they bind as titles and carry no position
     * tag.
     */
    private CommentDetailBean getComment(int position) {
        List<CommentDetailBean> commentList;
        if (hotComments == null || hotComments.isEmpty()) {
            commentList = latestComments;
        } else {
            if (position < hotSectionOffset + hotComments.size()) {
                position -= hotSectionOffset;
                commentList = hotComments;
            } else {
                position -= hotComments.size() + latestSectionOffset;
                commentList = latestComments;
            }
        }
        return commentList.get(position);
    }

    private void initListeners() {
        likeListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A selected like view means the user already liked this comment, so a repeat tap
                // only shows a toast and sends nothing.
                if (view.isSelected()) {
                    ToastUtil.show(activity, "您已经点过赞了");
                    return;
                }
                Object o = view.getTag(R.id.tag_first);
                if (o == null) return;
                int position = (int) o;

                CommentDetailBean comment = getComment(position);
                if (comment == null || comment.isIs_blacked()) return;
                //点赞
                int goodCount = comment.getGood_count() + 1;
                // The count and the liked flag are updated on the bean and on the view right away,
                // whether or not a callback is set. The text shows the raw number, so 9 becomes
                // 10.
                comment.setGood_count(goodCount);
                comment.setIs_up(true);
                ((TextView) view).setText(String.valueOf(goodCount));
                view.setSelected(true);
                if (itemClickListener == null) return;

                // The comment id reaches the callback in tag_second of the same view, since
                // onClick receives only the view.
                view.setTag(R.id.tag_second, comment.getId());
                itemClickListener.onClick(view);
            }
        };

        userClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object o = view.getTag(R.id.tag_first);
                if (o == null) return;
                int position = (int) o;

                CommentDetailBean comment = getComment(position);
                if (comment == null) return;
                // Taps on the avatar or the name open the commenter's user center. A comment with
                // no user id does nothing.
                String userId = comment.getUser_id();
                if (TextUtils.isEmpty(userId)) return;

                Bundle bundle = new Bundle();
                bundle.putString("user_id", userId);
                LoginNavigator.openUserCenter(activity, bundle);
            }
        };

        longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Object o = view.getTag(R.id.tag_first);
                if (o == null) return false;
                int position = (int) o;

                CommentDetailBean comment = getComment(position);
                if (comment == null || comment.isIs_blacked()) return false;

                // The popup is created on first use and reused for later long presses.
                if (commentDialog == null) {
                    commentDialog = new CommentMenuPopup(activity);
                }
                String userId = comment.getUser_id();
                String content = comment.getContent();
                // Comments by anyone other than the signed-in user, or with no user id, get the
                // other-user menu with name and id, and the press is reported as not consumed.
                // Only the user's own comments get the own-comment menu and return true.
                if (TextUtils.isEmpty(userId) || !userId.equals(AppSession.getInstance().getUserId())) {
                    commentDialog.showForOtherUser(view, content, comment.getUser_name(), comment.getId());
                    return false;
                }
                commentDialog.showForOwnComment(view, content);
                return true;
            }
        };
    }

    //点赞后的回调
    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The setters only replace the references, so the caller must refresh the RecyclerView. A null
     * hot list switches the layout to latest-only.
     */
    public void setHotComments(List<CommentDetailBean> hotComments) {
        this.hotComments = hotComments;
    }

    public void setLatestComments(List<CommentDetailBean> latestComments) {
        this.latestComments = latestComments;
    }

    @Override
    public int getItemCount() {
        // Adds two title rows when both sections have comments, one when only hot comments exist,
        // and none when there are no hot comments. For 3 hot and 5 latest comments the count is 5
        // + 3 + 2 = 10.
        int itemCount = latestComments.size();
        if (hotComments == null) return itemCount;

        if (itemCount == 0) {
            if (hotComments.size() == 0) return 0;
            itemCount = hotComments.size() + hotSectionOffset;
        } else {
            if (hotComments.size() == 0) {
                itemCount = latestComments.size();
            } else {
                itemCount = latestComments.size() + hotComments.size() + latestSectionOffset;
            }
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a title row and type 1 a comment. With hot comments present, titles sit at 0
        // and at hot size + 1, for example positions 0 and 4 for 3 hot comments.
        if (hotComments == null || hotComments.isEmpty()) {
            return 1;
        }
        if (position == 0 || position == hotComments.size() + hotSectionOffset) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof TitleViewHolder) {
            TitleViewHolder holder = (TitleViewHolder) viewHolder;
            // Position 0 is always the hot title, so any other title row is the latest one, which
            // shows its top margin view.
            if (position == 0) {
                holder.marginView.setVisibility(View.GONE);
                holder.titleText.setText("热门评论");
            } else {
                holder.marginView.setVisibility(View.VISIBLE);
                holder.titleText.setText("最新评论");
            }
        } else {
            final CommentViewHolder holder = (CommentViewHolder) viewHolder;
            final CommentDetailBean comment = getComment(position);
            if (comment == null) return;

            String avatorUrl = comment.getAvatar_url();
            if (TextUtils.isEmpty(avatorUrl)) {
                holder.avatar.setImageResource(R.drawable.user_avator_bg);
            } else {
                com.bumptech.glide.Glide.with(activity)
                        .load(avatorUrl)
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE))
                        .into(holder.avatar);
            }

            try {
                if (!TextUtils.isEmpty(comment.getCertification_title())) {
                    // The certification title is parsed as an integer. A non-numeric value throws,
                    // and the catch hides the flag instead.
                    CertificationHelper.showCertificationFlag(Integer.valueOf(comment.getCertification_title()), holder.verifiedFlag);
                } else {
                    holder.verifiedFlag.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                holder.verifiedFlag.setVisibility(View.GONE);
            }

            String userName = comment.getUser_name();
            if (userName == null) userName = "";
            holder.userName.setText(userName);
            holder.timeText.setText(DateUtils.formatTime(comment.getPublish_time()));
            String content = comment.getContent();
            if (content == null) content = "";
            holder.contentText.setText(content);

            int goodCount = comment.getGood_count();
            // Zero or negative counts show as empty text rather than 0.
            if (goodCount > 0) {
                holder.upCountText.setText(NumberFormatUtil.format(goodCount));
            } else {
                holder.upCountText.setText("");
            }
            //点赞
            holder.upCountText.setSelected(comment.isIs_up());
            // Position tags let the shared like, long-press and user listeners find this row's
            // bean through getComment.
            holder.upCountText.setTag(R.id.tag_first, position);
            //长按
            holder.contentText.setTag(R.id.tag_first, position);
            holder.avatar.setTag(R.id.tag_first, position);
            holder.userName.setTag(R.id.tag_first, position);

            // The blur view draws a blurred copy of the content view. Tapping it removes the cover
            // and clears is_blur_show, so a later rebind keeps the comment uncovered.
            holder.blurView.setBlurredView(holder.contentView);
            holder.blurView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.blurView.setVisibility(View.GONE);
                    holder.lookGrayText.setVisibility(View.GONE);
                    comment.setIs_blur_show(false);
                    ToastUtil.show("已展示被屏蔽的内容，再次点击恢复蒙层");
                }
            });

            // Tapping elsewhere on the row restores the cover, but only for blacked comments.
            holder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (comment.isIs_blacked()) {
                        comment.setIs_blur_show(true);
                        holder.blurView.setVisibility(View.VISIBLE);
                        holder.lookGrayText.setVisibility(View.VISIBLE);
                        holder.blurView.invalidate();
                    }
                }
            });

            // Click and long-click on the text are both reset on every bind because holders are
            // recycled. Blacked comments lose the menu and restore the cover on tap, while other
            // comments get the menu and no tap action.
            if (comment.isIs_blacked()) {
                holder.contentText.setOnLongClickListener(null);
                holder.contentText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        comment.setIs_blur_show(true);
                        holder.blurView.setVisibility(View.VISIBLE);
                        holder.lookGrayText.setVisibility(View.VISIBLE);
                        holder.blurView.invalidate();
                    }
                });
            } else {
                holder.contentText.setOnClickListener(null);
                holder.contentText.setOnLongClickListener(longClickListener);
            }

            // The cover shows only for a blacked comment whose is_blur_show flag is set. Every
            // other case hides it, so a recycled holder never keeps a previous row's cover.
            if (comment.isIs_blacked() && comment.isIs_blur_show()) {
                holder.blurView.setVisibility(View.VISIBLE);
                holder.lookGrayText.setVisibility(View.VISIBLE);
                holder.blurView.invalidate();
            } else {
                holder.blurView.setVisibility(View.GONE);
                holder.lookGrayText.setVisibility(View.GONE);
            }

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Type 0 inflates the title layout and any other type inflates the comment layout,
        // matching getItemViewType.
        if (viewType == 0) {
            View view = LayoutInflater.from(activity).inflate(R.layout.lscs_item_chess_comment_title, parent, false);
            holder = new TitleViewHolder(view);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.lscs_item_chess_comment, parent, false);
            holder = new CommentViewHolder(view);
        }
        return holder;
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private View marginView;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.comment_title);
            marginView = itemView.findViewById(R.id.margin_view);
        }
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout contentView;
        private BlurringView blurView;
        private TextView lookGrayText;
        private ImageView avatar;
        private ImageView verifiedFlag;
        private TextView userName;
        private TextView upCountText;
        private TextView contentText;
        private TextView timeText;

        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            // Rebuilds the adapter's shared listener fields before this holder attaches them, so
            // the avatar, name and like views get the current instances.
            initListeners();
            contentView = itemView.findViewById(R.id.item_content_view);
            blurView = itemView.findViewById(R.id.blurring_view);
            lookGrayText = itemView.findViewById(R.id.tv_look_gray);
            avatar = itemView.findViewById(R.id.user_avatar);
            verifiedFlag = itemView.findViewById(R.id.img_v_flag);
            userName = itemView.findViewById(R.id.user_name);
            upCountText = itemView.findViewById(R.id.comment_up_count);
            contentText = itemView.findViewById(R.id.comment_content);
            timeText = itemView.findViewById(R.id.time);

            avatar.setOnClickListener(userClickListener);
            userName.setOnClickListener(userClickListener);
            upCountText.setOnClickListener(likeListener);
        }
    }
}
