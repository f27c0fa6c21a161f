package me.jessyan.autosize.internal;

/**
 * Stand-in for AndroidAutoSize's CancelAdapt (published on JitPack, not Maven Central): an
 * activity implementing it keeps the system density and is never scaled.
 */
public interface CancelAdapt {
}
