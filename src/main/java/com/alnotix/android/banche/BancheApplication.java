package com.alnotix.android.banche;

import app.common.AppConstants;
import app.common.BaseApplication;
import app.common.util.DateUtils2;
import app.di.factory.ApiModule;

import com.alnotix.android.banche.di.component.AppComponent;
import com.alnotix.android.banche.di.component.AppComponentImpl;
import com.alnotix.android.common.model.DriverType;

/**
 * The flatbed-driver client. It fixes the AppConstants for this client before BaseApplication
 * builds the component and starts NearbyService from them.
 */
public class BancheApplication extends BaseApplication {

    public static BancheApplication getInstance() {
        return (BancheApplication) BaseApplication.getInstance();
    }

    @Override
    public AppComponent getComponent() {
        return (AppComponent) component;
    }

    @Override
    public AppComponent createComponent() {
        return AppComponentImpl.builder().setApiModule(new ApiModule(this)).build();
    }

    /**
     * False while the app is not initialised or no network is up.
     */
    public boolean isServiceAvailable() {
        return isInitialized() && DateUtils2.isNetworkAvailable(this);
    }

    @Override
    public void onCreate() {
        AppConstants.setDriverType(DriverType.BANCHE);
        // The site configs carry this client's entries under "<clientId>_…" keys.
        AppConstants.setClientId("banche");
        // The API server, e.g. http://127.0.0.1:8089; empty keeps the fixed URLs.
        AppConstants.setServerHost(System.getProperty("banche.server", ""));
        super.onCreate();
    }
}
