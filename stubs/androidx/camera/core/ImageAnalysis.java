// Stand-in for CameraX (Google's repository is not reachable here; the camera is a device): the analysis use case; with no camera no frame reaches the analyzer.
package androidx.camera.core;

import android.util.Size;

import java.util.concurrent.Executor;

public class ImageAnalysis extends UseCase {
    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
    }

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    public static class Builder {
        public Builder setTargetResolution(Size targetResolution) {
            return this;
        }

        public Builder setTargetRotation(int targetRotation) {
            return this;
        }

        public Builder setBackpressureStrategy(int backpressureStrategy) {
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }
}
