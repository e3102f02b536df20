/*
 * Shows search results for a keyword passed in by the launching screen and lets the user search
 * again or page further. The content type from the extras picks the API call for both the first
 * page and later pages. Each returned item becomes a string-keyed map in the shared results list,
 * which the adapter displays. SearchTask replaces that list and rebuilds the list view.
 * LoadMoreTask appends to it, using the last row's ID as the cursor, so a load-more can only
 * follow a first page that arrived.
 */
package com.evvenix.hs.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.evvenix.base.ImageLoader;
import com.evvenix.base.PageTracker;
import com.evvenix.hs.R;
import com.evvenix.hs.store.InfoListAdapter;
import com.evvenix.model.InfoItemModel;
import com.evvenix.model.InfoItemModel.InfoItemMasterModel;
import com.evvenix.net.ApiClient;
import com.evvenix.util.LoadingDialog;
import com.evvenix.util.ToastUtil;
import com.evvenix.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResultActivity extends BaseActivity implements XListView.RefreshListener {

	/**
	 * Static, so one image loader is handed to every adapter this activity creates, across
	 * instances and repeated searches.
	 */
	public static ImageLoader sharedState = new ImageLoader();

	/**
	 * Backs the adapter directly: each map holds ID, TITLE, DESC, PUBLISHED and PICURL for one
	 * row, and click positions index into it.
	 */
	private List<Map<String, Object>> results = new ArrayList<Map<String, Object>>();

	private String keyWord;
	private String contentType;

	private XListView resultList;
	private InfoListAdapter resultAdapter;
	/**
	 * Created only in initList, so onLoadMore depends on a first page having been shown.
	 */
	private Handler handler;
    /**
     * Created in SearchTask.onPreExecute and dismissed in showFirstPage; a load-more never shows
     * it.
     */
    LoadingDialog loadingDialog;

	private String roleName;
	private int roleImageId;
	private String roleId;
	private String instanceId;

	private EditText keywordInput;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.search_result_page);

		initViews();

		SearchTask firstPageTask = new SearchTask();
		firstPageTask.execute();
		
	}
	
	/**
	 * Expects extras with ROLE_NAME, ROLE_IMAGE_ID, CTYPE and KEY_WORD. ROLE_ID is read only for
	 * news and guide, and INSTANCE_ID only for instance; these are the values the later API calls
	 * send.
	 */
	private void initViews(){
		// 获取上个界面传过来的包裹
		Bundle bundle = getIntent().getExtras();
		roleName = bundle.getString("ROLE_NAME");
		roleImageId = bundle.getInt("ROLE_IMAGE_ID");
		contentType = bundle.getString("CTYPE");

        keyWord = bundle.getString("KEY_WORD");
        keyWord = keyWord.trim();

        keywordInput = (EditText) this.findViewById(R.id.keyword);
        keywordInput.setText(keyWord);

		View bannerImage = this.findViewById(R.id.role_img);
		bannerImage.setBackgroundResource(roleImageId);

		TextView bannerRoleName = (TextView) this.findViewById(R.id.banner_title);

		// The banner suffix is set for news, guide and video; for instance the banner title keeps
		// its layout text.
		if (contentType.equals("news")) {
            bannerRoleName.setText("-新闻搜索");
			roleId = bundle.getString("ROLE_ID");
		} else if (contentType.equals("guide") ) {
            bannerRoleName.setText("-攻略搜索");
			roleId = bundle.getString("ROLE_ID");
		} else if (contentType.equals("instance")) {
			instanceId = bundle.getString("INSTANCE_ID");
		} else if (contentType.equals("video")) {
            bannerRoleName.setText("-视频搜索");
		}

        View.OnClickListener searchBoxClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is ignored. Otherwise the trimmed text replaces the keyword and a
                // fresh first-page search runs, which replaces the current rows.
                if (keywordInput.getText() != null&& !keywordInput.getText().toString().equals("")) {
                    keyWord = keywordInput.getText().toString();
                    keyWord = keyWord.trim();

                    SearchTask firstPageTask = new SearchTask();
                    firstPageTask.execute();
                }
            }
        };

        this.findViewById(R.id.keyword_search).setOnClickListener(searchBoxClickListener);
	}

	/**
	 * Fetches the first page off the main thread and rebuilds the list on it; pageResult carries
	 * the response from doInBackground to onPostExecute.
	 */
	private class SearchTask extends AsyncTask<Void, Void, Void> {

		private InfoItemModel pageResult;

        @Override
        protected void onPreExecute() {
            loadingDialog = new LoadingDialog(SearchResultActivity.this);
            loadingDialog.show();
        }

        @Override
		protected Void doInBackground(Void... params) {
			fetchFirstPage(params);
			return null;
		}

		protected Void fetchFirstPage(Void... params) {
			// The instance search is sent with the type "guide". Any other type, such as video,
			// makes no request, so pageResult stays null and the no-data toast shows.
			if (contentType.equals("news")) {
				pageResult = ApiClient.searchNews(contentType,keyWord);
			} else if (contentType.equals("guide")) {
				pageResult = ApiClient.searchGuide(contentType,roleId,keyWord);
			} else if (contentType.equals("instance")) {
				pageResult = ApiClient.searchInstance("guide",instanceId,keyWord);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			showFirstPage(result);
		}

		@SuppressWarnings("unchecked")
		protected void showFirstPage(Void result) {
			// Only a non-null response replaces the list. The old rows are cleared first and the
			// new ones are added in the response's order, then initList binds a new adapter to
			// them.
			if (pageResult != null) {
				ArrayList<InfoItemMasterModel> list = pageResult.getData();

				results.clear();

				for (int i = 0; i < list.size(); i++) {
					InfoItemMasterModel m = list.get(i);

					Map<String, Object> itemMap = new HashMap<String, Object>();
					itemMap.put("ID", m.getId());
					itemMap.put("TITLE", m.getTitle());
					itemMap.put("DESC", m.getDesc());
					itemMap.put("PUBLISHED", m.getPublished());
					itemMap.put("PICURL", m.getPic_url());

					results.add(itemMap);
				}

				initList();
			}else{
                ToastUtil.show("暂无匹配数据！");
            }
            // Dismissed on both branches, so the dialog is closed whether or not data came back.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
		}
	}

	/**
	 * Fetches the page after the last shown row and appends it, so the list grows in place and the
	 * existing adapter is only notified.
	 */
	private class LoadMoreTask extends AsyncTask<Void, Void, Void> {

		private InfoItemModel pageResult;

		@Override
		protected Void doInBackground(Void... params) {
			fetchMore(params);
			return null;
		}

		protected Void fetchMore(Void... params) {
			// The last row's ID is the paging cursor, and lastIndex must be above zero. With one
			// row (lastIndex 0) or none, no request is made, pageResult stays null and the
			// end-of-list toast shows.
			int lastIndex = results.size() - 1;

			if (lastIndex > 0) {
				if (contentType.equals("news")) {
					pageResult = ApiClient.searchNewsMore(contentType,keyWord,
							results.get(lastIndex).get("ID").toString());
				} else if (contentType.equals("guide")) {
					pageResult = ApiClient.searchGuideMore(contentType,roleId,keyWord,
							results.get(lastIndex).get("ID").toString());
				} else if (contentType.equals("instance")) {
					pageResult = ApiClient.searchInstanceMore("guide",instanceId,keyWord,results
                            .get(lastIndex).get("ID").toString());
				}
			} else {
				pageResult = null;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			showMore(result);
		}

		@SuppressWarnings("unchecked")
		protected void showMore(Void result) {
			// An empty page counts as the end, just like a null one; both branches call
			// stopLoading so the footer leaves its loading state.
			if (pageResult != null && pageResult.getData().size() > 0) {
				ArrayList<InfoItemMasterModel> list = pageResult.getData();

				for (int i = 0; i < list.size(); i++) {
					InfoItemMasterModel m = list.get(i);

					Map<String, Object> item = new HashMap<String, Object>();
					item.put("ID", m.getId());
					item.put("TITLE", m.getTitle());
					item.put("DESC", m.getDesc());
					item.put("PUBLISHED", m.getPublished());
					item.put("PICURL", m.getPic_url());

					results.add(item);
				}

				resultAdapter.notifyDataSetChanged();

				stopLoading();
			} else {
                ToastUtil.show("已经到最后咯！");
				stopLoading();
			}
		}

	}

	/**
	 * Resets both the pull header and the load-more footer, and labels the refresh time.
	 */
	private void stopLoading() {
		resultList.stopRefresh();
		resultList.stopLoadMore();
		resultList.setRefreshTime("刚刚");
	}

	/**
	 * Pull-to-refresh does nothing here; its header is removed in initList.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {

        // Waits 2000 ms before starting the load; each trigger posts its own delayed task.
        handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				LoadMoreTask loadMoreTask = new LoadMoreTask();
				loadMoreTask.execute();
			}
		}, 2000);

	}

	/**
	 * Runs after every successful first-page search. Each time it looks the view up again and
	 * replaces the adapter, refresh listener, click handler and Handler, and it turns on
	 * pull-to-load.
	 */
	private void initList() {
		resultList = (XListView) findViewById(R.id.search_xlist);
		resultList.setPullLoadEnable(true);

		resultAdapter = new InfoListAdapter(this,resultList,results,sharedState);
		resultList.setAdapter(resultAdapter);
		resultList.setRefreshListener(this);

		// With the header removed, the clicked position is used directly as an index into results.
		resultList.removeHeaderView(resultList.getHeaderView());

		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// A failed row lookup is logged instead of crashing; INTENT_INFODETAIL_ITEMID carries the row
				// ID to the detail page.
				try {
					// 文章id
					String msg = results.get(position).get("ID").toString();

					Bundle bundle = new Bundle();
					// 在包裹上写上消息
					bundle.putString("INTENT_INFODETAIL_ITEMID", msg);
					// Role name, image and content type are passed on unchanged from this page's
					// own extras, alongside the row ID.
					bundle.putString("ROLE_NAME", roleName);
					bundle.putInt("ROLE_IMAGE_ID", roleImageId);
					bundle.putString("CTYPE", contentType);

					Intent detailIntent = new Intent();
					detailIntent.setClass(SearchResultActivity.this,
							InfoDetailActivity.class);
					// 将包裹给intent
					detailIntent.putExtras(bundle);

					startActivity(detailIntent);

				} catch (Exception e) {
					e.printStackTrace();
					Log.e("XListView", "item id error!");
				}
			}
		});

		handler = new Handler();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// PageTracker is told about each pause here and each resume in onResume.
		PageTracker.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onResume(this);
	}

}
