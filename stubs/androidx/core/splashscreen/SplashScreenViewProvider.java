// Stand-in for androidx.core SplashScreenViewProvider (Google's repository is not reachable here): no splash view is drawn, so remove() has nothing to remove.
package androidx.core.splashscreen;

public final class SplashScreenViewProvider {

    SplashScreenViewProvider() {
    }

    public void remove() {
    }
}
