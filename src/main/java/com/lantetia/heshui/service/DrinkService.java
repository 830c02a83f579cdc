/*
 * Keeps a started background service that reports day changes and makes sure today's intake record
 * exists. onCreate registers a receiver for the system date-change broadcast, which posts a
 * MessageEvent with event 999 on the default EventBus. On API 26 and later, onCreate also puts the
 * service in the foreground for about one second. onStartCommand runs MyTask only when the intent
 * carries SERVICE_KEY equal to Init_Data, and MyTask queries today's row on a new thread,
 * inserting a default row when the query fails. onDestroy undoes onCreate by clearing pending
 * handler work and unregistering the receiver.
 */
package com.lantetia.heshui.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.qb.ad.sdk.R;
import com.lantetia.heshui.entity.DrinkTongjiModel;
import com.lantetia.heshui.entity.MessageEvent;
import com.lantetia.heshui.util.DBHelper;
import com.lantetia.heshui.util.PreferencesUtils;
import com.lantetia.heshui.value.ConstsObject;

import java.util.Calendar;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class DrinkService extends Service {
    /**
     * Static, so one handler is shared by every instance of the service; onDestroy clears all of
     * its pending work, including the delayed stopForeground call.
     */
    private static final Handler myHandler = new Handler();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //监听日期改变
            if (intent.getAction().equals(Intent.ACTION_DATE_CHANGED)) {
                // The event carries nothing but the code 999 and is posted from the main thread,
                // since the receiver is registered without a handler.
                MessageEvent event = new MessageEvent();
                event.setEvent(999);
                EventBus.getDefault().post(event);
            }
        }
    };
    /**
     * Today's record, set both from the return value of queryDrinkDay and inside the fail callback
     * in MyTask.
     */
    private DrinkTongjiModel drinkTongjiModel;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // service does.
        registerReceiver(receiver, new IntentFilter(Intent.ACTION_DATE_CHANGED));
        // From API 26 a notification needs a channel. The id passed to the builder must match the
        // channel created here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(ConstsObject.CHANNEL_ID_STRING, getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(getApplicationContext(), ConstsObject.CHANNEL_ID_STRING).build();
            // Notification id 1 is non-zero, as startForeground requires.
            startForeground(1, notification);
        }
        // One second later the service leaves the foreground and, through true, removes the
        // notification; on older versions, where startForeground was not called, this call has
        // nothing to undo.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopForeground(true);
            }
        }, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message, so the delayed stopForeground
        // cannot run after the service is destroyed.
        myHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(receiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Intents with any other value, or without the extra (read as -1), leave the data
        // untouched.
        if (intent.getIntExtra(ConstsObject.SERVICE_KEY, -1) == ConstsObject.Init_Data) {
            new MyTask().run();
        }
        // If the process is killed, the system restarts the service and delivers the last intent
        // again, so the Init_Data check runs again.
        return START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    /**
     * Makes sure today has a record. When the query fails it stores a default one with the daily
     * target (zongliang, 1000 if unset) and dabiao "0".
     */
    class MyTask extends TimerTask {
        /**
         * run is called directly from onStartCommand, not through a Timer, and moves the database
         * work onto a new thread.
         */
        @Override
        public void run() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Calendar cale = Calendar.getInstance();
                    final int year = cale.get(Calendar.YEAR);
                    // Calendar.MONTH counts from 0, so 1 is added to store January as 1.
                    final int month = cale.get(Calendar.MONTH) + 1;
                    final int day = cale.get(Calendar.DAY_OF_MONTH);
                    // success does nothing, so an existing record for today is left as it is.
                    drinkTongjiModel = DBHelper.getInstance().queryDrinkDay(year, month, day, new DBHelper.CallBack() {
                        @Override
                        public void success(Object tongjiModel) {

                        }

                        @Override
                        public void fail() {
                            drinkTongjiModel = new DrinkTongjiModel();
                            drinkTongjiModel.setZongliiang(PreferencesUtils.getInt(DrinkService.this, "zongliang", 1000));
                            drinkTongjiModel.setYear(year);
                            drinkTongjiModel.setMonth(month);
                            drinkTongjiModel.setDay(day);
                            drinkTongjiModel.setDabiao("0");
                            DBHelper.getInstance().addDrinkDay(drinkTongjiModel);
                        }
                    });
                }
            }).start();
        }
    }


}
