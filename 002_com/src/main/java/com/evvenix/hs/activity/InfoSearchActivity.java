/*
 * Searches info items by keyword and shows the results in a list that loads one page per request.
 * performSearch checks the input and, only when the keyword changes, clears the results, sets page
 * back to 1 and starts a SearchTask; the list's load-more callback starts another task for the
 * current page. Each task fetches in the background, then on the UI thread turns items into maps
 * with fixed keys, appends them to the results list the adapter reads, saves them and advances
 * page. Starting a task always cancels the one tracked before it. Tapping a row marks it read and
 * opens the item's detail screen.
 */
package com.evvenix.hs.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.task.BaseTask;
import com.evvenix.base.ActivityLauncher;
import com.evvenix.base.ImageLoader;
import com.evvenix.base.PageTracker;
import com.evvenix.hs.R;
import com.evvenix.hs.store.InfoDatabase;
import com.evvenix.hs.store.InfoListAdapter;
import com.evvenix.model.InfoItemModel;
import com.evvenix.net.ApiClient;
import com.evvenix.util.LoadingDialog;
import com.evvenix.util.ToastUtil;
import com.evvenix.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InfoSearchActivity extends BaseActivity {

    private XListView listView;
    /**
     * The adapter is built on this exact list, so it must only be changed in place (clear/add);
     * giving the field a new list would leave the adapter showing the old one.
     */
    private List<Map<String, Object>> results = new ArrayList<Map<String, Object>>();
    /**
     * Ids marked read while this screen is open, filled by markRead.
     */
    private Set<String> readIds = new HashSet<String>();
    private InfoListAdapter adapter;
    /**
     * Category tag passed to saveResults; no shown code changes it.
     */
    private String searchType = "news";
    private InfoDatabase dataManager;
    /**
     * Last keyword searched. It starts empty, so the first valid search always differs from it and
     * runs.
     */
    private String keyword;
    private LoadingDialog loadingDialog;
    private SearchTask searchTask;
    private EditText keywordInput;
    /**
     * Next page to request. Starts at 1, goes back to 1 on a new keyword, and advances only after
     * a non-empty result.
     */
    private int page = 1;
    private ImageLoader imageLoader = new ImageLoader();

    public InfoSearchActivity() {
        keyword = "";
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
        setContentView(R.layout.info_search);

        dataManager = new InfoDatabase(this);
        // Must be open before markRead or SearchTask.onPostExecute, which both write through it.
        dataManager.open();

        this.initViews();

        keywordInput.requestFocus();
    }

    private void initViews() {
        ((TextView) this.findViewById(R.id.banner_title)).setText("搜索");
        this.findViewById(R.id.banner_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InfoSearchActivity.this.finish();
            }
        });

        listView = (XListView) this.findViewById(R.id.game_search_list);
        // Both pull gestures stay off until a search returns items; onPostExecute then turns
        // load-more on.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        adapter = new InfoListAdapter(this, listView, results, imageLoader);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Positions are shifted by one against results, so tapping position 1 reads
                    // results.get(0). Any bad index, missing ID or cast failure is caught and
                    // logged instead of crashing.
                    Map<String, Object> map = results.get(position - 1);
                    String info_id = map.get("ID").toString();
                    // Setting ISREAD in the map keeps the row read when the adapter redraws, and
                    // the badge on the visible row is hidden at once because no
                    // notifyDataSetChanged follows.
                    markRead(map, info_id);
                    ImageView isNewImage = (ImageView) view.findViewById(R.id.item_new);
                    if (isNewImage != null) {
                        isNewImage.setVisibility(View.INVISIBLE);
                    }

                    // Title, description, picture and video URLs are passed to the next screen;
                    // missing ones are already "" from onPostExecute.
                    Bundle bundle = new Bundle();
                    bundle.putString("info_id", info_id);
                    bundle.putString("SNS_INTENT_TITLE", (String) map.get("TITLE"));
                    bundle.putString("SNS_INTENT_DESC", (String) map.get("DESC"));
                    bundle.putString("SNS_INTENT_PICURL", (String) map.get("PICURL"));
                    bundle.putString("SNS_INTENT_VIDEOURL", (String) map.get("VIDEOURL"));

                    ActivityLauncher.launch(InfoSearchActivity.this, info_id, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("XListView", "item id error!");
                }
            }
        });
        listView.setXListViewListener(new XListView.RefreshListener() {

            @Override
            public void onRefresh() {
                // Re-runs the search for the current keyword and page without resetting either.
                if (searchTask != null) {
                    searchTask.cancel();
                }
                searchTask = new SearchTask();
                searchTask.execute();
            }

            @Override
            public void onLoadMore() {
                // the task appends the page after the last one shown
                if (searchTask != null) {
                    searchTask.cancel();
                }
                searchTask = new SearchTask();
                searchTask.execute();
            }
        });

        keywordInput = (EditText) findViewById(R.id.keyword);
        keywordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                performSearch();
                return true;
            }
        });
        ((Button) findViewById(R.id.keyword_search)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                performSearch();
            }
        });
    }

    protected void onPause() {
        super.onPause();
        PageTracker.pageEnd(this);
    }

    protected void onResume() {
        super.onResume();
        PageTracker.pageStart(this);
    }

    /**
     * Cancels any running search before closing the database that the task's completion writes to,
     * then hides the keyboard.
     */
    public void finish() {
        if (searchTask != null) {
            searchTask.cancel();
        }
        if (dataManager != null && dataManager.isOpen()) {
            dataManager.close();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(keywordInput.getWindowToken(), 0);
        super.finish();
    }

    /**
     * Records the read state in three places: the row map for drawing, the database for later
     * sessions, and readIds.
     */
    private void markRead(Map<String, Object> map, String itemId) {
        if (map != null) {
            map.put("ISREAD", "1");
        }
        dataManager.setRead(itemId);
        readIds.add(itemId);
    }

    /**
     * Stops both indicators, whichever gesture started the task.
     */
    private void finishLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
    }

    /**
     * Short or empty input only shows a toast. Searching the same keyword twice does nothing the
     * second time, so repeated taps neither refetch nor duplicate rows; a different keyword
     * restarts from page 1.
     */
    private void performSearch() {
        String k = keywordInput.getText().toString().trim();
        if (k.equals("") || keywordInput.getText().length() < 2) {
            ToastUtil.show("字数小于2");
            return;
        }
        if (!keyword.equals(k)) {
            InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(keywordInput.getWindowToken(), 0);
            keyword = k;
            // Old rows are cleared before page is reset so the new keyword's first page does not
            // append to the previous results.
            results.clear();
            adapter.notifyDataSetChanged();
            page = 1;
            if (searchTask != null) {
                searchTask.cancel();
            }
            searchTask = new SearchTask();
            searchTask.execute();
        }
    }

    /**
     * One search request. It reads keyword and page at run time and writes its outcome back into
     * the activity's shared fields.
     */
    private class SearchTask extends BaseTask<Void, Void, Void> {

        /**
         * Set in doInBackground and read in onPostExecute.
         */
        private InfoItemModel result;

        protected void onPreExecute() {
            // Created once and reused by later tasks.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(InfoSearchActivity.this);
            }
            loadingDialog.show();
        }

        protected Void doInBackground(Void... voids) {

            result = ApiClient.searchInfo(keyword, page);
            return null;
        }

        protected void onPostExecute(Void voids) {
            // On a null or empty response page is not advanced, so the next load-more asks for the
            // same page again.
            if (result == null || result.getData() == null || result.getData().size() <= 0) {
                ToastUtil.show("搜索结果为空");
            } else {
                // Example: the first search fetches page 1 and leaves page at 2 for the next
                // load-more.
                page++;

                if (result.getData().size() > 0) {
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }

                ArrayList<InfoItemModel.InfoItemMasterModel> list = result.getData();
                Map<String, Object> item = null;

                for (int i = 0; i < list.size(); i++) {
                    InfoItemModel.InfoItemMasterModel infoItem = list.get(i);

                    item = new HashMap<String, Object>();
                    // Each missing text field becomes "" so the adapter and the detail bundle
                    // never see null; ID is copied as is.
                    item.put("ID", infoItem.getId());

                    if (infoItem.getTitle() != null) {
                        item.put("TITLE", infoItem.getTitle());
                    } else {
                        item.put("TITLE", "");
                    }
                    if (infoItem.getDesc() != null) {
                        item.put("DESC", infoItem.getDesc());
                    } else {
                        item.put("DESC", "");
                    }

                    if (infoItem.getPublished() != null) {
                        item.put("PUBLISHED", infoItem.getPublished());
                    } else {
                        item.put("PUBLISHED", "");
                    }
                    if (infoItem.getPic_url() != null) {
                        item.put("PICURL", infoItem.getPic_url());
                    } else {
                        item.put("PICURL", "");
                    }
                    if (infoItem.getVideo_url() != null) {
                        item.put("VIDEOURL", infoItem.getVideo_url());
                    } else {
                        item.put("VIDEOURL", "");
                    }
                    results.add(item);
                }
                // Saves the whole accumulated list, all pages so far, not just the page that just
                // arrived.
                dataManager.saveResults(results, "0", searchType);
                adapter.notifyDataSetChanged();
            }

            // Runs on both the empty and the filled path so the list's loading indicators always
            // stop.
            finishLoading();

            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }
}
