/*
 * Picks a camera size close to a requested width and height. It first looks among sizes whose
 * aspect ratio is within 0.1 of the target and takes the one closest in height; failing that, it
 * takes the size closest in height over all sizes.
 */
package com.ralnenix.karaoke.impls.util;

import android.hardware.Camera;

import java.util.List;

/**
 * 用于根据两个参数：宽度、高度，选择出最接近的相机分辨率
 *
 */
public class CameraSizeSelector {
    public static Camera.Size chooseOptimalSize(List<Camera.Size> mSupportedPreviewSizes, int width, int height) {
        final double ASPECT_TOLERANCE = 0.1;
        double targetRatio = (double) width / height;
        if (mSupportedPreviewSizes == null) return null;

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        int targetHeight = height;

        // Try to find an size match aspect ratio and size
        for (Camera.Size size : mSupportedPreviewSizes) {
            double ratio = (double) size.width / size.height;
            // Example for a 1280x720 request (ratio 1.78): 640x480 (1.33) is skipped, 1920x1080
            // differs in height by 360, and 1280x720 differs by 0 and wins.
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
            // The strict < keeps the earliest size when two heights tie.
            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }

        // Cannot find the one match the aspect ratio, ignore the requirement
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : mSupportedPreviewSizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        // Returns null for a null or empty list.
        return optimalSize;
    }
}
