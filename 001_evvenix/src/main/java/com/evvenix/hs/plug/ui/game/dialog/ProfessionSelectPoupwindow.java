/*
 * Popup grid of profession entries from the passed list of maps, with one entry highlighted and
 * the tapped position reported back. The constructor does all the work: it inflates the layout,
 * binds a ProfessionSelectAdapter, chooses the highlighted index according to type, and sets a
 * click handler that calls Itemclick and dismisses.
 */
package com.evvenix.hs.plug.ui.game.dialog;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.evvenix.hs.plug.R;
import com.evvenix.hs.plug.adapter.ProfessionSelectAdapter;

import java.util.List;
import java.util.Map;

public class ProfessionSelectPoupwindow extends PopupWindow {
    private Activity context;

    private GridView gridview;
    private ProfessionEventListener eventListener;
    private ProfessionSelectAdapter adapter;
    private List<Map<String, String>> OccupationList;

    /**
     * Highlighted position; it stays 0 unless type selects a source for it.
     */
    private int j = 0;

    public ProfessionSelectPoupwindow(Activity context, ProfessionEventListener eventListener, List<Map<String, String>> OccupationList, int type, int profession_position) {
        super();
        this.context = context;
        this.eventListener = eventListener;
        this.OccupationList = OccupationList;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set together with setOutsideTouchable so that outside touches
        // can dismiss the popup.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        View view = LayoutInflater.from(context).inflate(R.layout.profession_select_popu, null);
        setContentView(view);
        gridview = (GridView) view.findViewById(R.id.profession_selectpoup);
        adapter = new ProfessionSelectAdapter(context, OccupationList);
        gridview.setAdapter(adapter);
        // type 1 reads the index saved under "profession_position" in the private "professionmode"
        // preferences, falling back to the starting value of 0. type 2 takes profession_position
        // from the caller. Any other type skips selectitem entirely.
        if (type == 1) {
            SharedPreferences sharedPreference3 = context.getSharedPreferences("professionmode", 0);
            j = sharedPreference3.getInt("profession_position", j);
            adapter.selectitem(j);
            adapter.notifyDataSetChanged();
        } else if (type == 2) {
            j = profession_position;
            adapter.selectitem(j);
            adapter.notifyDataSetChanged();
        }

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Reports the tapped grid position. This popup does not write it back to the
                // preferences read above.
                eventListener.Itemclick(i);
                dismiss();
            }
        });
    }

    public interface ProfessionEventListener {

        void Itemclick(int i);
    }
}
