/*
 * Full-screen dialog that lists card classes in a grid and reports the tapped one to the caller.
 * onCreate sets the layout, makes the background dismiss the dialog, loads the classes from
 * DungeonParser with two fixed entries put in front, and then fills the grid. A tap passes the
 * chosen occupation to EventListener and closes the dialog.
 */
package com.evvenix.hs.plug.ui.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.evvenix.hs.plug.DungeonParser;
import com.evvenix.hs.plug.R;
import com.evvenix.hs.plug.adapter.CardRoleAdapter;
import com.evvenix.hs.plug.bean.OccupationBean;

public class CardsRoleDlg extends Dialog {
    private LinearLayout root_layout;
    private GridView role_grid;
    private CardRoleAdapter cardRoleAdapter;
    private OccupationBean occupationBean;

    private Context context;
    private CardsRoleDlg.EventListener eventListener;

    public CardsRoleDlg(Context context, CardsRoleDlg.EventListener eventListener) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        this.eventListener = eventListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setContentView(R.layout.cards_role_layout);
        findView();
        // getRoles must run before initGridView, because the grid adapter is built from
        // occupationBean.
        getRoles();
        initGridView();

    }

    private void findView() {
        root_layout = (LinearLayout) findViewById(R.id.root_layout);
        role_grid = (GridView) findViewById(R.id.role_grid);
        root_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initGridView() {
        // If the lookup returned no data, the grid gets no adapter and stays empty.
        if (occupationBean != null && occupationBean.getData() != null && occupationBean.getData().size() > 0) {
            cardRoleAdapter = new CardRoleAdapter(context, occupationBean.getData());
            role_grid.setAdapter(cardRoleAdapter);
        }
        role_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (eventListener != null) {
                    // position indexes the adapter's list, so 0 is the 全部 entry and 1 is the 中立
                    // entry that getRoles adds.
                    eventListener.onItemClick((OccupationBean.Occupation) cardRoleAdapter.getItem(position));
                }
                dismiss();
            }
        });


    }

    /**
     * Puts two fixed entries in front of the parsed classes: id "-1" named 全部, then id "0" named
     * 中立. Nothing is added when the lookup returned null or had no data list.
     */
    private void getRoles() {
        OccupationBean.Occupation occupation = new OccupationBean.Occupation();
        occupation.setId("-1");
        occupation.setName("全部");

        OccupationBean.Occupation occupation1 = new OccupationBean.Occupation();
        occupation1.setId("0");
        occupation1.setName("中立");

        occupationBean = DungeonParser.getCardRoles();
        if (occupationBean != null && occupationBean.getData() != null) {
            // Inserting the neutral entry at 0 and then the all entry at 0 pushes neutral to index
            // 1, so the final order is all, neutral, then the parsed classes.
            occupationBean.getData().add(0, occupation1);
            occupationBean.getData().add(0, occupation);
        }
    }

    public interface EventListener {
        void onItemClick(OccupationBean.Occupation occupation);
    }
}
