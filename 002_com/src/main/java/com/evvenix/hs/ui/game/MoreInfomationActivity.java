/*
 * Lets the user edit the extra details of a card list and hands them back to the activity that
 * started it. Those details are four single-choice tag groups (speed, way, type, price), a
 * free-text explanation and a list of important cards. The previous values arrive as intent
 * extras. init() tidies the important list and initview() paints the stored choices and splits the
 * important cards over two side-by-side ListViews. Taps toggle tags through handleOnClick and set
 * the is_change flag. ImportantActivity edits the important cards and reports back through
 * onActivityResult. The finish button returns every value with RESULT_OK, while back and the back
 * key ask for confirmation once anything has changed.
 */
package com.evvenix.hs.ui.game;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.hs.R;
import com.evvenix.hs.adapter.MoreinfoAdapter;
import com.evvenix.hs.bean.CardsInfoBean;
import com.evvenix.hs.ui.game.dialog.HsTwoButtonDialog;
import com.evvenix.support.lib.chatwidget.SmileyPickerUtility;
import com.evvenix.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MoreInfomationActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Each list holds one tag group's TextViews in layout order, and handleOnClick and Selecttab
     * match a tag by the exact text shown on the view.
     */
    private List<TextView> mSpeedViews;
    private List<TextView> mWayViews;
    private List<TextView> mTypeViews;
    private List<TextView> mPriceViews;
    /**
     * The important cards currently chosen; it is always sent to ImportantActivity together with
     * mList, the full card list, which the screen reads but never returns.
     */
    private ArrayList<CardsInfoBean.CardsInfo> mImportantList;
    private ArrayList<CardsInfoBean.CardsInfo> mList;
    private EditText editText;
    private String cardsexplain;
    private LinearLayout important_layout;
    private LinearLayout important_title_layout;
    private LinearLayout important_parent_layout;
    private LinearLayout explain_title_layout;
    private RelativeLayout new_title_layout;
    private LinearLayout tab_tab_layout;
    private ImageView addimg;

    private ListView left;
    private ListView right;

    /**
     * The two halves of mImportantList shown in the left and right ListViews, rebuilt from scratch
     * whenever the important list changes.
     */
    private ArrayList<CardsInfoBean.CardsInfo> leftlist;
    private ArrayList<CardsInfoBean.CardsInfo> rightlist;

    private MoreinfoAdapter leftAdapter;
    private MoreinfoAdapter rightAdapter;

    /**
     * Each holds the selected tag's text for its group, or "" once the user deselects it, or null
     * when the caller passed no value.
     */
    private String speed;
    private String way;
    private String infotype;
    private String infoprice;
    /**
     * Dirty flag checked by both back paths; once set it is never cleared except in the
     * back_layout dialog's confirm branch.
     */
    private boolean is_change;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hiddenAcitonBar();
        setContentView(R.layout.moreinfomation_layout);
        // init() must run first because initview() reads the strings and lists it fills from the
        // extras.
        init();
        initview();
    }

    /**
     * 获取上个页面传递的值
     */
    private void init() {
        // Needs the starting intent to carry extras, since the bundle is read without a null
        // check.
        Bundle bundle = getIntent().getExtras();
        cardsexplain = bundle.getString("cards_explain");
        // Both lists travel as Serializable ArrayLists, so the casts are unchecked and rely on the
        // caller having put ArrayLists of CardsInfo under these keys.
        mList = (ArrayList<CardsInfoBean.CardsInfo>) bundle.getSerializable("infomList");
        mImportantList = (ArrayList<CardsInfoBean.CardsInfo>) bundle
                .getSerializable("infoimportant");
        // 上次的选项传递给当前页面
        speed = bundle.getString("infospeed");
        way = bundle.getString("infoway");
        infotype = bundle.getString("infotype");
        infoprice = bundle.getString("infoprice");
        // When both lists are non-empty, the important cards are rebuilt in mList order, matched
        // by getId(), and cards missing from mList are dropped. For example, mList ids [a, b, c]
        // with important [c, x, a] gives [a, c].
        if (mList != null && mImportantList != null) {
            if (mList.size() != 0 && mImportantList.size() != 0) {
                // 按 mList 的顺序重排重要卡牌，并去掉不在 mList 中的
                ArrayList<CardsInfoBean.CardsInfo> listA = new ArrayList<CardsInfoBean.CardsInfo>();
                listA.addAll(mImportantList);
                mImportantList.clear();
                // The break only leaves the inner loop, so an id that appears twice in mList adds
                // its matching important card twice.
                for (int i = 0; i < mList.size(); i++) {
                    for (int j = 0; j < listA.size(); j++) {

                        if (mList.get(i).getId().equals(listA.get(j).getId())) {
                            mImportantList.add(listA.get(j));
                            break;
                        }
                    }
                }
            } else if (mList.size() == 0) {
                mImportantList.clear();
            }
        }
    }

    private void initview() {
        // 速度
        TextView high_v = (TextView) findViewById(R.id.high_v);
        TextView middle_v = (TextView) findViewById(R.id.middle_v);
        TextView slow_v = (TextView) findViewById(R.id.slow_v);
        TextView change_v = (TextView) findViewById(R.id.change_v);
        new_title_layout = (RelativeLayout) findViewById(R.id.new_title_layout);
        tab_tab_layout = (LinearLayout) findViewById(R.id.tab_tab_layout);
        important_title_layout = (LinearLayout) findViewById(R.id.important_title_layout);
        important_parent_layout = (LinearLayout) findViewById(R.id.important_parent_layout);
        explain_title_layout = (LinearLayout) findViewById(R.id.explain_title_layout);
        new_title_layout.setOnClickListener(this);
        tab_tab_layout.setOnClickListener(this);
        important_title_layout.setOnClickListener(this);
        important_parent_layout.setOnClickListener(this);
        explain_title_layout.setOnClickListener(this);

        // The speed views are collected in layout order so that handleOnClick and Selecttab can
        // restyle the whole group together.
        mSpeedViews = new ArrayList<TextView>();
        mSpeedViews.add(high_v);
        mSpeedViews.add(middle_v);
        mSpeedViews.add(slow_v);
        mSpeedViews.add(change_v);
        high_v.setOnClickListener(this);
        middle_v.setOnClickListener(this);
        slow_v.setOnClickListener(this);
        change_v.setOnClickListener(this);

        // 方式
        TextView hitface_way = (TextView) findViewById(R.id.hitface_way);
        TextView control_way = (TextView) findViewById(R.id.control_way);
        TextView OTK_way = (TextView) findViewById(R.id.OTK_way);
        TextView universe_way = (TextView) findViewById(R.id.universe_way);

        mWayViews = new ArrayList<TextView>();
        mWayViews.add(hitface_way);
        mWayViews.add(control_way);
        mWayViews.add(OTK_way);
        mWayViews.add(universe_way);

        hitface_way.setOnClickListener(this);
        control_way.setOnClickListener(this);
        OTK_way.setOnClickListener(this);
        universe_way.setOnClickListener(this);

        // 类型
        TextView lader_type = (TextView) findViewById(R.id.lader_type);
        TextView recreation_type = (TextView) findViewById(R.id.recreation_type);
        TextView blacktech_type = (TextView) findViewById(R.id.blacktech_type);
        TextView bluewhite_type = (TextView) findViewById(R.id.bluewhite_type);
        TextView Scuffle_type = (TextView) findViewById(R.id.Scuffle_type);
        TextView adventure_type = (TextView) findViewById(R.id.adventure_type);

        mTypeViews = new ArrayList<TextView>();
        mTypeViews.add(lader_type);
        mTypeViews.add(recreation_type);
        mTypeViews.add(blacktech_type);
        mTypeViews.add(bluewhite_type);
        mTypeViews.add(Scuffle_type);
        mTypeViews.add(adventure_type);

        lader_type.setOnClickListener(this);
        recreation_type.setOnClickListener(this);
        blacktech_type.setOnClickListener(this);
        bluewhite_type.setOnClickListener(this);
        Scuffle_type.setOnClickListener(this);
        adventure_type.setOnClickListener(this);

        // 价格
        TextView Toho_price = (TextView) findViewById(R.id.Toho_price);
        TextView civilian_price = (TextView) findViewById(R.id.civilian_price);
        TextView Novice_price = (TextView) findViewById(R.id.Novice_price);

        mPriceViews = new ArrayList<TextView>();
        mPriceViews.add(Toho_price);
        mPriceViews.add(civilian_price);
        mPriceViews.add(Novice_price);

        Toho_price.setOnClickListener(this);
        civilian_price.setOnClickListener(this);
        Novice_price.setOnClickListener(this);

        // 完成
        TextView moreinfo_finish = (TextView) findViewById(R.id.moreinfo_finish);
        moreinfo_finish.setOnClickListener(this);
        LinearLayout back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);
        addimg = (ImageView) findViewById(R.id.more_info_add);
        addimg.setOnClickListener(this);
        important_layout = (LinearLayout) findViewById(R.id.important_layout);

        left = (ListView) findViewById(R.id.moreinfolist_left);
        right = (ListView) findViewById(R.id.moreinfolist_right);

        // Restores the previous session's choices. A null or unmatched value leaves the whole
        // group unselected.
        Selecttab(mSpeedViews, speed, speed);
        Selecttab(mWayViews, way, way);
        Selecttab(mTypeViews, infotype, infotype);
        Selecttab(mPriceViews, infoprice, infoprice);

        editText = (EditText) findViewById(R.id.cards_explain);
        // The watcher is attached before setText, so the initial fill fires afterTextChanged. That
        // text equals cardsexplain, so is_change stays false.
        editText.addTextChangedListener(textWatcher);
        if (!TextUtils.isEmpty(cardsexplain)) {
            editText.setText(cardsexplain);
        }
        // A non-empty list hides the add button and shows the two columns; otherwise only the add
        // button is visible.
        if (mImportantList != null && mImportantList.size() != 0) {
            addimg.setVisibility(View.GONE);
            important_layout.setVisibility(View.VISIBLE);
            leftlist = new ArrayList<CardsInfoBean.CardsInfo>();
            rightlist = new ArrayList<CardsInfoBean.CardsInfo>();
            // The left column gets the rounded-up half. For 5 cards i = 2 + 1 = 3, so cards 0–2 go
            // left and 3–4 go right; for 1 card the right column stays empty.
            int i = mImportantList.size() / 2;
            if (mImportantList.size() % 2 > 0) {
                i = i + 1;
            }
            for (int j = 0; j < mImportantList.size(); j++) {
                if (j < i) {
                    leftlist.add(mImportantList.get(j));
                } else {
                    rightlist.add(mImportantList.get(j));
                }
            }
            leftAdapter = new MoreinfoAdapter(leftlist);
            rightAdapter = new MoreinfoAdapter(rightlist);
            left.setAdapter(leftAdapter);
            right.setAdapter(rightAdapter);
            // A tap on any row ignores the position and reopens ImportantActivity with request
            // code 0 to edit the whole list, and the result lands in onActivityResult.
            left.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    Intent intent = new Intent();
                    intent.setClass(MoreInfomationActivity.this,
                            ImportantActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("formList", mList);
                    bundle.putSerializable("forimportant", mImportantList);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 0);
                }
            });
            right.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    Intent intent = new Intent();
                    intent.setClass(MoreInfomationActivity.this,
                            ImportantActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("formList", mList);
                    bundle.putSerializable("forimportant", mImportantList);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 0);

                }
            });
        } else {
            addimg.setVisibility(View.VISIBLE);
            important_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles one tag in a group and returns the group's new value. The view whose text equals
     * checkstring becomes selected if it differs from the current value, or deselected with ""
     * returned if it was already chosen; every other view is reset. For example, speed "快速" plus a
     * tap on 中速 gives "中速", and a second tap gives "".
     */
    private String handleOnClick(List<TextView> listviews, String checkstring,
                                 String getvalue) {
        String value = getvalue;
        // If no view's text matches checkstring, every view is reset to unselected, yet the old
        // value is still returned unchanged.
        for (int i = 0; i < listviews.size(); i++) {
            if (listviews.get(i).getText().toString().equals(checkstring)) {
                if (!checkstring.equals(value)) {
                    listviews.get(i).setTextColor(
                            getResources().getColor(R.color.t_4));
                    listviews.get(i).setBackgroundResource(
                            R.drawable.occupation_grid_item_shape_selected);
                    value = listviews.get(i).getText().toString();
                } else {
                    listviews.get(i).setTextColor(
                            getResources().getColor(R.color.t_3));
                    listviews.get(i).setBackgroundResource(
                            R.drawable.occupation_grid_item_shape);
                    value = "";
                }
            } else {
                listviews.get(i).setTextColor(
                        getResources().getColor(R.color.t_3));
                listviews.get(i).setBackgroundResource(
                        R.drawable.occupation_grid_item_shape);
            }
        }
        return value;
    }

    // 进入界面的时候选择tab
    private void Selecttab(List<TextView> list, String checkstring,
                           String getvalue) {
        // Only paints the group's highlight to match checkstring; unlike handleOnClick it toggles
        // nothing, and no field is updated from it.
        String valueString = null;
        for (int i = 0; i < list.size(); i++) {
            // equals(null) is false, so a null stored value leaves every view in the group
            // unselected.
            if (list.get(i).getText().toString().equals(checkstring)) {
                list.get(i).setTextColor(getResources().getColor(R.color.t_4));
                list.get(i).setBackgroundResource(
                        R.drawable.occupation_grid_item_shape_selected);
                valueString = list.get(i).getText().toString();
            } else {
                list.get(i).setTextColor(getResources().getColor(R.color.t_3));
                list.get(i).setBackgroundResource(
                        R.drawable.occupation_grid_item_shape);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle bundle;
        switch (v.getId()) {
            // Taps on the surrounding layouts only close the soft keyboard of the explanation box.
            case R.id.new_title_layout:
            case R.id.tab_tab_layout:
            case R.id.important_title_layout:
            case R.id.important_parent_layout:
            case R.id.explain_title_layout:
                SmileyPickerUtility.hideSoftInput(editText);
                break;
            case R.id.high_v:
                // The label must match the view's text in the layout exactly. The flag is set even
                // when the tap deselects and returns the group to its starting state.
                speed = handleOnClick(mSpeedViews, "快速", speed);
                is_change = true;
                break;
            case R.id.middle_v:
                speed = handleOnClick(mSpeedViews, "中速", speed);
                is_change = true;
                break;
            case R.id.slow_v:
                speed = handleOnClick(mSpeedViews, "慢速", speed);
                is_change = true;
                break;
            case R.id.change_v:
                speed = handleOnClick(mSpeedViews, "变速", speed);
                is_change = true;
                break;
            case R.id.hitface_way:
                way = handleOnClick(mWayViews, "打脸", way);
                is_change = true;
                break;
            case R.id.control_way:
                way = handleOnClick(mWayViews, "控制", way);
                is_change = true;
                break;
            case R.id.OTK_way:
                way = handleOnClick(mWayViews, "OTK", way);
                is_change = true;
                break;
            case R.id.universe_way:
                way = handleOnClick(mWayViews, "宇宙", way);
                is_change = true;
                break;
            case R.id.lader_type:
                infotype = handleOnClick(mTypeViews, "天梯", infotype);
                is_change = true;
                break;
            case R.id.recreation_type:
                infotype = handleOnClick(mTypeViews, "娱乐", infotype);
                is_change = true;
                break;
            case R.id.blacktech_type:
                infotype = handleOnClick(mTypeViews, "黑科技", infotype);
                is_change = true;
                break;
            case R.id.bluewhite_type:
                infotype = handleOnClick(mTypeViews, "蓝白", infotype);
                is_change = true;
                break;
            case R.id.Scuffle_type:
                infotype = handleOnClick(mTypeViews, "乱斗", infotype);
                is_change = true;
                break;
            case R.id.adventure_type:
                infotype = handleOnClick(mTypeViews, "冒险", infotype);
                is_change = true;
                break;
            case R.id.Toho_price:
                infoprice = handleOnClick(mPriceViews, "土豪", infoprice);
                is_change = true;
                break;
            case R.id.civilian_price:
                infoprice = handleOnClick(mPriceViews, "平民", infoprice);
                is_change = true;
                break;
            case R.id.Novice_price:
                infoprice = handleOnClick(mPriceViews, "新手", infoprice);
                is_change = true;
                break;
            // Marks the screen changed before launching ImportantActivity, so backing out later
            // asks for confirmation even if the picker returns nothing.
            case R.id.more_info_add:
                intent = new Intent();
                intent.setClass(MoreInfomationActivity.this,
                        ImportantActivity.class);
                Bundle bundle2 = new Bundle();
                is_change = true;
                bundle2.putSerializable("formList", mList);
                bundle2.putSerializable("forimportant", mImportantList);
                intent.putExtras(bundle2);
                startActivityForResult(intent, 0);
                break;
            case R.id.moreinfo_finish:
                // Returns the important list, the four tag values and the explanation under the
                // same keys init() reads. A tag value is sent as "" when deselected, or as null
                // when it was never set.
                intent = new Intent();
                bundle = new Bundle();

                bundle.putSerializable("forimportant", mImportantList);

                bundle.putString("infospeed", speed);
                bundle.putString("infoway", way);
                bundle.putString("infotype", infotype);
                bundle.putString("infoprice", infoprice);
                // The explanation is read from the EditText only at this point; the watcher uses
                // it just to set is_change.
                cardsexplain = editText.getText().toString();
                bundle.putString("cards_explain", cardsexplain);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.back_layout:
                // Asks before discarding edits; only the right-hand "确定" button finishes the
                // screen, and the left button's handler does nothing.
                if (is_change) {
                    HsTwoButtonDialog dialog = new HsTwoButtonDialog(this,
                            "没有保存当前信息，您确定要退出吗", "取消", "确定",
                            new HsTwoButtonDialog.EventListener() {
                                @Override
                                public void onClickLeft() {
                                }

                                @Override
                                public void onClickRight() {
                                    finish();
                                    is_change = false;
                                }
                            });
                    dialog.show();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Watches the explanation box and marks the screen changed once its text first differs from
     * the text passed in.
     */
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {
                // cardsexplain is taken as empty when the caller passed no cards_explain. Once the
                // text differs, the flag stays set even if the text is edited back.
                String string = s.toString();
                if (!string.equals(cardsexplain == null ? "" : cardsexplain)) {
                    is_change = true;
                }
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The hardware back key gets the same confirmation as back_layout, except that is_change
        // is left as it is when the user confirms.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (is_change) {
                    HsTwoButtonDialog dialog = new HsTwoButtonDialog(this,
                            "没有保存当前信息，您确定要退出吗", "取消", "确定",
                            new HsTwoButtonDialog.EventListener() {
                                @Override
                                public void onClickLeft() {
                                }

                                @Override
                                public void onClickRight() {
                                    finish();
                                }

                            });
                    dialog.show();
                } else {
                    finish();
                }
                // Returning true consumes the back key, so the default behaviour of finishing the
                // activity never runs for it.
                return true;

            default:
                break;
        }
        // Every other key falls through to the normal handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, and the request code is ignored; every launch here uses
        // 0. Any result other than RESULT_OK keeps the current important list and columns as they
        // are.
        switch (resultCode) {
            case RESULT_OK:
                // On RESULT_OK the returned intent must carry extras, because data and its bundle
                // are used without null checks.
                Bundle bundle = data.getExtras();
                // The returned list replaces mImportantList as it arrives, without the reorder
                // against mList that init() applies.
                mImportantList = (ArrayList<CardsInfoBean.CardsInfo>) bundle
                        .getSerializable("forimportant");
                if (mImportantList != null && mImportantList.size() != 0) {
                    addimg.setVisibility(View.GONE);
                    important_layout.setVisibility(View.VISIBLE);
                    leftlist = new ArrayList<CardsInfoBean.CardsInfo>();
                    rightlist = new ArrayList<CardsInfoBean.CardsInfo>();
                    // Same rounded-up split as in initview(): with 4 cards i = 2, so cards 0–1 go
                    // left and 2–3 go right.
                    int i = mImportantList.size() / 2;
                    if (mImportantList.size() % 2 > 0) {
                        i = i + 1;
                    }
                    for (int j = 0; j < mImportantList.size(); j++) {
                        if (j < i) {
                            leftlist.add(mImportantList.get(j));
                        } else {
                            rightlist.add(mImportantList.get(j));
                        }
                    }
                    leftAdapter = new MoreinfoAdapter(leftlist);
                    rightAdapter = new MoreinfoAdapter(rightlist);
                    left.setAdapter(leftAdapter);
                    right.setAdapter(rightAdapter);
                } else {
                    // An empty or missing result hides both columns and brings back the add
                    // button.
                    addimg.setVisibility(View.VISIBLE);
                    important_layout.setVisibility(View.GONE);
                }
                // The row listeners are attached again after every successful result, including
                // when the list came back empty. This covers the case where the screen opened with
                // no important cards, because initview() set no row listeners then.
                left.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        Intent intent = new Intent();
                        intent.setClass(MoreInfomationActivity.this,
                                ImportantActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("formList", mList);
                        bundle.putSerializable("forimportant", mImportantList);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 0);
                    }
                });
                right.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        Intent intent = new Intent();
                        intent.setClass(MoreInfomationActivity.this,
                                ImportantActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("formList", mList);
                        bundle.putSerializable("forimportant", mImportantList);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 0);

                    }
                });
                break;

            default:
                break;
        }
    }

}
