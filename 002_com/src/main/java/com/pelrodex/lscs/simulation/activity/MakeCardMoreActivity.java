/*
 * Shows a screen where the user picks at most one tag in each of four groups (speed, play, type
 * and value), edits a description and sees a two-column grid of cards drawn from the shared
 * `cardGroupState`. `onCreate` first copies the intent extras into that state, then builds the tag
 * views from it. Tag clicks change which views are selected, write the chosen id or null into the
 * state's `SelectedTagBean` and mark the state dirty. "Complete" sends the keyword, the tags and
 * the trimmed description back as the result. The back key and the back view both go through
 * `confirmLeave`, which asks before leaving when anything is dirty.
 */
package com.pelrodex.lscs.simulation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.pelrodex.base.BaseActivity;
import com.pelrodex.base.util.ActivityNavigator;
import com.pelrodex.base.util.DensityUtil;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.cardgroup.CardGroupState;
import com.pelrodex.lscs.entity.BasicCardBean;
import com.pelrodex.lscs.entity.CardListBean;
import com.pelrodex.lscs.simulation.adapter.MoreImportantAdapter;
import com.pelrodex.lscs.simulation.entity.SelectedTagBean;
import com.pelrodex.view.dialog.AnzoUiDialog1Fragment;
import com.pelrodex.view.recyclerview.SpacesItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 核心卡/标签/说明
 */
public class MakeCardMoreActivity extends BaseActivity<CardGroupState> {

    /**
     * `onActivityResult` matches this request code; a returned `params_core_card` keyword replaces
     * the one in the state.
     */
    private final static int REQUEST_CODE_MAKE_IMPORTANT = 1001;
    /**
     * Tag chip size in pixels, converted once in `onCreate` from 60 by 30 dp and used by
     * `createTagView` for every chip.
     */
    private int tagWidth;
    private int tagHeight;
    private FlexboxLayout speedLabelLayout;
    private FlexboxLayout playLabelLayout;
    private FlexboxLayout typeLabelLayout;
    private FlexboxLayout valueLabelLayout;
    private TextView speedLabel;
    private TextView  playLabel;
    private TextView typeLabel;
    private TextView  valueLabel;
    private EditText explainInput;
    private RecyclerView importantRecycler;
    private MoreImportantAdapter importantAdapter;


    /**
     * Serves both the back view and the complete view, telling them apart by view id.
     */
    private View.OnClickListener actionClickListener;

    /**
     * One listener per tag group; the `populate*Tags` methods attach these, so they must be built
     * before those methods run.
     */
    private View.OnClickListener speedTagClickListener;
    private View.OnClickListener playTagClickListener;
    private View.OnClickListener typeTagClickListener;
    private View.OnClickListener valueTagClickListener;

