/*
 * Android Service that exposes ExternalServiceBinder to bound clients. On create it makes sure the
 * shared BaseContentProvider.Default exists as an AppContentProvider and initializes it with this
 * service, before any binder call can read app data. It then starts CommonService and ignores any
 * failure to do so.
 */
package com.jalronor.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.belnovio.android.common.BaseContentProvider;
import com.belnovio.android.util.Utility;
import com.jalronor.android.AppContentProvider;
import com.jalronor.android.CommonService;

public class ExternalService extends Service {
    /**
     * One binder instance is created per service and returned for every bind.
     */
    ExternalServiceStub binder = new ExternalServiceBinder(this);

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        // The provider is created only when Default is null; otherwise the existing instance is
        // initialized again.
        if (BaseContentProvider.Default == null) {
            BaseContentProvider.Default = new AppContentProvider();
        }
        ((AppContentProvider) BaseContentProvider.Default).initialize(this);
        super.onCreate();
        try {
            Intent sintent = new Intent(this.getApplicationContext(), CommonService.class);
            startService(sintent);
        } catch (Throwable e) {
        }
        Utility.LogD("Debug", "ExternalService onCreate");
    }

    @Override
    public void onDestroy() {
        Utility.LogD("Debug", "ExternalService stopForeground");
        super.onDestroy();
    }
}
