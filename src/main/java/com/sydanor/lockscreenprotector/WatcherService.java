/*
 * Registers a receiver for close-system-dialogs broadcasts in onCreate and removes it in
 * onDestroy. When the reason is global actions, protection is on and the keyguard is locked, the
 * receiver posts a delayed task on the main handler. That task broadcasts a close and may start
 * the custom menu. onStartCommand only decides whether the service runs in the foreground.
 */
package com.sydanor.lockscreenprotector;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;

/**
 * Watches for the system power menu ("globalactions") while the phone is locked, closes it after
 * the delay setting and, with the custom menu setting on, opens ContextMenuReceiver instead.
 */
public class WatcherService extends Service {

    private static final int NOTIFICATION_ID = 1;

    /**
     * The Handler is built along with the service, so it runs on the main thread. Delayed tasks
     * run there, and onDestroy drops any that are still pending.
     */
    private final Handler handler = new Handler();

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            // The close broadcast that this service sends has no reason extra, so getStringExtra
            // gives null. The check then fails, and the service does not react to its own
            // broadcast.
            if (!"globalactions".equals(intent.getStringExtra("reason"))
                    || !PreferencesUtils.getLockscreenProtectorEnabled(context) || !km.isKeyguardLocked())
                return;
            // The delay, in milliseconds, is read again for each broadcast. With "300" the task
            // runs at 300 ms and not at 299, as WatcherServiceTest checks.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                    // This setting is read when the task runs, not when it is posted. NEW_TASK is
                    // required because the activity is started from a service context.
                    if (PreferencesUtils.getCustomMenu(WatcherService.this))
                        startActivity(new Intent(WatcherService.this, ContextMenuReceiver.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }, PreferencesUtils.getDelayValue(context));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        Logger.log("WatcherService started");
        if (PreferencesUtils.getLockscreenNotificationEnabled(this)) {
            final Notification notification = new Notification.Builder(this)
                    .setSmallIcon(R.drawable.ic_lock_power_off)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.notification_text))
                    .build();
            startForeground(NOTIFICATION_ID, notification);
        }
        // The system restarts the service after it is killed. This method never reads its intent,
        // so a null restart intent changes nothing here.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        // Removes a pending close or menu launch so that none fires after the service is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }
}