    @Override
    protected Class<CardGroupState> getStateClass() {
        return CardGroupState.class;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_MAKE_IMPORTANT) {
            if (data == null) {
                return;
            }
            if (resultCode == RESULT_OK) {
                String keyword = data.getStringExtra("params_core_card");
                String curKey = cardGroupState.getKeyword();
                if (keyword == null && curKey == null) {
                    // 没变化
                    return;
                } else if (keyword != null && keyword.equals(cardGroupState.getKeyword())) {
                    // 没变化
                    return;
                }
                cardGroupState.setKeyword(keyword);
                cardGroupState.setDirty(true);

                // The grid is refilled from `getSelectedCardsByIds`, so the cards shown follow the
                // state after the new keyword is set.
                importantAdapter.setCards(cardGroupState.getSelectedCardsByIds());
                importantAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onBackPressed() {
        if (!confirmLeave()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lscs_activity_make_card_more);

        tagWidth = DensityUtil.dp2px(60.0F, this);
        tagHeight = DensityUtil.dp2px(30.0F, this);

        readIntentExtras();

        initClickListeners();

        speedLabelLayout = findViewById(R.id.speed_label_layout);
        playLabelLayout = findViewById(R.id.play_label_layout);
        typeLabelLayout = findViewById(R.id.type_label_layout);
        valueLabelLayout = findViewById(R.id.value_label_layout);

        speedLabel = findViewById(R.id.speed_label);
        playLabel = findViewById(R.id.play_label);
        typeLabel = findViewById(R.id.type_label);
        valueLabel = findViewById(R.id.value_label);

        explainInput = findViewById(R.id.cards_explain);
        importantRecycler = findViewById(R.id.card_important_recycler_view);
        // Two columns; the adapter reads extra values from `cardGroupState` through
        // `setParamsProvider`.
        importantRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        importantRecycler.addItemDecoration(new SpacesItemDecoration(1, false));
        importantAdapter = new MoreImportantAdapter(this);
        importantAdapter.setParamsProvider(cardGroupState);
        importantRecycler.setAdapter(importantAdapter);



        // The description is kept in the state's group id field; `confirmLeave` later compares the
        // edited text against this same value.
        explainInput.setText(cardGroupState.getGroupId());
        findViewById(R.id.more_complete).setOnClickListener(actionClickListener);
        findViewById(R.id.activity_back).setOnClickListener(actionClickListener);

        populateSpeedTags();
        populatePlayTags();
        populateTypeTags();
        populateValueTags();

        importantAdapter.setCards(cardGroupState.getSelectedCardsByIds());
        importantAdapter.notifyDataSetChanged();

    }

    /**
     * Copies four optional extras into `cardGroupState`. The card list and tag extras are cast
     * inside try blocks; an object of the wrong class throws `ClassCastException`, which is
     * printed and skipped, leaving the state's earlier value. Because of erasure, only the
     * `ArrayList` type is checked by the cast, not its elements.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Serializable serializable = intent.getSerializableExtra("params_data");
        if (serializable != null) {
            // List<CardListBean>
            try {
                ArrayList<CardListBean> data = (ArrayList<CardListBean>) serializable;
                cardGroupState.setSelectedCards(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        serializable = intent.getSerializableExtra("params_tags");
        if (serializable != null) {
            try {
                SelectedTagBean selectedTagBean = (SelectedTagBean) serializable;
                cardGroupState.setSelectedTag(selectedTagBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The keyword and description are set even when the extra is absent, so the state holds
        // null for them in that case.
        String keyword = intent.getStringExtra("params_core_card");
        cardGroupState.setKeyword(keyword);

        String description = intent.getStringExtra("params_desc");
        cardGroupState.setGroupId(description);
    }

    /**
     * Builds one tag chip. Its text colour and background are selectors, so calling `setSelected`
     * on the view changes how it looks without any other styling code.
     */
    private TextView createTagView() {
        TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
        tv.setTextColor(getResources().getColorStateList(R.color.t3_t4_selector));
        tv.setBackgroundResource(R.drawable.bg_bt4_selector);

        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(tagWidth, tagHeight);
        tv.setLayoutParams(layoutParams);
        return tv;
    }


    private void initClickListeners() {

        // Back asks `confirmLeave` before finishing. Complete does not check dirtiness; it returns
        // the current state directly.
        actionClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int vId = v.getId();
                if (vId == R.id.activity_back) {
                    // 返回
                    if (!confirmLeave()) {
                        return;
                    }
                    ActivityNavigator.finishActivity(MakeCardMoreActivity.this);
                } else if (vId == R.id.more_complete) {
                    // 完成
                    Bundle extras = new Bundle();
                    extras.putString("params_core_card", cardGroupState.getKeyword());
                    extras.putSerializable("params_tags", cardGroupState.getSelectedTag());
                    // The description is trimmed and added only if non-empty, so blank or
                    // whitespace-only text leaves out `params_desc` rather than sending an empty
                    // string.
                    String rawDesc = explainInput.getText() == null ? null : explainInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(rawDesc)) {
                        extras.putString("params_desc", rawDesc);
                    }
                    // -1 is `Activity.RESULT_OK`, the same code `onActivityResult` above tests
                    // for.
                    ActivityNavigator.finishWithResult(MakeCardMoreActivity.this, -1, extras);
                }
            }
        };

