/*
 * Plain holder for one drink, with getters and setters only. No field is checked or derived from
 * another: the timestamp, the hour and minute, and the year, month and day are each set
 * separately, and nothing here keeps them consistent.
 */
package com.lantetia.heshui.entity;

/**
 * One drink: its time, its amount in ml (benciheshui) and its day. The timestamp identifies it
 * inside its day's list.
 */
public class DrinkModel {

    private long timestamp;
    private int hour;
    private int minute;
    /**
     * An int count; nothing here rejects zero or negative amounts.
     */
    private int benciheshui;
    private int year;
    private int month;
    private int day;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getBenciheshui() {
        return benciheshui;
    }

    public void setBenciheshui(int benciheshui) {
        this.benciheshui = benciheshui;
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
}
