/*
 * Holds one row of DRINK_TONGJI_MODEL. DrinkTongjiModelDao builds it through the seven-argument
 * constructor when reading, and fills or reads it through the setters and getters. The empty
 * constructor serves code that creates a row before inserting it.
 */
package com.lantetia.heshui.entity;

/**
 * One day's drinking: zongliiang is that day's target in ml and mList the day's DrinkModel entries
 * as a JSON list. Stored by DrinkTongjiModelDao.
 */
public class DrinkTongjiModel {

    /**
     * Boxed so that null can mean not yet inserted. The DAO binds no id for null, letting SQLite
     * assign one, and then writes the new key back through setId.
     */
    private Long id;
    private int year;
    private int month;
    private int day;
    private int zongliiang;
    private String dabiao;
    private String mList;

    public DrinkTongjiModel() {
    }

    /**
     * Parameter order is the table's column order, which DrinkTongjiModelDao.readEntity relies on.
     */
    public DrinkTongjiModel(Long id, int year, int month, int day, int zongliiang, String dabiao, String mList) {
        this.id = id;
        this.year = year;
        this.month = month;
        this.day = day;
        this.zongliiang = zongliiang;
        this.dabiao = dabiao;
        this.mList = mList;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public int getZongliiang() {
        return zongliiang;
    }

    public void setZongliiang(int zongliiang) {
        this.zongliiang = zongliiang;
    }

    public String getDabiao() {
        return dabiao;
    }

    public void setDabiao(String dabiao) {
        this.dabiao = dabiao;
    }

    public String getMList() {
        return mList;
    }

    public void setMList(String mList) {
        this.mList = mList;
    }
}
