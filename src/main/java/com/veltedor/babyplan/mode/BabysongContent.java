/*
 * Holds four groups of three picture strings and three names, the groups told apart by the
 * suffixes _s, _d, _j and _y. Each field is public and also has a getter and setter that return or
 * assign it unchanged. There are no SerializedName annotations, so any Gson mapping would use the
 * field names themselves as keys. Slot numbers 1 to 3 pair up across fields, so babySongName2_d
 * goes with babySongBitmap2_d.
 */
package com.veltedor.babyplan.mode;

import java.io.Serializable;

public class BabysongContent implements Serializable {
    /**
     * Fixed version id for Java serialization; adding fields without changing it lets an older
     * serialized copy load with the new fields left null.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The Bitmap-named fields are Strings, not android Bitmap objects as in BabyAllContent, so any
     * image must be produced from the text by the caller.
     */
    public String babySongBitmap1_s;
    public String babySongBitmap2_s;
    public String babySongBitmap3_s;

    /**
     * Names for slots 1 to 3 of the _s group, matched by number to the three picture fields above.
     */
    public String babySongName1_s;
    public String babySongName2_s;
    public String babySongName3_s;

    /**
     * The getters and setters below read and write the public field directly, so a null stays null
     * and a set value replaces the old one with no check.
     */
    public String getBabySongBitmap1_s() {
        return babySongBitmap1_s;
    }

    public void setBabySongBitmap1_s(String babySongBitmap1_s) {
        this.babySongBitmap1_s = babySongBitmap1_s;
    }

    public String getBabySongBitmap2_s() {
        return babySongBitmap2_s;
    }

    public void setBabySongBitmap2_s(String babySongBitmap2_s) {
        this.babySongBitmap2_s = babySongBitmap2_s;
    }

    public String getBabySongBitmap3_s() {
        return babySongBitmap3_s;
    }

    public void setBabySongBitmap3_s(String babySongBitmap3_s) {
        this.babySongBitmap3_s = babySongBitmap3_s;
    }

    public String getBabySongName1_s() {
        return babySongName1_s;
    }

    public void setBabySongName1_s(String babySongName1_s) {
        this.babySongName1_s = babySongName1_s;
    }

    public String getBabySongName2_s() {
        return babySongName2_s;
    }

    public void setBabySongName2_s(String babySongName2_s) {
        this.babySongName2_s = babySongName2_s;
    }

    public String getBabySongName3_s() {
        return babySongName3_s;
    }

    public void setBabySongName3_s(String babySongName3_s) {
        this.babySongName3_s = babySongName3_s;
    }

    /**
     * Second group, laid out like the first: three pictures, then three names, numbered 1 to 3.
     */
    public String babySongBitmap1_d;
    public String babySongBitmap2_d;
    public String babySongBitmap3_d;

    public String babySongName1_d;
    public String babySongName2_d;
    public String babySongName3_d;

    /**
     * As with the _s accessors, these only pass the field through.
     */
    public String getBabySongBitmap1_d() {
        return babySongBitmap1_d;
    }

    public void setBabySongBitmap1_d(String babySongBitmap1_d) {
        this.babySongBitmap1_d = babySongBitmap1_d;
    }

    public String getBabySongBitmap2_d() {
        return babySongBitmap2_d;
    }

    public void setBabySongBitmap2_d(String babySongBitmap2_d) {
        this.babySongBitmap2_d = babySongBitmap2_d;
    }

    public String getBabySongBitmap3_d() {
        return babySongBitmap3_d;
    }

    public void setBabySongBitmap3_d(String babySongBitmap3_d) {
        this.babySongBitmap3_d = babySongBitmap3_d;
    }

    public String getBabySongName1_d() {
        return babySongName1_d;
    }

    public void setBabySongName1_d(String babySongName1_d) {
        this.babySongName1_d = babySongName1_d;
    }

    public String getBabySongName2_d() {
        return babySongName2_d;
    }

    public void setBabySongName2_d(String babySongName2_d) {
        this.babySongName2_d = babySongName2_d;
    }

    public String getBabySongName3_d() {
        return babySongName3_d;
    }

    public void setBabySongName3_d(String babySongName3_d) {
        this.babySongName3_d = babySongName3_d;
    }

    /**
     * Third group, with the _j suffix and the same shape as the others.
     */
    public String babySongBitmap1_j;
    public String babySongBitmap2_j;
    public String babySongBitmap3_j;

    public String babySongName1_j;
    public String babySongName2_j;
    public String babySongName3_j;

    public String getBabySongBitmap1_j() {
        return babySongBitmap1_j;
    }

    public void setBabySongBitmap1_j(String babySongBitmap1_j) {
        this.babySongBitmap1_j = babySongBitmap1_j;
    }

    public String getBabySongBitmap2_j() {
        return babySongBitmap2_j;
    }

    public void setBabySongBitmap2_j(String babySongBitmap2_j) {
        this.babySongBitmap2_j = babySongBitmap2_j;
    }

    public String getBabySongBitmap3_j() {
        return babySongBitmap3_j;
    }

    public void setBabySongBitmap3_j(String babySongBitmap3_j) {
        this.babySongBitmap3_j = babySongBitmap3_j;
    }

    public String getBabySongName1_j() {
        return babySongName1_j;
    }

    public void setBabySongName1_j(String babySongName1_j) {
        this.babySongName1_j = babySongName1_j;
    }

    public String getBabySongName2_j() {
        return babySongName2_j;
    }

    public void setBabySongName2_j(String babySongName2_j) {
        this.babySongName2_j = babySongName2_j;
    }

    public String getBabySongName3_j() {
        return babySongName3_j;
    }

    public void setBabySongName3_j(String babySongName3_j) {
        this.babySongName3_j = babySongName3_j;
    }

    /**
     * Fourth and last group, with the _y suffix; a fifth group would need six more fields and
     * twelve more accessors in the same pattern.
     */
    public String babySongBitmap1_y;
    public String babySongBitmap2_y;
    public String babySongBitmap3_y;

    public String babySongName1_y;
    public String babySongName2_y;
    public String babySongName3_y;

    /**
     * Accessors for the _y group follow the same pass-through pattern.
     */
    public String getBabySongBitmap1_y() {
        return babySongBitmap1_y;
    }

    public void setBabySongBitmap1_y(String babySongBitmap1_y) {
        this.babySongBitmap1_y = babySongBitmap1_y;
    }

    public String getBabySongBitmap2_y() {
        return babySongBitmap2_y;
    }

    public void setBabySongBitmap2_y(String babySongBitmap2_y) {
        this.babySongBitmap2_y = babySongBitmap2_y;
    }

    public String getBabySongBitmap3_y() {
        return babySongBitmap3_y;
    }

    public void setBabySongBitmap3_y(String babySongBitmap3_y) {
        this.babySongBitmap3_y = babySongBitmap3_y;
    }

    public String getBabySongName1_y() {
        return babySongName1_y;
    }

    public void setBabySongName1_y(String babySongName1_y) {
        this.babySongName1_y = babySongName1_y;
    }

    public String getBabySongName2_y() {
        return babySongName2_y;
    }

    public void setBabySongName2_y(String babySongName2_y) {
        this.babySongName2_y = babySongName2_y;
    }

    public String getBabySongName3_y() {
        return babySongName3_y;
    }

    /**
     * This is the last setter, and no method sets or reads a whole group at once, so callers fill
     * each of the 24 fields one by one.
     */
    public void setBabySongName3_y(String babySongName3_y) {
        this.babySongName3_y = babySongName3_y;
    }
}
