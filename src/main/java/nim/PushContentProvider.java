/*
 * Builds a fresh push payload map for each outgoing message from the signed-in user's avatar and
 * stored sex. Both are read at call time, so they follow the current login; the message itself is
 * not read.
 */
package nim;

import com.galbelix.luya.base.app.MyApplication;
import com.netease.nim.uikit.api.model.session.CustomPushContentProvider;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

import util.AppPreferences;

/**
 * The app's provider of push data for outgoing messages, given to the UI kit and asked by the app's
 * senders: the signed-in user's stored avatar and sex, which the receiver's message popups read.
 */
public class PushContentProvider implements CustomPushContentProvider {

    @Override
    public Map<String, Object> getPushPayload(IMMessage message) {
        Map<String, Object> payload = new HashMap<>();
        // avatarGif and sex are the keys the receiving side reads, so renaming either one changes
        // what its popups find.
        payload.put("avatarGif", MyApplication.getLoginHead());
        payload.put("sex", AppPreferences.getInstance().getString("key_login_account_sex"));
        return payload;
    }
}
