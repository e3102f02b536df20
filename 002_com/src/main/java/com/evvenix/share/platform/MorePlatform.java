/*
 * Builds one ACTION_SEND intent from the model and opens the system chooser, so any installed app
 * that accepts the type can take the share. A true result means the chooser was started, not that
 * the user finished sharing.
 */
package com.evvenix.share.platform;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.FileUriExposedException;
import android.text.TextUtils;

import com.evvenix.model.ShareContentModel;
import com.evvenix.share.interfaces.ShareEnum;

import java.io.File;

/**
 * <p>更多：系统分享</p>
 * Hands the text and link (and the picture file, if there is one) to the system share chooser.
 */
public class MorePlatform extends BaseFunctionPlatform {

    public MorePlatform(Context context) {
        super(context);
    }

    @Override
    protected boolean share(ShareContentModel model) {
        // The text is the model text, else the title, then the url after a space; e.g. empty text,
        // title T and url U give "T U".
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(model.getText())) {
            text.append(model.getText());
        } else if (!TextUtils.isEmpty(model.getTitle())) {
            text.append(model.getTitle());
        }
        if (!TextUtils.isEmpty(model.getUrl())) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(model.getUrl());
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, model.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        if (!TextUtils.isEmpty(model.getImagePath())) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(model.getImagePath())));
        } else {
            intent.setType("text/plain");
        }
        Intent chooser = Intent.createChooser(intent, null);
        // NEW_TASK lets the chooser start when ctx is not an Activity, such as an application
        // context.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ctx.startActivity(chooser);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        } catch (FileUriExposedException e) {
            return false;
        }
    }

    @Override
    public ShareEnum.PlatformType platToEnum() {
        return ShareEnum.PlatformType.MORE;
    }
}
