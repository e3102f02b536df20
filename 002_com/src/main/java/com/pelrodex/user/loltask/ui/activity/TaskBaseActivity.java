/*
 * Base screen for task pages: it sets up the action bar, a loading dialog, a download helper and
 * an RxJava disposable container in onCreate, and subclasses override initView, initListener and
 * loadData. Photo proof flows from choosePhotos to the picker, back through onActivityResult,
 * where a worker thread compresses images into imageFiles and posts a message to uiHandler.
 * uiHandler then calls checkImageFiles or onUploadFailed on the main thread. Rewards flow from
 * showRewardDialog, which sets rewardType, to submitReward. submitReward calls the server, shows
 * the result text and reloads through loadData.
 */
package com.pelrodex.user.loltask.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ViewAnimator;

import com.evvenix.net.Result;
import com.pelrodex.base.BaseActivity;
import com.pelrodex.base.util.ToastUtil;
import com.pelrodex.base.util.ActivityNavigator;
import com.pelrodex.base.util.ClipboardUtil;
import com.pelrodex.base.util.ImageCompressUtils;
import com.pelrodex.user.R;
import com.pelrodex.user.common.download.DownloadHelper;
import com.pelrodex.view.dialog.LoadingDialog;
import com.pelrodex.user.common.download.DownloadManager;
import com.pelrodex.user.common.permission.PermissionUtils;
import com.pelrodex.user.loltask.bean.GameInfoBean;
import com.pelrodex.user.loltask.ui.RewardDialogfragment;
import com.pelrodex.user.loltask.ui.net.TaskHelper;
import com.pelrodex.user.loltask.widget.PhotoChooseActivity;
import com.pelrodex.view.dialog.AnzoUiDialog3Fragment;
import com.pelrodex.view.dialog.DialogFactory;
import com.pelrodex.view.webview.WebViewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TaskBaseActivity extends BaseActivity {
    /**
     * Debug标记
     */
    public String tag = "TaskBaseActivity";
    /**
     * Title
     */
    protected ActionBar actionBar;
    /**
     * Holds the reward request subscription; it is created in onCreate, so submitReward must not
     * run before that.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * 最多只能选的图片张数
     */
    public int maxPicCount = 1;
    /**
     * Filled by the worker thread in onActivityResult and read on the main thread only after a
     * handler message arrives.
     */
    public List<File> imageFiles;
    public boolean pending;
    public int taskId;
    public GameInfoBean gameInfo;
    public DownloadHelper downloadHelper;
    /**
     * 是否创建完成
     */
    public boolean created;

    public ViewAnimator viewAnimator;
    /**
     * 任务类型
     */
    public String taskCode = "";
    public List<String> pathList;
    public String rewardType = "";
    public LoadingDialog loadingDialog;

    /**
     * Built with the no-argument Handler while the activity is constructed, so handleMessage runs
     * on that thread's looper, normally the main thread. what 2 means failure; any other value,
     * here 0, triggers the file check.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                onUploadFailed();
            } else {
                checkImageFiles();
            }
        }
    };


    /**
     * getPackageInfo throws when the package is unknown; the catch turns that into a null result,
     * so the method returns false instead of failing.
     */
    public boolean isAppInstalled(Context context, String packagename) {
        if (TextUtils.isEmpty(packagename)) {
            return false;
        }

        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);

        } catch (Exception e) {
            packageInfo = null;
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     * The parameter tag hides the field of the same name. A URL ending in ".apk", for example
     * "game.apk", goes to the download helper. Any other value, including an empty URL, opens the
     * web view with that URL.
     */
    public void startDownload(String tag) {
        if (gameInfo != null) {
            String url = gameInfo.getDownloadUrl();
            if (!TextUtils.isEmpty(url) && url.endsWith(".apk")) {
                if (downloadHelper != null) {
                    downloadHelper.startDownload(this, url, "", tag, "moblie_mode");
                }
            } else {
                // 外链
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                ActivityNavigator.startActivity(this, WebViewActivity.class, bundle);
            }
        }
    }


    /**
     * 压缩图片
     */
    public File compressImage(String filepath) {
        // If the compressed output is missing or zero bytes long, null is returned so the caller
        // can fall back to the original file.
        String outPath = ImageCompressUtils.compress(this, filepath, 1000, 2400);
        File file = new File(outPath);
        if (file.exists() && file.length() != 0) {
            return file;
        } else {
            return null;
        }
    }

    /**
     * 提交奖励
     */
    public void submitReward(final int taskid) {

        // Needs loadingDialog and disposables, which onCreate assigns after calling loadData.
        loadingDialog.showLoading();
        // The request runs on the io scheduler and its result is handled on the main thread, so
        // dialogs can be shown in the callbacks.
        disposables.add(TaskHelper.INSTANCE.getReward("android_id", ClipboardUtil.getDeviceId(this), taskCode, taskid + "", rewardType)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Result<String>>() {
                    @Override
                    public void accept(Result<String> result) throws Exception {
                        if (loadingDialog != null) {
                            loadingDialog.dismissLoading();
                        }
                        if (result != null) {
                            // The shared-preferences reward counter rises only when the current
                            // top activity is a TaskDetailActivity.
                            if (getTopActivity() instanceof TaskDetailActivity) {
                                increaseRewardCount();
                            }
                            String content = result.getData();
                            final AnzoUiDialog3Fragment dialog = DialogFactory.createTipDialog();
                            dialog.setContentMessage(content);
                            dialog.setConfirmButtonMessage("确定");
                            dialog.setConfirmClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    loadingDialog.showLoading();
                                    // After the user confirms, the spinner is shown again and
                                    // loadData refreshes the page so it reflects the claimed
                                    // reward.
                                    loadData();
                                }
                            });
                            dialog.showStyleDialog(TaskBaseActivity.this);
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On error the spinner is hidden and nothing else is shown.
                        if (loadingDialog != null) {
                            loadingDialog.dismissLoading();
                        }
                    }
                }));
    }

    /**
     * 展示奖励数量
     */
    public void showRewardDialog(int gbNum, int lqNum) {
        // When both counts are positive, the user picks one; button A sends type "a" and button B
        // sends type "b".
        if (gbNum > 0 && lqNum > 0) {
            final RewardDialogfragment fragment = new RewardDialogfragment();
            Bundle bundle = new Bundle();
            bundle.putString("rewardNum", gbNum + "");
            bundle.putString("rewardNumB", lqNum + "");
            fragment.setArguments(bundle);
            fragment.showDialog(this);
            fragment.setRewardAListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.dismiss();
                    rewardType = "a";
                    submitReward(taskId);
                }
            });
            fragment.setRewardBListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.dismiss();
                    rewardType = "b";
                    submitReward(taskId);
                }
            });
        } else {
            // With one positive count the type follows it; for example gbNum 3 and lqNum 0 gives
            // "a". If neither is positive, rewardType keeps its previous value, initially "", and
            // the submit still happens.
            if (gbNum > 0) {
                rewardType = "a";
            } else if (lqNum > 0) {
                rewardType = "b";
            }
            submitReward(taskId);
        }
    }

    /**
     * 是否正在选择图片
     */
    public boolean pickingPhoto;

    /**
     * 选择图片
     */
    public void choosePhotos(int requestCode) {
        // This flag stops onStart from calling loadData when the picker returns.
        pickingPhoto = true;
        if (imageFiles == null) {
            imageFiles = new ArrayList<File>();
        }
        // Previous picks are discarded so that the size check in onActivityResult counts only this
        // round.
        imageFiles.clear();
        Bundle bundle = new Bundle();
        bundle.putInt("max_pic", maxPicCount);
        bundle.putBoolean("from", true);
        // Only request code 1 is handled in onActivityResult, so callers must pass 1 for the
        // upload flow to run.
        ActivityNavigator.startActivityForResult(this, PhotoChooseActivity.class, bundle, requestCode);
    }

    public void launchApp(String pkgName) {
        Intent appActivity = getPackageManager().getLaunchIntentForPackage(pkgName);
        startActivity(appActivity);
    }

    /**
     * 上传失败
     */
    private void onUploadFailed() {
        loadingDialog.dismissLoading();
        ToastUtil.show(TaskBaseActivity.this, "图片上传失败");
    }

    public void initView() {
    }

    ;

    public void loadData() {
    }

    ;

    public void initListener() {
    }

    ;

    public void initLoadingViews() {
        try {
            viewAnimator = (ViewAnimator) findViewById(R.id.view_animator);

            // The retry view is added after any children from the layout, and the empty view after
            // it; tapping retry calls loadData.
            View retryView = LayoutInflater.from(this).inflate(R.layout.global_retry_loading, null);
            viewAnimator.addView(retryView);
            retryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                }
            });

            View emptyView = LayoutInflater.from(this).inflate(R.layout.global_empty_loading, null);
            viewAnimator.addView(emptyView);
        } catch (Exception e) {

        }
    }

    public boolean isSdCardMounted() {
        final String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code, or with no data, are ignored here.
        if (1 == requestCode && data != null) {
            if (!isSdCardMounted()) {
                ToastUtil.show(this, "上传失败，请插入内存卡后重试");
                return;
            }
            if (!PermissionUtils.hasPermission(this)) {
                PermissionUtils.requestPermission(this);
                return;
            }
            final List<String> imagePaths = data.getStringArrayListExtra("image_path_array");
            if (imagePaths == null || imagePaths.size() <= 0) {
                // An empty selection clears pickingPhoto; in the other branches shown, the flag
                // stays set.
                pickingPhoto = false;
                return;
            }

            loadingDialog.showLoading();
            new Thread(new Runnable() {
                @Override
                public void run() {

                    // Each path is compressed in order. If compression fails, a ".jpg" or ".png"
                    // source is used as is; any other extension posts a failure and stops the
                    // loop.
                    for (String filepath : imagePaths) {
                        File compressFile = compressImage(filepath);
                        //压缩失败
                        if (compressFile == null) {
                            if (filepath.endsWith(".jpg") || filepath.endsWith(".png")) {
                                compressFile = new File(filepath);
                            } else {
                                uiHandler.sendEmptyMessage(2);
                                break;
                            }
                        }

                        if (compressFile != null) {
                            imageFiles.add(compressFile);
                        }
                    }


                    // Success requires exactly maxPicCount files. For example, with maxPicCount 1
                    // and one good image the size is 1 and message 0 is sent; with zero files
                    // message 2 is sent.
                    if (imageFiles != null && imageFiles.size() == maxPicCount) {
                        uiHandler.sendEmptyMessage(0);
                    } else {
                        uiHandler.sendEmptyMessage(2);
                    }


                }
            }).start();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            actionBar = getSupportActionBar();
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_titlebar));
            // Both action bar calls sit inside the try, so a screen without an action bar still
            // finishes onCreate.
            actionBar.setDisplayOptions(14);
        } catch (Exception e) {
            e.printStackTrace();
        }
        disposables = new io.reactivex.disposables.CompositeDisposable();
        // Order matters: initView, initListener and loadData run before loadingDialog, pathList
        // and downloadHelper are assigned, so overrides called here see those as null.
        initView();

        // created is set to true here and is not reset in this class, so onStart skips loadData
        // unless a subclass clears it.
        created = true;
        initListener();
        loadData();
        // The creation time in milliseconds is appended, so each instance gets its own tag, for
        // example "TaskBaseActivity" followed by a millisecond count.
        tag = tag + System.currentTimeMillis();
        loadingDialog = new LoadingDialog(this);
        pathList = new ArrayList<>();
        DownloadManager manager = new DownloadManager();
        manager.init(this);
        downloadHelper = manager;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (uiHandler != null) {
            // Messages queued before destruction are dropped, so checkImageFiles or onUploadFailed
            // does not run on them after destroy.
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // loadData runs here only when created is false and no photo pick is in progress.
        if (!created && !pickingPhoto) {
            loadData();
        }
    }

    /**
     * 奖励次数控制
     */
    public void increaseRewardCount() {
        SharedPreferences task_status = getSharedPreferences("reward", MODE_PRIVATE);
        int rewardCount = task_status.getInt("reward_count", 0);
        // The count stops rising once it exceeds 5: a stored 5 becomes 6, and a stored 6 stays 6.
        if (rewardCount > 5) {
            return;
        }
        rewardCount++;
        SharedPreferences.Editor myEditor = task_status.edit();
        myEditor.putInt("reward_count", rewardCount);
        // apply writes the preference asynchronously, so the call does not block the main thread.
        myEditor.apply();
        return;
    }

    /**
     * 检查选择的图片文件
     */
    public void checkImageFiles() {

        // The first null or missing file hides the spinner, shows the upload failure toast and
        // ends the scan.
        pathList.clear();
        for (File f : imageFiles) {
            if (f != null && f.exists()) {
                new HashMap<String, String>();
            } else {
                loadingDialog.dismissLoading();
                ToastUtil.show(TaskBaseActivity.this, "图片上传失败");
                break;
            }
        }
    }

}
