/*
 * Sets the default locale to China, then initializes SdkCore and ZRSdk, in that order, after the
 * parent's onCreate.
 */
package com.lib.platform.sdk;

import com.ppa.sdk.cp.SdkCore;
import com.daldara.game.sdk.DaldaRaApplication;

import java.util.Locale;

public class ZRApplication extends DaldaRaApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        Locale.setDefault(Locale.CHINA);
        SdkCore.get().initApp(this);
        ZRSdk.get().initApp(this);
    }
}
