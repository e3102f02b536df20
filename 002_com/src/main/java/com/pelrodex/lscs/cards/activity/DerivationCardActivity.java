/*
 * Shows a swipeable preview of the cards derived from one card. onCreate reads a list of
 * DeriveBean and a card name from the launching intent and sets the title. It then builds one
 * DerivationCardFragment and one indicator dot for each entry that has an image URL. The
 * page-change listener keeps the dot for the selected page highlighted by repainting every dot.
 * initListeners must run before the views register the listeners, and the composite disposable
 * lives from onCreate to onDestroy.
 */
package com.pelrodex.lscs.cards.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrodex.base.BaseActivity;
import com.pelrodex.base.util.ActivityNavigator;
import com.pelrodex.base.util.DensityUtil;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.cards.fragment.DerivationCardFragment;
import com.pelrodex.lscs.entity.CardsIDBean;
import com.pelrodex.view.adapter.TabFragmentAdapter;
import com.pelrodex.view.viewpager.TransFormer;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:
 * <p>衍生卡牌预览</p>
 */
public class DerivationCardActivity extends BaseActivity {

    private ViewPager pager;
    private LinearLayout pointLayout;

    private ViewPager.OnPageChangeListener pageListener;
    private View.OnClickListener clickListener;

    /**
     * Comes from the intent extra "params_data". It stays null when there is no intent, and then
     * no pages or dots are built.
     */
    private List<CardsIDBean.DeriveBean> deriveBeans;

    /**
     * Created in onCreate and disposed in onDestroy, so it is non-null for the whole life of the
     * screen.
     */
    private CompositeDisposable disposables;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lscs_activity_derivation_card);
        // Must come before the registrations below, which read pageListener and clickListener; if
        // it ran later, null listeners would be registered.
        initListeners();
        Intent intent = getIntent();
        String cardName = null;
        if (intent != null) {
            // This is an unchecked cast: the extra must be a serializable List of DeriveBean, or
            // this line throws ClassCastException.
            deriveBeans = (List<CardsIDBean.DeriveBean>) intent.getSerializableExtra("params_data");
            cardName = intent.getStringExtra("params_name");
        }
        pager = findViewById(R.id.view_pager);
        // Keeps up to four pages on each side of the current one attached, so nearby pages are not
        // rebuilt while swiping.
        pager.setOffscreenPageLimit(4);
        // The false argument keeps the normal child drawing order while TransFormer runs on each
        // page.
        pager.setPageTransformer(false, new TransFormer());
        pointLayout = findViewById(R.id.point_layout);
        TextView title = findViewById(R.id.activity_title);
        // With no card name the fixed title "衍生卡" is shown; otherwise the name is formatted into
        // the title string resource.
        title.setText(TextUtils.isEmpty(cardName) ? "衍生卡" : String.format(getResources().getString(R.string.lscs_derivation_card_title), cardName));
        title.setTextColor(getResources().getColor(R.color.t_4));
        ImageView back = findViewById(R.id.activity_title_left);
        back.setImageResource(R.drawable.activity_back_white);
        back.setOnClickListener(clickListener);
        pager.addOnPageChangeListener(pageListener);
        disposables = new CompositeDisposable();
        // Runs last, after pager and pointLayout have been found, because createPages adds to
        // both.
        loadPages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    private void initListeners() {
        pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A dot is added only alongside a fragment, so dot i matches page i. For example,
                // with three entries where the middle one has no URL, there are two pages and two
                // dots.
                for (int i = 0; i < pointLayout.getChildCount(); i++) {
                    View child = pointLayout.getChildAt(i);
                    child.setBackgroundResource(i == position ? R.drawable.lscs_pager_point_p : R.drawable.lscs_pager_point_d);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.activity_title_left) {
                    ActivityNavigator.finishActivity(DerivationCardActivity.this);
                }
            }
        };
    }

    //填充页面
    private void loadPages() {
        // A null or empty list leaves the pager with no adapter and the dot row empty.
        if (deriveBeans != null && deriveBeans.size() > 0) {
            createPages();
        }
    }

    //填充页面
    private void createPages() {
        List<Fragment> fgs = new ArrayList<>();
        CardsIDBean.DeriveBean deriveBean;
        String url;
        Fragment fragment;
        View view;
        Bundle bundle;
        LinearLayout.LayoutParams params;
        // Dots are 8dp squares, and every dot after the first gets a 4dp left margin as the gap.
        int size = DensityUtil.dp2px(8, this);
        int leftMargin = DensityUtil.dp2px(4, this);
        for (int i = 0; i < deriveBeans.size(); i++) {
            deriveBean = deriveBeans.get(i);
            // Null entries and entries with an empty image URL are skipped completely: they get no
            // page and no dot.
            if (deriveBean != null) {
                url = deriveBean.getCard_img_ossdata();
                if (!TextUtils.isEmpty(url)) {
                    fragment = new DerivationCardFragment();
                    bundle = new Bundle();
                    bundle.putString("params_data", url);
                    fragment.setArguments(bundle);
                    fgs.add(fragment);
                    view = new View(this);
                    params = new LinearLayout.LayoutParams(size, size);
                    // The dot for list index 0 starts highlighted to match the pager's initial
                    // page.
                    if (i == 0) {//首页选中
                        view.setBackgroundResource(R.drawable.lscs_pager_point_p);
                    } else {
                        view.setBackgroundResource(R.drawable.lscs_pager_point_d);
                        params.leftMargin = leftMargin;
                    }
                    view.setLayoutParams(params);
                    //添加position点
                    pointLayout.addView(view);
                }
            }
        }
        // The adapter gets the fragments in the same order as the dots were added, which keeps the
        // index match that onPageSelected relies on.
        pager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), fgs));
    }

}
