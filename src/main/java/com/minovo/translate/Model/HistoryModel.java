/*
 * Realm-persisted record of one translation, holding the source and target language code, language
 * text and text, plus two boolean flags. Its primary key is the creation time in milliseconds, set
 * by both constructors. The no-argument constructor, which Realm needs for managed objects, fills
 * every string with an empty value, while the six-argument constructor stores the strings as
 * given.
 */
package com.minovo.translate.Model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class HistoryModel extends RealmObject {
    public boolean isFavories = false;
    public boolean mIsBackVisible = false;

    public String fromLangCode;
    public String fromLangText;
    public String fromText;

    public String toLangCode;
    public String toLangText;
    public String toText;

    /**
     * Because the key is the clock time in milliseconds, two records created in the same
     * millisecond get the same key, and Realm will not store both as separate rows.
     */
    @PrimaryKey
    public long createAtTimeStamp;

    public HistoryModel(){
        isFavories = false;
        mIsBackVisible = false;

        fromLangCode = "";
        fromLangText = "";
        fromText = "";

        toLangCode = "";
        toLangText = "";
        toText = "";

        createAtTimeStamp = System.currentTimeMillis();
    }

    /**
     * Values are stored exactly as passed, so a null argument stays null; only the no-argument
     * constructor substitutes empty strings.
     */
    public HistoryModel(String fromLangCode, String fromLangText, String fromText, String toLangCode, String toLangText, String toText) {
        this.isFavories = false;
        this.mIsBackVisible = false;

        this.fromLangCode = fromLangCode;
        this.fromLangText = fromLangText;
        this.fromText = fromText;

        this.toLangCode = toLangCode;
        this.toLangText = toLangText;
        this.toText = toText;

        this.createAtTimeStamp = System.currentTimeMillis();
    }


    public String getFromLangCode() {
        return fromLangCode;
    }

    public void setFromLangCode(String fromLangCode) {
        this.fromLangCode = fromLangCode;
    }

    public String getFromLangText() {
        return fromLangText;
    }

    public void setFromLangText(String fromLangText) {
        this.fromLangText = fromLangText;
    }

    public String getFromText() {
        return fromText;
    }

    public void setFromText(String fromText) {
        this.fromText = fromText;
    }

    public String getToLangCode() {
        return toLangCode;
    }

    public void setToLangCode(String toLangCode) {
        this.toLangCode = toLangCode;
    }

    public String getToLangText() {
        return toLangText;
    }

    public void setToLangText(String toLangText) {
        this.toLangText = toLangText;
    }

    public String getToText() {
        return toText;
    }

    public void setToText(String toText) {
        this.toText = toText;
    }

    public boolean isFavories() {
        return isFavories;
    }

    public void setFavories(boolean favovrite) {
        this.isFavories = favovrite;
    }

    public boolean ismIsBackVisible() {
        return mIsBackVisible;
    }

    public void setmIsBackVisible(boolean mIsBackVisible) {
        this.mIsBackVisible = mIsBackVisible;
    }

    public long getCreateAtTimeStamp() {
        return createAtTimeStamp;
    }

    /**
     * Changes the primary key; Realm does not allow this on an object it already manages, so set
     * it before the record is saved.
     */
    public void setCreateAtTimeStamp(long createAtTimeStamp) {
        this.createAtTimeStamp = createAtTimeStamp;
    }

    /**
     * Re-stamps the key with the current clock time, as the constructors do.
     */
    public void setCreateAtTimeStamp() {
        this.createAtTimeStamp = System.currentTimeMillis();
    }
}
