// Stand-in for androidx.core SplashScreen (Google's repository is not reachable here): draws no view; the exit listener fires after the first layout.
package androidx.core.splashscreen;

import android.app.Activity;

public final class SplashScreen {
    private final Activity activity;

    private SplashScreen(Activity activity) {
        this.activity = activity;
    }

    public static SplashScreen installSplashScreen(Activity activity) {
        return new SplashScreen(activity);
    }

    public void setOnExitAnimationListener(final OnExitAnimationListener listener) {
        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                listener.onSplashScreenExit(new SplashScreenViewProvider());
            }
        });
    }

    public interface OnExitAnimationListener {
        void onSplashScreenExit(SplashScreenViewProvider splashScreenViewProvider);
    }
}
