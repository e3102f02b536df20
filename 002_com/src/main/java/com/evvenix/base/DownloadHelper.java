/*
 * An eagerly created singleton that reaches download-related classes by fully qualified name
 * through reflection, with no compile-time reference to them. A map from integer codes to class
 * names drives gotoPage, which starts an activity through ActivityUtils.next, and invokeMethod,
 * which calls a declared method on a fresh instance. offlineVideo fills a new download-info object
 * field by field, then, on the UI thread, passes it to a new controller's
 * startDownloadTaskWithCheck. Reflection failures are printed or ignored, so no exception reaches
 * the caller.
 */
package com.evvenix.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.evvenix.bean.VideoBean;
import com.evvenix.support.component.util.ActivityUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DownloadHelper  {
    /**
     * The constructor reads the constants declared further down; this works because static final
     * int and String literals are compile-time constants and are inlined.
     */
    private static DownloadHelper instance=new DownloadHelper();
    public static DownloadHelper getInstance(){
        return instance;
    }
    /**
     * Holds the four entries for codes 0 to 3; any other code maps to null.
     */
    private HashMap<Integer,String> mExternalClasses=  new HashMap<>();
    private DownloadHelper(){
        try {
            mExternalClasses.put(EXTERNAL_PAGE_DOWNLOAD_LIST,EXTERNAL_PAGE_DOWNLOAD_LIST_CLASS);
            mExternalClasses.put(EXTERNAL_PAGE_DOWNLOAD_CTRL,EXTERNAL_PAGE_DOWNLOAD_CTRL_CLASS);
            mExternalClasses.put(EXTERNAL_PAGE_DOWNLOAD_INFO_DATA_MANAGE,EXTERNAL_PAGE_DOWNLOAD_INFO_DATA_MANAGE_CLASS);
            mExternalClasses.put(EXTERNAL_PAGE_DOWNLOAD_INFO,EXTERNAL_PAGE_DOWNLOAD_INFO_CLASS);
        }catch (Exception e){

        }

    }
    public static final int EXTERNAL_PAGE_DOWNLOAD_LIST = 0;
    public static final String EXTERNAL_PAGE_DOWNLOAD_LIST_CLASS="com.evvenix.hs.activity.OfflineManagerActivity";
    public static final int EXTERNAL_PAGE_DOWNLOAD_CTRL = 1;
    public static final String EXTERNAL_PAGE_DOWNLOAD_CTRL_CLASS="com.evvenix.component.controler.DownLoadLogicCtrl";
    public static final int EXTERNAL_PAGE_DOWNLOAD_INFO_DATA_MANAGE= 2;
    public static final String EXTERNAL_PAGE_DOWNLOAD_INFO_DATA_MANAGE_CLASS="com.evvenix.component.controler.VideoDownloadInfoDataManager";
    public static final int EXTERNAL_PAGE_DOWNLOAD_INFO =  3;
    public static final String EXTERNAL_PAGE_DOWNLOAD_INFO_CLASS="com.evvenix.component.data.VideoDownloadInfo";
    /**
     * 该方法用来开去外部的页面
     *
     * @param activity
     * @param code
     * @param bundle
     */
    public void gotoPage(Activity activity, int code, Bundle bundle){
        // An unmapped code or a class that cannot be loaded ends the call quietly, with no page
        // opened.
        String path=mExternalClasses.get(code);
        if (!TextUtils.isEmpty(path)){
            Class clazz =null;
            try {
                clazz=Class.forName(path);
            }catch (Exception e){
            }
            if (null!=clazz){
                ActivityUtils.next(activity, clazz, bundle);
            }
        }

    }

    /**
     * 通过反射在外部类的新实例上调用方法
     */
    public Object invokeMethod(String methodName,int code,Object params[],Class paramClasses[]) {
        // Returned unchanged when the code has no mapping or any reflective step throws; otherwise
        // it is the invoked method's return value, which is null for a void method.
        Object result= "";
        String path = mExternalClasses.get(code);
        if (!TextUtils.isEmpty(path)) {
            Class clazz = null;
            try {
                clazz = Class.forName(path);
            }catch (Exception e){ }
                try {
                    // getConstructor requires a public no-arg constructor. getDeclaredMethod finds
                    // only methods declared on that class itself, not inherited ones, and
                    // paramClasses must match the declared parameter types exactly; setAccessible
                    // also allows private methods.
                    Object obj = clazz.getConstructor().newInstance();
                    if (clazz != null && obj != null) {
                        Method method = clazz.getDeclaredMethod(methodName, paramClasses);
                        method.setAccessible(true);
                        result = method.invoke(obj, params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

        }
        return result;
    }

    /**
     * Marker file name that offlineVideo matches in the URL to select download flag 2.
     */
    public static final  String MUTIL_VIDEO_INDEX_FILE_NAME="index.concat";

    @SuppressWarnings("unchecked")
    public void offlineVideo(final Activity activity, final  String videoUrl, final String
            imgUrl, final String duration, final String size, final String videoName,
                             final VideoBean mVideoDataBean, final Map<String, String> mHeaderMap) {

        try {
            // Each field name below must exist on that exact class; a missing one throws into the
            // outer catch, which ends the method before any download is started.
            Class clazz = Class.forName(EXTERNAL_PAGE_DOWNLOAD_INFO_CLASS);
            final Object obj = clazz.getConstructor().newInstance();
            Field field = clazz.getDeclaredField("mName");
            field.setAccessible(true);
            field.set(obj, videoName);
            field = clazz.getDeclaredField("mVideoId");
            field.setAccessible(true);
            // mVideoDataBean and videoUrl must be non-null, since they are dereferenced with no
            // check.
            field.set(obj, mVideoDataBean.getId());
            field = clazz.getDeclaredField("mQuality");
            field.setAccessible(true);
            field.set(obj, size);
            field = clazz.getDeclaredField("mHeader");
            field.setAccessible(true);
            field.set(obj, mHeaderMap);
            field = clazz.getDeclaredField("mFlag");
            field.setAccessible(true);
            // Checks run in order, so a URL with both markers takes the first one: for
            // "v/index.concat?f=mp4", "m3u8" does not match but "mp4" does, giving flag 0 rather
            // than 2.
            if (videoUrl.contains("m3u8")) {
                field.set(obj, 1);
            } else if (videoUrl.contains("mp4")) {
                field.set(obj, 0);
            } else if (videoUrl.contains(MUTIL_VIDEO_INDEX_FILE_NAME)) {
                field.set(obj, 2);
            } else {
                field.set(obj, 0);
            }
            // Only a non-zero integer duration is stored into mTotalSize. Input such as "12.5"
            // throws NumberFormatException, which is printed, so t_duration stays 0 and the field
            // keeps its default.
            int t_duration = 0;
            try{
            if (!TextUtils.isEmpty(duration)) {
                t_duration = Integer.parseInt(duration);
            }
            }catch (Exception e){
                e.printStackTrace();
            }
            if (t_duration != 0) {
                field = clazz.getDeclaredField("mTotalSize");
                field.setAccessible(true);
                field.set(obj, t_duration);
            }
            field = clazz.getDeclaredField("mVideoUrl");
            field.setAccessible(true);
            field.set(obj, videoUrl);
            field = clazz.getDeclaredField("mImageUrl");
            field.setAccessible(true);
            field.set(obj, mVideoDataBean.getImage_url());
            field = clazz.getDeclaredField("mSourceUrl");
            field.setAccessible(true);
            field.set(obj, mVideoDataBean.getSource_url());
            field = clazz.getDeclaredField("mParseType");
            field.setAccessible(true);
            field.set(obj, mVideoDataBean.getSource_url());
            // mParseType ends up with the bean's parse type, or "0" when that is empty.
            if (TextUtils.isEmpty(mVideoDataBean.getParse_type())) {
                field.set(obj, "0");
            } else {
                field.set(obj, mVideoDataBean.getParse_type());
            }

            field = clazz.getDeclaredField("mState");
            field.setAccessible(true);
            // Every new task object gets state 0 before being handed to the controller.
            field.set(obj, 0);

            // runOnUiThread runs the task right away when already on the UI thread and posts it
            // otherwise; obj is the final reference captured from above.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Class clazz = Class.forName(EXTERNAL_PAGE_DOWNLOAD_CTRL_CLASS);
                        Object obj2 = clazz.getConstructor().newInstance();
                        // The lookup needs a method whose single parameter is exactly the
                        // download-info class, so a declaration with a supertype parameter would
                        // not be found.
                        Method meth = clazz.getDeclaredMethod("startDownloadTaskWithCheck",Class.forName(EXTERNAL_PAGE_DOWNLOAD_INFO_CLASS));
                        meth.setAccessible(true);
                        meth.invoke(obj2, obj);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

        }catch (Exception e){e.printStackTrace();}

    }
}
