/*
 * Shows a locally stored book one chapter at a time in a WebView, loading file URLs built by
 * putting the book id and chapter number into a template. onCreate wires the buttons and starts
 * LoadBookTask, which reads the book's database row on a background thread. Its onPostExecute
 * installs the WebViewClient and opens either chapter 0, which serves as the table of contents, or
 * the saved chapter. Buttons and tapped links update currentChapter and write it back through
 * saveCurChapter, and onPause stores the scroll ratio so the first page load can restore it. Both
 * save methods do nothing until bookData has been loaded.
 */
package com.evvenix.hs.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.evvenix.task.BaseTask;
import com.evvenix.base.AppConfig;
import com.evvenix.base.PageTracker;
import com.evvenix.database.data.BookData;
import com.evvenix.database.helper.BookDatabaseHelper;
import com.evvenix.hs.R;
import com.evvenix.util.LoadingDialog;
import com.evvenix.util.ToastUtil;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class NovelReaderActivity extends BaseActivity {
	
	public static String chapterUrlTemplate = "file://" + AppConfig.ROOT_PATH + "%/book/chapter@.html";
	/**
	 * Static, so it is shared by every instance; onCreate overwrites it with the chapter 0 page of
	 * the opened book, and showToc loads it.
	 */
	public static String currentChapterUrl = "file://" + AppConfig.ROOT_PATH + "%/book/chapter0.html";
	public static String bookIdPlaceholder = "%";
	public static String chapterPlaceholder = "@";
	private WebView webView;
	private Button tocButton;
	private Button nextChapterButton;
	private Button preChapterButton;
	private ProgressDialog progressDialog;
	private String bookId="0";
	/**
	 * 0 means the contents page is showing; maxChapter, read from the book row, is the upper bound
	 * for the next button.
	 */
	private int currentChapter=0;
	private int maxChapter=0;
	/**
	 * Only the first onPageFinished restores the saved scroll position; later page loads keep
	 * their own scroll.
	 */
	private boolean firstPageLoad=true;
	private BookData bookData;
	private BookDatabaseHelper dbHelper=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bookId=getIntent().getStringExtra("BOOKID");
		// currentChapter is still 0 here, so this always yields the chapter0.html contents URL for
		// this book.
		currentChapterUrl=chapterUrlTemplate.replace(bookIdPlaceholder, bookId);
		currentChapterUrl=currentChapterUrl.replace(chapterPlaceholder, String.valueOf(currentChapter));
		setContentView(R.layout.novel_reader);
		findViewById(R.id.banner_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tocButton = (Button) findViewById(R.id.reader_toc);
		tocButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showToc();
			}
		});
		nextChapterButton = (Button) findViewById(R.id.reader_next_chapter);
		nextChapterButton.setOnClickListener(new ChapterClickListener(true));
		 
		preChapterButton = (Button) findViewById(R.id.reader_pre_chapter);
		preChapterButton.setOnClickListener(new ChapterClickListener(false));
		
		webView = (WebView) findViewById(R.id.reader_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(webView.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings();
		(new LoadBookTask()).execute();

	}
	
	/**
	 * 设置（前页、后页、目录）导航按钮的状态
	 * @param showToc 是否显示为目录
	 */
	private void updateNavButtons(boolean showToc){
		// Both branches keep the contents button visible; the contents view only hides previous
		// and next.
		if (showToc) {
			tocButton.setVisibility(View.VISIBLE);
			nextChapterButton.setVisibility(View.INVISIBLE);
			preChapterButton.setVisibility(View.INVISIBLE);
		}else {
			tocButton.setVisibility(View.VISIBLE);
			nextChapterButton.setVisibility(View.VISIBLE);
			preChapterButton.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 显示目录
	 */
	private void showToc(){

		// Saving 0 makes the next opening of the book start at the contents page; currentChapter
		// itself is left unchanged.
		webView.loadUrl(currentChapterUrl);
		updateNavButtons(true);
		saveCurChapter(0);
	}
	
	/**
	 * 加载章节内容
	 * @param chapterIndex 章节索引
	 */
	private void loadChapter(int chapterIndex){
		// Any index of 0 or below is treated as the contents page rather than built into a chapter
		// URL.
		if (chapterIndex <= 0) {
			showToc();
		}else {
			currentChapter=chapterIndex;
			String u = chapterUrlTemplate.replace(bookIdPlaceholder, bookId);
			u=u.replace(chapterPlaceholder, String.valueOf(currentChapter));
			webView.loadUrl(u);
			updateNavButtons(false);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPause(this);
		// The scroll ratio is saved on every pause, so it is in the database before the activity
		// can be destroyed.
		savePosition();
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onResume(this);
	}
	
	/**
	 * 从本地数据库加载小说信息的异步任务
	 */
	private class LoadBookTask extends
			BaseTask<Void, Void, Void> {
		private LoadingDialog loadingDialog;

		@Override
		protected void onPreExecute() {
			loadingDialog=new LoadingDialog(NovelReaderActivity.this);
			loadingDialog.showLoading();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the UI thread; the bookData field written here is read by onPostExecute on
			// the UI thread.
			bookData=queryBookById(bookId);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// A missing row closes the reader after a toast, and the dialog is dismissed first so
			// it does not outlive the activity.
			if (bookData == null) {
				ToastUtil.showToast("加载小说错误");
				if(loadingDialog!=null){
					loadingDialog.dismissLoading();
				}
				finish();
				return;
			}
			
			// 设置WebView Client，修改链接指向
			setupWebViewClient();
			
			//更新标题文字
			TextView bannerTitleText= (TextView) findViewById(R.id.banner_title);
			bannerTitleText.setText(bookData.getName());
			
			maxChapter=bookData.getMaxChapter();
			int curPostionChapter = bookData.getCurChapter();
			// A saved chapter of 0 or below reopens at the contents page, otherwise at that
			// chapter.
			if (curPostionChapter <= 0) {
				showToc();
			}else {
				loadChapter(curPostionChapter);
			}
			
			if(loadingDialog!=null){
				loadingDialog.dismissLoading();
			}
		}

	}
	
	private class ChapterClickListener implements View.OnClickListener {
		private boolean forward=true;
		ChapterClickListener(boolean isForward){
			forward=isForward;
		}
		@Override
		public void onClick(View v) {
			if (forward) {
				// Next stops at maxChapter and previous stops at 1, so the buttons never lead back
				// to the contents page. With maxChapter 10, pressing next at 10 reloads chapter
				// 10.
				if (currentChapter < maxChapter) {
					currentChapter ++;
				}
			}else {
				if (currentChapter > 1) {
					currentChapter--;
				}
			}
			String u=chapterUrlTemplate.replace(bookIdPlaceholder, bookId);
			u=u.replace(chapterPlaceholder, String.valueOf(currentChapter));
			webView.loadUrl(u);
			if (currentChapter <= 0) {
				updateNavButtons(true);
			}else {
				updateNavButtons(false);
			}
			saveCurChapter(currentChapter);
		}
	}
	
	/**
	 * 查询本地小说
	 * @param bookId 小说ID
	 */
	private BookData queryBookById(String bookId){
		try {
			// Looks up rows whose "bookid" column equals the id and takes the first match; with no
			// match or a SQLException the method returns null.
			List<BookData> qr=getDbHelper().getBookDataDao().queryForEq("bookid", bookId);
			if (qr!= null&& qr.size()>0) {
				return qr.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 保存当前阅读的章节
	 * @param chapterIndex 章节索引
	 */
	private void saveCurChapter(int chapterIndex){
		if (bookData == null) {
			return;
		}
		try {
			Dao<BookData, Integer> bookdataDao=getDbHelper().getBookDataDao();
			// The cached row object is updated and written whole, so the chapter and the scroll
			// position stored by savePosition stay together in one record.
			bookData.setCurChapter(chapterIndex);
			bookdataDao.update(bookData);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 保存当前阅读的进度位置
	 */
	private void savePosition(){
		if (bookData == null) {
			return;
		}
		try {
			Dao<BookData, Integer> bookdataDao=getDbHelper().getBookDataDao();
			bookData.setCurPosition(getScrollRatio(webView));
			bookdataDao.update(bookData);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取view 的垂直滚动位置占内容高度的比例
	 */
	private float getScrollRatio(WebView view){
		// The view's top offset is subtracted from the scroll offset, and the result is divided by
		// the content height: scrollY 500, top 100 and height 2000 give 0.2.
		float paddingTop = view.getTop();
		float h = view.getContentHeight();
		 return (view.getScrollY()-paddingTop)/h;  
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (dbHelper != null) {
			// Nulling the field lets getDbHelper fetch a fresh helper if it is called again.
			dbHelper.close();
			dbHelper=null;
		}
	}
	
	private BookDatabaseHelper getDbHelper(){
		if (dbHelper == null) {
			dbHelper=BookDatabaseHelper.getHelper(this);
		}
		return dbHelper;
	}
	
	private void setupWebViewClient(){
		webView.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onPageFinished(WebView view, String url) {
				if (firstPageLoad) {
					// The saved ratio is read from the row loaded by LoadBookTask, which has
					// always finished before this client is installed.
					final float savedRatio =bookData.getCurPosition();
					//恢复上次的阅读位置
					view.postDelayed(new Runnable() {
						@Override
						public void run() {
							// Maps the ratio back to a scroll offset: content height 2000, top 100
							// and ratio 0.2 give 1900 * 0.2 + 100 = 480.
							int curScrollY=Math.round((webView.getContentHeight()-webView.getTop())*savedRatio+webView.getTop());  
							webView.scrollTo(0, curScrollY);
						}
					}, 300);
					// Cleared right away rather than inside the delayed runnable, so a second page
					// finishing within the 300 ms does not schedule another restore.
					firstPageLoad=false;
				}
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				System.out.println("book url=" + url);
				// The chapter number is the text between the last "chapter" (7 characters) and the
				// last ".html": ".../chapter12.html" gives 12. If the text is not a number, or the
				// indexes are out of order, both exceptions are swallowed.
				if (url != null) {
					// 从链接 chapterN.html 中取出章节序号
					int indexId = url.lastIndexOf("chapter") + 7;
					try {
						String chapter = url.substring(indexId, url.lastIndexOf(".html"));
						// If the text is missing or not a number, currentChapter keeps its previous value.
						currentChapter = Integer.valueOf(chapter);
					} catch (NumberFormatException e) {
					} catch (StringIndexOutOfBoundsException e) {
					}
				}
				
				// The link is loaded here, and true is returned so the WebView does not load it a
				// second time. The buttons and the saved chapter then follow the parsed number.
				view.loadUrl(url);
				if (currentChapter <= 0) {
					updateNavButtons(true);
				} else {
					updateNavButtons(false);
				}
				
				saveCurChapter(currentChapter);
				return true;
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// A page that fails to load is replaced with an inline message saying the chapter
				// does not exist.
				view.stopLoading();
				view.clearView();
				webView.loadData("<p><strong>该章节不存在</strong></p>", "text/html", "utf-8");
			}
		});
	}
}
