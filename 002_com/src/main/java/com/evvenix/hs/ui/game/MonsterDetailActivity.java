/*
 * Shows one monster's details, found by the int extra MONSTER_ID through
 * GameParser.getMonsterBean. init closes the screen at once when there is no intent or no matching
 * bean. Otherwise it puts the name in the action bar title, loads the picture and appends up to
 * four labelled sections in a fixed order: description, refresh, drop and skill. The action bar
 * home button goes back through ActivityUtils.goBack.
 */
package com.evvenix.hs.ui.game;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.hs.R;
import com.evvenix.hs.bean.MonsterListBean;
import com.evvenix.hs.ui.game.Tool.GameParser;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.ui.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MonsterDetailActivity extends BaseActivity {
    /**
     * Intent extra key; when the extra is absent, -1 is passed to the lookup.
     */
    public static final String MONSTER_ID = "monster_id";
    private MonsterListBean.MonsterBean mMonsterBean;
    private LinearLayout mRoot;
    private ImageView mPic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        setContentView(R.layout.activity_monster_detail);
        init();
    }

    private void init() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        mMonsterBean = GameParser.getMonsterBean(intent.getIntExtra(MONSTER_ID, -1));
        // Without a bean there is nothing to show, so the activity finishes before any view is
        // looked up.
        if (mMonsterBean == null) {
            finish();
            return;
        }
        getSupportActionBar().setTitle(mMonsterBean.getName());
        mRoot = (LinearLayout) findViewById(R.id.root);
        mPic = (ImageView)findViewById(R.id.pic);
        ImageLoader.getInstance().displayImage(mMonsterBean.getPic(),mPic, GlobalDefine.emptyOption);
        // The order of these calls sets the order of the sections in mRoot.
        bulidItem(R.string.battle_desr);
        bulidItem(R.string.battle_monster_refresh);
        bulidItem(R.string.battle_monster_drop);
        bulidItem(R.string.battle_monster_skill);
    }

    /**
     * Inflates one title/text row without attaching it and picks the bean field that matches
     * titleId (the skill section shows getTips). The row is added to mRoot only when that text is
     * non-empty, so sections with no data are left out.
     */
    private void bulidItem(int titleId) {
        View view = getLayoutInflater().inflate(R.layout.item_monster_detail, mRoot, false);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView desr = (TextView) view.findViewById(R.id.desr);
        title.setText(titleId);
        TextPaint paint = title.getPaint();
        Paint.FontMetrics fm = paint.getFontMetrics();
        float heigth = (float) (2 + Math.ceil(fm.descent - fm.ascent));
        Shader mShader = new LinearGradient(0, 0, 0, heigth, new int[]{
                Color.GREEN, Color.BLUE}, new float[]{0, 1}, Shader.TileMode.CLAMP);
        String text = null;
        if (titleId == R.string.battle_desr) {
            text = mMonsterBean.getDesc();
        } else if (titleId == R.string.battle_monster_refresh) {
            text = mMonsterBean.getRefresh();
        } else if (titleId == R.string.battle_monster_drop) {
            text = mMonsterBean.getDrop();
        } else if (titleId == R.string.battle_monster_skill) {
            text = mMonsterBean.getTips();
        }
        if (!TextUtils.isEmpty(text)) {
            desr.setText(text);
            mRoot.addView(view);
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        // Home returns true after going back; any other item falls through to the base class, and
        // its result is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                ActivityUtils.goBack(this);
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }


}
