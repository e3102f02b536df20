/*
 * Shows the selectable roles from HeroInfo.loadRoles in a grid. Tapping a role stores its id with
 * HeroInfo.setCurrentRole, returns result code 1001 with an empty intent, and finishes. When the
 * caller passes INTENT_ROLE_CHOOSED as false, the user must choose a role: the banner back button
 * is hidden and the back key only shows a toast.
 */
package com.evvenix.hs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.base.DefaultImageCallback;
import com.evvenix.base.HeroInfo;
import com.evvenix.base.ImageLoader;
import com.evvenix.base.PageTracker;
import com.evvenix.hs.R;
import com.evvenix.model.RoleBaseModel.RoleBaseMasterModel;
import com.evvenix.util.ToastUtil;

import java.util.ArrayList;

public class RoleChooseActivity extends BaseActivity {
    
    private GridView roleGrid;
    
    private ArrayList<RoleBaseMasterModel> roles;
    
    /**
     * Defaults to true, so leaving the screen is allowed unless the caller passes false.
     */
    private boolean roleChoosed = true;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.role_choose);
        Bundle bundle = getIntent().getExtras();
        roleChoosed = bundle.getBoolean("INTENT_ROLE_CHOOSED", true);
        TextView bannerTitle = (TextView) findViewById(R.id.banner_title);
        if (bannerTitle != null) {
            bannerTitle.setText("职业选择");
        }
        // INVISIBLE rather than GONE keeps the banner layout unchanged, and an invisible view
        // receives no clicks even though a listener is attached below.
        if (!roleChoosed) {
            View btn = findViewById(R.id.banner_back);
            btn.setVisibility(View.INVISIBLE);
        }
        View back = findViewById(R.id.banner_back);
        back.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                RoleChooseActivity.this.finish();
            }
        });
        
        setupGrid();
    }
    
    private void setupGrid() {
        roleGrid = (GridView) findViewById(R.id.role_grid);
        roles = HeroInfo.loadRoles(this);
        
        RoleAdapter adapter = new RoleAdapter();
        roleGrid.setAdapter(adapter);
        roleGrid.setOnItemClickListener(new OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // arg2 is the tapped position, which indexes roles in the same order the adapter
                // shows them.
                RoleBaseMasterModel model = roles.get(arg2);
                HeroInfo.setCurrentRole(RoleChooseActivity.this, model.getId());
                Intent returnIntent = new Intent();
                // Only the result code 1001 tells the caller that a role was picked; the role
                // itself was already stored through HeroInfo.
                RoleChooseActivity.this.setResult(1001, returnIntent);
                RoleChooseActivity.this.finish();
            }
        });
    }
    
    private class RoleAdapter extends BaseAdapter {
        
        @Override
        public int getCount() {
            return roles.size();
        }
        
        @Override
        public Object getItem(int position) {
            return roles.get(position);
        }
        
        @Override
        public long getItemId(int position) {
            // Every id is 0; the click handler relies only on the position.
            return 0;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            
            LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
            View itemView = mInflater.inflate(R.layout.role_choose_item, parent, false);
            
            ImageView iv = (ImageView) itemView.findViewById(R.id.iv);
            TextView cnName = (TextView) itemView.findViewById(R.id.cn_name);
            
            RoleBaseMasterModel model = roles.get(position);
            
            // Sets the profession text and loads the head image under imageBasePath with the
            // shared loader. An exception leaves the row partly filled, but the row is still
            // returned.
            try {
                cnName.setText(model.getPro());
                imageLoader.loadImage(iv, model.getHead_pic(), imageCallback, RoleChooseActivity.this, imageBasePath);
                
            } catch (Exception e) {
                
            }
            
            return itemView;
            
        }
        
    }
    
    /**
     * Static, so one loader is shared by every instance of this screen.
     */
    public static ImageLoader imageLoader = new ImageLoader();
    
    private static String imageBasePath = "card/pic/";
    
    private ImageLoader.ImageCallback imageCallback = new DefaultImageCallback();
    
    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPagePause(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageResume(this);
    }
    
    @Override
    public void onBackPressed() {
        // While no role has been chosen, the back key shows a toast and never leaves the screen.
        if (!roleChoosed) {
            ToastUtil.show("请选择职业");
        } else {
            super.onBackPressed();
        }
    }
    
}
