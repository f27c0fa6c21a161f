package com.netease.nimlib.sdk.msg.attachment;

/**
 * Stand-in for the NetEase NIM SDK (not served on Maven Central): the picture of an image message.
 */
public class ImageAttachment extends FileAttachment {
}
