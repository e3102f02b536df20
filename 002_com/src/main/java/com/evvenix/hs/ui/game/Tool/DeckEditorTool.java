/*
 * Runs the deck editor screen: the select-all, delete and leave-edit controls act on a list of
 * CustomCardsGroud decks shown through DeckAdapter. Each selection is kept in two places, the
 * deck's isclick flag and GameParser's delete list, and the two are updated together. Confirming
 * the delete dialog removes the chosen decks from the three lists passed in and deletes each
 * deck's file through FileTool. It then rewrites the saved index from forselectlist. The
 * constructor has to finish its setup steps before any click arrives.
 */
package com.evvenix.hs.ui.game.Tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.hs.R;
import com.evvenix.hs.adapter.CgSimulationGridAdapter;
import com.evvenix.hs.adapter.DeckAdapter;
import com.evvenix.hs.bean.CustomCardsGroud;

import java.util.List;

import org.json.JSONObject;

// 该类是套牌编辑的类
public class DeckEditorTool implements OnClickListener
{
	/**
	 * Filled from GameParser only when a delete is confirmed; the deselect branch of select-all
	 * only sets this field to null.
	 */
	private List<CustomCardsGroud> deletelist;

	private Dialog dialog;

	private LinearLayout layout;

	private GridView deckgrid;

	private TextView dlg_cancle, dlg_sure, deckdelete, deckselectall, deckcancel;

	private DeckAdapter adapter;

	private String mModeltype = "";

	private FileTool fileTool;

	private LinearLayout deckback;

	private Activity mContext;

	private CgSimulationGridAdapter cAdapter;

	/**
	 * These are the caller's own list objects, so removals here change what the caller and its
	 * adapters see.
	 */
	private List<CustomCardsGroud> mList, cardgrouplist, forselectlist;

	private RelativeLayout decklayout;

	private GridView grouplayout;

	private LinearLayout simulate_back_layout;

	private TextView simulate_gs_edit;

	private LinearLayout centerlayout;

	private GridView gs_gridView, gs_grid_Occupation;

	public DeckEditorTool(Activity cgsa, List<CustomCardsGroud> mLists, List<CustomCardsGroud> cardgrouplists, List<CustomCardsGroud> forselectlist,
											  DeckAdapter mAdapter, CgSimulationGridAdapter cAdapters)
	{
		mContext = cgsa;
		this.mList = mLists;
		this.cardgrouplist = cardgrouplists;
		this.forselectlist = forselectlist;
		adapter = mAdapter;
		cAdapter = cAdapters;
		// initview must run before InitListener, which sets the adapter and the listeners on the
		// views that initview looks up.
		initdata();
		initdialog();
		initview();
		InitListener();
	}

