/*
 * Shows one monster's details. The id from the MONSTER_ID extra is resolved through GameParser,
 * and the monster's name becomes the action-bar title. Its picture is loaded with ImageLoader, and
 * up to four titled sections are appended under the root layout. The activity finishes straight
 * away when there is no Intent or no monster for the id.
 */
package com.evvenix.hs.plug.ui.game;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.hs.plug.GameParser;
import com.evvenix.hs.plug.R;
import com.evvenix.hs.plug.bean.MonsterListBean;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.ui.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MonsterDetailActivity extends BaseActivity {

	public static final String MONSTER_ID = "monster_id";
	private LinearLayout mRoot;
	private MonsterListBean.MonsterBean mMonsterBean;
	private ImageView mPic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setActionBar();
		setContentView(R.layout.activity_monster_detail);

		init();
	}
	
	private void init(){
		Intent data = getIntent();
		if(data == null){
			finish();
			return;
		}
		
		// A missing extra yields -1; whatever GameParser returns for it, a null bean ends the
		// activity.
		int id = data.getIntExtra(MONSTER_ID, -1);
		
		mMonsterBean = GameParser.getMonsterBean(id);
		if(mMonsterBean == null){
			finish();
		}else{

			getSupportActionBar().setTitle(mMonsterBean.getName());
			
			mRoot =  (LinearLayout) findViewById(R.id.root);
			mPic = (ImageView) findViewById(R.id.pic);
			ImageLoader.getInstance().displayImage(mMonsterBean.getPic(), mPic,GlobalDefine.emptyOption);
			
			// The order of these calls sets the order of sections on screen; a section whose text
			// is empty is not added.
			bulidItem(R.string.battle_desr);
			bulidItem(R.string.battle_monster_refresh);
			bulidItem(R.string.battle_monster_drop);
			bulidItem(R.string.battle_monster_skill);
		}
	}
	
	/**
	 * Inflates against mRoot without attaching, so the parent's layout params apply. It picks the
	 * text by comparing titleId with the four string ids and adds the view only when that text is
	 * non-empty. An unmatched id leaves desr null and adds nothing.
	 */
	private void bulidItem(int titleId){
		View item = getLayoutInflater().inflate(R.layout.item_monster_detail, mRoot, false);
        TextView title = (TextView)item.findViewById(R.id.title);
        TextView desrTv = (TextView)item.findViewById(R.id.desr);
        title.setText(titleId);
        Paint p = title.getPaint();
        Paint.FontMetrics fm = p.getFontMetrics();
        // Height of one line of the title font plus 2 pixels, the span of the vertical
        // green-to-blue gradient. For example, ascent -30 and descent 8 give ceil(38) + 2 = 40.
        float fontHeight = (float) (Math.ceil(fm.descent - fm.ascent) + 2);
        Shader shader = new LinearGradient(0, 0, 0, fontHeight, new int[] {Color.GREEN, Color.BLUE }, new float[] { 0, 1 },Shader.TileMode.CLAMP);
        String desr = null;
        if(titleId == R.string.battle_desr){
        	desr = mMonsterBean.getDesc();
        }else if(titleId == R.string.battle_monster_refresh){
        	desr = mMonsterBean.getRefresh();
        }else if(titleId == R.string.battle_monster_drop){
        	desr = mMonsterBean.getDrop();
        }else if (titleId == R.string.battle_monster_skill){
        	desr = mMonsterBean.getTips();
        }
        
        if(!TextUtils.isEmpty(desr)){
	        desrTv.setText(desr);
	        mRoot.addView(item);
        }
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home is handled here and reports true; other items go to the superclass, whose result is
		// returned.
		boolean state = true;
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			ActivityUtils.goBack(this);
			break;
		default:
			state = super.onOptionsItemSelected(item);
		}
		return state;
	}

}
