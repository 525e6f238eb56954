package com.dalvetor.zuogeshipin.receiver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DownLoadService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
