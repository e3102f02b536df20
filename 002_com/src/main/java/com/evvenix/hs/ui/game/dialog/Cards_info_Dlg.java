/*
 * Shows one card's details in a full-screen dialog, reading the card, the rarity table and the
 * card-type table from local JSON assets, and lets the user collect or uncollect the card through
 * CollectDao and play its voice clips with MediaPlayer. onCreate binds the views, seeds the
 * collect list from SharedPreferences and parses the JSON; only when all three beans parse does it
 * fill the views, wire the DAO listener, ask the server for the collect list and register a
 * refresh receiver. Collect state lives in isCollectCur (now) and isCollectOrg (at open). On
 * dismiss the held id list is saved back, the receiver is unregistered and EventListener hears of
 * any net add or delete.
 */
package com.evvenix.hs.ui.game.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvenix.GlobalDefine;
import com.evvenix.base.AppEngine;
import com.evvenix.bean.BaseBean;
import com.evvenix.hs.R;
import com.evvenix.hs.bean.CardTypeBean;
import com.evvenix.hs.bean.CardsInfoBean;
import com.evvenix.hs.bean.ForCollectBean;
import com.evvenix.hs.bean.ForCollectBean.Collectbean;
import com.pelrodex.lscs.simulation.entity.RarityInfoBean;
import com.evvenix.hs.dao.CollectDao;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Cards_info_Dlg extends Dialog implements View.OnClickListener {
	private ImageView cards_info_dlg_img;
	private ImageView cards_info_dlg_Occupation;
	private ImageView cards_info_dlg_collect;
	private TextView cards_info_dlg_type;
	private TextView cards_info_dlg_rarity;
	private TextView cards_info_dlg_sourcetv1;
	private TextView cards_info_dlg_sourcetv2;
	private TextView cards_info_dlg_Synthesis;
	private TextView cards_info_dlg_Decomposition;
	private TextView cards_info_dlg_text;

	private TextView play_tv, attack_tv, death_tv;
	private ImageView play, attack, death;

	// 卡牌类型图片
	private ImageView cards_info_dlg_typeImg;

	private LinearLayout cards_info_dlg_Quotations;
	private LinearLayout cards_voice;
	private LinearLayout cards_info_dlg_SynthesisLayout;
	private LinearLayout dlg_layout;
	// 出处整块
	private LinearLayout dlg_source_layout;

	// 消息整块
	private LinearLayout source_layout;

	private CardsInfoBean cardsInfoBean;
	private RarityInfoBean rarity;
	private CardTypeBean cardTypeBean;
	private EventListener eventListener;
	private CollectDao collectDao;

	/**
	 * Card id: builds the asset path, is sent as itemId in collect requests and is matched against
	 * each target id in the collect list.
	 */
	private String id = "";
	private String roleid = "";
	/**
	 * Chooses how the class icon is picked: by matching name (first constructor) or by roleid (the
	 * other two).
	 */
	private boolean is_name = true;
	private String name;
	private Context context;

	// 本地收藏状态
	private boolean isCollectCur = false;
	// 初始收藏状态
	private boolean isCollectOrg = false;

	/**
	 * The request codes let the single shared IRequestStatusListener tell callbacks apart; add and
	 * delete resolve to 10101 and 10102.
	 */
	private static final int REQUEST_GET_COLLECT_LIST = 10100;
	private static final int REQUEST_ADD_COLLECT = REQUEST_GET_COLLECT_LIST + 1;
	private static final int REQUEST_DELETE_COLLECT = REQUEST_GET_COLLECT_LIST + 2;
	/**
	 * Seeded from the SharedPreferences cache by readLocalCollectList, then replaced wholesale by
	 * the server response; saveCollectListToLocal writes back whatever it holds at dismiss.
	 */
	private ForCollectBean forCollectBean;

	/**
	 * 防止二次点击的分割线
	 */
	private long lastClick = 0;

	/**
	 * Shared by all three voice buttons, so a tap on one also throttles the others.
	 */
	private long lastClicktime = 0;

	private LoginReceiver loginReceiver;

	/**
	 * Collect flags are copied only when a user is logged in; otherwise both stay false whatever
	 * the caller passes.
	 */
	public Cards_info_Dlg(Context context, String id, String name, Boolean is_colleect) {
		super(context, R.style.Dialog_Fullscreen);

		this.context = context;
		this.id = id;
		this.name = name;
		this.is_name = true;

		if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
			this.isCollectCur = is_colleect;
			this.isCollectOrg = is_colleect;
		}
	}

	/**
	 * No collect flag is taken, so both flags start false; extra is not stored.
	 */
	public Cards_info_Dlg(Context context, String id, String roleid, String extra) {
		super(context, R.style.Dialog_Fullscreen);

		this.context = context;
		this.id = id;
		this.roleid = roleid;
		this.is_name = false;

	}

	/**
	 * Same as the roleid constructor, but the collect flags are copied when logged in.
	 */
	public Cards_info_Dlg(Context context, String id, String roleid, String extra, Boolean is_colleect) {
		super(context, R.style.Dialog_Fullscreen);

		this.context = context;
		this.id = id;
		this.roleid = roleid;
		this.is_name = false;

		if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
			this.isCollectCur = is_colleect;
			this.isCollectOrg = is_colleect;
		}

	}

	public void setEventListener(EventListener etnEventListener) {
		this.eventListener = etnEventListener;
	}

	/**
	 * Called by LoginReceiver: re-reads the cache, fires the async server request (logged in only)
	 * and at once applies the cached list to the icon.
	 */
	public void updateCollect() {
		readLocalCollectList();
		requestGetCollectList();
		setCollectShow();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cards_info_dlg);
		dlg_layout = (LinearLayout) findViewById(R.id.dlg_layout);
		source_layout = (LinearLayout) findViewById(R.id.source_layout);
		cards_info_dlg_sourcetv1 = (TextView) findViewById(R.id.cards_info_dlg_sourcetv1);
		cards_info_dlg_sourcetv2 = (TextView) findViewById(R.id.cards_info_dlg_sourcetv2);

		dlg_source_layout = (LinearLayout) findViewById(R.id.cards_info_dlg_sourcelayout);

		cards_info_dlg_img = (ImageView) findViewById(R.id.cards_info_dlg_img);
		cards_info_dlg_Occupation = (ImageView) findViewById(R.id.cards_info_dlg_Occupation);
		cards_info_dlg_type = (TextView) findViewById(R.id.cards_info_dlg_type);
		cards_info_dlg_rarity = (TextView) findViewById(R.id.cards_info_dlg_rarity);
		cards_info_dlg_Synthesis = (TextView) findViewById(R.id.cards_info_dlg_Synthesis);
		cards_info_dlg_Decomposition = (TextView) findViewById(R.id.cards_info_dlg_Decomposition);
		cards_info_dlg_text = (TextView) findViewById(R.id.cards_info_dlg_text);
		cards_info_dlg_Quotations = (LinearLayout) findViewById(R.id.cards_info_dlg_Quotations);
		cards_info_dlg_SynthesisLayout = (LinearLayout) findViewById(R.id.cards_info_dlg_SynthesisLayout);
		cards_info_dlg_collect = (ImageView) findViewById(R.id.cards_info_dlg_collect);
		cards_voice = (LinearLayout) findViewById(R.id.cards_voice);
		dlg_layout.setOnClickListener(this);
		cards_info_dlg_collect.setOnClickListener(this);
		cards_info_dlg_typeImg = (ImageView) findViewById(R.id.cards_info_dlg_typeImg);

		play_tv = (TextView) findViewById(R.id.play_tv);
		attack_tv = (TextView) findViewById(R.id.attack_tv);
		death_tv = (TextView) findViewById(R.id.death_tv);
		play = (ImageView) findViewById(R.id.play);
		attack = (ImageView) findViewById(R.id.attack);
		death = (ImageView) findViewById(R.id.death);
		play.setOnClickListener(this);
		attack.setOnClickListener(this);
		death.setOnClickListener(this);

		MobclickAgent.onEvent(context, "CardGroupRaiders_CardsInfo");
		// Seeding forCollectBean from the cache means a dismiss before the server answers still
		// writes the same list back rather than nothing.
		readLocalCollectList();
		ReadJson();
		// Created before the guard below, so the DAO exists whether or not the card data parsed.
		collectDao = new CollectDao();
		// If any JSON failed to yield a bean, the views keep their layout defaults, no request is
		// made and no receiver is registered; dismissDlg copes with the null receiver.
		if (cardsInfoBean != null && rarity != null && cardTypeBean != null) {
			initData();
			initCollectDao();
			requestGetCollectList();
			registerReceiver();
		}

	}

	private void registerReceiver() {
		loginReceiver = new LoginReceiver();
		// The filter action is the package name, so any broadcast sent with that action triggers a
		// collect refresh.
		IntentFilter intenttwo = new IntentFilter(AndroidApiUtils.getPackageName(context));
		context.registerReceiver(loginReceiver, intenttwo);
	}

	private void initCollectDao() {
		// onStart and onError are empty, so a failed add or delete leaves both the flag and the
		// icon unchanged.
		collectDao.setListener(new IRequestStatusListener() {

			@Override
			public void onSuccess(int requestCode, BaseBean result) {
				switch (requestCode) {
				case REQUEST_GET_COLLECT_LIST:
					// The server list replaces the cached one; setCollectShow can then only switch
					// the icon on, never off.
					forCollectBean = (ForCollectBean) result;
					setCollectShow();
					break;
				case REQUEST_ADD_COLLECT:

					isCollectCur = true;
					cards_info_dlg_collect.setImageResource(R.drawable.card_info_collect_t);
					// The flag in "firstbooleanfile" makes the hint toast appear only after the
					// first successful add; later adds skip it.
					SharedPreferences preferencestwo = context.getSharedPreferences("firstbooleanfile",
							context.MODE_PRIVATE);
					boolean istwo = preferencestwo.getBoolean("firstboolean", false);
					if (!istwo) {
						Toast.makeText(context, "收藏的卡牌可以在卡牌模拟器中单独使用哦", Toast.LENGTH_SHORT).show();
						SharedPreferences.Editor editor = preferencestwo.edit();
						editor.putBoolean("firstboolean", true);
						editor.commit();
					}
					break;
				case REQUEST_DELETE_COLLECT:

					isCollectCur = false;
					cards_info_dlg_collect.setImageResource(R.drawable.card_info_collect_f);
					break;
				default:
					break;
				}
			}

			@Override
			public void onStart(int requestCode) {
			}

			@Override
			public void onError(VolleyError error, int requestCode) {
			}
		});
	}

	/**
	 * 设置卡牌收藏图片
	 */
	private void setCollectShow() {
		// Scans every entry for a target id equal to id. If found while isCollectCur is false,
		// isCollectOrg is also set, so the card counts as collected from the start. Example:
		// opened with false, server lists the id, so Org and Cur become true; if the user then
		// deletes, Cur turns false and dismiss fires deleteCollect. Nothing here ever clears
		// either flag.
		if (forCollectBean != null && forCollectBean.getData() != null) {
			for (int i = 0; i < forCollectBean.getData().size(); i++) {
				if (forCollectBean.getData().get(i).getTarget_id().equals(id)) {
					if (!isCollectCur) {
						isCollectOrg = true;
					}
					isCollectCur = true;
					cards_info_dlg_collect.setImageResource(R.drawable.card_info_collect_t);
				}
			}
		}

	}

	/**
	 * 添加一个卡牌收藏
	 */
	private void requestAddCollect() {
		// The analytics event is logged before the login check, so taps by logged-out users are
		// counted too; those users are sent to an external page instead of a request.
		MobclickAgent.onEvent(context, "Card_collection");
		if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {

			HashMap<String, String> mParams = new HashMap<String, String>();
			mParams.put("params[itemId]", id);
			mParams.put("params[itemType]", "1000");
			mParams.put("params[userid]", AppEngine.getInstance().getUserInfoHelper().getUserId());
			collectDao.goadd(mParams, REQUEST_ADD_COLLECT, false, null);
		} else {
			AppEngine.getInstance().getTopicHelper().gotoExternalPage((Activity) context, 0, null);
		}

	}

	/**
	 * 删除一个卡牌收藏
	 */
	private void requestDeleteCollect() {
		MobclickAgent.onEvent(context, "Card_collection");
		HashMap<String, String> mParams = new HashMap<String, String>();
		mParams.put("params[itemId]", id);
		mParams.put("params[itemType]", "1000");
		mParams.put("params[userid]", AppEngine.getInstance().getUserInfoHelper().getUserId());
		// Success arrives as REQUEST_DELETE_COLLECT in the listener, which clears isCollectCur and
		// swaps the icon.
		collectDao.godelete(mParams, REQUEST_DELETE_COLLECT, false, null);
	}

	/**
	 * 获取收藏列表
	 */
	private void requestGetCollectList() {
		// Skipped when logged out; queryAll "1" is sent with the item type and no user id
		// parameter.
		if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
			HashMap<String, String> mParams = new HashMap<String, String>();
			mParams.put("params[itemType]", "1000");
			mParams.put("params[queryAll]", "1");
			collectDao.getCollectList(mParams, REQUEST_GET_COLLECT_LIST, false);
		}
	}

	/**
	 * 读取json 信息
	 */
	private void ReadJson() {
		// The card asset path is built from id, e.g. id "42" reads guide/tblcards/single/42.json;
		// onCreate checks each parsed bean for null before use.
		String cardinfo = FileUtils.getTextFromLocal(context, "guide/tblcards/single/" + id + ".json");
		cardsInfoBean = GameApiClient.parseJsonObject(cardinfo, CardsInfoBean.class);
		String rarityinfo = FileUtils.getTextFromLocal(context, "guide/tblrarity/total/total.json");
		rarity = GameApiClient.parseJsonObject(rarityinfo, RarityInfoBean.class);
		String cardType = FileUtils.getTextFromLocal(context, "guide/tblcardtype/total/total.json");
		cardTypeBean = GameApiClient.parseJsonObject(cardType, CardTypeBean.class);
	}

	/**
	 * Every field comes from the first element of the card's data list only.
	 */
	private void initData() {

		ImageLoader.getInstance().displayImage(cardsInfoBean.getData().get(0).getPic_url_ossdata(), cards_info_dlg_img,
				GlobalDefine.gloablImageWhiteOption);

		cards_info_dlg_type.setText(cardsInfoBean.getData().get(0).getName());

		// Layouts for empty synthesis text or empty quotations are hidden, but their text views
		// are still set below.
		if (cardsInfoBean.getData().get(0).getSynthesis().equals("")) {
			cards_info_dlg_SynthesisLayout.setVisibility(View.GONE);
		}
		String sourstr = cardsInfoBean.getData().get(0).getSource_detail();
		// A null or empty source detail hides the whole source block.
		if (sourstr == null || TextUtils.isEmpty(sourstr)) {
			dlg_source_layout.setVisibility(View.GONE);
		}
		cards_info_dlg_sourcetv2.setText(cardsInfoBean.getData().get(0).getSource_detail());

		cards_info_dlg_Synthesis.setText(cardsInfoBean.getData().get(0).getSynthesis());
		cards_info_dlg_Decomposition.setText(cardsInfoBean.getData().get(0).getDecompositiom());
		if (cardsInfoBean.getData().get(0).getQuotations().equals("")) {
			cards_info_dlg_Quotations.setVisibility(View.GONE);
		}
		// The voice block is hidden only when all three paths are empty; otherwise each button and
		// its label are hidden one by one, so e.g. a card with only a death path shows just the
		// death button.
		if (TextUtils.isEmpty(cardsInfoBean.getData().get(0).getOn_court_bell_path())
				&& TextUtils.isEmpty(cardsInfoBean.getData().get(0).getAttack_bell_path())
				&& TextUtils.isEmpty(cardsInfoBean.getData().get(0).getDeath_bell_path())) {
			cards_voice.setVisibility(View.GONE);
		} else {
			if (TextUtils.isEmpty(cardsInfoBean.getData().get(0).getOn_court_bell_path())) {
				play.setVisibility(View.GONE);
				play_tv.setVisibility(View.GONE);
			}
			if (TextUtils.isEmpty(cardsInfoBean.getData().get(0).getAttack_bell_path())) {
				attack.setVisibility(View.GONE);
				attack_tv.setVisibility(View.GONE);
			}
			if (TextUtils.isEmpty(cardsInfoBean.getData().get(0).getDeath_bell_path())) {
				death.setVisibility(View.GONE);
				death_tv.setVisibility(View.GONE);
			}
		}

		cards_info_dlg_text.setText(cardsInfoBean.getData().get(0).getQuotations());
		// Stops at the first rarity whose id matches; with no match the rarity text keeps its
		// layout default.
		for (int j = 0; j < rarity.getData().size(); j++) {
			String rarity_idone = cardsInfoBean.getData().get(0).getRarity_id();
			if (rarity.getData().get(j).getId().equals(rarity_idone)) {
				cards_info_dlg_rarity.setText(rarity.getData().get(j).getName());
				break;
			}
		}

		// Each non-matching pass hides source_layout, so it ends visible only when the matching
		// type's name is none of the three excluded names. Example: types [A, B, C] with card type
		// B not excluded: m=0 hides, m=1 sets the text, shows it and breaks. With no match it ends
		// hidden; an empty type list leaves it as laid out.
		for (int m = 0; m < cardTypeBean.getData().size(); m++) {
			String idone = cardsInfoBean.getData().get(0).getCard_type_id();
			if (cardTypeBean.getData().get(m).getId().equals(idone)
					&& !cardTypeBean.getData().get(m).getName().equals("仆从")
					&& !cardTypeBean.getData().get(m).getName().equals("武器")
					&& !cardTypeBean.getData().get(m).getName().equals("法术")) {
				cards_info_dlg_sourcetv1.setText(cardTypeBean.getData().get(m).getName());
				source_layout.setVisibility(View.VISIBLE);
				break;
			}
			source_layout.setVisibility(View.GONE);
		}

		cards_info_dlg_typeImg.setVisibility(View.VISIBLE);
		// Rarity ids "1", "3", "4" and "5" each pick an icon and text colour; any other id hides
		// the icon and uses white.
		if (cardsInfoBean.getData().get(0).getRarity_id().equals("1")) {
			cards_info_dlg_typeImg.setBackgroundResource(R.drawable.rarity_img_1);
			cards_info_dlg_rarity.setTextColor(context.getResources().getColor(R.color.cards_dlg_text_1));
		} else if (cardsInfoBean.getData().get(0).getRarity_id().equals("3")) {
			cards_info_dlg_typeImg.setBackgroundResource(R.drawable.rarity_img);
			cards_info_dlg_rarity.setTextColor(context.getResources().getColor(R.color.cards_dlg_text));
		} else if (cardsInfoBean.getData().get(0).getRarity_id().equals("4")) {
			cards_info_dlg_typeImg.setBackgroundResource(R.drawable.rarity_img_4);
			cards_info_dlg_rarity.setTextColor(context.getResources().getColor(R.color.cards_dlg_text_4));
		} else if (cardsInfoBean.getData().get(0).getRarity_id().equals("5")) {
			cards_info_dlg_typeImg.setBackgroundResource(R.drawable.rarity_img_5);
			cards_info_dlg_rarity.setTextColor(context.getResources().getColor(R.color.cards_dlg_text_5));
		} else {
			cards_info_dlg_typeImg.setVisibility(View.GONE);
			cards_info_dlg_rarity.setTextColor(context.getResources().getColor(R.color.white));
		}

		if (is_name) {
			setCardinfoToName();

		} else {
			setCardinfoToId();
		}

		// The icon starts from the constructor flag; a later server response may switch it on.
		if (isCollectCur) {
			cards_info_dlg_collect.setImageResource(R.drawable.card_info_collect_t);
		} else {
			cards_info_dlg_collect.setImageResource(R.drawable.card_info_collect_f);
		}

	}

	/**
	 * Compares name with the first nine card_group entries in order, each mapped to its own title
	 * drawable; reaching the neutral fallback reads indices 0 to 8, so the array needs at least
	 * nine entries. A null name also ends on neutral.
	 */
	private void setCardinfoToName() {
		String[] card_group_array = context.getResources().getStringArray(R.array.card_group);
		if (card_group_array[0].equals(name)) {
			cards_info_dlg_Occupation.setBackgroundResource(R.drawable.druid_title);
		} else if (card_group_array[1].equals(name)) {
			cards_info_dlg_Occupation.setBackgroundResource(R.drawable.chaser_title);
		} else if (card_group_array[2].equals(name)) {
			cards_info_dlg_Occupation.setBackgroundResource(R.drawable.master_title);
		} else if (card_group_array[3].equals(name)) {
			cards_info_dlg_Occupation.setBackgroundResource(R.drawable.paladin_title);
		} else if (card_group_array[4].equals(name)) {
			cards_info_dlg_Occupation.setBackgroundResource(R.drawable.minister_title);
		} else if (card_group_array[5].equals(name)) {
			cards_info_dlg_Occupation.setBackgroundResource(R.drawable.potential_walker_title);
		} else if (card_group_array[6].equals(name)) {
			cards_info_dlg_Occupation.setBackgroundResource(R.drawable.shaman_title);
		} else if (card_group_array[7].equals(name)) {
			cards_info_dlg_Occupation.setBackgroundResource(R.drawable.warlock_title);
		} else if (card_group_array[8].equals(name)) {
			cards_info_dlg_Occupation.setBackgroundResource(R.drawable.warrior_title);
		} else {
			cards_info_dlg_Occupation.setBackgroundResource(R.drawable.neutral);
		}

	}

	/**
	 * roleid "2" to "10" map to the same nine drawables in the same order as the name variant; any
	 * other value, including the default empty string, gives neutral.
	 */
	private void setCardinfoToId() {

		if (roleid.equals("2")) {
			cards_info_dlg_Occupation.setBackgroundResource(R.drawable.druid_title);
		} else if (roleid.equals("3")) {
			cards_info_dlg_Occupation.setBackgroundResource(R.drawable.chaser_title);
		} else if (roleid.equals("4")) {
			cards_info_dlg_Occupation.setBackgroundResource(R.drawable.master_title);
		} else if (roleid.equals("5")) {
			cards_info_dlg_Occupation.setBackgroundResource(R.drawable.paladin_title);
		} else if (roleid.equals("6")) {
			cards_info_dlg_Occupation.setBackgroundResource(R.drawable.minister_title);
		} else if (roleid.equals("7")) {
			cards_info_dlg_Occupation.setBackgroundResource(R.drawable.potential_walker_title);
		} else if (roleid.equals("8")) {
			cards_info_dlg_Occupation.setBackgroundResource(R.drawable.shaman_title);
		} else if (roleid.equals("9")) {
			cards_info_dlg_Occupation.setBackgroundResource(R.drawable.warlock_title);
		} else if (roleid.equals("10")) {
			cards_info_dlg_Occupation.setBackgroundResource(R.drawable.warrior_title);
		} else {
			cards_info_dlg_Occupation.setBackgroundResource(R.drawable.neutral);
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.dlg_layout:
			dismissDlg();
			break;
		case R.id.cards_info_dlg_collect:

			// Taps closer than 500 ms are dropped: taps at 0 and 300 ms send one request, a third
			// at 600 ms sends another.
			if (System.currentTimeMillis() - lastClick > 500) {
				lastClick = System.currentTimeMillis();
				// The request sent depends on the current flag; the flag itself only changes when
				// the server reports success.
				if (isCollectCur) {
					requestDeleteCollect();
				} else {
					requestAddCollect();
				}
			}
			break;
		case R.id.play:
			// The gate uses the shared timestamp: play at t=0, then attack at 2100 ms is accepted
			// (over 2000) but death at 2200 ms is not (needs over 2500).
			if (System.currentTimeMillis() - lastClicktime > 2000) {
				lastClicktime = System.currentTimeMillis();

				// The timestamp is updated even when the path is empty or the network is down, so
				// the throttle still applies.
				if (!TextUtils.isEmpty(cardsInfoBean.getData().get(0).getOn_court_bell_path())) {
					if (NetworkUtils.isConnect(context)) {
						mVoiceUrl = cardsInfoBean.getData().get(0).getOn_court_bell_path();
						startPlay();

					} else {
						Toast.makeText(context, "网络连接失败，请检查您的网络", Toast.LENGTH_SHORT).show();
					}
				}
			}

			break;
		case R.id.attack:
			if (System.currentTimeMillis() - lastClicktime > 2000) {
				lastClicktime = System.currentTimeMillis();

				if (!TextUtils.isEmpty(cardsInfoBean.getData().get(0).getAttack_bell_path())) {
					if (NetworkUtils.isConnect(context)) {
						mVoiceUrl = cardsInfoBean.getData().get(0).getAttack_bell_path();
						startPlay();

					} else {
						Toast.makeText(context, "网络连接失败，请检查您的网络", Toast.LENGTH_SHORT).show();
					}

				}
			}

			break;
		case R.id.death:
			if (System.currentTimeMillis() - lastClicktime > 2500) {
				lastClicktime = System.currentTimeMillis();

				if (!TextUtils.isEmpty(cardsInfoBean.getData().get(0).getDeath_bell_path())) {
					if (NetworkUtils.isConnect(context)) {
						mVoiceUrl = cardsInfoBean.getData().get(0).getDeath_bell_path();
						startPlay();

					} else {
						Toast.makeText(context, "网络连接失败，请检查您的网络", Toast.LENGTH_SHORT).show();
					}
				}
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void cancel() {
		dismissDlg();
	}

	private void dismissDlg() {
		// Saving and notifying happen before dismiss() so they run whatever way the dialog was
		// closed.
		saveCollectListToLocal();
		// the receiver is only registered when the card data was found
		if (loginReceiver != null) {
			context.unregisterReceiver(loginReceiver);
		}
		// Only a net change is reported: false then true gives addCollect, true then false gives
		// deleteCollect; adding then deleting in one session reports nothing.
		if (eventListener != null) {
			if (!isCollectOrg && isCollectCur) {
				eventListener.addCollect();
			}
			if (isCollectOrg && !isCollectCur) {
				eventListener.deleteCollect();
			}
		}
		// Releasing the player stops any clip still playing when the dialog closes.
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		if (mPlayHandler != null) {
			mPlayHandler = null;
		}
		dismiss();
	}

	/**
	 * The cache is one string of ids joined by "-": e.g. "12-40-7" gives three Collectbean entries
	 * with those target ids. When nothing is stored, forCollectBean is left as it was.
	 */
	private void readLocalCollectList() {
		if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
			SharedPreferences preferencestwo = context.getSharedPreferences("UserCollecttwo", context.MODE_PRIVATE);
			String collect_id = preferencestwo.getString("collecttwo", "");
			String[] colit_list = null;
			if (collect_id != null && collect_id != "") {
				colit_list = collect_id.split("-");
			}
			List<Collectbean> collectdatalist = new ArrayList<Collectbean>();
			if (colit_list != null && colit_list.length > 0) {
				if (forCollectBean == null) {
					forCollectBean = new ForCollectBean();
				}
				for (int i = 0; i < colit_list.length; i++) {
					Collectbean collectbean = new Collectbean();
					collectbean.setTarget_id(colit_list[i]);
					collectdatalist.add(collectbean);
				}
				forCollectBean.setData(collectdatalist);
			}

		}
	}

	/**
	 * Joins target ids with "-" and no trailing separator, e.g. 12, 40, 7 gives "12-40-7"; an
	 * empty list writes an empty string. commit writes synchronously before the dialog closes.
	 */
	private void saveCollectListToLocal() {
		if (AppEngine.getInstance().getUserInfoHelper().isLogin() && forCollectBean != null) {
			List<Collectbean> collect_list = forCollectBean.getData();

			if (collect_list != null) {
				StringBuffer buffer = new StringBuffer();

				for (int i = 0; i < collect_list.size(); i++) {

					if (i != collect_list.size() - 1) {

						buffer.append(collect_list.get(i).getTarget_id() + "-");
					} else {

						buffer.append("" + collect_list.get(i).getTarget_id());
					}

				}
				SharedPreferences preferences = context.getSharedPreferences("UserCollecttwo", context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("collecttwo", buffer.toString());
				editor.commit();

			}

		}
	}

	/**
	 * At most one player is kept; mPlay releases the old one before creating the next, and
	 * dismissDlg releases it on close.
	 */
	private MediaPlayer mPlayer;
	/**
	 * Created when the dialog is constructed, so mPlay runs on that thread's looper.
	 */
	private Handler mPlayHandler = new Handler();

	/**
	 * Set by onClick just before startPlay and read by mPlay when it runs, so the latest tap's
	 * path wins.
	 */
	private String mVoiceUrl;

	/**
	 * Runs playvoice with the current mVoiceUrl on its own thread.
	 */
	class MyThread extends Thread {

		@Override
		public void run() {
			super.run();
			playvoice(mVoiceUrl);
		}

	}

	private void startPlay() {

		// Pending posts are dropped so only the latest tap's playback runs.
		mPlayHandler.removeCallbacksAndMessages(null);
		mPlayHandler.post(mPlay);
	}

	/**
	 * The remote file is prepared asynchronously and plays once it is ready. Any exception is
	 * swallowed and no sound plays.
	 */
	private Runnable mPlay = new Runnable() {

		@Override
		public void run() {

			try {
				if (mPlayer != null) {
					mPlayer.release();
					mPlayer = null;
				}

				// prepareAsync keeps the looper thread free while the remote file loads; the
				// prepared callback starts playback.
				mPlayer = new MediaPlayer();
				mPlayer.setDataSource(mVoiceUrl);
				mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer mp) {
						mp.start();
					}
				});
				mPlayer.prepareAsync();
				mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {

						// The finished player releases itself; mPlayer still refers to it until
						// the next play or dismiss.
						mp.release();

					}
				});
			} catch (Exception e) {
			}

		}
	};

	/**
	 * 播放音乐
	 * 
	 * @param path
	 */
	private void playvoice(String path) {
		// prepare blocks the calling thread until the source is ready, so MyThread calls this on
		// its own thread; errors are swallowed and nothing plays.
		try {
			mPlayer = new MediaPlayer();
			mPlayer.setDataSource(path);
			mPlayer.prepare();
			mPlayer.start();

		} catch (Exception e) {
		}

	}

	/**
	 * Any broadcast matching the package-name filter re-runs updateCollect, refreshing the icon
	 * after the user logs in.
	 */
	public class LoginReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			updateCollect();
		}

	}

	/**
	 * Implemented by the opener; at most one of the two methods fires per dismiss, reporting the
	 * net change in collect state.
	 */
	public interface EventListener {
		void addCollect();

		void deleteCollect();
	}

}
