// Stand-in for CameraX (Google's repository is not reachable here; the camera is a device): the base of Preview and ImageAnalysis.
package androidx.camera.core;

public abstract class UseCase {
}
