package nim;

import com.netease.nimlib.sdk.mixpush.MixPushMessageHandler;

/**
 * The app's handler of taps on vendor push notifications, given to the IM SDK. No vendor push
 * reaches this app (a tapped FCM push opens SplashActivity, which reads it), so it handles nothing.
 */
public class PushMessageHandler implements MixPushMessageHandler {
}
