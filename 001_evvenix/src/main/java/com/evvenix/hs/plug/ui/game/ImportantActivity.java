/*
 * Shows a grid of cards handed in by the caller and lets the user mark some as important, then
 * returns both lists to the caller. The intent extras "formList" (all cards) and "forimportant"
 * (those already marked) are read first, and each card whose id appears in the second list is
 * flagged selected before the adapter sees it. The adapter receives both lists, and both go back
 * in the result when either the back or the finish control is tapped.
 */
package com.evvenix.hs.plug.ui.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.hs.plug.R;
import com.evvenix.hs.plug.adapter.ImportantAdapter;
import com.evvenix.hs.plug.bean.CardsInfoBean.CardsInfo;
import com.evvenix.ui.BaseActivity;

import java.util.ArrayList;

public class ImportantActivity extends BaseActivity implements OnClickListener {

    private ArrayList<CardsInfo> mList;
    private ArrayList<CardsInfo> mImportantList;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        hiddenAcitonBar();
        setContentView(R.layout.important_layout);
        init();
        initview();
    }

    private void init() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Both lists come from the launching intent's extras under the same keys that onClick
        // writes back, so the caller reads its result with those keys.
        mList = (ArrayList<CardsInfo>) bundle.getSerializable("formList");
        mImportantList = (ArrayList<CardsInfo>) bundle.getSerializable("forimportant");
    }

    private void initview() {
        TextView finsh_tv = (TextView) findViewById(R.id.finish);
        LinearLayout back_layout = (LinearLayout) findViewById(R.id.back);
        finsh_tv.setOnClickListener(this);
        back_layout.setOnClickListener(this);
        GridView gridView = (GridView) findViewById(R.id.important_cards);
        // With no cards the empty-state layout replaces the grid and no adapter is set;
        // mImportantList then stays as received, possibly null, and is returned that way.
        if (mList == null || mList.size() == 0) {
            LinearLayout nocardslayout = (LinearLayout) findViewById(R.id.nocardslayout);
            LinearLayout hasthingLayout = (LinearLayout) findViewById(R.id.hasthing_layout);
            nocardslayout.setVisibility(View.VISIBLE);
            hasthingLayout.setVisibility(View.GONE);
        } else {
            if (mImportantList == null) {
                // A missing important list becomes an empty one, so the adapter and the returned
                // result always get a list.
                mImportantList = new ArrayList<CardsInfo>();
            } else {
                // mark cards that are already in the important list as selected
                for (int i = 0; i < mList.size(); i++) {
                    for (int j = 0; j < mImportantList.size(); j++) {
                        // Cards are matched by id with equals, not by object identity, since the
                        // two lists arrive as separate deserialized copies. Each card of mList is
                        // checked against the important list, stopping at its first match.
                        if (mList.get(i).getId().equals(mImportantList.get(j).getId())) {
                            mList.get(i).setIsSelect(true);
                            break;
                        }
                    }
                }
            }
            ImportantAdapter importantAdapter = new ImportantAdapter(ImportantActivity.this, mList,
                    mImportantList);
            gridView.setAdapter(importantAdapter);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
            case R.id.finish:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("formList", mList);
                bundle.putSerializable("forimportant", mImportantList);
                intent.putExtras(bundle);
                // -1 is Activity.RESULT_OK, sent for both the back and the finish tap, so the
                // caller always gets the current lists back.
                setResult(-1, intent);
                finish();
                break;
            default:
                break;
        }
    }

}
