/*
 * Saves the share model's bitmap as a JPEG under the app's image folder and asks the media scanner
 * to index it. share() fires a permission request and returns false without saving when storage
 * write permission is missing, and the caller must share again after the grant.
 */
package com.evvenix.share.platform;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.ContextCompat;

import com.evvenix.GlobalDefine;
import com.evvenix.model.ShareContentModel;
import com.evvenix.permission.PermissionManager;
import com.evvenix.share.interfaces.ShareEnum;
import com.evvenix.support.component.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * <p>保存到本地相册</p>
 */

public class SavePicPlatform extends BaseFunctionPlatform {

    public SavePicPlatform(Context context) {
        super(context);
    }

    @Override
    protected boolean share(ShareContentModel model) {
        //获取读取、写入许可
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //权限没有获取到
            PermissionManager.requestPermission((Activity) ctx, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, "分享需要需要先把图片保存到本地，是否允许使用存储权限？");
            return false;
        } else {
            return saveImageToGallery(ctx, model.getShareBitmap());
        }
    }

    @Override
    public ShareEnum.PlatformType platToEnum() {
        return ShareEnum.PlatformType.SAVE_PIC;
    }

    /**
     * 保存图片到手机  需要bitmap   现在只能保存jpg格式 可在此基础上修改
     *
     * @param context Context实例
     * @param bmp     要保存的图片
     */
    public static boolean saveImageToGallery(Context context, Bitmap bmp) {
        boolean result = false;
        // 首先保存图片
        String storePath = GlobalDefine.APP_PATH + File.separator + "image";
        File appDir = new File(storePath);
        if (!appDir.exists()) {
            // mkdir creates only the last folder; if APP_PATH itself is absent, opening the stream
            // throws FileNotFoundException, which the catch turns into a false result.
            appDir.mkdir();
        }
        // Two saves in the same millisecond get the same name, and the second overwrites the
        // first.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // 通过io流的方式来压缩保存图片
            boolean isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            // 保存图片后发送广播通知更新数据库
            Uri uri = Uri.fromFile(file);
            // The scan broadcast goes out even when compress returned false; only the toast and
            // the true result depend on success.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            if (isSuccess) {
                ToastUtil.showToast(context, "图片已保存到" + GlobalDefine.APP_PATH_NAME + "/image");
                result = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }


}
