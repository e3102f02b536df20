/*
 * Full-screen dialog fragment that shows one card's image, name, tags and three stats, with a
 * toggle between normal and gold data. Callers set the card, and optionally showAll, before
 * showDialog. onCreateView inflates rootView, and onViewCreated then calls bindViews, which fills
 * the name and tags and simulates a click on the normal toggle to draw the first state. Each
 * toggle click recolors both toggles, reloads the image and calls updateStats. card and showAll
 * are written to the saved state and read back in onCreate, so a rebuilt dialog still has its
 * data.
 */
package com.pelrodex.lscs.philer.activitywarchess.fragmentcards;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import lib.common.image.loader.ImageLoader;

import com.pelrodex.lscs.R;

import java.util.List;

public class DialogCardDetail extends DialogFragment implements View.OnClickListener {
    /**
     * Must be non-null before the view is bound: updateStats checks for null, but bindViews and
     * onClick dereference it directly.
     */
    BeanDataCards card;
    /**
     * Assigned in onCreateView; updateStats and onClick find their views through it, so they only
     * work after inflation.
     */
    View rootView;
    /**
     * Controls isAllView only while the normal toggle is selected; the gold toggle always shows
     * it.
     */
    private boolean showAll;
    View isAllView;
    View backNormalView;
    View backGoldView;
    TextView normalCardText;
    TextView goldCardText;