	private void initdialog()
	{
		// The prompt layout is inflated once and reused each time the dialog is shown.
		layout = (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.prompt_dlg, null);
		dialog = new AlertDialog.Builder(mContext).create();
		dlg_cancle = (TextView)layout.findViewById(R.id.prompt_dlg_Cancel);
		dlg_sure = (TextView)layout.findViewById(R.id.prompt_dlg_sure);
		dlg_cancle.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				dialog.dismiss();
			}
		});
		dlg_sure.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				// What gets deleted is whatever GameParser's delete list holds, not what the
				// isclick flags say.
				deletelist = GameParser.getdeletelist();
				if (deletelist != null && deletelist.size() != 0)
				{
					for (int i = 0; i < deletelist.size(); i++)
					{
						// Each deck is removed from all three lists, and its file is deleted by
						// name inside FileTool's json folder.
						mList.remove(deletelist.get(i));
						cardgrouplist.remove(deletelist.get(i));
						forselectlist.remove(deletelist.get(i));
						fileTool.deleteFile(deletelist.get(i).getFile_name());
					}
					// When no decks remain, leave edit mode and show the empty state (centerlayout),
					// because there is nothing left to edit; grouplayout is the grid itself.
					if(mList.size()==0){
						decklayout.setVisibility(View.GONE);
						centerlayout.setVisibility(View.VISIBLE);
						grouplayout.setVisibility(View.VISIBLE);
						gs_gridView.setVisibility(View.GONE);
						gs_grid_Occupation.setVisibility(View.GONE);
						simulate_back_layout.setVisibility(View.VISIBLE);
						simulate_gs_edit.setVisibility(View.VISIBLE);
						deckcancel.setVisibility(View.GONE);
						deckback.setVisibility(View.GONE);
					}
					// The list from GameParser is emptied after the loop. save runs after the
					// removals, so the stored index names only the decks that remain, and the
					// adapter refresh comes last.
					deletelist.clear();
					save();
					adapter.notifyDataSetChanged();
				}
				dialog.dismiss();
			}
		});
	}

	private void initdata()
	{
		fileTool = new FileTool();
	}

	private void initview()
	{
		centerlayout=(LinearLayout)mContext.findViewById(R.id.gsa_layout);
		gs_gridView = (GridView)mContext.findViewById(R.id.gs_gridView);
		gs_grid_Occupation = (GridView)mContext.findViewById(R.id.gs_grid_Occupation);
		deckgrid = (GridView)mContext.findViewById(R.id.deckeditor_gd);
		deckcancel = (TextView)mContext.findViewById(R.id.deck_cancle);
		deckback = (LinearLayout)mContext.findViewById(R.id.deckback_layout);
		deckdelete = (TextView)mContext.findViewById(R.id.deckeditor_delete);
		deckselectall = (TextView)mContext.findViewById(R.id.deckeditor_selectall);
		decklayout = (RelativeLayout)mContext.findViewById(R.id.deckeditorlayout);
		grouplayout = (GridView)mContext.findViewById(R.id.gs_gridView);
		simulate_back_layout = (LinearLayout)mContext.findViewById(R.id.back_layout);
		simulate_gs_edit = (TextView)mContext.findViewById(R.id.gs_edit);
	}

	private void InitListener()
	{
		deckgrid.setAdapter(adapter);
		deckcancel.setOnClickListener(this);
		deckback.setOnClickListener(this);
		deckdelete.setOnClickListener(this);
		deckselectall.setOnClickListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.deckeditor_selectall:
				// judged() picks the direction of the toggle: if any deck is unselected, all are
				// selected, otherwise all are cleared. Example: flags [true,false] select both,
				// while [true,true] clear both.
				if (judged())
				{
					for (int i = 0; i < mList.size(); i++)
					{
						mList.get(i).setIsclick(true);
						GameParser.addtodeletelist(mList.get(i));
					}
					// While a selection exists, the delete button takes color t_7 and can be
					// clicked; clearing the selection restores t_2 and turns clicking off.
					deckdelete.setTextColor(mContext.getBaseContext().getResources().getColorStateList(R.color.t_7));
					deckdelete.setClickable(true);
					deckselectall.setText("取消全选");
				}
				else
				{
					deletelist=null;
					for (int i = 0; i < mList.size(); i++)
					{
						mList.get(i).setIsclick(false);
						GameParser.removefromdeletelist(mList.get(i));
					}
					deckselectall.setText("全选");
					deckdelete.setTextColor(mContext.getBaseContext().getResources().getColorStateList(R.color.t_2));
					deckdelete.setClickable(false);
				}
				adapter.notifyDataSetChanged();
				break;
			case R.id.deckeditor_delete:
				// show() runs before setContentView because AlertDialog builds its own content
				// when first shown, and that would replace a view set earlier.
				dialog.show();
				dialog.getWindow().setContentView(layout);
				break;
			case R.id.deck_cancle:
			case R.id.deckback_layout:
				// Leaving edit mode hides the editor and its cancel controls and brings back the
				// back and edit controls. It also clears every selection, in both the flags and
				// GameParser, so the next edit starts with nothing selected.
				simulate_back_layout.setVisibility(View.VISIBLE);
				simulate_gs_edit.setVisibility(View.VISIBLE);
				deckcancel.setVisibility(View.GONE);
				deckback.setVisibility(View.GONE);
				decklayout.setVisibility(View.GONE);
				grouplayout.setVisibility(View.VISIBLE);
				for (int i = 0; i < mList.size(); i++)
				{
					mList.get(i).setIsclick(false);
					GameParser.removefromdeletelist(mList.get(i));
				}
				deckselectall.setText("全选");
				deckdelete.setTextColor(mContext.getBaseContext().getResources().getColorStateList(R.color.t_2));
				deckdelete.setClickable(false);
				adapter.notifyDataSetChanged();
				// cAdapter may be null, so it is refreshed only when one was passed in.
				if(cAdapter!=null){
					cAdapter.notifyDataSetChanged();
				}
				break;

		}
	}

	/**
	 * Returns true as soon as one deck in mList is unselected. Returns false when every deck is
	 * selected, when mList is empty, or when mList is null.
	 */
	public boolean judged()
	{
		boolean judged = false;
		if (mList != null)
		{
			for (int i = 0; i < mList.size(); i++)
			{
				if (!mList.get(i).isIsclick())
				{
					judged = true;
					break;
				}
			}
			return judged;
		}
		else
		{
			return judged;
		}
	}

	/**
	 * Builds five strings from forselectlist, not mList, with a comma after each value: file names
	 * a.json and b.json give "a.json,b.json,", and a null getter value becomes "null,". They
	 * overwrite five keys in the JSON loaded from the "jsonFile" store, which is then saved back.
	 * An empty forselectlist writes empty strings, and any exception is swallowed.
	 */
	public void save()
	{
		JSONObject jsonobj;
		String occupation_name = "";
		String occupation_ID = "";
		String file_name = "";
		String cards_name = "";
		String model_type = "";
		for (int i = 0; i < forselectlist.size(); i++)
		{
			occupation_name += forselectlist.get(i).getOccpation_name() + ",";
			occupation_ID += forselectlist.get(i).getOccpation_ID() + ",";
			file_name += forselectlist.get(i).getFile_name() + ",";
			cards_name += forselectlist.get(i).getCards_name() + ",";
			model_type += forselectlist.get(i).getModel_type() + ",";

		}
		if (mList.size() >= 0)
		{
			jsonobj = JsonUtils.getJsonObjFormJsonFile(mContext, "jsonFile");
			try
			{
				jsonobj.putOpt("Occpation_name", occupation_name);
				jsonobj.putOpt("Occpation_ID", occupation_ID);
				jsonobj.putOpt("file_name", file_name);
				jsonobj.putOpt("cards_name", cards_name);
				jsonobj.putOpt("model_type", model_type);
				JsonUtils.saveSharePreToJson(mContext, "jsonFile", jsonobj.toString());

			}
			catch (Exception e)
			{
			}
		}
	}

}
