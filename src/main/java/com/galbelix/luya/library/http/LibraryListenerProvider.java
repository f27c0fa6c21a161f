/*
 * Lazily created singleton that holds two callbacks supplied by the host: one gives common request
 * parameters, and one receives server result codes that ExceptionUtils.serviceException passes on.
 * Either may be unset, and its getter then returns null, so callers check before use.
 */
package com.galbelix.luya.library.http;

import java.util.Map;

public class LibraryListenerProvider {
    private static LibraryListenerProvider provider;
    private OnParamsListener onParamsListener;
    private OnServiceResponseErrorCodeListener onServiceResponseErrorCodeListener;

    private LibraryListenerProvider(){}

    public static LibraryListenerProvider getInstance(){
        if (provider==null) {
            synchronized (LibraryListenerProvider.class) {
                if (provider==null) {
                    provider = new LibraryListenerProvider();
                }
            }
        }
        return provider;
    }

    public OnParamsListener getOnParamsListener() {
        return onParamsListener;
    }

    public OnServiceResponseErrorCodeListener getOnServiceResponseErrorCodeListener() {
        return onServiceResponseErrorCodeListener;
    }

    public void setOnParamsListener(OnParamsListener onParamsListener) {
        this.onParamsListener = onParamsListener;
    }

    public void setOnServiceResponseErrorCodeListener(OnServiceResponseErrorCodeListener onServiceResponseErrorCodeListener) {
        this.onServiceResponseErrorCodeListener = onServiceResponseErrorCodeListener;
    }

    public interface OnParamsListener{
        Map<String, String> getCommonParams();
    }

    public interface OnServiceResponseErrorCodeListener{
        /**
         * Receives the server's result code and message. When this listener is set, ExceptionUtils
         * shows no toast for the four session or membership codes.
         */
        void onResponseErrorCode(int code,String msg);
    }


}
