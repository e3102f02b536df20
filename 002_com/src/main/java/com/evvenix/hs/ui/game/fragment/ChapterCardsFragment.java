/*
 * Lists the cards of one dungeon, filtered by the occupation chosen in a role filter placed above
 * the grid. onCreateView reads the dungeon from the arguments and sets the starting choice to id
 * "-1", labelled 全部. onViewCreated and every filter pick both go through doGetDataTast, which runs
 * GetCardListDataTask. That task shows the loading dialog first. Its background step maps the
 * dungeon name to a resource id and queries the cards for the current role and resource into the
 * inherited cardsbeanlist. Its post step shows those cards and hides the dialog. chooseOccupation
 * and cardsbeanlist are shared between the listener, the background step and the UI step.
 */
package com.evvenix.hs.ui.game.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evvenix.hs.R;
import com.evvenix.hs.bean.DungeonBean;
import com.evvenix.hs.bean.OccupationBean;
import com.evvenix.hs.ui.game.Tool.AsyncRunnable;
import com.evvenix.hs.ui.game.Tool.DungeonParser;
import com.evvenix.hs.ui.game.Tool.GameParser;
import com.evvenix.hs.ui.game.dialog.CardsRoleDlg;
import com.evvenix.hs.plug.ui.view.CardsRoleFilterView;
import com.evvenix.hs.ui.view.HeaderGridView;
import com.evvenix.support.component.util.LoadingProgressUtil;

public class ChapterCardsFragment extends CardsListFragment {

    /**
     * Dungeon read from the argument "KEY_DUNGEON_INFO". Its name selects the card resource on
     * every load.
     */
    private DungeonBean.Dungeon dungeonInfo;

    /**
     * Current role filter. A pick replaces this object rather than changing it, and the background
     * step reads its id on each run.
     */
    private OccupationBean.Occupation chooseOccupation = new OccupationBean.Occupation();

    /**
     * A single task object, created on the first load and reused for every later load.
     */
    private GetCardListDataTask getDataTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        isShowLoading = true;
        isDoSearch = false;
        // Starting filter, with id "-1" and the label 全部. The id is passed unchanged to GameParser
        // on the first load.
        chooseOccupation.setId("-1");
        chooseOccupation.setName("全部");
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            dungeonInfo = (DungeonBean.Dungeon) bundle.getSerializable("KEY_DUNGEON_INFO");
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * This page adds no grid header; the role filter goes into the header layout instead.
     */
    @Override
    protected void addListHeader(HeaderGridView gvCards) {

    }

    @Override
    protected void setPageBackground(View view) {
        view.setBackgroundColor(getResources().getColor(R.color.b_3));
    }

    @Override
    protected void addHeaderLayout(LinearLayout linearLayout) {
        // The filter view reports picks through roleChooseEventListener, which starts a reload.
        linearLayout.addView(new CardsRoleFilterView(getActivity(), roleChooseEventListener));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        doGetDataTast();
    }


    /**
     * On later calls the existing task is cancelled first and then executed again, so the load
     * uses the latest chooseOccupation.
     */
    private void doGetDataTast() {
        if (getDataTask == null) {
            getDataTask = new GetCardListDataTask();
        } else {
            getDataTask.cancel();
        }

        getDataTask.execute();
    }


    private class GetCardListDataTask extends AsyncRunnable<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            // The loading dialog is inherited. It is created on first use and reused across loads.
            if (mLoading == null) {
                mLoading = new LoadingProgressUtil(getActivity());
            }
            mLoading.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String roleId = chooseOccupation.getId();
            // The resource id is looked up by the dungeon's name on each run, so dungeonInfo must
            // have been supplied in the arguments.
            String resourceid = DungeonParser.getResourceIdByResourceName(dungeonInfo.getName());
            // The result is stored in the inherited field, and onPostExecute reads it back on the
            // UI side.
            cardsbeanlist = GameParser.getCardsListByRoleIdAndResourceId(roleId, resourceid);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            showCards(cardsbeanlist);
            // The dialog is hidden only when loading display is on, and onCreateView always turns
            // it on for this page.
            if (isShowLoading && mLoading != null) {
                mLoading.hide();
            }
        }
    }

    /**
     * A null role is ignored. Any other pick replaces the filter and reloads the cards.
     */
    private CardsRoleDlg.EventListener roleChooseEventListener = new CardsRoleDlg.EventListener() {
        @Override
        public void onItemClick(OccupationBean.Occupation role) {
            if (role != null) {
                chooseOccupation = role;
                doGetDataTast();
            }
        }
    };
}
