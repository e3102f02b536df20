/*
 * Shows an Android screen where the user edits extra details attached to a list of cards and
 * returns them to the caller. init reads the full card list, a chosen "important" subset, four tag
 * values and an explanation text from the launching intent, and initview builds the matching
 * views. Each tag group acts as a single-choice toggle, the important cards are picked in
 * ImportantActivity and come back through onActivityResult, and the finish button sends everything
 * back with RESULT_OK. The shared flag is_change records unsaved edits so that both back paths can
 * ask for confirmation before closing.
 */
package com.evvenix.hs.plug.ui.game;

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

import com.evvenix.hs.plug.R;
import com.evvenix.hs.plug.adapter.MoreinfoAdapter;
import com.evvenix.hs.plug.bean.CardsInfoBean;
import com.evvenix.hs.plug.ui.game.dialog.HsTwoButtonDialog;
import com.evvenix.support.lib.chatwidget.SmileyPickerUtility;
import com.evvenix.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MoreInfomationActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout new_title_layout;

	private LinearLayout tab_tab_layout;
	private LinearLayout important_title_layout, explain_title_layout;

	private LinearLayout important_parent_layout, important_layout;

	private ImageView addimg;
	private EditText editText;
	private ListView left, right;
	private ArrayList<CardsInfoBean.CardsInfo> leftlist, rightlist;
	private MoreinfoAdapter leftAdapter, rightAdapter;
	/**
	 * mList is the full card list from the caller and is never changed here; mImportantList is the
	 * chosen subset, shown split across the left and right columns and replaced on each result
	 * from ImportantActivity.
	 */
	private ArrayList<CardsInfoBean.CardsInfo> mList, mImportantList;

	/**
	 * Current selection for each tag group, holding one view's label text; an empty string means
	 * the user cleared it, and null means no value was passed in.
	 */
	private String speed, way, infotype, infoprice;

	/**
	 * Views of each tag group; handleOnClick and Selecttab match entries by their displayed text,
	 * not by position in the list.
	 */
	private List<TextView> mSpeedViews, mWayViews, mTypeViews, mPriceViews;

	/**
	 * Explanation as received, used by the text watcher as the baseline for detecting edits; it is
	 * overwritten with the edited text only when finishing.
	 */
	private String cardsexplain;

	// 标志是否编辑修改
	private boolean is_change;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.hiddenAcitonBar();
		setContentView(R.layout.moreinfomation_layout);
		// init must run before initview, because initview reads the fields that init fills.
		init();
		initview();
	}

	private void init() {
		Intent it = getIntent();
		Bundle bd = it.getExtras();
		// Expects the launching intent to carry extras; string values that are absent stay null.
		cardsexplain = bd.getString("cards_explain");
		mList = (ArrayList<CardsInfoBean.CardsInfo>) bd.getSerializable("infomList");
		mImportantList = (ArrayList<CardsInfoBean.CardsInfo>) bd.getSerializable("infoimportant");
		speed = bd.getString("infospeed");
		way = bd.getString("infoway");
		infotype = bd.getString("infotype");
		infoprice = bd.getString("infoprice");
		
		// Reorders the important list to follow mList and drops entries whose id is not in mList,
		// e.g. mList ids [A, B, C] and important ids [C, X, A] give [A, C].
		if (mList != null && mImportantList != null) {
			if (mList.size() != 0 && mImportantList.size() != 0) {
				ArrayList<CardsInfoBean.CardsInfo> temp = new ArrayList<CardsInfoBean.CardsInfo>();
				temp.addAll(mImportantList);
				// The list is cleared only after being copied into temp, so the loop still
				// searches the original entries.
				mImportantList.clear();
				for (int i = 0; i < mList.size(); i++) {
					for (int j = 0; j < temp.size(); j++) {
						if (mList.get(i).getId().equals(temp.get(j).getId())) {
							mImportantList.add(temp.get(j));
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
		
		mSpeedViews = new ArrayList<TextView>();
		mSpeedViews.add(high_v);
		mSpeedViews.add(middle_v);
		mSpeedViews.add(slow_v);
		mSpeedViews.add(change_v);
		high_v.setOnClickListener(this);
		middle_v.setOnClickListener(this);
		slow_v.setOnClickListener(this);
		change_v.setOnClickListener(this);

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

		TextView finsh_tv = (TextView) findViewById(R.id.moreinfo_finish);
		finsh_tv.setOnClickListener(this);
		
		LinearLayout back_layout = (LinearLayout) findViewById(R.id.back_layout);
		back_layout.setOnClickListener(this);
		
		addimg = (ImageView) findViewById(R.id.more_info_add);
		addimg.setOnClickListener(this);

		important_layout = (LinearLayout) findViewById(R.id.important_layout);
		left = (ListView) findViewById(R.id.moreinfolist_left);
		right = (ListView) findViewById(R.id.moreinfolist_right);

		// Only restyles the views to show the incoming values; a null or unmatched value leaves
		// every view in the group unselected.
		Selecttab(mSpeedViews, speed, speed);
		Selecttab(mWayViews, way, way);
		Selecttab(mTypeViews, infotype, infotype);
		Selecttab(mPriceViews, infoprice, infoprice);

		editText = (EditText) findViewById(R.id.cards_explain);
		// The watcher is attached before setText, so the initial text fires afterTextChanged, but
		// since it equals cardsexplain is_change stays false.
		editText.addTextChangedListener(textWatcher);
		if (!TextUtils.isEmpty(cardsexplain)) {
			editText.setText(cardsexplain);
		}

		// With no important cards only the add image is shown; otherwise the two columns replace
		// it.
		if ((mImportantList == null || mImportantList.size() == 0)) {

			addimg.setVisibility(View.VISIBLE);
			important_layout.setVisibility(View.GONE);

		} else {

			addimg.setVisibility(View.GONE);
			important_layout.setVisibility(View.VISIBLE);

			leftlist = new ArrayList<CardsInfoBean.CardsInfo>();
			rightlist = new ArrayList<CardsInfoBean.CardsInfo>();
			// n is the size rounded up to half, so the left column gets the extra item: size 5
			// gives n = 3, left holds items 0 to 2 and right holds 3 and 4.
			int n = mImportantList.size() / 2;
			if ((mImportantList.size() % 2) > 0) {
				n++;
			}

			for (int i = 0; i < mImportantList.size(); i++) {
				if (i < n) {
					leftlist.add(mImportantList.get(i));
				} else {
					rightlist.add(mImportantList.get(i));
				}
			}
			leftAdapter = new MoreinfoAdapter(leftlist);
			rightAdapter = new MoreinfoAdapter(rightlist);
			left.setAdapter(leftAdapter);
			right.setAdapter(rightAdapter);
			// Tapping any item in either column ignores its position and reopens the picker with
			// the full list and current selection, request code 0.
			left.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent it = new Intent();
					it.setClass(MoreInfomationActivity.this, ImportantActivity.class);
					Bundle bd = new Bundle();
					bd.putSerializable("formList", mList);
					bd.putSerializable("forimportant", mImportantList);
					it.putExtras(bd);
					startActivityForResult(it, 0);
				}
			});
			right.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent it = new Intent();
					it.setClass(MoreInfomationActivity.this, ImportantActivity.class);
					Bundle bd = new Bundle();
					bd.putSerializable("formList", mList);
					bd.putSerializable("forimportant", mImportantList);
					it.putExtras(bd);
					startActivityForResult(it, 0);
				}
			});
		}
	}

	/**
	 * Single-choice toggle over one group: the view whose text equals txt is selected and its text
	 * returned, unless txt already equals the current value str, in which case it is deselected
	 * and "" returned; every other view is reset. E.g. with str "中速", clicking "中速" returns "" and
	 * clicking "快速" returns "快速". If no view text equals txt, all views are reset and str is
	 * returned unchanged.
	 */
	private String handleOnClick(List<TextView> listv, String txt, String str) {
		for (int i = 0; i < listv.size(); i++) {
			if (listv.get(i).getText().toString().equals(txt)) {
				if (!txt.equals(str)) {
					listv.get(i).setTextColor(getResources().getColor(R.color.t_4));
					listv.get(i).setBackgroundResource(R.drawable.occupation_grid_item_shape_selected);
					str = listv.get(i).getText().toString();
				} else {
					listv.get(i).setTextColor(getResources().getColor(R.color.t_3));
					listv.get(i).setBackgroundResource(R.drawable.occupation_grid_item_shape);
					str = "";
				}
			} else {
				listv.get(i).setTextColor(getResources().getColor(R.color.t_3));
				listv.get(i).setBackgroundResource(R.drawable.occupation_grid_item_shape);
			}
		}
		return str;
	}

	/**
	 * Marks the view whose text equals txt as selected and resets the rest; it changes no field,
	 * and the reassignment of str stays local.
	 */
	private void Selecttab(List<TextView> listv, String txt, String str) {
		for (int i = 0; i < listv.size(); i++) {
			if (listv.get(i).getText().toString().equals(txt)) {
			
					listv.get(i).setTextColor(getResources().getColor(R.color.t_4));
					listv.get(i).setBackgroundResource(R.drawable.occupation_grid_item_shape_selected);
					str = listv.get(i).getText().toString();
			} else {
				listv.get(i).setTextColor(getResources().getColor(R.color.t_3));
				listv.get(i).setBackgroundResource(R.drawable.occupation_grid_item_shape);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			// With unsaved edits, the right dialog button closes the screen and the left one only
			// dismisses the dialog; without edits it closes at once with no result set.
			if (is_change) {
				HsTwoButtonDialog dialog = new HsTwoButtonDialog(this, "没有保存当前信息，您确定要退出吗", "取消", "确定",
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
		// Taps on these layouts only hide the soft keyboard.
		case R.id.new_title_layout:
		case R.id.tab_tab_layout:
		case R.id.important_title_layout:
		case R.id.important_parent_layout:
		case R.id.explain_title_layout:
			SmileyPickerUtility.hideSoftInput(editText);
			break;
		// Returns the important list, the four tag values and the explanation read from the
		// EditText; mList is not sent back.
		case R.id.moreinfo_finish:
			Intent it = new Intent();
			Bundle bd = new Bundle();
			bd.putSerializable("forimportant", mImportantList);
			bd.putString("infospeed", speed);
			bd.putString("infoway", way);
			bd.putString("infotype", infotype);
			bd.putString("infoprice", infoprice);
			cardsexplain = editText.getText().toString();
			bd.putString("cards_explain", cardsexplain);
			it.putExtras(bd);
			setResult(RESULT_OK, it);
			finish();
			break;
		// Each tag button passes a label that must match its view's text exactly, otherwise
		// handleOnClick finds no match. is_change is set even when the tap just clears a
		// selection.
		case R.id.high_v:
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
		// is_change is set before the picker opens, so the confirm dialog appears even if the
		// picker is cancelled.
		case R.id.more_info_add:
			Intent intent = new Intent();
			intent.setClass(this, ImportantActivity.class);
			Bundle bundle = new Bundle();
			is_change = true;
			bundle.putSerializable("formList", mList);
			bundle.putSerializable("forimportant", mImportantList);
			intent.putExtras(bundle);
			startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
	}

	/**
	 * Only afterTextChanged does work; it marks an edit but never clears is_change when the text
	 * is restored.
	 */
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s != null) {
				String str = s.toString();
				// An edit counts as a change when the text differs from the initial explanation,
				// which is taken as empty when no "cards_explain" extra was passed in.
				if (!str.equals(cardsexplain == null ? "" : cardsexplain)) {
					is_change = true;
				}
			}
		}
	};

	/**
	 * Consumes the hardware back key and applies the same confirmation as the on-screen back
	 * button; other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (is_change) {
				HsTwoButtonDialog dialog = new HsTwoButtonDialog(this, "没有保存当前信息，您确定要退出吗", "取消", "确定",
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
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 添加组件返回
		switch (resultCode) {
		case RESULT_OK:
			Bundle bd = data.getExtras();
			// The returned list replaces the current one as is, without the reordering against
			// mList that init performs.
			mImportantList = (ArrayList<CardsInfoBean.CardsInfo>) bd.getSerializable("forimportant");
			if ((mImportantList == null || mImportantList.size() == 0)) {

				addimg.setVisibility(View.VISIBLE);
				important_layout.setVisibility(View.GONE);

			} else {

				addimg.setVisibility(View.GONE);
				important_layout.setVisibility(View.VISIBLE);

				leftlist = new ArrayList<CardsInfoBean.CardsInfo>();
				rightlist = new ArrayList<CardsInfoBean.CardsInfo>();
				// Same split as in initview: rounds half the size up, e.g. 4 items give 2 per
				// column and 3 items give 2 left and 1 right.
				int n = mImportantList.size() / 2;
				if ((mImportantList.size() % 2) > 0) {
					n++;
				}

				for (int i = 0; i < mImportantList.size(); i++) {
					if (i < n) {
						leftlist.add(mImportantList.get(i));
					} else {
						rightlist.add(mImportantList.get(i));
					}
				}
				leftAdapter = new MoreinfoAdapter(leftlist);
				rightAdapter = new MoreinfoAdapter(rightlist);
				left.setAdapter(leftAdapter);
				right.setAdapter(rightAdapter);
			}
			// Item listeners are set again whether or not the returned list is empty; with an
			// empty list the columns are hidden, so they cannot be tapped.
			left.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent it = new Intent();
					it.setClass(MoreInfomationActivity.this, ImportantActivity.class);
					Bundle bd = new Bundle();
					bd.putSerializable("formList", mList);
					bd.putSerializable("forimportant", mImportantList);
					it.putExtras(bd);
					startActivityForResult(it, 0);
				}
			});
			right.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent it = new Intent();
					it.setClass(MoreInfomationActivity.this, ImportantActivity.class);
					Bundle bd = new Bundle();
					bd.putSerializable("formList", mList);
					bd.putSerializable("forimportant", mImportantList);
					it.putExtras(bd);
					startActivityForResult(it, 0);
				}
			});
			break;
		default:
			break;
		}
	}

}
