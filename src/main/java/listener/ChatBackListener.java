package listener;

/**
 * The app's back-from-chat listener. MyApplication hands its class name to the NIM UI kit
 * (NimModuleContact), whose chat screen creates it by name; the app calls none of its members.
 */
public class ChatBackListener {
}
