// Stand-in for the renderer's rotation kinds (GL rendering is not part of this project).
package com.tormeria.beautylibrary.pipeline.core.rotation;

public enum RotationMode {
    kMHGPUImageNoRotation,
    kMHGPUImageRotateLeft,
    kMHGPUImageRotateRight
}
