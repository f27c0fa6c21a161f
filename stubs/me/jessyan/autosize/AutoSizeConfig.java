package me.jessyan.autosize;

/**
 * Stand-in for AndroidAutoSize's AutoSizeConfig (published on JitPack, not Maven Central). The
 * library scales each activity's density to a design size declared in the manifest's meta-data
 * (design_width_in_dp / design_height_in_dp), along the width or the height. No design size is
 * declared for this app, so there is no scaling to do; the one setting the app makes is kept.
 */
public class AutoSizeConfig {

    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    /**
     * Only stored: nothing here reads it, whereas the library reads it when scaling each activity.
     */
    private boolean baseOnWidth = true;

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Whether scaling follows the screen width (true) or height (false).
     */
    public AutoSizeConfig setBaseOnWidth(boolean baseOnWidth) {
        this.baseOnWidth = baseOnWidth;
        return this;
    }
}
