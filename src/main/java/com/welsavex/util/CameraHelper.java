package com.welsavex.util;

/**
 * ImagePicker's takePhoto and getCameraFile under the name ActLivePublishActivity imports.
 */
public class CameraHelper extends ImagePicker {
}
