package com.lantetia.heshui.entity;

/**
 * An ended habit, with the same fields as HabitMainModel. Stored by EndHabitModelDao in its own
 * table.
 */
public class EndHabitModel extends HabitMainModel {

    private static final long serialVersionUID = 1L;

    public EndHabitModel() {
    }

    public EndHabitModel(Long id, String sign, int year, int month, int day, long addtime, String imgTag, String colorTag, String text, String type, int dance, int danceAll) {
        super(id, sign, year, month, day, addtime, imgTag, colorTag, text, type, dance, danceAll);
    }
}
