/*
 * Turns request failures into an HttpException that carries an ErrorCode category and a localized
 * display message, and can toast that message. handleException picks the category from the
 * throwable's type, then replaces it with NETWORK_ERROR whenever the device reports no connection.
 * serviceException handles result codes returned in a response body: it routes session and
 * membership codes to a listener from LibraryListenerProvider when one is set, and otherwise shows
 * a toast. CODE_SUCCESS stays silent.
 */
package com.galbelix.luya.library.http;

import android.net.ParseException;
import android.text.TextUtils;
import android.view.Gravity;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.JsonParseException;
import com.galbelix.luya.widget.library.R;

import java.io.EOFException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import toast.ToastUtils;

public class ExceptionUtils {

    /**
     * These are server result codes, separate from the ErrorCode categories; 100 is the success
     * value HandleErrorInterceptor looks for in the body's code field.
     */
    public final static int CODE_SUCCESS = 100; //成功

    public final static int CODE_NO_LOGIN = 101;

    public final static int CODE_NO_CLUB = 102;

    public final static int CODE_NO_VIP = 103; //非付费会员

    public final static int CODE_TOKEN_INVALID = 401;

    /**
     * Same as the two-argument form with show set to true, so the message is toasted.
     */
    public static HttpException handleException(Throwable e) {
        return handleException(e, true);
    }

    public static HttpException handleException(Throwable e, boolean show) {
        e.printStackTrace();
        String message;
        HttpException exception;

        // Branches are tested in order, so ConnectException, a subclass of SocketException, must
        // stay ahead of the SocketException branch to get its own message.
        if (e instanceof retrofit2.HttpException) {
            retrofit2.HttpException httpException = (retrofit2.HttpException) e;
            exception = new HttpException(e, ErrorCode.HTTP_ERROR);
            int code = httpException.code();

            // Status mapping by example: 404 gets the missing-link text, 401 or 403 the generic
            // abnormal text, 502 the system error text, and anything below 400, such as 302, the
            // network error text.
            if (code == 404) {
                message = StringUtils.getString(R.string.system_link_doesnot_exit);
            } else if (code >= 400 && code < 500) {
                message = StringUtils.getString(R.string.system_abnormal);
            } else if (code >= 500) {
                message = StringUtils.getString(R.string.system_error);
            } else {
                message = StringUtils.getString(R.string.net_error);
            }

            exception.setDisplayMessage(message);

        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            exception = new HttpException(e, ErrorCode.PARSE_ERROR);
            message = StringUtils.getString(R.string.parsing_error);
            exception.setDisplayMessage(message);

        } else if (e instanceof ConnectException) {
            exception = new HttpException(e, ErrorCode.SERVER_ERROR);
            message = StringUtils.getString(R.string.connection_failed);
            exception.setDisplayMessage(message);

        } else if (e instanceof UnknownHostException) {
            exception = new HttpException(e, ErrorCode.SERVER_ERROR);
            message = StringUtils.getString(R.string.system_link_is_unavailable);
            exception.setDisplayMessage(message);

        } else if (e instanceof SocketTimeoutException) {
            exception = new HttpException(e, ErrorCode.SERVER_ERROR);
            message = StringUtils.getString(R.string.network_is_not_strong);
            exception.setDisplayMessage(message);

        } else if (e instanceof SocketException || e instanceof EOFException) {
            exception = new HttpException(e, ErrorCode.SERVER_ERROR);
            message = StringUtils.getString(R.string.system_error);
            exception.setDisplayMessage(message);

        } else if (e instanceof ConnectTimeoutException) {
            exception = new HttpException(e, ErrorCode.SERVER_ERROR);
            message = StringUtils.getString(R.string.connection_timed_out);
            exception.setDisplayMessage(message);

        } else if (e instanceof SSLHandshakeException) {
            exception = new HttpException(e, ErrorCode.SERVER_ERROR);
            message = StringUtils.getString(R.string.system_link_is_unavailable);
            exception.setDisplayMessage(message);
        } else {
            // Unrecognised throwables are categorised UNKNOWN and get no display message here,
            // unless the connectivity override below replaces them.
            exception = new HttpException(e, ErrorCode.UNKNOWN);
        }

        // This runs after classification and replaces the result whenever NetworkUtils.isConnected() returns
        // false, whatever the throwable was.
        if (!NetworkUtils.isConnected()) {
            exception = new HttpException(e, ErrorCode.NETWORK_ERROR);
            exception.setDisplayMessage(StringUtils.getString(R.string.network_is_not_strong));
        }

        // Gravity is set on the utility's default toast maker before each short toast, so the
        // message appears centered.
        if (show) {
            String errorMsg = exception.getDisplayMessage();
            com.blankj.utilcode.util.ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0);
            com.blankj.utilcode.util.ToastUtils.showShort(errorMsg);
        }

        return exception;
    }

    public static void serviceException(int code, String msg) {
        serviceException(code, msg, true);
    }

    /**
     * CODE_SUCCESS does nothing. The four session or membership codes go to the registered
     * listener when one exists, and then no toast is shown. With no listener, or for any other
     * code, msg is toasted only if show is true and msg is non-empty.
     */
    public static void serviceException(int code, String msg, boolean show) {
        switch (code) {
            case CODE_SUCCESS:
                break;

            case CODE_NO_LOGIN:
            case CODE_TOKEN_INVALID:
            case CODE_NO_CLUB:
            case CODE_NO_VIP:
                LibraryListenerProvider.OnServiceResponseErrorCodeListener onServiceResponseErrorCodeListener = LibraryListenerProvider.getInstance().getOnServiceResponseErrorCodeListener();
                if (onServiceResponseErrorCodeListener!=null) {
                    onServiceResponseErrorCodeListener.onResponseErrorCode(code,msg);
                    break;
                }
                if (show && !TextUtils.isEmpty(msg)) ToastUtils.show(msg);
                break;

            default:
                if (show && !TextUtils.isEmpty(msg)) ToastUtils.show(msg);
                break;
        }
    }
}
