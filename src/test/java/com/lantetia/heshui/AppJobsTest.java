/*
 * Robolectric tests of jobs that span screens: switching the project from settings, the ad banners
 * on the two main pages, and the drink service together with the date-change broadcast. Each test
 * starts MainActivity through TestSupport.startMain and follows each click to the activity it
 * opens with TestSupport.next. The asserts check both the screen reached and which screens are
 * left finishing. The service test reads DBHelper before and after the service runs to see the
 * record it writes for today.
 */
package com.lantetia.heshui;

import static com.lantetia.heshui.TestSupport.NO_CALLBACK;
import static com.lantetia.heshui.TestSupport.app;
import static com.lantetia.heshui.TestSupport.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.lantetia.heshui.entity.DrinkTongjiModel;
import com.lantetia.heshui.fragment.FragmentDrink;
import com.lantetia.heshui.fragment.FragmentHabit;
import com.lantetia.heshui.service.DrinkService;
import com.lantetia.heshui.tt.ChooseXmActivity;
import com.lantetia.heshui.tt.MainActivity;
import com.lantetia.heshui.tt.R;
import com.lantetia.heshui.tt.SetActivity;
import com.lantetia.heshui.tt.WebViewActivity;
import com.lantetia.heshui.util.DBHelper;
import com.lantetia.heshui.util.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    @Test
    public void switchingTheProjectFromSettingsRestartsTheMainScreen() throws Exception {
        // Started with "1", which puts FragmentDrink at page index 0, as the banner test's cast
        // shows; choosing the other project below has to bring FragmentHabit to index 0.
        MainActivity main = TestSupport.startMain("1");
        page(main, 0).getView().findViewById(R.id.iv_set).performClick();
        Activity set = TestSupport.next(main);
        assertTrue(set instanceof SetActivity);
        assertNotNull(((SetActivity) set).getSupportFragmentManager().findFragmentById(R.id.fl_mine));

        set.findViewById(R.id.tv_project).performClick();
        Activity xm = TestSupport.next(set);
        assertTrue(xm instanceof ChooseXmActivity);
        // Opened from settings, the chooser shows a back arrow, and the tile for the running
        // project, ll_girl, comes preselected.
        assertEquals(View.VISIBLE, xm.findViewById(R.id.iv_back).getVisibility());
        assertTrue(xm.findViewById(R.id.ll_girl).isSelected());

        xm.findViewById(R.id.ll_boy).performClick();
        xm.findViewById(R.id.tv_next).performClick();
        // Confirming a new project finishes both the old main screen and settings, so only the
        // restarted MainActivity is left on the back stack.
        assertTrue(main.isFinishing());
        assertTrue(set.isFinishing());
        MainActivity restarted = (MainActivity) TestSupport.next(xm);
        assertTrue(page(restarted, 0) instanceof FragmentHabit);
        assertTrue(page(restarted, 1) instanceof FragmentDrink);
    }

    @Test
    public void adBannersHideOfflineAndTheirLinksOpenInWebViewActivity() throws Exception {
        MainActivity main = TestSupport.startMain("1");
        WebView drinkBanner = page(main, 0).getView().findViewById(R.id.webView);
        WebView habitBanner = page(main, 1).getView().findViewById(R.id.webView);
        // Banners hide only after queued work runs, so settle is repeated until both are GONE. The
        // cap of 200 rounds turns a banner that never hides into a failed assert instead of an
        // endless loop.
        for (int i = 0; i < 200 && (drinkBanner.getVisibility() != View.GONE || habitBanner.getVisibility() != View.GONE); i++) {
            TestSupport.settle();
        }
        assertEquals(View.GONE, drinkBanner.getVisibility());
        assertEquals(View.GONE, habitBanner.getVisibility());

        FragmentDrink drink = (FragmentDrink) page(main, 0);
        drink.loadAdView(drinkBanner, "https://www.ad-page.example/heshui.html");
        assertEquals(View.VISIBLE, drinkBanner.getVisibility());
        // A true return means the banner's client handles the link itself instead of navigating
        // the banner; the link opens a WebViewActivity that loads the same URL.
        assertTrue(shadowOf(drinkBanner).getWebViewClient()
                .shouldOverrideUrlLoading(drinkBanner, "https://www.ad-page.example/item.html"));
        Activity web = TestSupport.next(main);
        assertTrue(web instanceof WebViewActivity);
        assertEquals("https://www.ad-page.example/item.html",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void drinkServiceMakesTodaysRecordAndADateChangeReloadsThePages() {
        // The target under "zongliang" is set before the start so the service can copy 1500 into
        // today's record.
        PreferencesUtils.putInt(app(), "zongliang", 1500);
        MainActivity main = TestSupport.startMain("1");
        // Robolectric only records the service start; the service is built by hand below with this
        // same intent.
        Intent started = shadowOf((android.app.Application) app()).getNextStartedService();
        assertEquals(DrinkService.class.getName(), started.getComponent().getClassName());
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR), month = today.get(Calendar.MONTH) + 1, day = today.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so March reads as 2 and is queried as 3; no record for
        // today exists until the service runs.
        assertNull(DBHelper.getInstance().queryDrinkDay(year, month, day, NO_CALLBACK));

        ServiceController<DrinkService> service = Robolectric.buildService(DrinkService.class, started).create().startCommand(0, 1);
        TestSupport.settle();
        DrinkTongjiModel record = DBHelper.getInstance().queryDrinkDay(year, month, day, NO_CALLBACK);
        assertEquals(1500, record.getZongliiang());
        assertEquals("0", record.getDabiao());
        assertEquals(1, DBHelper.getInstance().queryDrinkSign().size());

        Fragment before = page(main, 0);
        // The date-change broadcast makes MainActivity replace page 0. assertNotSame proves it is
        // a new FragmentDrink instance rather than the old one refreshed, and the new page must be
        // resumed.
        app().sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        TestSupport.settle();
        Fragment after = page(main, 0);
        assertNotSame(before, after);
        assertTrue(after instanceof FragmentDrink);
        assertTrue(after.isResumed());

        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        assertNotEquals(0, service.get().getApplicationInfo().icon);
        // After one second of main-looper time the service has left the foreground, having first
        // posted a notification with a non-zero app icon.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(shadowOf(service.get()).isForegroundStopped());
    }
}
