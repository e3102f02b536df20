/*
 * Shows a tabbed list of news or guide articles, with one swipeable list page per catalog and an
 * auto-cycling banner gallery at the top of each news page. At start-up everything is first filled
 * from the local InfoDatabase cache, then refreshed from the network in a fixed chain: AdLoadTask
 * replaces the banners and starts CatalogLoadTask, which replaces the catalogs, loads the first
 * tab's items and sets up the remaining pages. The lists catalogs, tabItems, tabItemIds, pageNums,
 * tabLoaded, menuTabViews, listViews and headerViews are shared state keyed by tab index, and
 * currentTab names the visible tab. Later tabs fetch their items when first shown, and the
 * pull-to-refresh and load-more tasks replace or extend one tab's items and write them back to the
 * cache.
 */
package com.evvenix.hs.fragment;

import android.database.Cursor;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Gallery;
import android.widget.HeaderViewListAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.base.ActivityLauncher;
import com.evvenix.base.ImageLoader;
import com.evvenix.base.PageTracker;
import com.evvenix.hs.BannerGallery;
import com.evvenix.hs.R;
import com.evvenix.hs.activity.InfoDetailActivity;
import com.evvenix.hs.activity.InfoSearchActivity;
import com.evvenix.hs.store.BannerAdapter;
import com.evvenix.hs.store.CardPagerAdapter;
import com.evvenix.hs.store.InfoDatabase;
import com.evvenix.hs.store.InfoListAdapter;
import com.evvenix.model.AdModel;
import com.evvenix.model.AdModel.AdMasterModel;
import com.evvenix.model.AdModel.ParamModel;
import com.evvenix.model.CatalogModel;
import com.evvenix.model.CatalogModel.CatalogMasterModel;
import com.evvenix.model.InfoItemModel;
import com.evvenix.model.InfoItemModel.InfoItemMasterModel;
import com.evvenix.net.ApiClient;
import com.evvenix.task.BaseTask;
import com.evvenix.util.ToastUtil;
import com.evvenix.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InfoFragment extends BaseFragment implements XListView.RefreshListener {

    /**
     * Index of the tab that is set up and loaded at start; the lazy tab-load checks skip it
     * because CatalogLoadTask fills it.
     */
    protected static final int DEFAULT_INDEX = 0;

    private ViewPager viewPager;

    private HorizontalScrollView menuScroll;

    public static final String TYPE_NEWS = "news";

    public static final String TYPE_GUIDE = "guide";

    /**
     * Selects between the news and guide variant of each cache query, fetch and save; only the
     * news type gets banners and the banner touch handling on the pager.
     */
    protected String catType = TYPE_NEWS;

    /**
     * Passed along with catType to the guide queries, fetches and saves only; the news calls never
     * use it.
     */
    protected String subType = "";

    /**
     * One menu label per catalog, in the same order as catalogs; onPageSelected restyles all of
     * them to mark the selected one.
     */
    private ArrayList<TextView> menuTabViews = new ArrayList<TextView>();

    /**
     * One XListView page per catalog, handed to the ViewPager's adapter; rebuilt only when the
     * catalog count changes.
     */
    private List<View> listViews = new ArrayList<View>();

    /**
     * One banner gallery per page, in the same order as listViews; setupListView puts it into its
     * list's header for news pages only.
     */
    private List<View> headerViews = new ArrayList<View>();

    /**
     * The banner auto-scroll threads of the pages in listViews; they are interrupted when those
     * pages are dropped.
     */
    private List<Thread> bannerThreads = new ArrayList<Thread>();

    /**
     * Last page number loaded per tab. buildTabMenu starts each at 1, a refresh resets it to 1 and
     * each successful load-more raises it by one.
     */
    private ArrayList<Integer> pageNums = new ArrayList<Integer>();

    /**
     * Whether a tab has already asked for its first network load; tab 0 starts true, and the
     * others become true when their TabItemsLoadTask starts.
     */
    private ArrayList<Boolean> tabLoaded = new ArrayList<Boolean>();

    /**
     * Index of the visible page, updated in onPageSelected. The refresh, load-more and tab-load
     * tasks copy it when they are created, so a later swipe doesn't change which tab they fill.
     */
    private int currentTab = 0;

    /**
     * Delays each pull-to-refresh request by 500 ms; it is created in onActivityCreated, so
     * onRefresh relies on that having run.
     */
    private Handler delayHandler;

    /**
     * Catalog maps with keys ID and NAME, one per tab. tabItems and tabItemIds must keep the same
     * length and order, since every task looks up items by the same index.
     */
    private List<Map<String, Object>> catalogs = new ArrayList<Map<String, Object>>();

    /**
     * Adapter of the list most recently set up or refreshed; setupListView reuses it for a page
     * whose index has no item list.
     */
    private InfoListAdapter infoAdapter;

    /**
     * Banner maps shown by the galleries. Cached entries carry only ID and PICURL; AdLoadTask
     * entries add TARGET and, when the ad has a goto parameter, ITEMID and the other target keys.
     */
    private List<Map<String, Object>> bannerItems = new ArrayList<Map<String, Object>>();

    /**
     * Per-tab article maps with keys ID, TITLE, DESC, PUBLISHED, PICURL and VIDEOURL; these are
     * the lists handed to the tab adapters.
     */
    private ArrayList<List<Map<String, Object>>> tabItems = new ArrayList<List<Map<String, Object>>>();

    /**
     * Local cache. It is opened in onActivityCreated, closed in onStop and reopened in onResume
     * when closed.
     */
    private InfoDatabase infoDb;

    /**
     * Extras for the banner detail screen. The banner click handler opens nothing while this holds
     * an item id, and onResume replaces it with an empty bundle, so only the first banner tap
     * between resumes launches the detail screen.
     */
    private Bundle detailArgs = new Bundle();

    /**
     * Ids already in each tab's list. They drop repeated ids within a fetched response and, for
     * load-more, ids the tab already shows.
     */
    private List<Set<String>> tabItemIds = new ArrayList<Set<String>>();

    /**
     * Ids of articles the user opened, filled from the cache and by markRead, and passed to each
     * InfoListAdapter.
     */
    private Set<String> readIds = new HashSet<String>();

    /**
     * Whether the sliding menu may be dragged open while this fragment shows. It is static, so its
     * value is kept across instances, and only the first tab sets it true.
     */
    private static boolean sSlideEnabled = true;

    /**
     * Image loader shared by all banner and list adapters of every instance.
     */
    public static ImageLoader sImageLoader = new ImageLoader();

    /**
     * Runs reloadData when its delayed message arrives; onActivityCreated sends that message 300
     * ms after setting up the views.
     */
    Handler reloadHandler = new Handler() {

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);

            reloadData();
        }

    };

    /**
     * rootView is set before the base class is called, and the base class's result is returned;
     * the container is not used as the parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.info_page, null);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateTitle();
        Log.d("InfoDb", "set up databases");
        infoDb = new InfoDatabase(activity);
        infoDb.open();
        menuScroll = (HorizontalScrollView)rootView.findViewById(R.id.horizonMenu);
        viewPager = (ViewPager)rootView.findViewById(R.id.info_vPager);
        delayHandler = new Handler();
        // Loading starts 300 ms later through reloadHandler rather than directly here; viewPager,
        // menuScroll, delayHandler and the open cache are all set above, and reloadData and the
        // tasks it starts use them.
        reloadHandler.sendEmptyMessageDelayed(0, 300);

        rootView.findViewById(R.id.banner_search).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityLauncher.startActivity(activity, InfoSearchActivity.class);
            }
        });
    }

    /**
     * Shows cached content first, then starts the network refresh. Banners (news only) and
     * catalogs come from the cache. When there is at least one catalog, loadCachedItems and
     * loadReadIds run before buildTabPages, because its setupListView(0) gives tabItems and
     * readIds to the first page's adapter. AdLoadTask starts the network chain in both branches;
     * when a page exists for currentTab, its refresh indicator is started first.
     */
    private void reloadData() {
        if (infoDb != null) {
            infoDb.prepare();
        }
        if (catType.equals(TYPE_NEWS)) this.loadBannerCache();
        this.loadCachedCatalogs();
        if (catalogs.size() != 0) {
            buildTabMenu();
            this.loadCachedItems();
            infoDb.loadReadIds(readIds);
            buildTabPages();
        }
        if (listViews.size() > currentTab) {
            ((XListView)listViews.get(currentTab)).startRefresh();
            new AdLoadTask().execute();
        } else {
            new AdLoadTask().execute();
        }
    }

    /**
     * Appends cached banners to bannerItems, keeping only each row's picture URL and article id
     * under PICURL and ID; the type column is read but not kept. A failed query leaves bannerItems
     * unchanged.
     */
    private void loadBannerCache() {
        Cursor cursor = null;
        try {
            cursor = InfoDatabase.queryBanners();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cursor != null) {
            String picUrl;
            String infoID;

            while (cursor.moveToNext()) {
                picUrl = cursor.getString(cursor.getColumnIndex("picurl"));

                cursor.getString(cursor.getColumnIndex("type"));

                infoID = cursor.getString(cursor.getColumnIndex("infoid"));

                Map<String, Object> item = new HashMap<String, Object>();
                item.put("PICURL", picUrl);
                item.put("ID", infoID);

                bannerItems.add(item);
            }
            cursor.close();
        }
    }

    /**
     * Closes the cache on every stop; onResume reopens it before the fragment shows again.
     */
    @Override
    public void onStop() {
        if (infoDb != null) {
            infoDb.close();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The pages are dropped with the fragment, and so are their banner threads.
        stopBannerAutoScroll();
        super.onDestroy();
    }

    /**
     * When shown again, restores the sliding-menu state saved by the last page selection; when
     * hidden, enables sliding so the next screen starts with it allowed.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            activity.getSlidingMenu().setSlidingEnabled(sSlideEnabled, false);
        } else {
            activity.getSlidingMenu().setSlidingEnabled(true, false);
        }
    }

    /**
     * Only the two known types set a title; any other catType leaves the layout's own text in
     * place.
     */
    private void updateTitle() {
        TextView titleTv = (TextView)rootView.findViewById(R.id.banner_title);
        if (catType.equals(TYPE_NEWS)) {
            titleTv.setText("新闻资讯");
        } else if (catType.equals(TYPE_GUIDE)) {
            titleTv.setText("职业攻略");
        }
    }

    /**
     * Rebuilds the tab row from catalogs and resets tabLoaded and pageNums to one entry per
     * catalog. Tab 0 starts highlighted and marked loaded, because its items come from
     * CatalogLoadTask rather than TabItemsLoadTask; every other tab starts unloaded at page 1.
     * Each TabClickListener keeps the index it was created with.
     */
    private void buildTabMenu() {
        menuTabViews.clear();
        tabLoaded.clear();
        pageNums.clear();
        LinearLayout rootLayout = (LinearLayout)rootView.findViewById(R.id.linearLayoutMenu);
        rootLayout.removeAllViews();
        for (int i = 0; i < catalogs.size(); i++) {
            TextView tab = new TextView(activity);
            tab.setText(catalogs.get(i).get("NAME").toString());
            tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tab.setTextColor(activity.getResources().getColor(R.color.tv_4));
            // The width is a quarter of the screen (getTabWidth); onPageSelected scrolls
            // menuScroll by that same width on each page change.
            LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(getTabWidth(), LayoutParams.MATCH_PARENT, 1);
            tab.setLayoutParams(pa);
            tab.setGravity(Gravity.CENTER);
            menuTabViews.add(tab);
            rootLayout.addView(tab);
            tab.setOnClickListener(new TabClickListener(i));
            boolean pool = false;
            if (i == 0) {
                tab.setBackgroundResource(R.drawable.button_tag_sel);
                pool = true;
            } else {
                pool = false;
            }
            int pagenum = 1;
            pageNums.add(new Integer(pagenum));
            tabLoaded.add(pool);
        }
    }

    /**
     * 获取tab的宽度
     */
    public int getTabWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Example: a 1080-pixel-wide display gives 270-pixel tabs; integer division drops the
        // remainder, so 1082 pixels also gives 270.
        return dm.widthPixels / 4;
    }

    /**
     * 判断是否首个标签
     */
    public boolean isFirstTab() {
        return viewPager.getCurrentItem() == 0;
    }

    /**
     * 判断是否是最后一个标签
     */
    public boolean isLastTab() {
        // With a single catalog both this and isFirstTab hold; onPageSelected tests isFirstTab
        // first, so sliding stays enabled in that case.
        return viewPager.getCurrentItem() == catalogs.size() - 1;
    }

    /**
     * Creates one list page and one banner gallery per catalog when the page count no longer
     * matches; otherwise it keeps the existing pages. Either way tab 0 is set up again, and
     * CatalogLoadTask sets up the other pages. Before rebuilding, the old banner threads are
     * stopped, since their galleries are dropped with the old pages.
     */
    private void buildTabPages() {
        if (catalogs.size() != listViews.size()) {
            stopBannerAutoScroll();
            listViews.clear();
            headerViews.clear();
            for (int i = 0; i < catalogs.size(); i++) {
                XListView listview = new XListView(activity);
                LinearLayout.LayoutParams la =
                    new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                listview.setLayoutParams(la);
                listview.setCacheColorHint(0);
                listViews.add(listview);
                BannerGallery gallery = new BannerGallery(activity);
                gallery.setFadingEdgeLength(0);
                headerViews.add(gallery);
            }

            // Only the first page gets its header and adapter here; the pager then gets the new
            // page list and is reset to the first page.
            setupListView(0);
            CardPagerAdapter mPagerAdapter = new CardPagerAdapter(listViews);
            viewPager.setAdapter(mPagerAdapter);
            viewPager.setCurrentItem(DEFAULT_INDEX); // 设置当前显示标签页为第一页
            viewPager.setOnPageChangeListener(new TabPageChangeListener());

            // News pages have a banner at the top of each list, so touches on the pager are
            // checked against it.
            if (catType.equals(TYPE_NEWS)) {
                viewPager.setOnTouchListener(new OnTouchListener() {

                    // Forwards a touch to the visible page's banner gallery when it falls inside
                    // the gallery's visible rectangle, and returns the gallery's result. Touches
                    // elsewhere return false and go to the pager. If the gallery can't be found,
                    // for example because the page never got its header, the failed lookup is
                    // logged and false is returned.
                    @Override
                    public boolean onTouch(View view, MotionEvent motion) {
                        BannerGallery gallery =
                            (BannerGallery)((XListView)listViews.get(currentTab)).findViewWithTag("tag" + currentTab);
                        Rect r = new Rect();
                        try {
                            gallery.getLocalVisibleRect(r);
                            if (r.contains((int)(motion.getX()), (int)(motion.getY()))) {
                                return gallery.dispatchTouchEvent(motion);
                            } else {
                                return false;
                            }
                        } catch (Exception e) {
                            Log.e("gallery can't get x y", "x y error");
                        }
                        return false;
                    }
                });
            }

        } else {
            setupListView(0);
        }
    }

    /**
     * Prepares page i. For news pages it adds the banner header once, then binds a fresh item
     * adapter and the listeners. The header is detected through the gallery's "tag"+i tag, so
     * calling this again for the same page doesn't add a second banner. An exception while
     * building the header is logged, and the list is set up without it.
     */
    private void setupListView(int i) {
        final XListView listView = (XListView)listViews.get(i);
        if (catType.equals(TYPE_NEWS) && listView.findViewWithTag("tag" + i) == null) {
            try {
                RelativeLayout relative = new RelativeLayout(activity);

                final BannerGallery gallery = (BannerGallery)headerViews.get(i);
                BannerAdapter bannerAdapter = new BannerAdapter(activity, bannerItems, gallery, sImageLoader);
                gallery.setTag("tag" + i);
                gallery.setAdapter(bannerAdapter);
                gallery.setFadingEdgeLength(0);

                bindBannerListeners(gallery, i);

                // Each gallery set up here gets its own cycling thread, recorded in bannerThreads
                // so buildTabPages and onDestroy can stop it.
                this.startBannerAutoScroll(gallery);

                relative.addView(gallery);

                // Holds the page indicator dots at the bottom-right of the banner; its "LL"+i tag
                // lets the gallery's selection listener find it and redraw the dots for the
                // selected banner.
                LinearLayout layout1 = new LinearLayout(activity);
                layout1.setTag("LL" + i);
                layout1.setOrientation(LinearLayout.HORIZONTAL);
                RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layout1.setLayoutParams(params);
                relative.addView(layout1);

                listView.addHeaderView(relative);
            } catch (Exception e) {
                Log.d("add error", "add view error");
            }
        }

        listView.setPullLoadEnable(true);
        // When page i has no item list, the previous infoAdapter is reused unchanged.
        if (i < tabItems.size()) infoAdapter =
            new InfoListAdapter(activity, listView, tabItems.get(i), sImageLoader, readIds);
        listView.setAdapter(infoAdapter);
        listView.setRefreshListener(this);
        listView.setOnItemClickListener(new OnItemClickListener() {

            // Does nothing except close the sliding menu when it is open. Otherwise the row
            // position becomes an index into the visible tab's items: news lists subtract 2 and
            // guide lists 1, the extra row on news pages being the banner header. Example: the
            // first article of a news tab arrives as position 2 and maps to index 0. The item is
            // marked read, and its title, description, picture and video URL are passed as share
            // extras to the detail screen. A failed lookup is logged and no screen opens; the
            // new-item mark on the tapped row is hidden in both cases.
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (!activity.getSlidingMenu().isMenuShowing()) {
                    try {
                        Map item;
                        String itemID;
                        if (catType.equals(TYPE_NEWS)) {
                            item = tabItems.get(currentTab).get(arg2 - 2);
                            itemID = item.get("ID").toString();
                        } else {
                            item = tabItems.get(currentTab).get(arg2 - 1);
                            itemID = item.get("ID").toString();
                        }
                        markRead(item, itemID);

                        Bundle params = new Bundle();
                        // 添加分享需要的参数
                        params.putString("SNS_INTENT_TITLE", (String)item.get("TITLE"));
                        params.putString("SNS_INTENT_DESC", (String)item.get("DESC"));
                        params.putString("SNS_INTENT_PICURL", (String)item.get("PICURL"));
                        params.putString("SNS_INTENT_VIDEOURL", (String)item.get("VIDEOURL"));
                        ActivityLauncher.openInfoDetail(activity, itemID, params);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("XListView", "item id error!");
                    }
                    // 小new的隐藏
                    ImageView news = ((ImageView)arg1.findViewById(R.id.item_new));
                    if (news != null) news.setVisibility(View.INVISIBLE);
                } else {
                    activity.hideMenu();
                }
            }
        });
    }

    /**
     * Records a read article in three places: the item map gets ISREAD, the cache stores the id,
     * and readIds keeps it for adapters created later. item may be null; itemID is used as given.
     */
    protected void markRead(Map item, String itemID) {
        if (item != null) item.put("ISREAD", "1");
        infoDb.markRead(itemID);
        readIds.add(itemID);
    }

    /**
     * Stops the pull and load-more indicators on whichever page is visible when this runs, which
     * need not be the tab a task loaded. The work is posted to the UI thread, so a task may call
     * this from any thread. Nothing happens when no page exists for currentTab.
     */
    private void finishLoading() {
        if (listViews.size() > currentTab) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ((XListView)listViews.get(currentTab)).stopRefresh();
                    ((XListView)listViews.get(currentTab)).stopLoadMore();
                    ((XListView)listViews.get(currentTab)).setRefreshTime("刚刚");
                }
            });
        }
    }

    /**
     * Runs as the lists' RefreshListener. The fetch starts 500 ms later on delayHandler, and
     * RefreshItemsTask takes its tab from currentTab at that moment.
     */
    @Override
    public void onRefresh() {
        // 下拉请求更新数据了
        delayHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                new RefreshItemsTask().execute();
            }
        }, 500);
    }

    /**
     * LoadMoreTask reads currentTab and that tab's page number when it is created here, on the UI
     * thread.
     */
    @Override
    public void onLoadMore() {
        new LoadMoreTask().execute();
    }

    /**
     * Cycles the banner back and forth every 10 seconds on a background thread, until the thread
     * is interrupted. With 3 banners the order of positions is 0,1,2,1,0,1,...
     */
    private void startBannerAutoScroll(final Gallery gallery) {
        // Created on the calling thread, the UI thread here, so setSelection runs there even
        // though the timer thread sends the messages. Positions outside the current banner list
        // are ignored, which covers a list that has shrunk or is empty.
        final Handler bannerScrollHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0 && msg.arg1 < bannerItems.size() && msg.arg1 >= 0) {
                    gallery.setSelection(msg.arg1);
                }
            }
        };

        Thread bannerThread = new Thread(new Runnable() {

            // Direction of each step: +1 moves forward and -1 moves back; it flips only at the
            // ends of the list.
            int direction = 1;

            @Override
            public void run() {
                for (int i = 0;;) {
                    // bannerItems.size() is read on each pass, so a list replaced by AdLoadTask
                    // changes where the cycle turns. Example with 2 banners: position 0 goes
                    // forward and 1 is last, so the positions run 0,1,0,1.
                    if (i + 1 == bannerItems.size()) {
                        direction = -1;
                    } else if (i == 0) {
                        direction = 1;
                    }
                    // send message to update UI
                    Message msg = bannerScrollHandler.obtainMessage(0, i, 0);
                    bannerScrollHandler.sendMessage(msg);

                    try {
                        Thread.sleep(10000);
                    } catch (InterruptedException e) {
                        // The banner's page was dropped.
                        return;
                    }

                    switch (direction) {
                        case -1:
                            i -= 1;
                            break;

                        case 1:
                            i += 1;
                            break;
                    }
                }
            }
        });
        // The thread is recorded before it starts so that stopBannerAutoScroll can interrupt it.
        bannerThreads.add(bannerThread);
        bannerThread.start();
    }

    /**
     * Ends the auto-scroll threads of the banners of the current pages.
     */
    private void stopBannerAutoScroll() {
        // An interrupt ends a thread through its sleep, where the loop catches it and returns; an
        // interrupt that arrives between sleeps stays set and ends the next sleep at once.
        for (Thread thread : bannerThreads) {
            thread.interrupt();
        }
        bannerThreads.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh bundle clears the item id left by the last banner tap, so banner taps open
        // articles again after returning from the detail screen.
        detailArgs = new Bundle();
        // Reopens the cache closed by onStop; on the first resume it is still open from
        // onActivityCreated.
        if (!infoDb.isOpen()) {
            infoDb.open();
        }
        PageTracker.onPageStart(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd(this);
    }

    /**
     * Wires one page's banner gallery: a tap opens the banner's article, and each selection
     * redraws that page's dot row. index picks which page's dot layout is updated.
     */
    private void bindBannerListeners(final Gallery gallery, final int index) {
        gallery.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Skipped while detailArgs still holds an item id from an earlier tap (until
                // onResume resets it) or while the sliding menu is open.
                if (detailArgs.get("INTENT_INFODETAIL_ITEMID") == null && !activity.getSlidingMenu().isMenuShowing()) {
                    openBannerItem(arg2);
                }
            }
        });
        gallery.setOnItemSelectedListener(new OnItemSelectedListener() {

            // Rebuilds the dot row from scratch, with one equal-weight cell per banner; the cell
            // at the selected position gets the selected dot. Example with 3 banners and position
            // 1 selected: not selected, selected, not selected. If the page has no dot layout, the
            // failed lookup is logged.
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                try {
                    LinearLayout layout =
                        (LinearLayout)((XListView)listViews.get(index)).findViewWithTag("LL" + index);
                    layout.removeAllViews();
                    for (int i = 0; i < bannerItems.size(); i++) {
                        LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
                        pa.weight = 1;
                        RelativeLayout relative = new RelativeLayout(activity);
                        ImageView dot = new ImageView(activity);
                        if (i == arg2) {
                            dot.setBackgroundResource(R.drawable.dot_selected);
                        } else {
                            dot.setBackgroundResource(R.drawable.dot_not_selected);
                        }
                        RelativeLayout.LayoutParams param =
                            new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        param.addRule(RelativeLayout.CENTER_IN_PARENT);
                        relative.addView(dot, param);
                        layout.addView(relative, pa);

                    }
                } catch (Exception e) {
                    Log.e("image not found!", "tag error");
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Opens the detail screen for banner pos. It uses the banner's ITEMID when that is present and
     * non-empty, and its ID otherwise, so cached banners, which have no ITEMID, always use ID. The
     * id and catType go into detailArgs, which also blocks further banner taps until onResume.
     */
    protected void openBannerItem(int pos) {
        String itemID;
        if (bannerItems.get(pos).get("ITEMID") != null && !bannerItems.get(pos).get("ITEMID").equals("")) {
            itemID = bannerItems.get(pos).get("ITEMID").toString();
            detailArgs.putString("INTENT_INFODETAIL_ITEMID", itemID);
            detailArgs.putString("cattype", catType);
            ActivityLauncher.startActivityWithExtras(activity, InfoDetailActivity.class, detailArgs);
        } else {

            itemID = bannerItems.get(pos).get("ID").toString();
            detailArgs.putString("INTENT_INFODETAIL_ITEMID", itemID);
            detailArgs.putString("cattype", catType);
            ActivityLauncher.startActivityWithExtras(activity, InfoDetailActivity.class, detailArgs);

        }
    }

    /**
     * Replaces tab tabIndex's items and id set with the given models and keeps the first of any
     * repeated id. Missing fields become empty strings, except a missing title, which gets a fixed
     * placeholder text. Example: ids a, b, a give two rows, a then b. tabIndex must be a valid
     * index into tabItems and tabItemIds.
     */
    public void fillTabItems(ArrayList<InfoItemMasterModel> items, int tabIndex) {
        List<Map<String, Object>> tabItems1 = tabItems.get(tabIndex);
        tabItems1.clear();
        Set<String> tabItemIds1 = tabItemIds.get(tabIndex);
        tabItemIds1.clear();
        for (int i = 0; i < items.size(); i++) {
            InfoItemMasterModel model = items.get(i);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("ID", model.getId());
            if (!tabItemIds1.contains(model.getId())) {
                tabItemIds1.add(model.getId());
                if (model.getTitle() != null) {
                    map.put("TITLE", model.getTitle());
                } else {
                    map.put("TITLE", "暂无标题");
                }
                if (model.getDesc() != null) {
                    map.put("DESC", model.getDesc());
                } else {
                    map.put("DESC", "");
                }
                if (model.getPublished() != null) {
                    map.put("PUBLISHED", model.getPublished());
                } else {
                    map.put("PUBLISHED", "");
                }
                if (model.getPic_url() != null) {
                    map.put("PICURL", model.getPic_url());
                } else {
                    map.put("PICURL", "");
                }
                if (model.getVideo_url() != null) {
                    map.put("VIDEOURL", model.getVideo_url());
                } else {
                    map.put("VIDEOURL", "");
                }
                tabItems1.add(map);
            }
        }
    }

    /**
     * Appends each cached article to the tab whose catalog ID equals the row's subcatid; rows that
     * match no catalog are dropped. The tab lists must already exist, which loadCachedCatalogs
     * ensures, and tabItemIds is not filled here. A failed query leaves the lists unchanged.
     */
    public void loadCachedItems() { // 从缓存里读取出缓存的信息
        Cursor items;
        try {
            if (catType.equals(TYPE_NEWS)) {
                items = InfoDatabase.queryNewsItems(catType);
            } else {
                items = InfoDatabase.queryGuideItems(catType, subType);
            }
        } catch (Exception e) {
            e.printStackTrace();
            items = null;
        }
        if (items != null) {
            // 读取本地数据，作为非联网情况下显示内容和供加载时候再次初始化
            while (items.moveToNext()) {
                // Every catalog is compared, so a row goes into each tab that shares its ID.
                for (int i = 0; i < catalogs.size(); i++) {
                    String curId = items.getString(items.getColumnIndex("subcatid"));
                    if (catalogs.get(i).get("ID").equals(curId)) {

                        String itemID = items.getString(items.getColumnIndex("infoid"));

                        String title = items.getString(items.getColumnIndex("title"));

                        String picurl = items.getString(items.getColumnIndex("picurl"));

                        String desc = items.getString(items.getColumnIndex("desc"));

                        String publishtime = items.getString(items.getColumnIndex("publishtime"));

                        String videoURL = items.getString(items.getColumnIndex("videourl"));

                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("ID", itemID);
                        map.put("TITLE", title);
                        map.put("PICURL", picurl);
                        map.put("DESC", desc);
                        map.put("PUBLISHED", publishtime);
                        map.put("VIDEOURL", videoURL);
                        tabItems.get(i).add(map);
                    }
                }
            }
            items.close();
        }
    }

    /**
     * Appends one catalog map per cached row, with an empty item list and id set for each, keeping
     * catalogs, tabItems and tabItemIds the same length. Nothing is cleared first. A failed query
     * adds nothing, and reloadData then skips building tabs.
     */
    public void loadCachedCatalogs() {
        Cursor catalogs;
        try {
            if (catType.equals(TYPE_NEWS)) {
                catalogs = InfoDatabase.queryNewsCatalogs(catType);
            } else {
                catalogs = InfoDatabase.queryGuideCatalogs(catType, subType);
            }
        } catch (Exception e) {
            e.printStackTrace();
            catalogs = null;
        }
        if (catalogs != null) {
            // 读取本地数据，作为非联网情况下显示内容和供加载时候再次初始化
            while (catalogs.moveToNext()) {
                String catID = catalogs.getString(catalogs.getColumnIndex("cataid"));

                String catName = catalogs.getString(catalogs.getColumnIndex("name"));

                Map<String, Object> map = new HashMap<String, Object>();
                map.put("ID", catID);
                map.put("NAME", catName);
                this.catalogs.add(map);
                List<Map<String, Object>> tabItems = new ArrayList<Map<String, Object>>();
                Set<String> tabIds = new HashSet<String>();
                this.tabItems.add(tabItems);
                this.tabItemIds.add(tabIds);
            }
            catalogs.close();
        }
    }

    /**
     * Switches the pager to its tab, or, when the sliding menu is open, only closes the menu.
     */
    public class TabClickListener implements View.OnClickListener {

        private int index = 0;

        public TabClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            if (activity.getSlidingMenu().isMenuShowing()) {
                activity.hideMenu();
            } else {
                viewPager.setCurrentItem(index);
            }
        }
    }

    /**
     * Keeps the tab row, the sliding-menu state and the lazy tab loading in step with the pager.
     */
    public class TabPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * State 0 is the pager's idle state. Once a swipe settles on a tab other than tab 0 that
         * has not loaded yet, that tab's first fetch starts and the tab is marked, so it is
         * fetched only once.
         */
        @Override
        public void onPageScrollStateChanged(int arg0) {
            Log.d("k", "onPageScrollStateChanged - " + arg0);
            if (arg0 == 0 && currentTab != DEFAULT_INDEX && !tabLoaded.get(currentTab)) {
                new TabItemsLoadTask().execute();
                tabLoaded.set(currentTab, true);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Only the first tab leaves the sliding menu draggable, and the choice is kept in
         * sSlideEnabled for onHiddenChanged. The tab row scrolls by one tab width in the direction
         * of travel, measured against the old currentTab, before currentTab takes the new index.
         * Example: going from tab 1 to tab 3 with 270-pixel tabs scrolls 270 pixels right, a
         * single width even though two tabs were passed.
         */
        @Override
        public void onPageSelected(int arg0) {

            if (isFirstTab()) {
                activity.getSlidingMenu().setSlidingEnabled(true, false);
                sSlideEnabled = true;
            } else if (isLastTab()) {
                activity.getSlidingMenu().setSlidingEnabled(false, false);
                sSlideEnabled = false;
            } else {
                activity.getSlidingMenu().setSlidingEnabled(false, false);
                sSlideEnabled = false;
            }

            if (arg0 > currentTab) {
                int scrollDistance = getTabWidth();
                menuScroll.smoothScrollBy(scrollDistance, 0);
            } else if (arg0 < currentTab) {
                int scrollDistance = getTabWidth();
                menuScroll.smoothScrollBy(-scrollDistance, 0);
            }
            currentTab = arg0;
            for (int i = 0; i < menuTabViews.size(); i++) {
                if (arg0 != i) {
                    menuTabViews.get(i).setBackgroundResource(R.drawable.button_tag_unsel);
                } else {
                    menuTabViews.get(i).setBackgroundResource(R.drawable.button_tag_sel);
                }
            }
            // For a tab not yet loaded, this starts the list's refresh state; TabItemsLoadTask is
            // started separately in onPageScrollStateChanged.
            if (listViews.size() > currentTab && currentTab != DEFAULT_INDEX && !tabLoaded.get(currentTab)) {
                ((XListView)listViews.get(currentTab)).startRefresh();
            }
        }
    }

    /**
     * Second step of the start-up chain, run after AdLoadTask. The background part fetches the
     * catalogs and, when there is at least one, the first tab's items with an empty catalog id.
     * The UI part replaces the catalogs, caches them and, when items came back, rebuilds the tab
     * row and pages around them.
     */
    private class CatalogLoadTask extends AsyncTask<Void, Void, Void> {

        private InfoItemModel itemModel;

        private CatalogModel catalogModel;

        /**
         * The first load (empty catalog id) brings the first tab's items, so they always go to
         * tab 0, whichever tab is current.
         */
        private int tabIndex = DEFAULT_INDEX;

        @Override
        protected Void doInBackground(Void... voidresult) {
            catalogModel = ApiClient.fetchCatalogs(catType, subType);
            if (catalogModel != null && catalogModel.getData() != null) {
                ArrayList<CatalogMasterModel> data = catalogModel.getData();
                if (data.size() > 0) {
                    if (catType.equals(TYPE_NEWS)) {
                        itemModel = ApiClient.fetchNewsItems(catType, "");
                    } else if (catType.equals(TYPE_GUIDE)) {
                        itemModel = ApiClient.fetchGuideItems(catType, subType, "");
                    }

                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (catalogModel != null && catalogModel.getData() != null) {
                ArrayList<CatalogMasterModel> data = catalogModel.getData();
                // A different count means the cached tabs no longer line up, so catalogs, tabItems
                // and tabItemIds are all rebuilt with empty tabs. With the same count only the
                // catalog maps are replaced, and the cached items stay at their indices.
                if (catalogs.size() != data.size()) {
                    // 网络数据与本地缓存有差别，需要全部刷新，本地数据已经在前面读取了
                    catalogs.clear();
                    tabItems.clear();
                    tabItemIds.clear();
                    for (int i = 0; i < data.size(); i++) {
                        CatalogMasterModel model = data.get(i);
                        Map<String, Object> map = new HashMap<String, Object>();
                        if (model.getId() != null) {
                            map.put("ID", model.getId());
                        } else {
                            // A missing id is stored as the integer 0, which toString turns into
                            // "0" wherever the ID is used.
                            map.put("ID", 0);
                        }
                        if (model.getName() != null) {
                            map.put("NAME", model.getName());
                        } else {
                            map.put("NAME", "");
                        }
                        catalogs.add(map);
                        List<Map<String, Object>> tabItemList = new ArrayList<Map<String, Object>>();
                        Set<String> tabItemIdSet = new HashSet<String>();
                        tabItems.add(tabItemList);
                        tabItemIds.add(tabItemIdSet);
                    }
                } else {
                    catalogs.clear();
                    for (int i = 0; i < data.size(); i++) {
                        CatalogMasterModel model = data.get(i);
                        Map<String, Object> map = new HashMap<String, Object>();
                        if (model.getId() != null) {
                            map.put("ID", model.getId());
                        } else {
                            map.put("ID", 0);
                        }
                        if (model.getName() != null) {
                            map.put("NAME", model.getName());
                        } else {
                            map.put("NAME", "");
                        }
                        catalogs.add(map);
                    }
                }
                try {
                    if (catType.equals(TYPE_NEWS)) {
                        infoDb.saveNewsCatalogs(catalogs, catType);
                    } else if (catType.equals(TYPE_GUIDE)) {
                        infoDb.saveGuideCatalogs(catalogs, catType, subType);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Pages are rebuilt only when first-tab items arrived; buildTabMenu here also resets
            // every tab's loaded flag and page number.
            if (itemModel != null && itemModel.getData() != null && itemModel.getData().size() > 0) {
                ArrayList<InfoItemMasterModel> items;
                buildTabMenu();
                items = itemModel.getData();
                fillTabItems(items, tabIndex);
                if (catType.equals(TYPE_NEWS)) {
                    infoDb.saveNewsItems(tabItems.get(tabIndex), catalogs.get(tabIndex).get("ID").toString(), catType);
                } else if (catType.equals(TYPE_GUIDE)) {
                    infoDb.saveGuideItems(tabItems.get(tabIndex), catalogs.get(tabIndex).get("ID").toString(), catType,
                        subType);
                }
                buildTabPages();
            }
            // Sets up tabs 1 onward, since buildTabPages handles tab 0; with no pages this does
            // nothing.
            for (int i = 1; i < listViews.size(); i++) {
                setupListView(i);
            }
            // Ends the refresh indicator started by reloadData.
            finishLoading();
        }
    }

    /**
     * Fetches a tab's first page when the tab is first shown, fills its list, rebinds its page and
     * caches the items. An empty or failed response leaves the tab as it was, still marked loaded.
     */
    private class TabItemsLoadTask extends AsyncTask<Void, Void, Void> {

        private InfoItemModel tabModel;

        /**
         * Copied from currentTab when the task is created on the UI thread, so a later swipe
         * doesn't redirect the results.
         */
        private int tabIndex = currentTab;

        @Override
        protected Void doInBackground(Void... voidresult) {
            if (catType.equals(TYPE_NEWS)) {
                tabModel = ApiClient.fetchNewsItems(catType, catalogs.get(tabIndex).get("ID").toString());
            } else if (catType.equals(TYPE_GUIDE)) {
                tabModel = ApiClient.fetchGuideItems(catType, subType, catalogs.get(tabIndex).get("ID").toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (tabModel != null && tabModel.getData() != null && tabModel.getData().size() > 0) {
                ArrayList<InfoItemMasterModel> items = tabModel.getData();
                fillTabItems(items, tabIndex);
                setupListView(tabIndex);
                if (catType.equals(TYPE_NEWS)) {
                    infoDb.saveNewsItems(tabItems.get(tabIndex), catalogs.get(tabIndex).get("ID").toString(), catType);
                } else if (catType.equals(TYPE_GUIDE)) {
                    infoDb.saveGuideItems(tabItems.get(tabIndex), catalogs.get(tabIndex).get("ID").toString(), catType,
                        subType);
                }
            }
            finishLoading();
        }

        @Override
        protected void onPreExecute() {
        }
    }

    /**
     * Fetches the page after the tab's last loaded page and appends the articles the tab doesn't
     * already have. onPreExecute cancels the task and clears the indicators when no network is
     * available.
     */
    private class LoadMoreTask extends BaseTask<Void, Void, Void> {

        private InfoItemModel itemModel;

        private int tabIndex = currentTab;

        /**
         * Read when the task is created; pageNums must already hold an entry for the tab. Example:
         * after a refresh it is 1, so page 2 is requested and stored on success.
         */
        private int nextPage = pageNums.get(tabIndex);

        @Override
        protected void onPreExecute() {
            if (!ApiClient.isNetworkAvailable()) {
                cancel();
                ToastUtil.show("网络连接不可用");
                finishLoading();
            }
        }

        @Override
        protected Void doInBackground(Void... voidresult) {
            if (catType.equals(TYPE_NEWS)) {
                itemModel =
                    ApiClient.fetchNewsItemsPage(catType, catalogs.get(tabIndex).get("ID").toString(), nextPage + 1);
            } else if (catType.equals(TYPE_GUIDE)) {
                itemModel = ApiClient.fetchGuideItemsPage(catType, subType,
                    catalogs.get(tabIndex).get("ID").toString(), nextPage + 1);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            finishLoading();
            // Only ids not yet in the tab are kept, and only those are cached and appended, so a
            // page that overlaps the previous one adds just its new articles. An empty page shows
            // an end-of-list message; a failed request shows nothing.
            if (itemModel != null && itemModel.getData() != null && itemModel.getData().size() != 0) {
                ArrayList<InfoItemMasterModel> items = itemModel.getData();
                List<Map<String, Object>> itemList = new ArrayList<Map<String, Object>>();
                Set<String> tabItemIdSet = tabItemIds.get(tabIndex);
                for (int i = 0; i < items.size(); i++) {
                    InfoItemMasterModel model = items.get(i);
                    Map<String, Object> map = new HashMap<String, Object>();
                    if (!tabItemIdSet.contains(model.getId())) {
                        tabItemIdSet.add(model.getId());
                        map.put("ID", model.getId());
                        if (model.getTitle() != null) {
                            map.put("TITLE", model.getTitle());
                        } else {
                            map.put("TITLE", "");
                        }
                        if (model.getDesc() != null) {
                            map.put("DESC", model.getDesc());
                        } else {
                            map.put("DESC", "");
                        }
                        if (model.getPublished() != null) {
                            map.put("PUBLISHED", model.getPublished());
                        } else {
                            map.put("PUBLISHED", "");
                        }
                        if (model.getPic_url() != null) {
                            map.put("PICURL", model.getPic_url());
                        } else {
                            map.put("PICURL", "");
                        }
                        if (model.getVideo_url() != null) {
                            map.put("VIDEOURL", model.getVideo_url());
                        } else {
                            map.put("VIDEOURL", "");
                        }
                        itemList.add(map);
                    }
                }
                if (catType.equals(TYPE_NEWS)) {
                    infoDb.saveNewsItems(itemList, catalogs.get(tabIndex).get("ID").toString(), catType);
                } else if (catType.equals(TYPE_GUIDE)) {
                    infoDb.saveGuideItems(itemList, catalogs.get(tabIndex).get("ID").toString(), catType, subType);
                }

                // The page counter advances even when every article on the page was already shown.
                pageNums.set(tabIndex, nextPage + 1);
                // The list has header views, so its adapter is the HeaderViewListAdapter wrapper;
                // the InfoListAdapter inside it is notified of the appended rows.
                tabItems.get(tabIndex).addAll(itemList);
                ((InfoListAdapter)((HeaderViewListAdapter)((XListView)listViews.get(tabIndex)).getAdapter())
                    .getWrappedAdapter()).notifyDataSetChanged();
            } else if (itemModel != null && itemModel.getData() != null && itemModel.getData().size() == 0) {
                ToastUtil.show("已经到最后咯");
            }
        }
    }

    /**
     * Refetches the first page of the tab captured at creation. It replaces that tab's items and
     * id set, caches them, resets its page number to 1 and binds a new adapter with freshly loaded
     * read ids.
     */
    private class RefreshItemsTask extends BaseTask<Void, Void, Void> {

        private InfoItemModel itemModel;

        private int tabIndex = currentTab;// 记录在async执行前的这个状态值

        @Override
        protected void onPreExecute() {
            if (!ApiClient.isNetworkAvailable()) {
                cancel();
                ToastUtil.show("网络连接不可用");
                finishLoading();
            }
        }

        @Override
        protected Void doInBackground(Void... voidresult) {
            if (catType.equals(TYPE_NEWS)) {
                itemModel = ApiClient.fetchNewsItems(catType, catalogs.get(tabIndex).get("ID").toString());
            } else if (catType.equals(TYPE_GUIDE)) {
                itemModel = ApiClient.fetchGuideItems(catType, subType, catalogs.get(tabIndex).get("ID").toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (itemModel != null && itemModel.getData() != null && itemModel.getData().size() > 0) {
                ArrayList<InfoItemMasterModel> items = itemModel.getData();
                List<Map<String, Object>> wholeItemList = tabItems.get(tabIndex);
                wholeItemList.clear();
                Set<String> currentItemIds = tabItemIds.get(tabIndex);
                currentItemIds.clear();
                for (int i = 0; i < items.size(); i++) {
                    InfoItemMasterModel model = items.get(i);
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("ID", model.getId());
                    if (!currentItemIds.contains(model.getId())) {
                        currentItemIds.add(model.getId());
                        if (model.getTitle() != null) {
                            map.put("TITLE", model.getTitle());
                        } else {
                            map.put("TITLE", "暂无标题");
                        }
                        if (model.getDesc() != null) {
                            map.put("DESC", model.getDesc());
                        } else {
                            map.put("DESC", "");
                        }
                        if (model.getPublished() != null) {
                            map.put("PUBLISHED", model.getPublished());
                        } else {
                            map.put("PUBLISHED", "");
                        }
                        if (model.getPic_url() != null) {
                            map.put("PICURL", model.getPic_url());
                        } else {
                            map.put("PICURL", "");
                        }
                        if (model.getVideo_url() != null) {
                            map.put("VIDEOURL", model.getVideo_url());
                        } else {
                            map.put("VIDEOURL", "");
                        }
                        wholeItemList.add(map);
                    }
                }
                if (catType.equals(TYPE_NEWS)) {
                    infoDb.saveNewsItems(tabItems.get(tabIndex), catalogs.get(tabIndex).get("ID").toString(), catType);
                } else if (catType.equals(TYPE_GUIDE)) {
                    infoDb.saveGuideItems(tabItems.get(tabIndex), catalogs.get(tabIndex).get("ID").toString(), catType,
                        subType);
                }
                pageNums.set(tabIndex, 1);
                // readIds is reloaded from the cache before the new adapter is created.
                infoDb.loadReadIds(readIds);
                infoAdapter =
                    new InfoListAdapter(activity, (XListView)listViews.get(tabIndex), tabItems.get(tabIndex),
                        sImageLoader, readIds);
                ((XListView)listViews.get(tabIndex)).setAdapter(infoAdapter);
                finishLoading();

            } else if (itemModel != null && itemModel.getData() != null && itemModel.getData().size() == 0) {
                ToastUtil.show("暂时没有更新");
                finishLoading();
            } else {
                // A failed request brings no answer; the refresh indicator still has to stop.
                finishLoading();
            }
        }
    }

    /**
     * First step of the network chain. It fetches the ads for catType, replaces bannerItems with
     * them and caches them, then always starts CatalogLoadTask, even when the ad fetch failed.
     * When an ad has goto parameters, each is copied under its own key, with empty strings for
     * missing values; openBannerItem uses ITEMID from them.
     */
    private class AdLoadTask extends BaseTask<Void, Void, Void> {

        private AdModel itemModel;

        @Override
        protected Void doInBackground(Void... voidresult) {
            itemModel = ApiClient.fetchAds(catType);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (itemModel != null && itemModel.getData() != null) {
                ArrayList<AdMasterModel> ads = itemModel.getData();
                bannerItems.clear();
                for (int i = 0; i < ads.size(); i++) {
                    AdMasterModel model = ads.get(i);
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("ID", model.getId());
                    if (model.getGoto_target() != null) {
                        map.put("TARGET", model.getGoto_target());
                    } else {
                        map.put("TARGET", "");
                    }
                    if (model.getPic_ad_url() != null) {
                        map.put("PICURL", model.getPic_ad_url());
                    } else {
                        map.put("PICURL", "");
                    }
                    ParamModel param = ads.get(i).getGoto_param();
                    if (param != null) {
                        if (param.getItemid() != null) {
                            map.put("ITEMID", param.getItemid());
                        } else {
                            map.put("ITEMID", "");
                        }
                        if (param.getCattype() != null) {
                            map.put("CATTYPE", param.getCattype());
                        } else {
                            map.put("CATTYPE", "");
                        }
                        if (param.getCatwordid() != null) {
                            map.put("CATWORDID", param.getCatwordid());
                        } else {
                            map.put("CATWORDID", "");
                        }
                        if (param.getCatid() != null) {
                            map.put("CATID", param.getCatid());
                        } else {
                            map.put("CATID", "");
                        }
                        if (param.getRoleid() != null) {
                            map.put("ROLEID", param.getRoleid());
                        } else {
                            map.put("ROLEID", "");
                        }
                        if (param.getTopicid() != null) {
                            map.put("TOPICID", param.getTopicid());
                        } else {
                            map.put("TOPICID", "");
                        }
                        if (param.getName() != null) {
                            map.put("TOPICNAME", param.getName());
                        } else {
                            map.put("TOPICNAME", "");
                        }
                        if (param.getDesc() != null) {
                            map.put("TOPICDESC", param.getDesc());
                        } else {
                            map.put("TOPICDESC", "");
                        }
                        if (param.getPic_url() != null) {
                            map.put("TOPICPICURL", param.getPic_url());
                        } else {
                            map.put("TOPICPICURL", "");
                        }
                    }
                    bannerItems.add(map);
                }
                try {
                    infoDb.saveBanners(bannerItems);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Chained here so the catalog load starts only after the ad result has been applied.
            new CatalogLoadTask().execute();
        }
    }
}