    // position 为 1 时显示金卡数据，否则显示普通卡数据
    private void updateStats(int position) {
        // Any exception, such as a failed parse, is printed, and the views not yet updated keep
        // their previous text and color.
        try {
            if (null != card) {
                TextView tvPlayEffect = rootView.findViewById(R.id.tvPlayEffect);
                int color;
                String playEffect = card.getPlay_impact();
                if (position == 1) {
                    playEffect = card.getGold_play_impact();
                }
                // Worked cases: "" shows "-" in gray, "1.2" is green, "0" is gray, and "-0.5" is
                // red.
                if (TextUtils.isEmpty(playEffect)) {
                    tvPlayEffect.setText("-");
                    color = Color.parseColor("#888888");
                } else {
                    tvPlayEffect.setText(playEffect);
                    double doubleEffect = Double.parseDouble(playEffect);
                    if (doubleEffect > 0) {
                        color = Color.parseColor("#66B115");
                    } else if (doubleEffect == 0) {
                        color = Color.parseColor("#888888");
                    } else {
                        color = Color.parseColor("#F05353");
                    }

                }
                tvPlayEffect.setTextColor(color);
                TextView tvWinRant = rootView.findViewById(R.id.tvWinRant);
                String tvWinRantString = card.getCombat_winrate();
                if (position == 1) {
                    tvWinRantString = card.getGold_combat_winrate();
                }
                // Example: "47.5" shows "47.5%" in amber, because 45 <= 47.5 < 50. The inner catch
                // keeps a bad value from aborting the popularity update that follows.
                if (TextUtils.isEmpty(tvWinRantString)) {
                    tvWinRant.setText("-");
                    tvWinRant.setTextColor(Color.parseColor("#888888"));
                } else {
                    tvWinRant.setText(tvWinRantString + "%");
                    try {
                        double winRant = Double.parseDouble(tvWinRantString);
                        if (winRant >= 50) {
                            color = Color.parseColor("#66B115");
                        } else if (winRant >= 45) {
                            color = Color.parseColor("#F5A623");
                        } else {
                            color = Color.parseColor("#F05353");
                        }
                        tvWinRant.setTextColor(color);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                TextView tvHotRant = rootView.findViewById(R.id.tvHotRant);
                String tvHotRantString = card.getBoard_popularity();
                if (position == 1) {
                    tvHotRantString = card.getGold_board_popularity();
                }
                // Popularity gets no value-based color; it is gray whether it is present or not.
                if (TextUtils.isEmpty(tvHotRantString)) {
                    tvHotRant.setText("-");
                    tvHotRant.setTextColor(Color.parseColor("#888888"));
                } else {
                    tvHotRant.setText(tvHotRantString + "%");
                    tvHotRant.setTextColor(Color.parseColor("#888888"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showDialog(FragmentActivity activity) {
        // A null activity makes this a no-op; otherwise the dialog is added under the tag
        // "dialogFragment".
        if (activity == null) {
            return;
        }
        show(activity.getSupportFragmentManager(), "dialogFragment");
    }

    /**
     * Receives the inflated view from onViewCreated. It wires both toggles, fills the name and
     * tags, then renders the normal toggle; it does not reassign the rootView field, which
     * onCreateView already set.
     */
    public void bindViews(View rootView) {

        // 点击任意位置关闭弹窗
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogCardDetail.this.dismiss();
            }
        });

        backNormalView = rootView.findViewById(R.id.viewBackNormal);
        isAllView = rootView.findViewById(R.id.tvIsAll);
        backGoldView = rootView.findViewById(R.id.viewBackGold);
        normalCardText = rootView.findViewById(R.id.tvNormalCard);
        goldCardText = rootView.findViewById(R.id.tvGoldCard);
        backNormalView.setOnClickListener(this);
        backGoldView.setOnClickListener(this);

        View llBottom = rootView.findViewById(R.id.llBottom);
        llBottom.setVisibility(View.VISIBLE);

        final TextView tvName = rootView.findViewById(R.id.tvName);
        TextView tvPlayType = rootView.findViewById(R.id.tvPlayType);
        String cardNameString = card.getName();
        tvName.setText(cardNameString);

        List<String> tags = card.getTags();

        // onClick below applies this visibility again, so this step only matters for the moment
        // before that call.
        if (showAll) {
            isAllView.setVisibility(View.VISIBLE);
        }
        // Example: ["A","B"] builds "A、B、", and the substring drops the trailing separator to give
        // "A、B". The size check keeps an empty string from reaching substring with -1.
        if (tags != null && tags.size() > 0) {
            String tagsStr = "";
            for (String tag : tags) {
                tagsStr += tag + "、";
            }
            tvPlayType.setText(tagsStr.substring(0, tagsStr.length() - 1));
        } else {
            tvPlayType.setText("");
        }

        card.getPlay_impact();

        // Rendering through the click handler sets the same selected look, image and stats that a
        // user tap on the normal toggle would.
        onClick(backNormalView);


    }

    public void setCard(BeanDataCards card) {
        this.card = card;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    @Override
    public void onClick(View v) {
        // Whichever toggle is tapped gets the white circle background and black text, while the
        // other gets trans_bg and white text.
        int id = v.getId();
        if (id == R.id.viewBackNormal) {
            if (showAll) {
                isAllView.setVisibility(View.VISIBLE);
            } else {
                isAllView.setVisibility(View.INVISIBLE);
            }
            updateStats(0);
            backNormalView.setBackgroundResource(R.drawable.solid_circle_ffffff);
            backGoldView.setBackgroundResource(R.drawable.trans_bg);
            normalCardText.setTextColor(Color.BLACK);
            goldCardText.setTextColor(Color.WHITE);
            ImageLoader.getInstance().loadImage(rootView.findViewById(R.id.ivCard), card.getCard_url(), 0, R.drawable.trans_bg);
        } else if (id == R.id.viewBackGold) {
            // The gold side always shows isAllView, whatever showAll holds.
            isAllView.setVisibility(View.VISIBLE);
            updateStats(1);
            backGoldView.setBackgroundResource(R.drawable.solid_circle_ffffff);
            backNormalView.setBackgroundResource(R.drawable.trans_bg);
            backGoldView.setVisibility(View.VISIBLE);
            normalCardText.setTextColor(Color.WHITE);
            goldCardText.setTextColor(Color.BLACK);
            ImageLoader.getInstance().loadImage(rootView.findViewById(R.id.ivCard), card.getGold_card_url(), 0, R.drawable.trans_bg);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog the system rebuilds (a turn, a restored process) gets its card back here.
        if (savedInstanceState != null) {
            // This works because BeanDataCards is Serializable; its tags list is saved along with
            // it.
            card = (BeanDataCards) savedInstanceState.getSerializable("card");
            showAll = savedInstanceState.getBoolean("showAll");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("card", card);
        outState.putBoolean("showAll", showAll);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // setStyle must come before super.onCreateDialog, because the base class builds the dialog
        // with the theme this sets.
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreen);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.includea_dialogcarddetail, container, false);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists by onStart, so the dim applies from the first frame; 0.85
        // darkens most of what lies behind.
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.dimAmount = 0.85f;
        dialogWindow.setAttributes(params);
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // A transparent window background leaves only the layout's own content drawn over the dim.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        bindViews(rootView);
    }

}
