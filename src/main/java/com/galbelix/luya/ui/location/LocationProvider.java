package com.galbelix.luya.ui.location;

/**
 * The app's location provider, given to the UI kit. The kit's location messages and map screen are
 * not in this app, so nothing asks it anything.
 */
public class LocationProvider implements com.netease.nim.uikit.api.model.location.LocationProvider {
}
