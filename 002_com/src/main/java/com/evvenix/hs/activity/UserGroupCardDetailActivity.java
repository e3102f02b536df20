/*
 * Shows one card group, passed in through intent extras, as a grid of cards that each have an
 * image, a name and a marker for two copies. Tapping a card opens a centred popup with that card's
 * details. onCreate parses the JSON content into the card list before it builds the grid, and then
 * builds the one popup that every tap reuses. The edit button hands the group to AddCardActivity;
 * a matching result replaces the JSON, count and title, parses the list again, and refreshes the
 * grid or creates it for the first time. The back key closes an open popup before it finishes the
 * screen.
 */
package com.evvenix.hs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evvenix.base.CardDataUtil;
import com.evvenix.base.DefaultImageCallback;
import com.evvenix.base.ImageLoader;
import com.evvenix.base.PageTracker;
import com.evvenix.hs.R;
import com.evvenix.hs.PopupGestureListener;
import com.evvenix.model.UserChooseCardListModel;
import com.evvenix.model.UserChooseCardListModel.UserChooseCardListMasterModel;

import java.util.ArrayList;
import java.util.Map;

public class UserGroupCardDetailActivity extends BaseActivity {
    private GridView cardGrid;
    /**
     * Starts empty so that getCount and setupGridView work when content is missing or fails to
     * parse; parsing replaces the list object rather than filling it, and the adapter reads this
     * field on each call, so it always sees the current list.
     */
    private ArrayList<UserChooseCardListMasterModel> cards = new ArrayList<UserChooseCardListModel.UserChooseCardListMasterModel>();
    private static String cardPicPath = "card/pic/";
    private String title;
    private String groupId, cardCount;
    private String jsonContent, roleId;
    private TextView bannerTitle;
    private CardAdapter cardAdapter;
    /**
     * Static, so every instance shares it; both the popup image and each grid cell load through it
     * under cardPicPath.
     */
    public static ImageLoader imageLoader = new ImageLoader();
    private final ImageLoader.ImageCallback imageCallback = new DefaultImageCallback();
    /**
     * Passed to startActivityForResult, but onActivityResult compares only resultCode with
     * EDIT_RESULT_CODE, never the request code.
     */
    public static int EDIT_REQUEST_CODE = 100;
    public static int EDIT_RESULT_CODE = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_groupcard_list);
        // initData must fill cards before setupGridView checks their count, and initPopupWindow
        // must run before onKeyDown or showCardDetail can use detailPopup.
        initData();
        setupGridView();
        initPopupWindow();
    }

    private void setupGridView() {
        // With no cards, no adapter is made and cardAdapter stays null; onActivityResult checks
        // for that null to decide whether to build the grid later.
        if (cards.size() != 0) {
            cardGrid = (GridView) findViewById(R.id.group_card_grid);
            cardAdapter = new CardAdapter();
            cardGrid.setAdapter(cardAdapter);
            cardGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    UserChooseCardListMasterModel cardModel = cards.get(position);
                    // Full details come from CardDataUtil by card id, not from the list model's
                    // own fields.
                    Map<String, String> mapGson = CardDataUtil.getCardDetail(cardModel
                            .getId());
                    showCardDetail(view, mapGson);
                }
            });
        }
    }

    /**
     * 初始化查看详情的弹出框
     */
    private void initPopupWindow() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View detailLayout = inflater.inflate(R.layout.popup_card_detail, null);
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // The size is a fraction of the screen: on 1080x1920 the popup is 864x1344. It is not
        // focusable, so the back key still reaches onKeyDown, which dismisses it.
        detailPopup = new PopupWindow(detailLayout, (int) (width * 0.80), (int) (height * 0.70), false);
        // 处理弹出框手势的回调
        final GestureDetector gestureDetector = new GestureDetector(this, new PopupGestureListener(
                detailPopup));
        // The root and the scroll view feed the same detector, so a gesture is seen whether the
        // touch starts inside or outside the scrolling area.
        detailLayout.findViewById(R.id.popup_window).setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return gestureDetector.onTouchEvent(event);
                    }
                });
        detailLayout.findViewById(R.id.popup_scrollview).setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return gestureDetector.onTouchEvent(event);
                    }
                });
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // detailPopup is always set by initPopupWindow in onCreate, so no null check is made
            // here.
            if (detailPopup.isShowing()) {
                this.detailPopup.dismiss();
            } else {
                finish();
            }
            // Every path returns false and the superclass handler is never called, so back
            // handling happens only here.
            return false;
        }
        return false;
    }

    /**
     * Created once in initPopupWindow and reused for every card; each tap rewrites its contents.
     */
    private PopupWindow detailPopup;

    protected void showCardDetail(View view, Map<String, String> map) {
        if (view != null) {
            // The text and image are filled only while the popup is hidden; the showAtLocation
            // call below runs either way.
            if (detailPopup != null && !detailPopup.isShowing()) {
                View layout = detailPopup.getContentView();
                TextView pro = (TextView) layout.findViewById(R.id.pro);
                TextView cardType = (TextView) layout
                        .findViewById(R.id.card_type);
                TextView rarity = (TextView) layout.findViewById(R.id.rarity);
                TextView cardInhand = (TextView) layout
                        .findViewById(R.id.card_text_in_hand);
                TextView decomposition = (TextView) layout
                        .findViewById(R.id.decomposition);
                TextView synthesis = (TextView) layout
                        .findViewById(R.id.synthesis);
                ImageView cardImage = (ImageView) layout.findViewById(R.id.iv);
                // If a key is missing, for example decomposition, equals throws on null; the trace
                // is printed, fields not yet set keep the previous card's text, and the popup is
                // still shown.
                try {
                    pro.setText("职业:  "
                            + CardDataUtil.getProfessionName(map.get("pro")));
                    cardType.setText("类型:  "
                            + CardDataUtil.getCardTypeName(map.get("card_type")));
                    rarity.setText("稀有度:  "
                            + CardDataUtil.getRarityName(map.get("rarity")));
                    cardInhand.setText("特效:  " + map.get("card_text_in_hand"));
                    // An empty value means the card cannot be decomposed, so a fixed phrase
                    // replaces the blank number.
                    if (map.get("decomposition").equals("")) {
                        decomposition.setText("分解:  无法分解");
                    } else {
                        decomposition.setText("分解:  "
                                + map.get("decomposition"));
                    }
                    if (map.get("synthesis").equals("")) {
                        synthesis.setText("合成:  无法合成");
                    } else {
                        synthesis.setText("合成:  " + map.get("synthesis"));
                    }
                    imageLoader.loadImage(cardImage,
                            map.get("pic_url"), imageCallback,
                            UserGroupCardDetailActivity.this, cardPicPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            detailPopup.showAtLocation(view, Gravity.CENTER, 0, 0);
        }
    }

    private void initData() {
        // Assumes the launching intent carries extras; the title, id, count and role id are kept
        // for the edit intent.
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("title");
        groupId = bundle.getString("id");
        cardCount = bundle.getString("count");
        roleId = bundle.getString("role_id");

        bannerTitle = (TextView) findViewById(R.id.banner_title);
        // A title of "Mage" with count "28" gives "Mage(28/30)".
        bannerTitle.setText(title + "(" + cardCount + "/30)");
        // Content is optional; without it cards stays empty and no grid is built.
        if (bundle.getString("content") != null) {
            jsonContent = bundle.getString("content");
            try {
                // A parse exception is printed and leaves cards as the empty default.
                UserChooseCardListModel model = JSON.parseObject(jsonContent, UserChooseCardListModel.class);
                if (model != null && model.getData() != null) {
                    cards = model.getData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        /**标题返回事件**/
        findViewById(R.id.banner_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /**
         * 编辑事件
         */
        findViewById(R.id.edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the raw jsonContent and the other current values, so the editor starts
                // from the same group shown here.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("role_id", roleId);
                bundle.putString("id", groupId);
                bundle.putString("count", cardCount);
                bundle.putString("title", title);
                bundle.putString("content", jsonContent);
                intent.putExtras(bundle);
                intent.setClass(UserGroupCardDetailActivity.this,
                        AddCardActivity.class);
                startActivityForResult(intent, EDIT_REQUEST_CODE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code leaves the list, title and count untouched.
        if (resultCode == EDIT_RESULT_CODE) {
            if (data != null) {
                jsonContent = data.getStringExtra("js_content");
                cardCount = data.getStringExtra("count");
                title = data.getStringExtra("title");
                try {
                    // Clearing first means a failed parse leaves an empty grid, not the old cards;
                    // when data is null the old list is kept but is still refreshed.
                    cards.clear();
                    UserChooseCardListModel model = JSON.parseObject(jsonContent,
                            UserChooseCardListModel.class);
                    if (model != null && model.getData() != null) {
                        // The new list replaces the field, and notifyDataSetChanged then sees it
                        // because the adapter reads cards directly.
                        cards = model.getData();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 初始没有卡牌时列表尚未创建
            if (cardAdapter != null) {
                cardAdapter.notifyDataSetChanged();
            } else {
                // If the list is still empty, setupGridView builds nothing again, so the next
                // result retries.
                setupGridView();
            }
            // Uses the returned title and count; when data was null, both keep their earlier
            // values.
            bannerTitle.setText(title + "(" + cardCount + "/30)");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // PageTracker.onPause pairs with the onResume call below, so every visible period of this
        // screen is reported.
        PageTracker.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onResume(this);
    }

    /**
     * 卡牌列表适配器
     */
    private class CardAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cards.size();
        }

        @Override
        public Object getItem(int position) {
            return cards.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0; the click handler relies on position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // A new cell is inflated on every call and convertView is ignored, so no state is left
            // over from a reused cell.
            convertView = inflater.inflate(R.layout.group_card_detail_cell, parent,
                    false);
            ImageView cardImage = (ImageView) convertView.findViewById(R.id.iv);
            TextView cn_name = (TextView) convertView.findViewById(R.id.cn_name);
            UserChooseCardListMasterModel model = cards.get(position);
            // Any exception here, such as a null count, is swallowed, and the partly filled cell
            // is still returned.
            try {
                cn_name.setText(model.getCard_name());
                imageLoader.loadImage(cardImage,
                        model.getPic_url(), imageCallback, UserGroupCardDetailActivity.this,
                        cardPicPath);
                // A count of "2" shows the double marker; other values leave the marker as the
                // freshly inflated layout sets it.
                if (model.getCount().equals("2")) {
                    convertView.findViewById(R.id.double_iv).setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
            }
            return convertView;
        }

    }
}
