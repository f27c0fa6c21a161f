package com.baidu.idl.face.platform;

/**
 * Stand-in for the Baidu face SDK's FaceStatusNewEnum (the SDK is not on Maven Central): how a
 * liveness detection run ended.
 */
public enum FaceStatusNewEnum {
    /** A face was seen and its images captured. */
    OK,
    /** No face was detected in time. */
    DetectRemindCodeTimeout,
    /** The liveness actions were not completed in time. */
    FaceLivenessActionCodeTimeout
}
