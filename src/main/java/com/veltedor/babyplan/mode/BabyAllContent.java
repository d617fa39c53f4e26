/*
 * Holds one song entry for display: an image, name, play count, time, a babySingHimself text and
 * an introduction. Fields are public and each also has a getter and setter that read or assign it
 * directly, with no copying, validation or null checks, so both access styles always see the same
 * value.
 */
package com.veltedor.babyplan.mode;

import android.graphics.Bitmap;

import java.io.Serializable;

public class BabyAllContent implements Serializable {
    private static final long serialVersionUID = 1L;
    public Bitmap babySingBitmap;

    public String babySingName; //歌曲名字

    /**
     * Play count is held as a String, so callers doing arithmetic must parse it first.
     */
    public String babySingNum; //播放次数

    /**
     * Time is also kept as an unparsed String.
     */
    public String babySingTime; //时间

    public String babySingHimself;

    public String babySingContent; //介绍

    public Bitmap getBabySingBitmap() {
        return babySingBitmap;
    }

    public void setBabySingBitmap(Bitmap babySingBitmap) {
        this.babySingBitmap = babySingBitmap;
    }

    public String getBabySingName() {
        return babySingName;
    }

    public void setBabySingName(String babySingName) {
        this.babySingName = babySingName;
    }

    public String getBabySingTime() {
        return babySingTime;
    }

    public void setBabySingTime(String babySingTime) {
        this.babySingTime = babySingTime;
    }

    public String getBabySingContent() {
        return babySingContent;
    }

    public void setBabySingContent(String babySingContent) {
        this.babySingContent = babySingContent;
    }

    public String getBabySingNum() {
        return babySingNum;
    }

    public void setBabySingNum(String babySingNum) {
        this.babySingNum = babySingNum;
    }

    public String getBabySingHimself() {
        return babySingHimself;
    }

    public void setBabySingHimself(String babySingHimself) {
        this.babySingHimself = babySingHimself;
    }
}
