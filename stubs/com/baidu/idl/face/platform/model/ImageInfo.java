package com.baidu.idl.face.platform.model;

/**
 * Stand-in for the Baidu face SDK's ImageInfo (the SDK is not on Maven Central): one captured
 * image, as base64 text of its JPEG bytes.
 */
public class ImageInfo {

    private final String base64;

    public ImageInfo(String base64) {
        this.base64 = base64;
    }

    public String getBase64() {
        return base64;
    }
}