        // Each tag listener reads the tag id stored under `R.id.tag_first` and the view's selected
        // state from before the click. It then passes both to `updateTagSelection` and stores the
        // new choice. Example: clicking chip "s2" while it is unselected selects it and stores
        // "s2". Clicking it again deselects it and stores null.
        speedTagClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag(R.id.tag_first);
                if (tag == null) {
                    return;
                }
                String tagIdName = (String) tag;
                boolean selected = v.isSelected();
                // 更新tag状态
                updateTagSelection(speedLabelLayout, cardGroupState.getSpeedTags(), tagIdName, selected);
                // A chip that was already selected means the click cancels the choice, so null is
                // written instead of the id.
                tagIdName = selected ? null : tagIdName;
                cardGroupState.getSelectedTag().setSpeed_tag(tagIdName);
                cardGroupState.setDirty(true);
            }
        };
        // Same toggle logic as the speed listener, applied to the play group and `setPlay_tag`.
        playTagClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag(R.id.tag_first);
                if (tag == null) {
                    return;
                }
                String tagIdName = (String) tag;
                boolean selected = v.isSelected();
                // 更新tag状态
                updateTagSelection(playLabelLayout, cardGroupState.getPlayTags(), tagIdName, selected);

                tagIdName = selected ? null : tagIdName;
                cardGroupState.getSelectedTag().setPlay_tag(tagIdName);
                cardGroupState.setDirty(true);
            }
        };
        // Same toggle logic, applied to the type group and `setType_tag`.
        typeTagClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag(R.id.tag_first);
                if (tag == null) {
                    return;
                }
                String tagIdName = (String) tag;
                boolean selected = v.isSelected();
                // 更新tag状态
                updateTagSelection(typeLabelLayout, cardGroupState.getTypeTags(), tagIdName, selected);

                tagIdName = selected ? null : tagIdName;
                cardGroupState.getSelectedTag().setType_tag(tagIdName);
                cardGroupState.setDirty(true);

            }
        };
        // Same toggle logic, applied to the value group and `setValue_tag`.
        valueTagClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag(R.id.tag_first);
                if (tag == null) {
                    return;
                }
                String tagIdName = (String) tag;
                boolean selected = v.isSelected();
                // 更新tag状态
                updateTagSelection(valueLabelLayout, cardGroupState.getValueTags(), tagIdName, selected);

                tagIdName = selected ? null : tagIdName;
                cardGroupState.getSelectedTag().setValue_tag(tagIdName);
                cardGroupState.setDirty(true);
            }
        };

    }

    /**
     * With no speed tags, both the group's heading and its layout are hidden, so the group takes
     * no space. Otherwise one chip is added per non-null tag, in list order, which
     * `updateTagSelection` relies on.
     */
    private void populateSpeedTags() {
        List<BasicCardBean.TagBean> speedTags = cardGroupState.getSpeedTags();
        if (speedTags == null || speedTags.isEmpty()) {
            speedLabel.setVisibility(View.GONE);
            speedLabelLayout.setVisibility(View.GONE);
            return;
        }

        TextView textView;
        // Initial selection comes from the state's `SelectedTagBean`, which may be null, for
        // example when no `params_tags` extra was passed.
        String speed_tag = null;
        {
            SelectedTagBean selectedTag = cardGroupState.getSelectedTag();
            if (selectedTag != null) {
                speed_tag = selectedTag.getSpeed_tag();
            }
        }

        for (int i = 0; i < speedTags.size(); i++) {
            BasicCardBean.TagBean tagBean = speedTags.get(i);
            if (tagBean == null) {
                continue;
            }
            String tagIdName = tagBean.getId();
            textView = createTagView();
            textView.setText(tagBean.getName());
            textView.setTag(R.id.tag_first, tagIdName);
            // A stored value matches a chip by either its id or its display name. Example: stored
            // "Fast" selects the chip named "Fast" even though the chip's tag holds its id.
            if (!TextUtils.isEmpty(speed_tag)) {
                if (speed_tag.equals(tagIdName) || speed_tag.equals(tagBean.getName())) {
                    textView.setSelected(true);
                }
            }

            textView.setOnClickListener(speedTagClickListener);
            speedLabelLayout.addView(textView);
        }
    }

    /**
     * Builds the play group the same way the speed group is built: the group is hidden when empty,
     * chips are added in list order and the chip is preselected by id or name.
     */
    private void populatePlayTags() {
        List<BasicCardBean.TagBean> playTags = cardGroupState.getPlayTags();
        if (playTags == null || playTags.isEmpty()) {
            playLabel.setVisibility(View.GONE);
            playLabelLayout.setVisibility(View.GONE);
            return;
        }

        TextView textView;

        String playTag = null;
        {
            SelectedTagBean selectedTag = cardGroupState.getSelectedTag();
            if (selectedTag != null) {
                playTag = selectedTag.getPlay_tag();
            }
        }

        for (int i = 0; i < playTags.size(); i++) {
            BasicCardBean.TagBean tagBean = playTags.get(i);
            if (tagBean == null) {
                continue;
            }

            String tagIDName = tagBean.getId();
            textView = createTagView();
            textView.setText(tagBean.getName());
            textView.setTag(R.id.tag_first, tagIDName);
            if (!TextUtils.isEmpty(playTag)) {
                if (playTag.equals(tagIDName) || playTag.equals(tagBean.getName())) {
                    textView.setSelected(true);
                }
            }
            textView.setOnClickListener(playTagClickListener);
            playLabelLayout.addView(textView);
        }
    }

    /**
     * Builds the type group the same way; chips are added in list order so child indexes line up
     * with non-null entries.
     */
    private void populateTypeTags() {

        List<BasicCardBean.TagBean> typeTags = cardGroupState.getTypeTags();
        if (typeTags == null || typeTags.isEmpty()) {
            typeLabel.setVisibility(View.GONE);
            typeLabelLayout.setVisibility(View.GONE);
            return;
        }
        TextView textView;
        String typeTag = null;
        {
            SelectedTagBean selectedTag = cardGroupState.getSelectedTag();
            if (selectedTag != null) {
                typeTag = selectedTag.getType_tag();
            }
        }


        for (int i = 0; i < typeTags.size(); i++) {
            BasicCardBean.TagBean tagBean = typeTags.get(i);
            if (tagBean == null) {
                continue;
            }

            String tagIDName = tagBean.getId();
            textView = createTagView();
            textView.setText(tagBean.getName());
            textView.setTag(R.id.tag_first, tagIDName);
            if (!TextUtils.isEmpty(typeTag)) {
                if (typeTag.equals(tagIDName) || typeTag.equals(tagBean.getName())) {
                    textView.setSelected(true);
                }
            }
            textView.setOnClickListener(typeTagClickListener);
            typeLabelLayout.addView(textView);
        }
    }

    /**
     * Builds the value group the same way, with the same hiding, ordering and id-or-name
     * preselection.
     */
    private void populateValueTags() {
        List<BasicCardBean.TagBean> valueTags = cardGroupState.getValueTags();
        if (valueTags == null || valueTags.isEmpty()) {
            valueLabel.setVisibility(View.GONE);
            valueLabelLayout.setVisibility(View.GONE);
            return;
        }

        TextView textView;
        String valueTag = null;
        {
            SelectedTagBean selectedTag = cardGroupState.getSelectedTag();
            if (selectedTag != null) {
                valueTag = selectedTag.getValue_tag();
            }
        }


        for (int i = 0; i < valueTags.size(); i++) {
            BasicCardBean.TagBean tagBean = valueTags.get(i);
            if (tagBean == null) {
                continue;
            }

            String tagIDName = tagBean.getId();
            textView = createTagView();
            textView.setText(tagBean.getName());
            textView.setTag(R.id.tag_first, tagIDName);
            if (!TextUtils.isEmpty(valueTag)) {
                if (valueTag.equals(tagIDName) || valueTag.equals(tagBean.getName())) {
                    textView.setSelected(true);
                }
            }
            textView.setOnClickListener(valueTagClickListener);
            valueLabelLayout.addView(textView);
        }
    }


    /**
     * Redraws one group after a click by walking the tag list alongside the layout's children. The
     * clicked id gets the opposite of its previous state, and every other chip is deselected, so
     * at most one chip per group stays selected. An empty id returns without touching the views.
     */
    private void updateTagSelection(FlexboxLayout layout, List<BasicCardBean.TagBean> tags,String tagIdName, boolean isSelected) {
        if (TextUtils.isEmpty(tagIdName)) {
            return;
        }
        View tagView;
        int childIndex = 0;
        for (int i = 0;i < tags.size();i++) {
            BasicCardBean.TagBean tagBean = tags.get(i);
            if (tagBean == null) {
                continue;
            }

            // Null entries have no view, so the child index counts only non-null tags, because
            // the populate methods add views in list order.
            tagView = layout.getChildAt(childIndex++);
            if (tagIdName.equals(tagBean.getId())) {
                // 再次点击已选中的tag则取消选中
                if (isSelected) {
                    tagView.setSelected(false);
                } else {
                    tagView.setSelected(true);
                }
            } else {
                // Clearing the other chips gives single choice. Example: with "a" selected,
                // clicking "b" leaves only "b" selected.
                tagView.setSelected(false);
            }

        }


    }


    /**
     * Returns true when leaving needs no confirmation. Otherwise it shows a dialog and returns
     * false, so callers must not finish the activity themselves. Before checking the dirty flag,
     * it marks the state dirty if the edited description differs from the stored one. With no
     * stored value, any text counts. With a stored value, an exact string compare without trim is
     * used, so "abc" versus "abc " counts as a change.
     */
    private boolean confirmLeave() {
        String groupId = cardGroupState.getGroupId();
        if (TextUtils.isEmpty(groupId)) {
            if (!TextUtils.isEmpty(explainInput.getText())) {
                cardGroupState.setDirty(true);
            }
        } else {
            if (explainInput.getText() == null) {
                cardGroupState.setDirty(true);
            }
            if (!groupId.equals(explainInput.getText().toString())) {
                cardGroupState.setDirty(true);
            }
        }
        if (!cardGroupState.isDirty()) {
            return true;
        }

        // Only the left button has a listener: it dismisses the dialog and finishes the activity.
        // The right button has no listener set here, so the screen stays open.
        final AnzoUiDialog1Fragment dialog = new AnzoUiDialog1Fragment();
        dialog.setContentMessage("没有保存当前信息，您确定要退出吗？");
        dialog.setLeftButtonMessage("确定");
        dialog.setRightButtonMessage("取消");
        dialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ActivityNavigator.finishActivity(MakeCardMoreActivity.this);
            }
        });
        dialog.showStyleDialog(MakeCardMoreActivity.this);

        return false;
    }

}
