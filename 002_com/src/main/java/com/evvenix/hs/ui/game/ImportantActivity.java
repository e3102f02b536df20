/*
 * Shows a grid of cards for marking important ones and sends the choice back to the caller. It
 * reads the full list (formList) and the current important list (forimportant) from the intent
 * extras. Each card whose id appears in the important list is marked as selected, and both lists
 * go to ImportantAdapter. The finish and back buttons both return the two lists under the same
 * keys with RESULT_OK.
 */
package com.evvenix.hs.ui.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.hs.R;
import com.evvenix.hs.adapter.ImportantAdapter;
import com.evvenix.hs.bean.CardsInfoBean;
import com.evvenix.ui.BaseActivity;

import java.util.ArrayList;

public class ImportantActivity extends BaseActivity implements View.OnClickListener{
	private ArrayList<CardsInfoBean.CardsInfo> mList;
	private ArrayList<CardsInfoBean.CardsInfo> mImportantList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hiddenAcitonBar();
		setContentView(R.layout.important_layout);
		init();
		initview();
	}
	private void init(){
		// The intent must carry extras, but either list can still be null if its key is missing.
		Bundle bundle = getIntent().getExtras();
		mList = (ArrayList<CardsInfoBean.CardsInfo>) bundle.getSerializable("formList");
		mImportantList=(ArrayList<CardsInfoBean.CardsInfo>) bundle.getSerializable("forimportant");
	}
	private void initview(){
		TextView important_finish= (TextView) findViewById(R.id.finish);
		LinearLayout back=(LinearLayout) findViewById(R.id.back);
		
		important_finish.setOnClickListener(this);
		back.setOnClickListener(this);
		
		GridView important_cards=(GridView) findViewById(R.id.important_cards);
		// With no cards, the empty layout is shown and the grid's layout is hidden.
		if (mList == null || mList.size() == 0) {
			LinearLayout no_cards=(LinearLayout) findViewById(R.id.nocardslayout);
			LinearLayout important_card_layout=(LinearLayout) findViewById(R.id.hasthing_layout);
			no_cards.setVisibility(View.VISIBLE);
			important_card_layout.setVisibility(View.GONE);
		} else {
			// A missing important list starts out empty, so the adapter always gets a non-null
			// list. Otherwise cards are matched by id: ids 1, 2 and 3 with an important list of
			// [2] select only card 2.
			if (mImportantList == null) {
				mImportantList = new ArrayList<CardsInfoBean.CardsInfo>();
			} else {
				for (int i = 0; i < mList.size(); i++) {
					for (int j = 0; j < mImportantList.size(); j++) {
						if (mList.get(i).getId()
								.equals(mImportantList.get(j).getId())) {
							mList.get(i).setIsSelect(true);
							break;
						}
					}
				}
			}
			important_cards.setAdapter(new ImportantAdapter(this, mList,mImportantList));
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.finish:
		// Back and finish behave the same way: both return the lists with RESULT_OK.
		case R.id.back:
			Intent intent=new Intent();
			Bundle bundle=new Bundle();
			bundle.putSerializable("formList", mList);
			bundle.putSerializable("forimportant", mImportantList);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

}
