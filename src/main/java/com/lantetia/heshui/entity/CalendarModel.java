/*
 * Plain data holder for one calendar day, with the date parts and several flags stored as ints
 * rather than booleans, each reached through a getter and setter.
 */
package com.lantetia.heshui.entity;

public class CalendarModel {
    private  String id;
    private  int year;
    private  int month;
    private  int day;
    private  int isCurMonth;
    private  int isToday;
    private  int isselect;
    /**
     * Only isSign has an explicit default of 0; with the no-arg constructor the other ints also
     * start at 0 and id starts at null.
     */
    private  int isSign=0;





    public CalendarModel() {
    }

    /**
     * Seven of the eight parameters are ints, so the compiler cannot catch swapped arguments.
     * After id come year, month and day, then the isCurMonth, isToday, isselect and isSign flags.
     */
    public CalendarModel( String id,int year, int month, int day, int isCurMonth, int isToday, int isselect,int isSign) {
        this.id=id;
        this.year = year;
        this.month = month;
        this.day = day;
        this.isCurMonth = isCurMonth;
        this.isToday = isToday;
        this.isselect = isselect;
        this.isSign = isSign;
    }
    public String getId() {
        return id;
    }

    public void setId(String id) {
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

    public int getIsCurMonth() {
        return isCurMonth;
    }

    public void setIsCurMonth(int isCurMonth) {
        this.isCurMonth = isCurMonth;
    }

    public int getIsToday() {
        return isToday;
    }

    public void setIsToday(int isToday) {
        this.isToday = isToday;
    }

    public int getIsselect() {
        return isselect;
    }

    public void setIsselect(int isselect) {
        this.isselect = isselect;
    }

    public int getIsSign() {
        return isSign;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }
}
