// Stand-in for CameraX core impl (obfuscated q1_2, Google's repository is not reachable here): an entry of an r1_2 registry.
package androidx.camera.core.impl;

public interface q1_2 { }
