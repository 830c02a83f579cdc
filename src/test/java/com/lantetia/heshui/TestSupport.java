package com.lantetia.heshui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.lantetia.heshui.entity.SignModel;
import com.lantetia.heshui.tt.MainActivity;
import com.lantetia.heshui.tt.R;
import com.lantetia.heshui.util.DBHelper;
import com.lantetia.heshui.util.PreferencesUtils;
import com.lantetia.heshui.widget.FragmentStateAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Helpers for the Robolectric tests: the app's screens do their database work on worker threads
 * and post the results to the main looper, so each step is followed by settle().
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets worker threads finish and runs what they post to the main looper. */
    public static void settle() {
        for (int i = 0; i < 15; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /** MainActivity after a finished setup flow that chose project "1" (drink) or "2" (habit). */
    public static MainActivity startMain(String project) {
        PreferencesUtils.putString(app(), PreferencesUtils.isProject, project);
        return start(MainActivity.class, new Intent(app(), MainActivity.class));
    }

    /** The drink page of MainActivity, after a setup that chose the drink project. */
    public static View drinkPage() {
        return page(startMain("1"), 0).getView();
    }

    /** Now, daysAgo days back. */
    public static Calendar day(int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -daysAgo);
        return c;
    }

    /** A habit's sign JSON with a check-in on each of the given days. */
    public static String signs(Calendar... days) {
        List<SignModel> list = new ArrayList<>();
        for (Calendar c : days) {
            SignModel s = new SignModel();
            s.setYear(c.get(Calendar.YEAR));
            s.setMonth(c.get(Calendar.MONTH) + 1);
            s.setDay(c.get(Calendar.DATE));
            s.setMill(c.getTimeInMillis());
            list.add(s);
        }
        return new Gson().toJson(list);
    }

    /** The page of MainActivity's pager at index. */
    public static Fragment page(MainActivity main, int index) {
        ViewPager pager = main.findViewById(R.id.vp_content);
        return ((FragmentStateAdapter) pager.getAdapter()).getItem(index);
    }

    /** The content of the PopupWindow shown last. */
    public static View pop() {
        return shadowOf((Application) app()).getLatestPopupWindow().getContentView();
    }

    public static void tap(View root, int id) {
        root.findViewById(id).performClick();
        settle();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** DOWN, a MOVE by half of dx/dy at moveMs and the UP by all of it at upMs after the DOWN. */
    public static void drag(View v, float dx, float dy, long moveMs, long upMs) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + moveMs, MotionEvent.ACTION_MOVE, 300 + dx / 2, 100 + dy / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + upMs, MotionEvent.ACTION_UP, 300 + dx, 100 + dy, 0));
    }

    /** Drags the drink pop's ruler by dx pixels, with no pause, so it never flings. */
    public static void dragRuler(float dx) {
        drag(pop().findViewById(R.id.scaleView2), dx, 0, 0, 0);
    }

    /** Each row of the list as the texts of ids, joined by spaces. */
    public static List<String> texts(View root, int list, int... ids) {
        RecyclerView rv = root.findViewById(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            String s = "";
            for (int id : ids) {
                s += (s.isEmpty() ? "" : " ") + text(rv.getChildAt(i), id);
            }
            out.add(s);
        }
        return out;
    }

    /** The item view at pos, after laying the list out large enough to hold it. */
    public static View row(RecyclerView rv, int pos) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 5000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** For results DBHelper returns as well as hands to its callback. */
    public static final DBHelper.CallBack NO_CALLBACK = new DBHelper.CallBack() {
        @Override
        public void success(Object obj) {
        }

        @Override
        public void fail() {
        }
    };

    /** Starts the activity that `from` asked for last, as the system would. */
    public static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }
}
