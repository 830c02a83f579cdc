/*
 * Serializable holder for a habit's id, image tag, colour tag and text. The tags share their names
 * with the HabitMainModel fields that HabitMainAdapter resolves through HabitImgRes.
 */
package com.lantetia.heshui.entity;

import java.io.Serializable;

/**
 * Serializable lets instances travel in an Intent or Bundle, and all four fields are Strings, so
 * each is serialized by default.
 */
public class UnDefaultHabitModel implements Serializable {
    private  String id;
    private  String imgTag;
    private  String colorTag;
    private  String text;

    /**
     * This is the only constructor and it needs all four values; there is no no-arg constructor.
     */
    public UnDefaultHabitModel(String id, String imgTag, String colorTag, String text) {
        this.id = id;
        this.imgTag = imgTag;
        this.colorTag = colorTag;
        this.text = text;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
}
