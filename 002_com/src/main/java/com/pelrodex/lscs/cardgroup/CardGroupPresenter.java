/*
 * Holds the state of one deck shown on screen and drives its network work. parseCardGroupData
 * turns a JSON response into comma-joined card id strings, an explanation text and the selected
 * tags. loadCards, createDeckCode and createCardGroup then make RxJava requests with that state,
 * store the answers in fields and report to the attached CardGroupView on the main thread.
 * parseCardGroupData must run first, because cardIds is the key sent by loadCards and
 * createDeckCode and is used for the saved deck code. Every subscription goes into the inherited
 * disposables container, and tag names are resolved against the tag lists cached in
 * CardDataHolder.
 */
package com.pelrodex.lscs.cardgroup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.evvenix.net.Result;
import com.pelrodex.base.util.ClipboardUtil;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.cache.CardDataHolder;
import com.pelrodex.lscs.cache.DisposablePresenter;
import com.pelrodex.lscs.cardgroup2.CardInfoPrefs;
import com.pelrodex.lscs.entity.BasicCardBean;
import com.pelrodex.lscs.entity.CardDetailBean;
import com.pelrodex.lscs.entity.CardGroupDataBean;
import com.pelrodex.lscs.net.LSCSNetHelper;
import com.pelrodex.lscs.simulation.entity.CardgroupDetailBean;
import com.pelrodex.lscs.simulation.entity.CountBean;
import com.pelrodex.lscs.simulation.entity.CreateCardGroupBean;
import com.pelrodex.lscs.simulation.entity.CreateCodeBean;
import com.pelrodex.lscs.simulation.entity.SelectedTagBean;

