/*
 * Runs the deck editor's select-all, delete and exit actions on the Activity's views, keeping
 * three caller-supplied deck lists in step. A deck counts as selected in two places: its isclick
 * flag and GameParser's static delete list. Select-all and exit update both places. Delete opens a
 * confirm dialog whose sure button takes every deck in GameParser's list out of mList,
 * cardgrouplist and forselectlist, deletes its file through FileTool and saves forselectlist back
 * to stored JSON. The constructor must run initview before InitListener, because InitListener uses
 * the views that initview finds.
 */
package com.evvenix.hs.plug.ui.game.Tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.hs.plug.GameParser;
import com.evvenix.hs.plug.R;
import com.evvenix.hs.plug.adapter.CgSimulationGridAdapter;
import com.evvenix.hs.plug.adapter.DeckAdapter;
import com.evvenix.hs.plug.bean.CustomCardsGroud;
import com.evvenix.plug.base.utils.JsonUtils;

import java.util.List;

import org.json.JSONObject;

public class DeckEditorTool implements View.OnClickListener {
    private FileTool fileTool;
    private List<CustomCardsGroud> deletelist;

    private LinearLayout layout,centerlayout;
    private TextView deckcancel,deckdelete,deckselectall;
    private TextView dlg_cancle,dlg_sure;
    private Dialog dialog;
    private GridView deckgrid,grouplayout,gs_gridView,gs_grid_Occupation;
    private RelativeLayout decklayout;
    private LinearLayout deckback,simulate_back_layout;
    private TextView simulate_gs_edit,gs_title;
    private Activity mContext;
    /**
     * These lists are held by reference, not copied, so removals made on confirm are seen by
     * whoever passed them in. mList drives the selection loops and the empty check.
     */
    private List<CustomCardsGroud> mList,cardgrouplist,forselectlist;

    private DeckAdapter adapter;
    private CgSimulationGridAdapter cAdapter;
    private String mModeltype = "";

    public DeckEditorTool(Activity context,List<CustomCardsGroud> list,List<CustomCardsGroud> cardgrouplist,List<CustomCardsGroud> forselectlist,DeckAdapter adapter,CgSimulationGridAdapter cAdapter) {
        mContext=context;
        this.mList=list;
        this.cardgrouplist=cardgrouplist;
        this.forselectlist=forselectlist;
        this.adapter=adapter;
        this.cAdapter=cAdapter;

        initdata();
        initdialog();
        initview();
        InitListener();
    }

    /**
     * 初始化弹窗
     */
    private void initdialog() {
        // The view is inflated once with no parent, and the same view becomes the dialog's content
        // every time the dialog is shown.
        layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.prompt_dlg, null);
        dialog = new AlertDialog.Builder(mContext).create();
        dlg_cancle = (TextView) layout.findViewById(R.id.prompt_dlg_Cancel);
        dlg_sure = (TextView) layout.findViewById(R.id.prompt_dlg_sure);

