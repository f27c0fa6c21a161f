/*
 * One shared instance, created when the class loads, holds the video-chat setting as the string
 * passed to setVideoChat.
 */
package chat;

/**
 * Holds the chat settings the server hands out at login: the video-chat setting.
 */
public class ChatConfigHolder {

    private static final ChatConfigHolder INSTANCE = new ChatConfigHolder();

    private String videoChat;

    public static ChatConfigHolder getInstance() {
        return INSTANCE;
    }

    public void setVideoChat(String videoChat) {
        this.videoChat = videoChat;
    }
}
