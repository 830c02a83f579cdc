package com.lantetia.heshui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.lantetia.heshui.entity.SignModel;
import com.lantetia.heshui.tt.MainActivity;
import com.lantetia.heshui.tt.R;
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

    /** The item view at pos, after laying the list out large enough to hold it. */
    public static View row(RecyclerView rv, int pos) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 5000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Starts the activity that `from` asked for last, as the system would. */
    public static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }
}
