/*
 * Starts HeartbeatsService on each broadcast it receives, and ignores the incoming intent's action
 * and extras.
 */
package com.mitebex.gameplatform.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mitebex.gameplatform.service.HeartbeatsService;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent it=new Intent(context, HeartbeatsService.class);
        context.startService(it);
    }
}
