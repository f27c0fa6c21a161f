package com.galbelix.luya.model;

/**
 * Response of LuyaApi.viewPrivatePhotos (/contact/viewPrivatePhoto). The code reads none of its
 * fields.
 */
public class PrivatePhotoListBean {
}
