package nim;

import com.netease.nim.uikit.api.model.session.CustomPushContentProvider;

/**
 * The app's provider of push texts for outgoing messages, given to the UI kit. The kit's chat screen
 * that would ask it is not in this app, so it answers nothing.
 */
public class PushContentProvider implements CustomPushContentProvider {
}
