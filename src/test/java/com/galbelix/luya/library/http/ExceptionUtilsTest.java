/*
 * Checks how ExceptionUtils maps request failures to an ErrorCode and a display message, both
 * online and offline. Also checks how serviceException routes server codes either to the shared
 * listener or to a toast.
 */
package com.galbelix.luya.library.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ExceptionUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void clearListener() {
        // The listener lives in a singleton that outlasts each test, so it is cleared to keep one
        // test's listener out of the next.
        LibraryListenerProvider.getInstance().setOnServiceResponseErrorCodeListener(null);
    }

    @Test
    public void classifiesFailuresWhileOnline() {
        // Robolectric starts with a connected network, so these failures are classified by
        // exception type; the second argument is false in every call here.
        HttpException refused = ExceptionUtils.handleException(new ConnectException("refused"), false);
        assertEquals(ErrorCode.SERVER_ERROR, refused.getCode());
        assertEquals(context.getString(com.galbelix.luya.widget.library.R.string.connection_failed), refused.getDisplayMessage());

        // The fully qualified class is Retrofit's HttpException; the returned HttpException is
        // this package's own.
        HttpException missing = ExceptionUtils.handleException(
                new retrofit2.HttpException(Response.error(404, ResponseBody.create(null, ""))), false);
        assertEquals(ErrorCode.HTTP_ERROR, missing.getCode());
        assertEquals(context.getString(com.galbelix.luya.widget.library.R.string.system_link_doesnot_exit), missing.getDisplayMessage());

        HttpException other = ExceptionUtils.handleException(new IllegalStateException(), false);
        assertEquals(ErrorCode.UNKNOWN, other.getCode());
        // An unrecognized exception carries no display message.
        assertNull(other.getDisplayMessage());
    }

    @Test
    public void anyFailureWhileOfflineIsANetworkError() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the offline check outranks the exception type, so a refused
        // connection becomes NETWORK_ERROR.
        shadowOf(cm).setActiveNetworkInfo(null);

        HttpException e = ExceptionUtils.handleException(new ConnectException("refused"), false);

        assertEquals(ErrorCode.NETWORK_ERROR, e.getCode());
        assertEquals(context.getString(com.galbelix.luya.widget.library.R.string.network_is_not_strong), e.getDisplayMessage());
    }

    @Test
    public void sessionCodesGoToTheListenerAndOthersToAToast() {
        List<String> heard = new ArrayList<>();
        LibraryListenerProvider.getInstance().setOnServiceResponseErrorCodeListener((code, msg) -> heard.add(code + ":" + msg));

        ExceptionUtils.serviceException(101, "not logged in");
        // Code 100 reaches neither the listener nor a toast.
        ExceptionUtils.serviceException(100, "fine");
        ShadowLooper.idleMainLooper();
        // The listener records "code:msg"; of the first two calls, only 101 reached it.
        assertEquals("[101:not logged in]", heard.toString());
        assertNull(ShadowToast.getTextOfLatestToast());

        ExceptionUtils.serviceException(500, "server busy");
        ShadowLooper.idleMainLooper();
        // Any other code toasts the server's msg and leaves the listener untouched.
        assertEquals("server busy", ShadowToast.getTextOfLatestToast());
        assertEquals(1, heard.size());
    }
}
