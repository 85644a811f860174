// Stand-in for CameraX (Google's repository is not reachable here; the camera is a device): use cases bound together with one view port.
package androidx.camera.core;

public class UseCaseGroup {

    public static class Builder {
        public Builder addUseCase(UseCase useCase) {
            return this;
        }

        public Builder setViewPort(ViewPort viewPort) {
            return this;
        }

        public UseCaseGroup build() {
            return new UseCaseGroup();
        }
    }
}
