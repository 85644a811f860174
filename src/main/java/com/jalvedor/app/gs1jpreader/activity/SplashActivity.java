/*
 * Launch screen that installs the androidx splash screen, then opens the terms screen if the
 * policy has not been accepted, otherwise the camera screen. Navigation can be triggered by the
 * splash exit-animation listener or by a 3000 ms fallback. The navigated flag makes sure
 * navigateNext runs once. navigateNext waits a further 3000 ms and skips the start if the screen
 * is finishing or destroyed.
 */
package com.jalvedor.app.gs1jpreader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.splashscreen.SplashScreen;
import androidx.core.splashscreen.SplashScreenViewProvider;

import base.BaseActivity;
import app.helper.PrefsStore;
import app.res2.LayoutIds;
import app.res2.ViewIds;

import com.jalvedor.app.gs1jpreader.CameraXActivity;

public class SplashActivity extends BaseActivity {
    public ConstraintLayout splashLayout;
    public SplashScreen splashScreen;
    public boolean navigated = false;

    @Override
    public boolean usesTitleBar() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The splash library requires installSplashScreen before super.onCreate.
        splashScreen = SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_splash);
        splashLayout = findViewById(ViewIds.cl_splash);

        splashScreen.setOnExitAnimationListener(new SplashScreen.OnExitAnimationListener() {
            @Override
            public void onSplashScreenExit(SplashScreenViewProvider splashScreenViewProvider) {
                splashScreenViewProvider.remove();
                if (!navigated) {
                    navigated = true;
                    navigateNext();
                }
            }
        });

        // Fallback for the case where the exit listener does not fire. The checks also stop it
        // from navigating after the screen is gone.
        splashLayout.postDelayed(() -> {
            if (!isFinishing() && !isDestroyed() && !navigated) {
                navigated = true;
                navigateNext();
            }
        }, 3000);
    }

    public void navigateNext() {
        if (!PrefsStore.isPolicyAccepted(this)) {
            // Passes hideTitle true and hideBottom false, so the terms screen shows no title bar
            // but does show the accept button.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // Left by back or recreated meanwhile: the screen that is left starts nothing.
                    if (isFinishing() || isDestroyed()) return;
                    Intent homeIntent = new Intent(SplashActivity.this, TermsActivity.class);
                    homeIntent.putExtra("hideTitle", true);
                    homeIntent.putExtra("hideBottom", false);
                    startActivity(homeIntent);
                    finish();
                }
            }, 3000);
        } else {
            // Policy already accepted, so after the same delay the camera screen opens and the
            // splash is finished.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (isFinishing() || isDestroyed()) return;
                    Intent homeIntent = new Intent(SplashActivity.this, CameraXActivity.class);
                    startActivity(homeIntent);
                    finish();
                }
            }, 3000);
        }
    }
}
