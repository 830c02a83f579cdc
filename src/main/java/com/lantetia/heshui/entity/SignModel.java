package com.lantetia.heshui.entity;

/**
 * One check-in of a habit: its day, and mill, the time it was made.
 */
public class SignModel {

    private int year;
    private int month;
    private int day;
    private long mill;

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

    public long getMill() {
        return mill;
    }

    public void setMill(long mill) {
        this.mill = mill;
    }
}
