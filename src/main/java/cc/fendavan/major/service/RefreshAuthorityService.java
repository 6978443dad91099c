package cc.fendavan.major.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import cc.fendavan.major.generalZ.RemoteService;
import cc.fendavan.major.generalZ.helperZ.ThreadHelper;

public class RefreshAuthorityService extends Service {
    boolean isRequest =false;
    public RefreshAuthorityService() {
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(!isRequest){
            ThreadHelper.execute(new Runnable() {
                @Override
                public void run() {
                    isRequest = true;
                    new RemoteService().refreshAuthority(getApplicationContext());
                    isRequest = false;
                }
            });
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
