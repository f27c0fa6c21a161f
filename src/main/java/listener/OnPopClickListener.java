package listener;

/**
 * The buttons of the face-detection popup (FaceDetectPop): try the verification again, or close.
 */
public interface OnPopClickListener {

    void onReverify();

    void onClose();
}
