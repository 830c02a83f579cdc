/*
 * Holds one habit's fields with plain getters and setters. The twelve-argument constructor takes
 * them in the same order as the END_HABIT_MODEL columns, because EndHabitModel passes its
 * arguments straight through to it when EndHabitModelDao reads a row. Implementing Serializable
 * lets a habit, or an ended habit, travel as an Intent extra between screens.
 */
package com.lantetia.heshui.entity;

import java.io.Serializable;

/**
 * A habit on the main page. sign is a JSON list of SignModel; type is "1" daily, "2" weekly,
 * "3" monthly; dance counts this period's check-ins against danceAll. Stored by HabitMainModelDao.
 */
public class HabitMainModel implements Serializable {

    /**
     * A fixed value keeps serialized instances readable by a rebuilt class as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * EndHabitModelDao.hasKey tests this field, so null means the row has no key yet.
     */
    private Long id;
    private String sign;
    private int year;
    private int month;
    private int day;
    /**
     * Stored in an INTEGER column through bindLong and getLong, so the full 64-bit value is kept.
     */
    private long addtime;
    private String imgTag;
    private String colorTag;
    private String text;
    private String type;
    /**
     * Primitive ints default to 0 for an object built with the empty constructor.
     */
    private int dance;
    private int danceAll;

    public HabitMainModel() {
    }

    public HabitMainModel(Long id, String sign, int year, int month, int day, long addtime, String imgTag, String colorTag, String text, String type, int dance, int danceAll) {
        this.id = id;
        this.sign = sign;
        this.year = year;
        this.month = month;
        this.day = day;
        this.addtime = addtime;
        this.imgTag = imgTag;
        this.colorTag = colorTag;
        this.text = text;
        this.type = type;
        this.dance = dance;
        this.danceAll = danceAll;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public String getImgTag() {
        return imgTag;
    }

    public void setImgTag(String imgTag) {
        this.imgTag = imgTag;
    }

    public String getColorTag() {
        return colorTag;
    }

    public void setColorTag(String colorTag) {
        this.colorTag = colorTag;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getDance() {
        return dance;
    }

    public void setDance(int dance) {
        this.dance = dance;
    }

    public int getDanceAll() {
        return danceAll;
    }

    public void setDanceAll(int danceAll) {
        this.danceAll = danceAll;
    }
}
