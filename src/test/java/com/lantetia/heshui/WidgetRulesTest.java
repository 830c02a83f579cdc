/*
 * Robolectric tests that pin down the app's dialog and drawing rules: DefaultDialogMiddle hides
 * empty texts and the cancel side in single mode, DefaultDialogEdit refuses an empty entry,
 * ZeroSubUtil trims a fraction's trailing zeros, and DrawHelperUtils bends a half circle to one
 * side. Dialog callbacks append to a shared list, so each test checks both which callbacks ran and
 * their order.
 */
package com.lantetia.heshui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lantetia.heshui.tt.ChooseSexActivity;
import com.lantetia.heshui.tt.R;
import com.lantetia.heshui.util.DrawHelperUtils;
import com.lantetia.heshui.util.ZeroSubUtil;
import com.lantetia.heshui.widget.DefaultDialogEdit;
import com.lantetia.heshui.widget.DefaultDialogMiddle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetRulesTest {

    /**
     * JUnit 4 builds a new test instance for each test method, so this list starts empty in every
     * test.
     */
    private final List<String> clicks = new ArrayList<>();

    /**
     * Each call builds a new ChooseSexActivity and takes it through its lifecycle until it is
     * visible, so every dialog gets its own activity.
     */
    private static Activity activity() {
        return Robolectric.setupActivity(ChooseSexActivity.class);
    }

    /**
     * The tests call this only after show(), so the dialog's layout is in place before an id is
     * looked up.
     */
    private static <T extends View> T view(android.app.Dialog dialog, int id) {
        return dialog.getWindow().getDecorView().findViewById(id);
    }

    @Test
    public void middleDialogHidesEmptyTextsAndSingleModeKeepsOneButton() {
        // An empty title with single mode on must hide the title, the cancel button and the line
        // between the buttons.
        DefaultDialogMiddle first = DefaultDialogMiddle.getInstance(activity(), true, "", "内容", click("ok1"));
        first.show();
        assertEquals(View.GONE, view(first, R.id.tv_title).getVisibility());
        assertEquals("内容", ((TextView) view(first, R.id.tv_content)).getText().toString());
        assertEquals(View.GONE, view(first, R.id.tv_cancel).getVisibility());
        assertEquals(View.GONE, view(first, R.id.line).getVisibility());

        DefaultDialogMiddle second = DefaultDialogMiddle.getInstance(activity(), false, "标题", "", "不要", "好", click("ok2"));
        // Getting a second instance must leave the first dialog no longer showing.
        assertFalse(first.isShowing());
        second.show();
        assertEquals(View.GONE, view(second, R.id.tv_content).getVisibility());
        assertEquals("不要", ((TextView) view(second, R.id.tv_cancel)).getText().toString());
        // One ok click must close the dialog and record only "ok2"; the first dialog's listener
        // never fires.
        view(second, R.id.tv_ok).performClick();
        assertFalse(second.isShowing());
        assertEquals(List.of("ok2"), clicks);
    }

    @Test
    public void editDialogPassesTheTextAndRefusesAnEmptyOne() {
        DefaultDialogEdit dialog = DefaultDialogEdit.getInstance(activity(), false, new DefaultDialogEdit.Click() {
            @Override
            public void ok(String content) {
                clicks.add(content);
            }

            @Override
            public void cancel() {
                clicks.add("cancel");
            }
        });
        dialog.show();
        // With the field empty, ok must keep the dialog open and call nothing, which is why the
        // final list holds no entry from this click.
        view(dialog, R.id.tv_ok).performClick();
        assertTrue(dialog.isShowing());
        ((EditText) view(dialog, R.id.et_content)).setText("八杯水");
        view(dialog, R.id.tv_ok).performClick();
        assertFalse(dialog.isShowing());
        // The same instance is shown again, so cancel is appended after the earlier ok text.
        dialog.show();
        view(dialog, R.id.tv_cancel).performClick();
        assertEquals(List.of("八杯水", "cancel"), clicks);
    }

    @Test
    public void zeroSubDropsOnlyTrailingZerosOfTheFraction() {
        // A dot with only zeros after it goes away; "2.05" keeps its inner zero, and "250" has no
        // dot, so its zero stays.
        assertEquals("5", ZeroSubUtil.subZeroAndDot("5.0"));
        assertEquals("2", ZeroSubUtil.subZeroAndDot("2.00"));
        assertEquals("2.5", ZeroSubUtil.subZeroAndDot("2.50"));
        assertEquals("2.05", ZeroSubUtil.subZeroAndDot("2.05"));
        assertEquals("250", ZeroSubUtil.subZeroAndDot("250"));
    }

    @Test
    public void halfCirclesBulgeToTheChosenSide() {
        // From (0,0) to (0,100) the diameter is 100 and the radius 50, so positive bulges to x
        // 0..50; swapping the ends flips the side, and a horizontal chord bulges into y -50..0 or
        // 0..50.
        assertEquals(new RectF(0, 0, 50, 100), arc(0, 0, 0, 100, true));
        assertEquals(new RectF(-50, 0, 0, 100), arc(0, 0, 0, 100, false));
        assertEquals(new RectF(-50, 0, 0, 100), arc(0, 100, 0, 0, true));
        assertEquals(new RectF(0, -50, 100, 0), arc(0, 0, 100, 0, true));
        assertEquals(new RectF(0, 0, 100, 50), arc(0, 0, 100, 0, false));
    }

    /**
     * The path starts with moveTo at the first point, so the bounds cover the whole half circle
     * from its start.
     */
    private static RectF arc(float x1, float y1, float x2, float y2, boolean positive) {
        Path path = new Path();
        path.moveTo(x1, y1);
        DrawHelperUtils.drawPartCircle(new PointF(x1, y1), new PointF(x2, y2), path, positive);
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        // Rounding removes the small float error of the drawn arc, so RectF equality compares
        // whole numbers.
        bounds.set(Math.round(bounds.left), Math.round(bounds.top), Math.round(bounds.right), Math.round(bounds.bottom));
        return bounds;
    }

    /**
     * Records the given name on ok and always "cancel" on cancel.
     */
    private DefaultDialogMiddle.Click click(final String name) {
        return new DefaultDialogMiddle.Click() {
            @Override
            public void ok() {
                clicks.add(name);
            }

            @Override
            public void cancel() {
                clicks.add("cancel");
            }
        };
    }
}
