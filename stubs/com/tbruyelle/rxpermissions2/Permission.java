package com.tbruyelle.rxpermissions2;

/**
 * Stand-in for rxpermissions2's Permission (RxPermissions 0.x is published on JitPack, not Maven
 * Central): the answer for one permission.
 */
public class Permission {

    /**
     * The library's Permission also carries shouldShowRequestPermissionRationale; this stub does
     * not.
     */
    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
