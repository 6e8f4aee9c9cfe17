// Stand-in for JPush's JCommonService (an outside service, not served): the service JPush binds to; nothing binds here.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