        dlg_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dlg_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The decks to delete are read from GameParser's delete list, not from the isclick
                // flags.
                deletelist=GameParser.getdeletelist();
                // A null or empty list skips removal and saving, but the dialog still closes
                // below.
                if(deletelist!=null&&deletelist.size()!=0){
                    for (int i = 0; i < deletelist.size(); i++) {
                        // List.remove(Object) drops the first equal element and leaves a list
                        // unchanged when the deck is not in it.
                        mList.remove(deletelist.get(i));
                        cardgrouplist.remove(deletelist.get(i));
                        forselectlist.remove(deletelist.get(i));
                        fileTool.deleteFile(deletelist.get(i).getFile_name());
                    }
                    // Once the last deck is deleted, the editor is hidden and the simulate screen's
                    // empty state (centerlayout) and header controls are shown; grouplayout is the
                    // grid itself, so it ends hidden.
                    if (mList.size()==0){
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
                    deletelist.clear();
                    // Saves forselectlist after the removals, so the stored data no longer names
                    // the deleted decks.
                    save();
                    adapter.notifyDataSetChanged();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initdata() {
        fileTool=new FileTool();
    }

    /**
     * 初始化view
     */
    private void initview() {
        centerlayout=(LinearLayout) mContext.findViewById(R.id.gsa_layout);
        gs_gridView=(GridView) mContext.findViewById(R.id.gs_gridView);
        gs_grid_Occupation=(GridView) mContext.findViewById(R.id.gs_grid_Occupation);
        gs_title=(TextView) mContext.findViewById(R.id.gs_title);
        deckgrid=(GridView) mContext.findViewById(R.id.deckeditor_gd);
        deckcancel=(TextView) mContext.findViewById(R.id.deck_cancle);
        deckback=(LinearLayout)  mContext.findViewById(R.id.deckback_layout);
        deckdelete=(TextView) mContext.findViewById(R.id.deckeditor_delete);
        deckselectall=(TextView) mContext.findViewById(R.id.deckeditor_selectall);
        decklayout=(RelativeLayout) mContext.findViewById(R.id.deckeditorlayout);
        // This uses the same id as gs_gridView, so both fields point at one GridView and the last
        // setVisibility call on either one decides its state.
        grouplayout=(GridView) mContext.findViewById(R.id.gs_gridView);
        simulate_back_layout=(LinearLayout)  mContext.findViewById(R.id.back_layout);
        simulate_gs_edit=(TextView) mContext.findViewById(R.id.gs_edit);
    }

    /**
     * 初始化监听
     */
    private void InitListener() {
        deckgrid.setAdapter(adapter);
        deckcancel.setOnClickListener(this);
        deckback.setOnClickListener(this);
        deckdelete.setOnClickListener(this);
        deckselectall.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Cancel and back both leave edit mode the same way.
            case R.id.deck_cancle:
            case R.id.deckback_layout:
                simulate_back_layout.setVisibility(View.VISIBLE);
                simulate_gs_edit.setVisibility(View.VISIBLE);
                Drawable rightDrawable = mContext.getResources().getDrawable(R.drawable.profession_down);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first, or it would not appear.
                rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
                        rightDrawable.getMinimumHeight());
                gs_title.setCompoundDrawables(null, null,
                        rightDrawable, null);
                gs_title.setClickable(true);

                deckcancel.setVisibility(View.GONE);
                deckback.setVisibility(View.GONE);
                decklayout.setVisibility(View.GONE);
                grouplayout.setVisibility(View.VISIBLE);
                // Clears every selection in both places, so nothing stays marked for deletion
                // after leaving the editor.
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).setIsclick(false);
                    GameParser.removefromdeletelist(mList.get(i));
                }
                deckselectall.setText("全选");
                deckdelete.setTextColor(mContext.getBaseContext().getResources().getColorStateList(R.color.t_2));
                // Delete stays disabled until select-all turns it back on.
                deckdelete.setClickable(false);
                adapter.notifyDataSetChanged();
                // cAdapter may be null, so it is refreshed only when one was passed in.
                if(cAdapter!=null){
                    cAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.deckeditor_delete:
                dialog.show();
                // The content is set after show() because AlertDialog installs its own layout when
                // it is first shown, which would replace any content set earlier.
                dialog.getWindow().setContentView(layout);
                break;
            case R.id.deckeditor_selectall:
                // judged() is true while any deck is unselected. For example, with three decks and
                // two selected it is true, so all three get selected and added to the delete list;
                // a second tap finds none unselected and deselects all.
                if(judged()){
                    for (int i = 0; i < mList.size(); i++) {
                        mList.get(i).setIsclick(true);
                        GameParser.addtodeletelist(mList.get(i));
                    }
                    deckdelete.setTextColor(mContext.getBaseContext().getResources().getColorStateList(R.color.t_7));
                    deckdelete.setClickable(true);
                    deckselectall.setText("取消全选");
                }else {
                    deletelist=null;
                    for (int i = 0; i < mList.size(); i++) {
                        mList.get(i).setIsclick(false);
                        GameParser.removefromdeletelist(mList.get(i));
                    }
                    deckselectall.setText("全选");
                    deckdelete.setTextColor(mContext.getBaseContext().getResources().getColorStateList(R.color.t_2));
                    deckdelete.setClickable(false);
                }
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
    /**
     * Returns true at the first deck whose isclick is false. A null or empty list gives false, so
     * select-all then takes the deselect branch.
     */
    public boolean judged() {
        if(mList!=null){
            for (int i = 0; i < mList.size(); i++) {
                if(!mList.get(i).isIsclick()){
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Joins each deck's fields into five comma-terminated strings in forselectlist order, then
     * writes them over the matching keys of the JSON read from "jsonFile", keeping its other keys.
     * For example, decks with file names a and b give file_name "a,b,", and an empty list gives ""
     * for all five.
     */
    public void save() {
        String Occpation_name = "";
        String Occpation_ID = "";
        String file_name = "";
        String cards_name = "";
        String model_type = "";

        for (int i = 0; i < forselectlist.size(); i++) {
            Occpation_name = Occpation_name
                    + forselectlist.get(i).getOccpation_name() + ",";
            Occpation_ID = Occpation_ID + forselectlist.get(i).getOccpation_ID()
                    + ",";
            file_name = file_name + forselectlist.get(i).getFile_name() + ",";
            cards_name = cards_name + forselectlist.get(i).getCards_name() + ",";
            model_type = model_type + forselectlist.get(i).getModel_type() + ",";
        }
        if (mList.size() >= 0) {
            JSONObject myJsonFile = JsonUtils.getJsonObjFormJsonFile(mContext,
                    "jsonFile");
            // Any exception, including one from a null myJsonFile, is caught, and then nothing is
            // written.
            try {
                myJsonFile.putOpt("Occpation_name", Occpation_name);
                myJsonFile.putOpt("Occpation_ID", Occpation_ID);
                myJsonFile.putOpt("file_name", file_name);
                myJsonFile.putOpt("cards_name", cards_name);
                myJsonFile.putOpt("model_type", model_type);

                JsonUtils.saveSharePreToJson(mContext, "jsonFile",
                        myJsonFile.toString());
            } catch (Exception e) {
            }
        }
    }
}