import common.util.json.GsonHolder;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class CardGroupPresenter extends DisposablePresenter {
    /**
     * Built by parseCardGroupData and null until a parse yields at least one id; the same string
     * is the request key for cards, statistics and the deck code.
     */
    private String cardIds;
    private String importantCardIds;
    private String cardsExplain;
    /**
     * Replaced as a whole, never appended, on each successful card load, and kept in ascending
     * cost order.
     */
    private ArrayList<CardDetailBean> cardDetails;
    private CardGroupView view;

    private String cardGroupId;
    private String heroCode;
    private String format;
    private String synthesis;
    private String suite;
    private String weapon;
    private String shareUrl;
    private String heroPosterUrl;
    private String mage;
    /**
     * Set by createDeckCode or read back lazily in getDeckCode; once non-empty it is not reloaded,
     * even if cardIds, format or heroCode change later.
     */
    private String deckCode;
    /**
     * Created on the first parse and then updated in place; the four tag-name getters read it and
     * return null while it is unset.
     */
    private SelectedTagBean selectedTags;
    private String title;
    private long createTime;

    /**
     * These six lists and suite, mage, weapon and synthesis are filled only by the statistics
     * request in loadCards, and stay null until it succeeds.
     */
    private List<CountBean> rarityCounts;
    private List<CountBean> effectCounts;
    private List<CountBean> raceCounts;
    private List<CountBean> attackCounts;
    private List<CountBean> costCounts;
    private List<CountBean> lifeCounts;

    /**
     * Joins ids into a comma-separated string, taking id first and important_id when id is empty;
     * null entries and entries with neither id are skipped, and null comes back when nothing was
     * written.
     */
    private String joinCardIds(List<CardGroupDataBean.CardIdInfo> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (CardGroupDataBean.CardIdInfo info : list) {
            if (info == null) {
                continue;
            }
            String id = info.getId();
            if (TextUtils.isEmpty(id)) {
                id = info.getImportant_id();
                if (TextUtils.isEmpty(id)) {
                    continue;
                }
            }

            int count = info.getCount();
            sb.append(id).append(",");
            // Any count above 1 writes the id exactly twice, so a count of 3 still gives two
            // entries and a count of 0 still gives one.
            if (count > 1) {
                sb.append(id).append(",");
            }
        }

        int length = sb.length();

        // Drops the trailing comma: {id "12", count 2} and {important_id "7", count 1} build
        // "12,12,7," and return "12,12,7".
        if (length > 0) {
            return sb.substring(0, length - 1);
        }
        return null;
    }

    /**
     * Orders cards by cost_id parsed as an integer, so "3" against "5" gives -2 and the cost-3
     * card comes first; an empty or non-numeric cost compares equal to anything, and
     * Collections.sort keeps such cards in their arrival order.
     */
    private class CostComparator implements Comparator<CardDetailBean> {
        @Override
        public int compare(CardDetailBean bean1, CardDetailBean bean2) {
            int result = 0;
            try {
                if (!TextUtils.isEmpty(bean1.getCost_id()) && !TextUtils.isEmpty(bean2.getCost_id())) {
                    result = Integer.valueOf(bean1.getCost_id()) - Integer.valueOf(bean2.getCost_id());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    public void setCardGroupId(String id) {
        this.cardGroupId = id;
    }

    public String getCardGroupId() {
        return this.cardGroupId;
    }

    public void setHeroCode(String heroCode) {
        this.heroCode = heroCode;
    }

    public String getHeroCode() {
        return this.heroCode;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getFormat() {
        return this.format;
    }

    public String getSuite() {
        return this.suite;
    }

    public String getMage() {
        return this.mage;
    }

    public String getCardIds() {
        return this.cardIds;
    }

    public String getCardsExplain() {
        return this.cardsExplain;
    }

    public String getImportantCardIds() {
        return this.importantCardIds;
    }

    public ArrayList<CardDetailBean> getCardDetails() {
        return this.cardDetails;
    }

    public List<CountBean> getCostCounts() {
        return this.costCounts;
    }

    public List<CountBean> getEffectCounts() {
        return this.effectCounts;
    }

    public List<CountBean> getRarityCounts() {
        return this.rarityCounts;
    }

    public List<CountBean> getRaceCounts() {
        return this.raceCounts;
    }

    public String getSynthesis() {
        return this.synthesis;
    }

    public String getWeapon() {
        return this.weapon;
    }

    public String getShareUrl() {
        return this.shareUrl;
    }

    public String getHeroPosterUrl() {
        return heroPosterUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setName(String title) {
        this.title = title;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * The deck's dust total as a number; 0 while the statistics are not loaded or not a number.
     */
    public int getTotalCost() {
        try {
            return Integer.parseInt(synthesis);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setView(CardGroupView view) {
        this.view = view;
    }

    /**
     * An empty response, a null bean or missing data returns early and keeps every field from the
     * previous parse; Gson throws on malformed JSON, and that exception leaves this method.
     */
    public void parseCardGroupData(String response) {
        if (TextUtils.isEmpty(response)) {
            return;
        }

        CardGroupDataBean cardGroupDataBean = GsonHolder.getGson().fromJson(response, CardGroupDataBean.class);
        if (cardGroupDataBean == null) {
            return;
        }

        CardGroupDataBean.CardGroupInfoBean infoBean = cardGroupDataBean.getData();
        if (infoBean == null) {
            return;
        }

        // Both id strings are rebuilt on each parse, so a list with no usable ids sets its field
        // back to null.
        cardIds = joinCardIds(infoBean.getData_info());
        importantCardIds = joinCardIds(infoBean.getImportant_cards_data());
        cardsExplain = infoBean.getCards_explain();

        if (selectedTags == null) {
            selectedTags = new SelectedTagBean();
        }
        selectedTags.setSpeed_tag(infoBean.getInfo_speed());
        selectedTags.setPlay_tag(infoBean.getInfo_way());
        selectedTags.setType_tag(infoBean.getInfo_type());
        selectedTags.setValue_tag(infoBean.getInfo_price());
    }

    /**
     * Starts two independent requests for the same cardIds; their callbacks may arrive in either
     * order, so the view must not assume cards are loaded when statistics arrive.
     */
    public void loadCards() {
        // Null result or empty card list calls onCardsFailed, while a stream error calls onError
        // instead.
        disposables.add(LSCSNetHelper.INSTANCE.getCardsInfo(cardIds)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<List<CardDetailBean>>>() {
                    @Override
                    public void accept(Result<List<CardDetailBean>> result) throws Exception {
                        if (result == null) {
                            if (view != null) {
                                view.onCardsFailed();
                            }
                            return;
                        }

                        List<CardDetailBean> data = result.getData();
                        if (data == null || data.isEmpty()) {
                            if (view != null) {
                                view.onCardsFailed();
                            }
                            return;
                        }

                        // Sorted before copying, so cardDetails and anything the view reads after
                        // onCardsLoaded see cards in cost order.
                        Collections.sort(data, new CostComparator());
                        cardDetails = new ArrayList<>(data);
                        if (view != null) {
                            view.onCardsLoaded();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (view != null) {
                            view.onError();
                        }
                    }
                }));

        // Failures here stay silent: a null result, null data or an error makes no view callback,
        // and the statistics fields keep their old values.
        disposables.add(LSCSNetHelper.INSTANCE.getCardGroupInfo(cardIds)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<CardgroupDetailBean>>() {
                    @Override
                    public void accept(Result<CardgroupDetailBean> result) throws Exception {
                        if (result == null) {
                            return;
                        }

                        CardgroupDetailBean detail = result.getData();
                        if (detail == null) {
                            return;
                        }

                        rarityCounts = detail.getRarity();
                        effectCounts = detail.getEffects();
                        raceCounts = detail.getRaces();
                        attackCounts = detail.getAttack();
                        costCounts = detail.getCost();
                        lifeCounts = detail.getLife();
                        suite = detail.getSuite();
                        mage = detail.getMage();
                        weapon = detail.getWeapon();
                        // getTotalCost parses this string and falls back to 0.
                        synthesis = detail.getSynthesis();

                        if (view != null) {
                            view.onSuccess();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));
    }

    /**
     * Each failure path, from a null result through an empty code to a stream error, reports
     * onDeckCodeResult(false), so the view always gets exactly one answer per call.
     */
    public void createDeckCode(Context context) {
        disposables.add(LSCSNetHelper.INSTANCE.createCardGroupCode(cardIds, format, heroCode)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<CreateCodeBean>>() {
                    @Override
                    public void accept(Result<CreateCodeBean> result) throws Exception {
                        if(result == null) {
                            if (view != null) {
                                view.onDeckCodeResult(false);
                            }
                            return;
                        }

                        CreateCodeBean codeBean = result.getData();
                        if (codeBean == null) {
                            if (view != null) {
                                view.onDeckCodeResult(false);
                            }
                            return;
                        }

                        deckCode = codeBean.getDeckCode();
                        if (TextUtils.isEmpty(deckCode)) {
                            if (view != null) {
                                view.onDeckCodeResult(false);
                            }
                            return;
                        }

                        // Saved under cardIds, format and heroCode so getDeckCode can find the
                        // code after the presenter is recreated; the context is held by the
                        // callback until the request finishes.
                        CardInfoPrefs.saveCardInfoValue(context, cardIds, format, heroCode, deckCode);
                        if (view != null) {
                            view.onDeckCodeResult(true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (view != null) {
                            view.onDeckCodeResult(false);
                        }
                    }
                }));
    }

    /**
     * Prefers the code in memory and only then reads CardInfoPrefs with the current cardIds,
     * format and heroCode; may return null or empty when neither has one.
     */
    public String getDeckCode(Context context) {
        if (TextUtils.isEmpty(deckCode)) {
            deckCode = CardInfoPrefs.getCardInfoValue(context, cardIds, format, heroCode);
        }
        return deckCode;
    }

    public String getFormatName() {
        // Only the exact string "2" gets the first label; every other value, null included, gets
        // the second.
        if ("2".equals(format)) {
            return "标准";
        } else {
            return "狂野";
        }
    }

    /**
     * Returns the display name of the selected play tag, or null when no tag is selected, the
     * cached tags are not loaded or nothing matches.
     */
    public String getPlayTagName() {
        if (selectedTags == null) {
            return null;
        }

        String playTag = selectedTags.getPlay_tag();
        if (TextUtils.isEmpty(playTag)) {
            return null;
        }

        // The tag catalogue comes from CardDataHolder and is null until that cache has been filled
        // elsewhere.
        BasicCardBean.AllTagBean cardTag = CardDataHolder.getAllTag();
        if (cardTag == null) {
            return null;
        }

        List<BasicCardBean.TagBean> tags = cardTag.getPlay_tag();
        if (tags == null || tags.isEmpty()) {
            return null;
        }

        for (BasicCardBean.TagBean tag : tags) {
            if (tag == null) {
                continue;
            }

            String name = tag.getName();
            // A stored tag may hold either the catalogue id or the name itself, so both are
            // compared; the first matching entry wins.
            if (playTag.equals(tag.getId()) || playTag.equals(name)) {
                return name;
            }
        }

        return null;
    }

    /**
     * Same lookup as getPlayTagName, run against the speed tag list.
     */
    public String getSpeedTagName() {
        if (selectedTags == null) {
            return null;
        }

        String speedTag = selectedTags.getSpeed_tag();
        if (TextUtils.isEmpty(speedTag)) {
            return null;
        }

        BasicCardBean.AllTagBean cardTag = CardDataHolder.getAllTag();
        if (cardTag == null) {
            return null;
        }

        List<BasicCardBean.TagBean> tags = cardTag.getSpeed_tag();
        if (tags == null || tags.isEmpty()) {
            return null;
        }

        for (BasicCardBean.TagBean tag : tags) {
            if (tag == null) {
                continue;
            }

            String name = tag.getName();
            if (speedTag.equals(tag.getId()) || speedTag.equals(name)) {
                return name;
            }
        }

        return null;
    }

    /**
     * Same lookup as getPlayTagName, run against the type tag list.
     */
    public String getTypeTagName() {
        if (selectedTags == null) {
            return null;
        }

        String typeTag = selectedTags.getType_tag();
        if (TextUtils.isEmpty(typeTag)) {
            return null;
        }

        BasicCardBean.AllTagBean cardTag = CardDataHolder.getAllTag();
        if (cardTag == null) {
            return null;
        }

        List<BasicCardBean.TagBean> tags = cardTag.getType_tag();
        if (tags == null || tags.isEmpty()) {
            return null;
        }

        for (BasicCardBean.TagBean tag : tags) {
            if (tag == null) {
                continue;
            }

            String name = tag.getName();
            if (typeTag.equals(tag.getId()) || typeTag.equals(name)) {
                return name;
            }
        }

        return null;
    }

    /**
     * Same lookup as getPlayTagName, run against the value tag list.
     */
    public String getValueTagName() {
        if (selectedTags == null) {
            return null;
        }

        String valueTag = selectedTags.getValue_tag();
        if (TextUtils.isEmpty(valueTag)) {
            return null;
        }

        BasicCardBean.AllTagBean cardTag = CardDataHolder.getAllTag();
        if (cardTag == null) {
            return null;
        }

        List<BasicCardBean.TagBean> tags = cardTag.getValue_tag();
        if (tags == null || tags.isEmpty()) {
            return null;
        }

        for (BasicCardBean.TagBean tag : tags) {
            if (tag == null) {
                continue;
            }

            String name = tag.getName();
            if (valueTag.equals(tag.getId()) || valueTag.equals(name)) {
                return name;
            }
        }

        return null;
    }

    /**
     * Uploads the deck with the caller's form parameters and reports the new share link; every
     * failure path calls onShareUrlReady(null).
     */
    public void createCardGroup(Map<String, String> params) {
        // Writes into the caller's map, so it must be mutable and the caller will see this extra
        // entry afterwards.
        params.put("params[game_alias]", "lscs");
        disposables.add(LSCSNetHelper.INSTANCE.createCardGroup(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<CreateCardGroupBean>>() {
                    @Override
                    public void accept(Result<CreateCardGroupBean> result) throws Exception {
                        if (result == null) {
                            if (view == null) {
                                return;
                            }

                            view.onShareUrlReady(null);
                            return;
                        }

                        CreateCardGroupBean data = result.getData();
                        if (data != null) {
                            // Both URLs are stored even when null, and a null share URL then
                            // reaches the view just as a failure would.
                            shareUrl = data.getNew_share_url();
                            heroPosterUrl = data.getHero_poster_url();
                            if (view != null) {
                                view.onShareUrlReady(shareUrl);
                            }
                            return;
                        }

                        if (view == null) {
                            return;
                        }

                        view.onShareUrlReady(null);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (view != null) {
                            view.onShareUrlReady(null);
                        }
                    }
                }));
    }

    /**
     * Captures rootView into a bitmap with the watermark drawable, delegating the drawing to
     * ClipboardUtil.createBitmap.
     */
    public Bitmap makeWatermarkedBitmap(Context context, ViewGroup rootView) {
        List<View> views = new ArrayList<>();
        views.add(rootView);

        // Decoded anew on every call rather than cached, so each capture pays for a fresh decode.
        Bitmap watermark = BitmapFactory.decodeResource(context.getResources(), R.drawable.watermark);

        return ClipboardUtil.createBitmap(views, watermark);
    }


    public void setDelay(long delay) {
    }
}
