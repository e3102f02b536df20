/*
 * Shows a paged list of novels, lets the user download one at a time as a 7z archive, extracts it,
 * and then opens it for reading. Rows first come from the local book table, then from pages
 * fetched by BookPageLoader, which also inserts each fetched book into that table. A row's button
 * starts a FileDownloader whose callbacks on this activity drive the progress display. onFinished
 * extracts the archive in a background task and marks the book downloaded. downloadingId,
 * downloadState, downloadedIds and viewHoldersById are shared by the adapter, the download
 * callbacks and bindItem.
 */
package com.evvenix.hs.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.base.ActivityLauncher;
import com.evvenix.base.DefaultImageCallback;
import com.evvenix.base.ImageLoader;
import com.evvenix.base.PageTracker;
import com.evvenix.base.PathConfig;
import com.evvenix.database.data.BookData;
import com.evvenix.database.helper.BookDatabaseHelper;
import com.evvenix.download.FileDownloader;
import com.evvenix.hs.R;
import com.evvenix.model.BookModel;
import com.evvenix.model.BookModel.BookItemModel;
import com.evvenix.net.ApiClient;
import com.evvenix.task.BaseTask;
import com.evvenix.util.LZMA;
import com.evvenix.util.LoadingDialog;
import com.evvenix.util.ToastUtil;
import com.evvenix.widget.XListView;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ShelvesActivity extends Activity implements FileDownloader.DownloadListener {

    private static final String coverFileName = "cover.png";
    private static final String bookDirPrefix = "book/bk";
    private XListView bookListView;
    private DefaultImageCallback loadOptions = new DefaultImageCallback();
    /**
     * Static, so one loader serves every instance of this activity.
     */
    private static ImageLoader imageLoader = new ImageLoader();
    /**
     * Backing list for the adapter. It holds the cached rows from onCreate until the first fetched
     * page replaces them, then grows by one page per successful fetch.
     */
    private ArrayList<BookModel.BookItemModel> books = new ArrayList<BookModel.BookItemModel>();
    private BookDatabaseHelper dbHelper = null;
    /**
     * Page number sent with the next fetch. It starts at 1 and advances only after a non-empty
     * page arrives, so an empty or failed fetch asks for the same page again.
     */
    private int currentPage = 1;
    private BookPageLoader loadTask;
    private BookListAdapter listAdapter;
    /**
     * Maps a book id to the holder of the row most recently inflated for it. The download
     * callbacks find the row to update by looking up downloadingId here.
     */
    private HashMap<String, BookViewHolder> viewHoldersById = new HashMap<String, BookViewHolder>();
    /**
     * Id of the book being downloaded or extracted. The empty string means none, and only then can
     * a click start a new download.
     */
    private String downloadingId = "";
    /**
     * Ids of books whose archive has been extracted; bindItem gives these rows the read button.
     */
    private Set<String> downloadedIds = new HashSet<String>();
    /**
     * Stops onLoadMore from starting another fetch until the current fetch's onPostExecute clears
     * it.
     */
    private boolean loadingMore = false;
    /**
     * True until the first non-empty page arrives. That page clears the cached rows, so they are
     * not listed twice.
     */
    private boolean firstPage = true;
    // 0: idle, 1: downloading, 2: extracting
    private int downloadState = 0;

    public static String[] presetTitles = { "DNF秋之回忆0·阿拉德的团队", "阿甘佐回忆录", "阿拉德大陆的地狱", "阿拉德英雄传", "阿拉德战记风之乐章",
            "地下城与勇士之白手传说", "地下城与勇士之狱血魔神", "地下城与勇士之重生", "十字架下的枪神", "羽之恋",
            "DNF枪手异界纵横 " };
    public static int[] presetValues = { 8, 147, 123, 148, 8, 128, 97, 176, 130, 49, 673 };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.shelve);
        initBanner();

        // The local table is read before any network call, so cached books show at once.
        // downloadedIds is filled before the adapter binds any row.
        try {
            Dao<BookData, Integer> bookDao = this.getDbHelper().getBookDataDao();
            List<BookData> downloadedBooks = bookDao.queryForEq("downloaded", 1);
            for (BookData bookData : downloadedBooks) {
                downloadedIds.add(bookData.getBookid());
            }

            List<BookData> bookItems = bookDao.queryBuilder().query();
            for (BookData bookData : bookItems) {
                books.add(new BookModel.BookItemModel(bookData.getBookid(), bookData.getName(), bookData.getDesc(), bookData.getSize(), String
                        .valueOf(bookData.getMaxChapter()), bookData.getPic_url(), bookData.getFile_url()));
            }
        }
        catch (SQLException e) {
            e.printStackTrace();
        }

        bookListView = (XListView) findViewById(R.id.shelve_list);
        // Pull-to-refresh stays off; load-more is enabled only by BookPageLoader after a non-empty
        // page.
        bookListView.setPullRefreshEnable(false);
        bookListView.setPullLoadEnable(false);
        listAdapter = new BookListAdapter();
        bookListView.setAdapter(listAdapter);
        bookListView.setListViewListener(new XListView.RefreshListener() {

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                if (loadingMore) {
                    return;
                }
                loadingMore = true;
                // Any earlier task is cancelled before a new one is made, so loadTask tracks at
                // most one fetch.
                if (loadTask != null) {
                    loadTask.cancel();
                }
                loadTask = new BookPageLoader();
                loadTask.execute(new Void[0]);
            }
        });

        // The first fetch does not go through onLoadMore, so loadingMore stays false for it;
        // load-more is still disabled at this point.
        loadTask = new BookPageLoader();
        loadTask.execute(new Void[0]);
    }

    private void initBanner() {

        TextView title = (TextView) findViewById(R.id.banner_title);
        View backBt = findViewById(R.id.banner_back);
        backBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        title.setText("小说");
    }

    /**
     * Archive location for a book: id 42 gives downloadDir + "42.7z". The download and the
     * extraction in onFinished both take the path from here.
     */
    private String buildArchivePath(String bookId) {
        return PathConfig.downloadDir + bookId + ".7z";
    }

    /**
     * Runs on every onProgress callback and treats progress as a fraction of 1. For 0.5 the bar
     * gets (int)(74 * 0.5) = 37 dp and the text reads 50.00%. Nothing changes if the downloading
     * book has no row holder.
     */
    private void updateDownloadProgress(float progress) {
        BookViewHolder bshelve = viewHoldersById.get(downloadingId);
        if (bshelve != null) {
            // Recording the state lets a row rebuilt by getView keep the downloading look.
            downloadState = 1;
            bshelve.progressFrame.setVisibility(View.VISIBLE);
            bshelve.actionButton.setText("下载中");
            ViewGroup.LayoutParams lp = bshelve.progressBar.getLayoutParams();
            int maxWidth = 74;
            lp.width = ActivityLauncher.dipToPx((float) (int) (1.0 * maxWidth * progress));
            DecimalFormat df = new DecimalFormat();
            String style = "0.00";
            df.applyPattern(style);
            bshelve.progressText.setText(df.format(progress * 100) + "%");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // getDbHelper opens the helper lazily, so it is closed only if something used it.
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
    }

    /**
     * Per-row view references plus the position and book id the row was inflated for. getView
     * compares these to decide whether a recycled row can be reused.
     */
    class BookViewHolder {
        int position;
        ImageView coverView;
        TextView titleView;
        TextView introView;
        TextView sizeView;
        TextView actionButton;
        FrameLayout progressFrame;
        LinearLayout progressBar;
        TextView progressText;
        String bookId = "";
        String fileUrl = "";
    }

    /**
     * Adapter over books; item ids are plain list positions.
     */
    private class BookListAdapter extends BaseAdapter {
        @Override
        public Object getItem(int i) {
            return getBook(i);
        }

        @Override
        public int getCount() {
            return books.size();
        }

        public BookItemModel getBook(int id) {
            return books.get(id);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BookViewHolder bookItem = null;
            BookItemModel bookItemModel = getBook(position);
            if (convertView != null)
                bookItem = (BookViewHolder) convertView.getTag();

            // A recycled view built for another position or book is never rebound. A fresh row is inflated
            // instead, so each holder keeps the book id and file URL it was created with.
            if (convertView == null || bookItem == null || bookItem.position != position
                    || !TextUtils.equals(bookItem.bookId, bookItemModel.getId())) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.shelve_list_item, parent, false);
                bookItem = new BookViewHolder();
                bookItem.bookId = bookItemModel.getId();
                bookItem.fileUrl = bookItemModel.getFile_url();
                bookItem.position = position;
                bookItem.coverView = (ImageView) convertView.findViewById(R.id.imageView_item);
                bookItem.titleView = (TextView) convertView.findViewById(R.id.textView_title);
                bookItem.introView = (TextView) convertView.findViewById(R.id.textView_intro);
                bookItem.sizeView = (TextView) convertView.findViewById(R.id.textView_size);
                bookItem.actionButton = (TextView) convertView.findViewById(R.id.textView_func);
                bookItem.progressFrame = (FrameLayout) convertView.findViewById(R.id.book_item_progress_frame);
                bookItem.progressBar = (LinearLayout) convertView.findViewById(R.id.book_item_progress);
                bookItem.progressText = (TextView) convertView.findViewById(R.id.book_item_progress_text);
                convertView.setTag(bookItem);
                bookItem.coverView.setBackgroundResource(R.drawable.default_img);
                imageLoader.loadImage(bookItem.coverView, bookItemModel.getPic_url(), loadOptions);
                bookItem.titleView.setText(bookItemModel.getName());
                bookItem.introView.setText(bookItemModel.getDesc());
                bookItem.sizeView.setText("书籍大小：" + bookItemModel.getSize());

                // This entry lets the download callbacks find and update the row. A newer row for
                // the same id replaces the older entry.
                viewHoldersById.put(bookItemModel.getId(), bookItem);
            }

            // Binding runs on every call, for fresh and reused rows, so the button follows
            // downloadedIds and the current download.
            bindItem(bookItem);

            return convertView;
        }

    }

    /**
     * Sets a row's button from shared state. A downloaded book gets a read action that passes its
     * id as BOOKID to NovelReaderActivity. Otherwise the row shows progress if it is the active
     * book, and a click starts a download. A null holder is ignored.
     */
    private void bindItem(final BookViewHolder bookItem) {
        if (bookItem != null) {
            if (downloadedIds.contains(bookItem.bookId)) {
                bookItem.progressFrame.setVisibility(View.INVISIBLE);
                bookItem.actionButton.setTextColor(Color.parseColor("#f0f0f0"));
                bookItem.actionButton.setBackgroundColor(Color.parseColor("#b04682b4"));
                bookItem.actionButton.setText("点击阅读");
                bookItem.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("BOOKID", bookItem.bookId);
                        intent.setClass(ShelvesActivity.this, NovelReaderActivity.class);
                        startActivity(intent);
                    }
                });

            } else {
                // Only the active book shows progress. State 2 means extraction, so the text
                // changes from a percentage to the extracting message.
                if (downloadState > 0 && bookItem.bookId.equals(downloadingId)) {
                    bookItem.progressFrame.setVisibility(View.VISIBLE);
                    bookItem.actionButton.setText("下载中");
                    if (downloadState == 2) {
                        bookItem.progressText.setText("小说解压中...");
                    }
                }

                bookItem.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no network, a click only shows a message and leaves downloadingId
                        // unchanged.
                        if (!ApiClient.isNetworkAvailable()) {
                            ToastUtil.show("网络连接不可用");
                            return;
                        }

                        // Only one download runs at a time. The id is claimed before the
                        // downloader starts and is freed only by onFailure or at the end of
                        // onFinished.
                        if (downloadingId == null || downloadingId.equals("")) {
                            downloadingId = bookItem.bookId;
                            bookItem.progressFrame.setVisibility(View.VISIBLE);
                            bookItem.actionButton.setText("下载中");

                            // This activity is passed as the listener, so progress, failure and
                            // completion all arrive in the methods below.
                            new FileDownloader(ShelvesActivity.this, ShelvesActivity.this).download(bookItem.bookId, bookItem.fileUrl,
                                    buildArchivePath(bookItem.bookId), false);
                        }
                        else {
                            ToastUtil.show("已有小说正在下载，请完成后重试");
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onDownloadedSize(int doneSize) {
    }

    @Override
    public void onProgress(float progress) {
        updateDownloadProgress(progress);
    }

    @Override
    public void onFailure(Exception e) {
        // Clearing both fields lets another click start a download. The message shown depends on
        // whether free space remains.
        downloadingId = "";
        downloadState = 0;
        if (ActivityLauncher.hasFreeSpace())
            ToastUtil.show("下载失败");
        else
            ToastUtil.show("可用空间不足，请先清理数据后再尝试！");
    }

    @Override
    public void onFinished() {
        // Extraction runs off the main thread. The holder bs is looked up when the task is built.
        // downloadingId stays set until onPostExecute, so doInBackground still reads the right id.
        new BaseTask<Void, Void, Void>(0) {
            private int resultCode = -1;
            private BookViewHolder bs = viewHoldersById.get(downloadingId);

            @Override
            protected void onPreExecute() {
                if (bs != null) {
                    downloadState = 2;
                    bs.progressFrame.setVisibility(View.VISIBLE);
                    bs.progressText.setText("小说解压中...");
                }
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Unpacks the archive into novelDir/<id>/. A return of 0 counts as success;
                // anything else counts as failure.
                resultCode = LZMA.extract(buildArchivePath(downloadingId), PathConfig.novelDir + downloadingId + "/");
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                BookItemModel book = new BookItemModel();
                if (resultCode == 0) {
                    try {
                        Dao<BookData, Integer> bookDao = getDbHelper().getBookDataDao();
                        // The row's stored position selects the model. The record is rewritten
                        // with 1 as the last constructor argument, where BookPageLoader passes 0.
                        // A database error turns the result into a failure, so the id is not added
                        // to downloadedIds either.
                        book = books.get(bs.position);
                        BookData data = new BookData(book.getId(), book.getName(), book.getDesc(), book.getSize(), book.getPic_url(), book
                                .getFile_url(), Integer.valueOf(book.getCh_max()), 0, 0.0f, 1);
                        bookDao.update(data);
                    }
                    catch (Exception e) {
                        resultCode = -1;
                        e.printStackTrace();
                    }
                }

                if (resultCode == 0) {
                    if (book.getId() != null) {
                        downloadedIds.add(book.getId());
                    }

                    ToastUtil.show("小说下载完成");
                    // Rebinding turns this row's button into the read action, now that its id is
                    // in downloadedIds.
                    bindItem(bs);
                }
                else {
                    ToastUtil.show("小说解压失败");
                }

                // The reset comes after the work above, because the lookups there depend on
                // downloadingId.
                downloadingId = "";
                downloadState = 0;
                if (bs != null) {
                    bs.progressFrame.setVisibility(View.VISIBLE);
                    bs.progressText.setText("下载完成");
                }
            }

        }.execute(new Void[0]);

    }

    /**
     * Created on first use and kept until onDestroy closes it.
     */
    private BookDatabaseHelper getDbHelper() {
        if (dbHelper == null) {
            dbHelper = BookDatabaseHelper.getHelper(this);
        }
        return dbHelper;
    }

    /**
     * Fetches page currentPage in the background under a loading dialog. On the main thread it
     * stores the new books, appends them to the list and advances the page.
     */
    private class BookPageLoader extends BaseTask<Void, Void, Void> {

        private LoadingDialog ld;
        private BookModel shelfModel;

        @Override
        protected void onPreExecute() {
            ld = new LoadingDialog(ShelvesActivity.this);
            ld.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            shelfModel = ApiClient.getBookList(String.valueOf(currentPage));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // A null result or null data means the fetch failed. An empty list means there are no
            // more pages.
            if (shelfModel != null && shelfModel.getData() != null) {
                if (shelfModel.getData().size() == 0) {
                    ToastUtil.show("已经到最后咯");
                }
                else {
                    try {

                        Dao<BookData, Integer> bookDao = getDbHelper().getBookDataDao();
                        for (BookItemModel book : shelfModel.getData()) {
                            BookData data = new BookData(book.getId(), book.getName(), book.getDesc(), book.getSize(), book.getPic_url(), book
                                    .getFile_url(), Integer.valueOf(book.getCh_max()), 0, 0.0f, 0);

                            // createIfNotExists leaves an existing row alone, so a book already
                            // stored with its downloaded mark is not reset by the 0 passed here.
                            bookDao.createIfNotExists(data);
                        }
                    }
                    catch (Exception e) {
                        // A database error is only logged; the page is still shown.
                        e.printStackTrace();
                    }

                    if (firstPage) {
                        books.clear();
                        firstPage = false;
                    }

                    books.addAll(shelfModel.getData());
                    listAdapter.notifyDataSetChanged();
                    // The page advances and load-more is enabled only here, so after any failure
                    // the next scroll retries the same page.
                    currentPage++;
                    bookListView.setPullLoadEnable(true);
                }

            }
            else if (books.isEmpty()) {
                if (!ApiClient.isNetworkAvailable()) {
                    ToastUtil.show("网络连接不可用");
                }
            }

            // These steps run on every outcome, so a failed fetch does not leave the guard set or
            // the dialog open.
            loadingMore = false;
            finishRefresh();
            if (ld != null)
                ld.dismiss();

        }

    }

    /**
     * Ends the list's refresh and load-more indicators and sets its refresh-time label.
     */
    private void finishRefresh() {
        bookListView.stopRefresh();
        bookListView.stopLoadMore();
        bookListView.setRefreshTime("刚刚");
    }

}
