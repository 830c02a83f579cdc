/*
 * Mutable event object carrying download progress, a download-finished flag, an event code and a
 * recyclerUpDown value, each with a getter and setter.
 */
package com.lantetia.heshui.entity;

public class MessageEvent {

   /**
    * downLoadPro and event start at -1 rather than 0, so an unset value can be told apart from one
    * set to 0.
    */
   private  int downLoadPro=-1;
   private  boolean downLoadEnd;
   private  int event=-1;






    /**
     * Public as well as exposed through accessors, so it can also be written directly.
     */
    public int recyclerUpDown;



    public int getDownLoadPro() {
        return downLoadPro;
    }

    public void setDownLoadPro(int downLoadPro) {
        this.downLoadPro = downLoadPro;
    }

    public boolean isDownLoadEnd() {
        return downLoadEnd;
    }

    public void setDownLoadEnd(boolean downLoadEnd) {
        this.downLoadEnd = downLoadEnd;
    }

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public int getRecyclerUpDown() {
        return recyclerUpDown;
    }

    public void setRecyclerUpDown(int recyclerUpDown) {
        this.recyclerUpDown = recyclerUpDown;
    }
}
