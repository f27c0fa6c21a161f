package com.appsflyer;

import java.util.Map;

/**
 * Stand-in for AppsFlyer's conversion callback (see AppsFlyerLib for why the SDK is replaced).
 */
public interface AppsFlyerConversionListener {

    void onConversionDataSuccess(Map<String, Object> conversionData);

    void onConversionDataFail(String errorMessage);

    void onAppOpenAttribution(Map<String, String> conversionData);

    void onAttributionFailure(String errorMessage);
}
