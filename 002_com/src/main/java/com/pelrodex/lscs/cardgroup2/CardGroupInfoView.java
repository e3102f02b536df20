/*
 * Builds and fills a summary view for one card library, identified by a library id. The
 * constructor wires the click listeners, inflates a hidden layout and then fetches the library
 * over the network. When the fetch returns data, bindLibraryData sorts the cards by cost and
 * splits them into two columns. It then fills the tag, cost chart, rarity, form, effect and race
 * sections from the statistics, and shows the root only if there are cards. The fetched library,
 * and the title, format and role id copied from it, are shared state read later by the copy
 * button, the save dialog and the local save into CardGroupDao.
 */
package com.pelrodex.lscs.cardgroup2;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.net.Result;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.flexbox.FlexboxLayout;
import com.pelrodex.base.util.ActivityNavigator;
import com.pelrodex.base.util.ClipboardUtil;
import com.pelrodex.base.util.DensityUtil;
import com.pelrodex.base.util.FontUtils;
import com.pelrodex.base.util.ToastUtil;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.cache.CardGroupDao;
import com.pelrodex.lscs.cards.activity.CardDetailActivity;
import com.pelrodex.lscs.entity.CardDetailBean;
import com.pelrodex.lscs.entity.CardGroupDataBean;
import com.pelrodex.lscs.entity.CardListBean;
import com.pelrodex.lscs.net.LSCSNetHelper;
import com.pelrodex.lscs.simulation.entity.CardLibraryInfoBean;
import com.pelrodex.lscs.simulation.entity.CardgroupDetailBean;
import com.pelrodex.lscs.simulation.entity.CountBean;
import com.pelrodex.view.dialog.AnzoUiDialog9Fragment;
import com.pelrodex.view.glidetransform.CornerTransform;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import common.util.json.GsonHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CardGroupInfoView {
	private FragmentActivity activity;
	private View rootView;
	/**
	 * 职业id
	 */
	private String roleId;
	/**
	 * 卡库标题
	 */
	private String title;
	/**
	 * 卡组模式类型
	 */
	private String modelType;
	/**
	 * These receive the first and second halves of the cost-sorted card list; fillCardColumns
	 * clears and refills both.
	 */
	private LinearLayout leftLayout;
	private LinearLayout rightLayout;

	private LinearLayout rarityLayout;
	private LinearLayout labelLayout;
	private FlexboxLayout effectLayout;
	private FlexboxLayout raceLayout;
	private FlexboxLayout formLayout;
	private LinearLayout costLayout;
	private TextView costNumText;

	private TextView copyCodeText;
	private TextView codeResultText;

	/**
	 * 卡库bean
	 */
	private CardLibraryInfoBean libraryInfo;

	/**
	 * The call order matters: initListeners must run before initViews, because initViews attaches
	 * mainClickListener and would otherwise attach null. loadCardLibrary comes last so its
	 * callback finds every view reference already looked up.
	 */
	public CardGroupInfoView(FragmentActivity activity, String libraryId) {
		this.activity = activity;
		initListeners();
		initViews();
		loadCardLibrary(libraryId);
	}

	/**
	 * Creates the two shared listeners. mainClickListener serves both the save button and the
	 * copy-code text; copying needs libraryInfo loaded and a non-empty deck code, and each outcome
	 * (clipboard failure, success, no code, nothing loaded) gets its own toast.
	 */
	private void initListeners() {
		mainClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();
				if (id == R.id.down_card_library) {
					showDownloadDialog();
				} else if (id == R.id.copy_code_tv) {
					// libraryInfo stays null until a fetch succeeds, so a tap before then only
					// shows a toast.
					if (null != libraryInfo) {
						String originCode = libraryInfo.getDeckcode_str();
						if (!TextUtils.isEmpty(originCode)) {
							if (!ClipboardUtil.copy(activity, originCode)) {
								ToastUtil.show(activity, "");
							} else {
								ToastUtil.show(activity, "");
							}
						} else {
							ToastUtil.show(activity, "");
						}
					} else {
						ToastUtil.show(activity, "");
					}
				}
			}
		};

		// Opens the card detail screen for a tapped card row. The id comes from the tag_first tag
		// that addCardItem sets, and a view without that tag is ignored.
		detailClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Object tag = v.getTag(R.id.tag_first);
				if (tag == null) {
					return;
				}
				String cardId = (String) tag;
				Bundle bundle = new Bundle();
				bundle.putString("", cardId);
				ActivityNavigator.startActivity(activity, CardDetailActivity.class, bundle);
			}
		};
	}

	private View.OnClickListener mainClickListener;

	private View.OnClickListener detailClickListener;

	/**
	 * Looks up every section once so the fill methods can reuse the references. The root starts
	 * hidden and stays hidden unless a fetch delivers cards.
	 */
	private void initViews() {
		rootView = LayoutInflater.from(activity).inflate(R.layout.lscs_view_card_group_info, null, false);
		leftLayout = rootView.findViewById(R.id.card_left_layout);
		rightLayout = rootView.findViewById(R.id.card_right_layout);
		rarityLayout = rootView.findViewById(R.id.rarity_layout);
		labelLayout = rootView.findViewById(R.id.label_layout);
		effectLayout = rootView.findViewById(R.id.effect_layout);
		raceLayout = rootView.findViewById(R.id.race_layout);
		formLayout = rootView.findViewById(R.id.form_layout);
		costLayout = rootView.findViewById(R.id.all_cost_layout);
		costNumText = rootView.findViewById(R.id.cost_num);


		copyCodeText = rootView.findViewById(R.id.copy_code_tv);
		codeResultText = rootView.findViewById(R.id.code_result_tv);

		TextView importantLabel = rootView.findViewById(R.id.card_important_label);
		ImageView starImage = rootView.findViewById(R.id.logo3);
		View line4 = rootView.findViewById(R.id.line4);

		rootView.setVisibility(View.GONE);

		rootView.findViewById(R.id.down_card_library).setOnClickListener(mainClickListener);
		copyCodeText.setOnClickListener(mainClickListener);
	}

	/**
	 * Returns early on a null or empty list without clearing, so labels from an earlier bind stay.
	 * Blank strings are skipped rather than shown as empty chips.
	 */
	private void fillLabels(List<String> labels) {
		if (labels == null || labels.isEmpty()) {
			return;
		}
		labelLayout.removeAllViews();
		int paddingV = DensityUtil.dp2px(5, activity);
		int paddingH = DensityUtil.dp2px(10, activity);
		for (int i = 0; i < labels.size(); i++) {
			String s = labels.get(i);
			if (!TextUtils.isEmpty(s)) {
				TextView tv = createTagView(paddingV, paddingH, s);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// The right margin equals the horizontal padding (10dp), which spaces the chips
				// apart.
				params.rightMargin = paddingH;
				labelLayout.addView(tv, params);
			}
		}
	}

	/**
	 * Builds one label chip with 5dp vertical and 10dp horizontal padding, 11sp text, and colour
	 * and background taken from selector resources.
	 */
	private TextView createTagView(int paddingV, int paddingH, String s) {
		TextView tv = new TextView(activity);
		tv.setPadding(paddingH, paddingV, paddingH, paddingV);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		tv.setTextColor(activity.getResources().getColor(R.color.bt5_text_selector));
		tv.setBackgroundResource(R.drawable.bg_bt5_selector);
		tv.setText(s);
		return tv;
	}

	/**
	 * Draws eight bars, one per cost slot, scaling heights so the largest count fills about 100dp.
	 * When there are no counts, or all are zero, each unit falls back to the fixed 8dp.
	 */
	private void fillCostChart(List<CountBean> costs) {
		int maxHeight = DensityUtil.dp2px(8, activity);

		/**
		 * 先查找到 最大的个数
		 */
		int maxCost = 0;
		if (costs != null) {
			for (CountBean countBean : costs) {
				if (countBean == null) {
					continue;
				}
				int ct = countBean.getCount();
				if (ct > maxCost) {
					maxCost = ct;
				}
			}
		}

		// 计算平均每个占用高度
		int averageHeight = maxHeight;
		// Example: if the highest count is 4, each card is worth dp2px(25) pixels. A bar of 4 then
		// gets 4 units plus half a unit (integer-divided), and a bar of 0 still gets that half
		// unit.
		if (maxCost != 0) {
			averageHeight = DensityUtil.dp2px(100f / maxCost, activity);
		}

		costLayout.removeAllViews();
		costLayout.setGravity(Gravity.BOTTOM);

		// Exactly eight columns are always added, each with weight 1. A slot past the end of
		// costs, or one whose entry is null, keeps the bar height and count text from the inflated
		// item layout.
		for (int i = 0; i < 8; i++) {

			View view = LayoutInflater.from(activity).inflate(R.layout.lscs_item_group_info_cost, costLayout, false);
			TextView costCountText = view.findViewById(R.id.num_count);
			TextView costNumText = view.findViewById(R.id.cost_order);
			View numBack = view.findViewById(R.id.num_back);

			Typeface tf = FontUtils.getTypeface(activity);
			costNumText.setTypeface(tf);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.weight = 1;
			costLayout.addView(view, params);

			costNumText.setText(i == 7 ? "" : String.valueOf(i));

			int count = 0;
			if (costs != null && i < costs.size()) {
				CountBean countBean = costs.get(i);
				// The view was already added above, so skipping here leaves a bar with layout
				// defaults rather than removing the slot.
				if (countBean == null) {
					continue;
				}
				count = countBean.getCount();
				int height = averageHeight * count + averageHeight / 2;
				numBack.getLayoutParams().height = height;
				costCountText.setText(String.valueOf(count));
			}

		}
	}

	/**
	 * Returning early keeps the previous rarity items. Each non-null entry inflates an icon plus a
	 * count; the icon loads through Glide with resource-level disk caching and a placeholder, and
	 * an entry without a picture URL keeps the inflated image.
	 */
	private void fillRarities(List<CountBean> rarities) {
		if (rarities == null || rarities.isEmpty()) {
			return;
		}
		rarityLayout.removeAllViews();
		int marginRight = DensityUtil.dp2px(10, activity);
		for (int i = 0; i < rarities.size(); i++) {
			CountBean countBean = rarities.get(i);
			if (countBean == null) {
				continue;
			}
			View view = LayoutInflater.from(activity).inflate(R.layout.lscs_item_card_group_rarity, rarityLayout, false);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.rightMargin = marginRight;
			ImageView flagImage = view.findViewById(R.id.rarity_pic);
			TextView countText = view.findViewById(R.id.rarity_count);

			String picUrl = countBean.getPic();
			if (!TextUtils.isEmpty(picUrl)) {
				Glide.with(activity).load(picUrl)
						.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE))
						.apply(RequestOptions.placeholderOf(R.drawable.lscs_freestone)).into(flagImage);
			}
			countText.setText(String.valueOf(countBean.getCount()));
			rarityLayout.addView(view, params);
		}
	}

	/**
	 * Puts ceil(n/2) cards in the left column and the rest in the right, keeping list order.
	 * Because the cards arrive sorted by cost, the left column holds the cheaper half. Example: 7
	 * cards put indices 0–3 on the left and 4–6 on the right.
	 */
	private void fillCardColumns(List<CardDetailBean> cards) {
		if (cards == null || cards.isEmpty()) {
			return;
		}

		int totalSize = cards.size();
		// 计算左右两边的数量
		int leftSize = totalSize / 2;
		if (totalSize % 2 == 1) {
			leftSize++;
		}

		int marginTop = DensityUtil.dp2px(2, activity);

		/**
		 * 左边从前往后排列
		 */
		leftLayout.removeAllViews();
		Typeface tf = FontUtils.getTypeface(activity);
		for (int i = 0; i < leftSize; i++) {
			addCardItem(leftLayout, cards, i, marginTop, tf);
		}

		/**
		 * 右边之后的部分
		 */
		rightLayout.removeAllViews();
		for (int j = leftSize; j < totalSize; j++) {
			addCardItem(rightLayout, cards, j, marginTop, tf);
		}
	}

	/**
	 * Fills the form section with exactly three fixed 50dp cells, in the order suite, mage,
	 * weapon, replacing whatever was there. Unlike the other fill methods, it has no early return
	 * for empty input.
	 */
	private void addFormItems(String suiteCount, String mageCount, String weaponCount) {
		int paddingV = DensityUtil.dp2px(2, activity);
		int itemWidth = DensityUtil.dp2px(50, activity);
		FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(itemWidth, FlexboxLayout.LayoutParams.WRAP_CONTENT);

		formLayout.removeAllViews();
		TextView suite = createCountView(paddingV, "" + suiteCount);
		formLayout.addView(suite, params);
		TextView magic = createCountView(paddingV, "" + mageCount);
		formLayout.addView(magic, params);
		TextView weapon = createCountView(paddingV, "" + weaponCount);
		formLayout.addView(weapon, params);
	}

	/**
	 * Each non-null entry becomes a 50dp cell whose text is the name immediately followed by the
	 * count, so name "X" with count 3 shows "X3". A null or empty list returns before clearing,
	 * which keeps the earlier cells.
	 */
	private void fillRaces(List<CountBean> races) {
		int paddingV = DensityUtil.dp2px(2, activity);
		int itemWidth = DensityUtil.dp2px(50, activity);
		FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(itemWidth, FlexboxLayout.LayoutParams.WRAP_CONTENT);
		if (races == null || races.isEmpty()) {
			return;
		}
		raceLayout.removeAllViews();
		for (CountBean countBean : races) {
			if (countBean == null) {
				continue;
			}
			String content = countBean.getName() + countBean.getCount();
			TextView tv = createCountView(paddingV, content);
			raceLayout.addView(tv, params);
		}
	}

	/**
	 * Shared cell builder for the form, race and effect sections: centred 11sp text with 2dp
	 * vertical padding.
	 */
	private TextView createCountView(int paddingV, String text) {
		TextView tv = new TextView(activity);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, paddingV, 0, paddingV);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		tv.setTextColor(activity.getResources().getColor(R.color.t_3));
		tv.setBackgroundResource(R.drawable.bg_bt5_selector);
		tv.setText(text);
		return tv;
	}

	/**
	 * Inflates one card row, adds it to the given column, then fills it from cards.get(index).
	 */
	private void addCardItem(LinearLayout layout, List<CardDetailBean> cards, int index, int marginTop, Typeface tf) {
		View view = LayoutInflater.from(activity).inflate(R.layout.lscs_item_more_card_important, leftLayout, false);

		TextView costText = view.findViewById(R.id.card_cost);
		TextView cardNameText = view.findViewById(R.id.card_name);
		ImageView cardIcon = view.findViewById(R.id.card_important_image);
		ImageView starImage = view.findViewById(R.id.card_star);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.topMargin = marginTop;
		// The row is added before the null check, so a null card still occupies a blank row and
		// the column lengths computed by fillCardColumns hold.
		layout.addView(view, params);

		CardListBean cardBean = cards.get(index);
		if (cardBean == null) {
			return;
		}

		String iconUrl = cardBean.getIcon_url_ossdata();
		if (!TextUtils.isEmpty(iconUrl)) {
			Glide.with(activity).load(iconUrl)
					.apply(RequestOptions.bitmapTransform(new CornerTransform(1)))
					.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE)).into(cardIcon);
		}
		String color = cardBean.getRarity_color();
		// Color.parseColor throws on a missing or malformed colour. Catching it keeps the row with
		// its default text colour instead of aborting the whole bind.
		try {
			cardNameText.setTextColor(Color.parseColor(color));
		} catch (Exception e) {
			e.printStackTrace();
		}
		cardNameText.setText(cardBean.getName());
		costText.setTypeface(tf);
		costText.setText(cardBean.getCost_id());
		// rarity_id 与该值相同时显示星标
		String rarityId = cardBean.getRarity_id();
		if ("".equals(rarityId)) {
			starImage.setVisibility(View.VISIBLE);
		} else {
			starImage.setVisibility(View.GONE);
		}

		// Stores the card id as the tag that detailClickListener reads back.
		String id = cardBean.getId();
		view.setTag(R.id.tag_first, id);
		view.setOnClickListener(detailClickListener);
	}

	/**
	 * Fetches the library on an io thread and handles the reply on the main thread. The
	 * CompositeDisposable is local, and each callback disposes it as its first step, so the
	 * subscription ends after one reply. On an error, a null result or null data, nothing changes
	 * and the root stays hidden.
	 */
	private void loadCardLibrary(String libraryId) {
		final CompositeDisposable disposable = new CompositeDisposable();
		disposable.add(LSCSNetHelper.INSTANCE.getCardLibraryInfo("", libraryId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Result<CardLibraryInfoBean>>() {
					@Override
					public void accept(Result<CardLibraryInfoBean> result) throws Exception {
						disposable.dispose();
						if (result == null) {
							return;
						}
						CardLibraryInfoBean data = result.getData();
						if (data == null) {
							return;
						}
						// This must be assigned before bindLibraryData runs, because that method
						// reads the field rather than taking a parameter.
						libraryInfo = data;

						boolean viewValid = bindLibraryData();

						// The share URL is stored on the root view's tag_first tag, where any
						// holder of getView() can read it.
						rootView.setTag(R.id.tag_first, libraryInfo.getShare_url());

						// bindLibraryData returns false when there are no cards, so such a library
						// keeps the view hidden.
						rootView.setVisibility(viewValid ? View.VISIBLE : View.GONE);
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						disposable.dispose();
					}
				}));
	}

	/**
	 * 将卡库数据绑定到界面上
	 */
	private boolean bindLibraryData() {
		// Returns false without touching any view when the library has no cards. The title, format
		// and role id are assigned only after this check, so the dialog and the save read them
		// only from a library that had cards.
		List<CardDetailBean> cards = libraryInfo.getCards_info();
		if (cards == null || cards.isEmpty()) {
			return false;
		}

		// The sort works in place on the list held by libraryInfo, so buildCardIdList later sees
		// the same cost order.
		Collections.sort(cards, new CardCostComparator());
		fillCardColumns(cards);

		title = libraryInfo.getTitle();
		modelType = libraryInfo.getFormat();
		roleId = libraryInfo.getRole_id();
		if ("".equals(modelType)) {
			modelType = "";
		} else {
			modelType = "";
		}

		codeResultText.setText(libraryInfo.getDeckcode_str());
		copyCodeText.setText("");

		fillLabels(libraryInfo.getTag());
		// When statistic is null, the chart, rarity, form, effect and race sections keep whatever
		// they last showed.
		CardgroupDetailBean statistic = libraryInfo.getStatistic();
		if (statistic != null) {
			fillCostChart(statistic.getCost());
			fillRarities(statistic.getRarity());
			costNumText.setText(statistic.getSynthesis());

			addFormItems(statistic.getSuite(), statistic.getMage(), statistic.getWeapon());
			fillEffects(statistic.getEffects());
			fillRaces(statistic.getRaces());
		}
		return true;
	}

	/**
	 * Works like fillRaces but for effect entries: one name-plus-count cell per non-null entry,
	 * and a null or empty list returns early and keeps the previous cells.
	 */
	private void fillEffects(List<CountBean> effects) {
		int paddingV = DensityUtil.dp2px(2, activity);
		int itemWidth = DensityUtil.dp2px(50, activity);
		FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(itemWidth, FlexboxLayout.LayoutParams.WRAP_CONTENT);
		if (effects == null || effects.isEmpty()) {
			return;
		}
		effectLayout.removeAllViews();
		for (CountBean countBean : effects) {
			if (countBean == null) {
				continue;
			}
			String content = countBean.getName() + countBean.getCount();
			TextView tv = createCountView(paddingV, content);
			effectLayout.addView(tv, params);
		}
	}

	/**
	 * Asks for a name for the saved deck, showing the library title. The right button checks the
	 * input: a null, empty or whitespace-only name shows a toast and keeps the dialog open;
	 * otherwise the dialog dismisses and downloadCardGroup gets the untrimmed text.
	 */
	private void showDownloadDialog() {
		final AnzoUiDialog9Fragment dialog = new AnzoUiDialog9Fragment();
		dialog.setDescribtionMessage(title);
		dialog.setContentMessage(activity.getResources().getString(R.string.lscs_card_down_title));
		dialog.setLeftButtonMessage("");
		dialog.setRightButtonMessage("");
		dialog.setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String nickName = dialog.getInputText();
				if (!TextUtils.isEmpty(nickName) && nickName.trim().length() != 0) {
					dialog.dismiss();
					downloadCardGroup(nickName);
				} else {
					ToastUtil.show(activity, "");
				}
			}
		});
		dialog.showStyleDialog(activity);
	}

	/**
	 * Saves the library locally. It builds a CardGroupInfoBean from modelType, the chosen name and
	 * the id/count list, wraps it in CardGroupDataBean, serialises it with Gson, and inserts it
	 * with roleId and the current time in whole seconds. A return value above zero counts as
	 * success; zero or a negative value shows the failure toast.
	 */
	private void downloadCardGroup(String cardName) {

		CardGroupDataBean.CardGroupInfoBean bean = new CardGroupDataBean.CardGroupInfoBean();
		bean.setModeltype(modelType);
		bean.setCards_name(cardName);
		// buildCardIdList returns null when nothing is loaded or there are no cards, and that null
		// is stored in the bean as is.
		bean.setData_info(buildCardIdList());

		CardGroupDataBean data = new CardGroupDataBean();
		data.setData(bean);

		String cardGroupId = "";
		String groupName = cardName;
		String type = modelType;
		String cardGroup = GsonHolder.getGson().toJson(data);
		long errorCode = new CardGroupDao()
				.insertCardGroup(activity, roleId,
						cardGroupId, type, groupName, cardGroup,
						System.currentTimeMillis() / 1000);
		if (errorCode > 0) {
			ToastUtil.show(activity, activity.getResources().getString(R.string.lscs_card_down_success));
		} else {
			ToastUtil.show(activity, activity.getResources().getString(R.string.lscs_card_down_failed));
		}
	}

	/**
	 * 构建卡组id列表
	 */
	private List<CardGroupDataBean.CardIdInfo> buildCardIdList() {
		// Collapses repeated card ids into one entry with a count, keeping first-appearance order.
		// cardIndexMap maps each id to its position in cardIds so that repeats update the existing
		// entry. Example: ids a, b, a, c, a give [(a,3), (b,1), (c,1)]. Null cards and empty ids
		// are skipped.
		if (null == libraryInfo) {
			return null;
		}
		List<CardDetailBean> cards = libraryInfo.getCards_info();
		if (cards == null || cards.isEmpty()) {
			return null;
		}

		List<CardGroupDataBean.CardIdInfo> cardIds = new ArrayList<>();
		ArrayMap<String, Integer> cardIndexMap = new ArrayMap<>();
		int currentIndex = 0;

		for (int i = 0; i < cards.size(); i++) {
			CardListBean cardBean = cards.get(i);
			if (cardBean == null) {
				continue;
			}
			String id = cardBean.getId();
			if (TextUtils.isEmpty(id)) {
				continue;
			}
			CardGroupDataBean.CardIdInfo cardInfo = new CardGroupDataBean.CardIdInfo();
			if (cardIndexMap.containsKey(id)) {
				int index = cardIndexMap.get(id);
				CardGroupDataBean.CardIdInfo idInfo = cardIds.get(index);
				int count = idInfo.getCount();
				idInfo.setCount(count + 1);
			} else {
				cardInfo.setId(id);
				cardInfo.setCount(1);
				cardIds.add(cardInfo);
				cardIndexMap.put(id, currentIndex);
				currentIndex++;
			}
		}
		return cardIds;
	}

	/**
	 * Returns the same view from construction on; it stays hidden until a fetch returns at least
	 * one card.
	 */
	public View getView() {
		return rootView;
	}

	/**
	 * 消耗比较器
	 */
	private class CardCostComparator implements Comparator<CardDetailBean> {

		/**
		 * Orders cards by numeric cost_id, ascending. It returns 0 when either cost is empty, or
		 * when parsing or a null bean throws. Collections.sort is stable, so cards that compare as
		 * equal keep their incoming order.
		 */
		@Override
		public int compare(CardDetailBean first, CardDetailBean second) {
			int comp = 0;
			try {
				String firstCost = first.getCost_id();
				String secondCost = second.getCost_id();
				if (!TextUtils.isEmpty(firstCost) && !TextUtils.isEmpty(secondCost)) {
					comp = Integer.valueOf(first.getCost_id()) - Integer.valueOf(second.getCost_id());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return comp;
		}
	}
}
