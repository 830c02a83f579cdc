/*
 * Robolectric tests of the first-run flow and the page tabs. With no stored project, the launcher
 * finishes and hands over to ChooseSexActivity, then ChooseXmActivity, then MainActivity, whose
 * page order follows the chosen project. TestSupport.next starts each requested screen as the
 * system would.
 */
package com.lantetia.heshui;

import static com.lantetia.heshui.TestSupport.app;
import static com.lantetia.heshui.TestSupport.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lantetia.heshui.fragment.FragmentDrink;
import com.lantetia.heshui.fragment.FragmentHabit;
import com.lantetia.heshui.tt.ChooseSexActivity;
import com.lantetia.heshui.tt.ChooseXmActivity;
import com.lantetia.heshui.tt.MainActivity;
import com.lantetia.heshui.tt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetupFlowTest {

    @Test
    public void firstRunGoesThroughTheSetupToTheChosenPageFirst() throws Exception {
        MainActivity launcher = TestSupport.start(MainActivity.class, new Intent(app(), MainActivity.class));
        assertTrue(launcher.isFinishing());
        Activity sex = TestSupport.next(launcher);
        assertTrue(sex instanceof ChooseSexActivity);

        // Next without a choice shows a toast and starts nothing.
        sex.findViewById(R.id.tv_next).performClick();
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(sex).getNextStartedActivity());

        sex.findViewById(R.id.ll_boy).performClick();
        sex.findViewById(R.id.tv_next).performClick();
        Activity xm = TestSupport.next(sex);
        assertTrue(xm instanceof ChooseXmActivity);

        // Choosing this option puts the habit page first. The first setup screen finishes as well.
        xm.findViewById(R.id.ll_boy).performClick();
        xm.findViewById(R.id.tv_next).performClick();
        assertTrue(sex.isFinishing());
        MainActivity main = (MainActivity) TestSupport.next(xm);
        assertTrue(page(main, 0) instanceof FragmentHabit);
        assertTrue(page(main, 1) instanceof FragmentDrink);
        assertEquals("习惯", ((TextView) main.findViewById(R.id.tv_tab1)).getText().toString());
    }

    @Test
    public void theTabsSwitchPages() {
        // Project 1 puts the drink page first. Each page's layout holds its own tab views, so a
        // tab is clicked inside the page that is showing.
        MainActivity main = TestSupport.startMain("1");
        ViewPager pager = main.findViewById(R.id.vp_content);
        assertTrue(page(main, 0) instanceof FragmentDrink);
        FragmentDrink drink = (FragmentDrink) page(main, 0);
        drink.getView().findViewById(R.id.tv_tab2).performClick();
        assertEquals(1, pager.getCurrentItem());
        FragmentHabit habit = (FragmentHabit) page(main, 1);
        habit.getView().findViewById(R.id.tv_tab1).performClick();
        assertEquals(0, pager.getCurrentItem());
    }
}
