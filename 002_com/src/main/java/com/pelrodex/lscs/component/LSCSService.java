/*
 * Implements ILSCSService by handing each call to a new helper object: CardDownloader for saving
 * deck JSON, CardGroupInfoView for building a deck info view, CardGroupImporter for moving old
 * decks and CardGroupHelper for clearing them. No state is kept between calls; clearCache uses
 * BaseActivity.appContext instead of a passed context.
 */
package com.pelrodex.lscs.component;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pelrodex.base.BaseActivity;
import com.pelrodex.lscs.cache.CardGroupHelper;
import com.pelrodex.lscs.cardgroup2.CardDownloader;
import com.pelrodex.lscs.cardgroup2.CardGroupImporter;
import com.pelrodex.lscs.cardgroup2.CardGroupInfoView;
import com.pelrodex.router.component.ILSCSService;

public class LSCSService implements ILSCSService {
    @Override
    public void saveCardGroup(String response) {
        new CardDownloader().handleJson(response);
    }
    @Override
    public View getCardGroupInfoView(FragmentActivity activity, String cardGroupId) {
        return new CardGroupInfoView(activity, cardGroupId).getView();
    }
    @Override
    public void migrateOldCardGroup(Context context) {
        new CardGroupImporter().importCards(context);
    }
    @Override
    public void clearCache() {
        new CardGroupHelper(BaseActivity.appContext).clearCardGroups();
    }
}
