/*
 * Android service that, while it exists, shows a short "Service is running" toast every five
 * minutes. onCreate schedules a repeating BalanceTask on a Timer. Each run posts the toast through
 * the Handler, and onDestroy cancels the timer and announces the shutdown.
 */
package com.norsaza.vlsmulti.Service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class GetBalanceService extends Service {

    private Timer timer = null;
    private Handler handler = new Handler();

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {

        if(timer != null)
            timer.cancel();
        else
            timer = new Timer();

        // The first run is immediate because the delay is 0. Later runs come every 5*60*1000 =
        // 300000 ms, which is five minutes.
        timer.scheduleAtFixedRate(new BalanceTask(), 0,5*60*1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.cancel();
        Toast.makeText(this, "Service is Destroyed", Toast.LENGTH_SHORT).show();
    }

    class BalanceTask extends TimerTask{
        @Override
        public void run() {
            // TimerTask.run executes on the Timer's background thread, so the toast is handed to
            // the Handler. The Handler was created with the service, so the toast is shown on that
            // thread's looper.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(GetBalanceService.this,"Service is running",Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
