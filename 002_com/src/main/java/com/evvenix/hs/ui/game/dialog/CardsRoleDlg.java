/*
 * Shows a full-screen grid of card roles for the user to pick from. onCreate binds the views, then
 * getRoles loads the roles through DungeonParser and puts two fixed entries in front, and then
 * initGridView builds the adapter. getRoles must run before initGridView, which reads
 * occupationBean. Tapping a grid item passes that role to the EventListener and dismisses the
 * dialog; tapping the root layout only dismisses it.
 */
package com.evvenix.hs.ui.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.evvenix.hs.R;
import com.evvenix.hs.adapter.CardRoleAdapter;
import com.evvenix.hs.bean.OccupationBean;
import com.evvenix.hs.ui.game.Tool.DungeonParser;

public class CardsRoleDlg extends Dialog {

    private LinearLayout root_layout;
    private GridView role_grid;
    private OccupationBean occupationBean;
    private Context context;
    private CardRoleAdapter cardRoleAdapter;
    private EventListener eventListener;

    /**
     * Receives the role object behind the tapped grid cell.
     */
    public interface EventListener {
        void onItemClick(OccupationBean.Occupation role);

    }

    public CardsRoleDlg(Context context, EventListener eventListener) {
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
        getRoles();
        initGridView();
    }

    private void findView() {
        root_layout = (LinearLayout) findViewById(R.id.root_layout);
        role_grid = (GridView) findViewById(R.id.role_grid);
        // A tap on the root layout closes the dialog without calling the listener.
        root_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initGridView() {
        // If no roles were loaded, the grid gets no adapter and shows nothing.
        if (occupationBean != null && occupationBean.getData() != null
                && occupationBean.getData().size() > 0) {
            cardRoleAdapter = new CardRoleAdapter(context, occupationBean.getData());
            role_grid.setAdapter(cardRoleAdapter);
        }
        role_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (eventListener != null) {
                    // The position indexes straight into the adapter's list: 0 is the "-1" entry,
                    // 1 is the "0" entry, and loaded roles start at 2. The dialog is dismissed
                    // even when no listener was given.
                    eventListener.onItemClick((OccupationBean.Occupation) cardRoleAdapter.getItem(position));
                }
                dismiss();
            }
        });
    }

    /**
     * 加载职业列表，并在最前面插入“全部”和“中立”
     */
    private void getRoles() {
        // Two fixed entries, ids "-1" and "0", are built before loading so they can be put in
        // front of the loaded roles.
        OccupationBean.Occupation all = new OccupationBean.Occupation();
        all.setId("-1");
        all.setName("全部");
        OccupationBean.Occupation zhongli = new OccupationBean.Occupation();
        zhongli.setId("0");
        zhongli.setName("中立");
        occupationBean = DungeonParser.getCardRoles();
        if (occupationBean != null && occupationBean.getData() != null) {
            // Both are added at index 0, so the last one added comes first. For loaded roles [A,
            // B] the list becomes [-1, 0, A, B]. They are added only when the parser returned
            // data.
            occupationBean.getData().add(0, zhongli);
            occupationBean.getData().add(0, all);
        }
    }
}
