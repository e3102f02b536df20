/*
 * Shows the cards for one dungeon, filtered by occupation, inside the card-list screen it inherits
 * from. The dungeon comes from the fragment arguments when the view is created. Once the view
 * exists, a background task loads the matching cards and hands them to showCards. Picking an
 * occupation in the role filter header swaps chooseOccupation and runs the same task again, so the
 * dungeon argument has to be present before any load starts.
 */
package com.evvenix.hs.plug.ui.game.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evvenix.hs.plug.DungeonParser;
import com.evvenix.hs.plug.GameParser;
import com.evvenix.hs.plug.R;
import com.evvenix.hs.plug.bean.DungeonBean;
import com.evvenix.hs.plug.bean.OccupationBean;
import com.evvenix.hs.plug.ui.game.dialog.CardsRoleDlg;
import com.evvenix.hs.plug.ui.view.CardsRoleFilterView;
import com.evvenix.hs.plug.ui.view.HeaderGridView;
import com.evvenix.support.component.util.LoadingProgressUtil;

public class ChapterCardsFragment extends CardsListFragment {
	private OccupationBean.Occupation chooseOccupation = new OccupationBean.Occupation();
	private DungeonBean.Dungeon dungeonInfo;
	private GetCardListDataTask getDataTask;

	@Override
	protected void addListHeader(HeaderGridView mGridView) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// These flags and the default occupation (id "-1", labelled 全部) are set before the base
		// onCreateView runs, so the first load uses the unfiltered choice.
		isShowLoading = true;
		isDoSearch = false;
		this.chooseOccupation.setId("-1");
		this.chooseOccupation.setName("全部");
		Bundle bundle=getArguments();
		if(bundle!=null){
			dungeonInfo = (DungeonBean.Dungeon) bundle.getSerializable("KEY_DUNGEON_INFO");
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void setPageBackground(View rootView) {
		rootView.setBackgroundColor(getResources().getColor(R.color.b_3));
	}

	@Override
	protected void addHeaderLayout(LinearLayout headerLayout) {
		CardsRoleFilterView cardsRoleFilterView = new CardsRoleFilterView(getActivity(), roleChooseEventListener);
		headerLayout.addView(cardsRoleFilterView);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		doGetDataTast();
	}

	/**
	 * A null pick is ignored; any other pick becomes the filter and triggers a fresh load.
	 */
	private CardsRoleDlg.EventListener roleChooseEventListener = new CardsRoleDlg.EventListener() {
		@Override
		public void onItemClick(OccupationBean.Occupation occupation) {
			if (occupation != null) {
				chooseOccupation = occupation;
				doGetDataTast();
			}
		}
	};

	/**
	 * One task object is reused. The first call creates it, and later calls cancel it before
	 * executing it again.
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
			if (mLoading == null) {
				mLoading = new LoadingProgressUtil(getActivity());
			}
			mLoading.show();
		}
		@Override
		protected Void doInBackground(Void... params) {
			// Maps the dungeon name to its resource id, then fetches the cards for that resource
			// and the chosen occupation id into the shared cardsbeanlist field that onPostExecute
			// reads.
			cardsbeanlist = GameParser.getCardsListByRoleIdAndResourceId(chooseOccupation.getId(), DungeonParser.getResourceIdByResourceName(dungeonInfo.getName()));
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			showCards(cardsbeanlist);
			// The loading dialog is hidden only while isShowLoading is set.
			if (isShowLoading && mLoading != null) {
				mLoading.hide();
			}
		}
	}
}
