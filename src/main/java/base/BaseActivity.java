package base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of every screen: hides the title bar where a screen draws its own header, and runs the
 * camera permission flow for screens that call checkRequiresPermission.
 */
public class BaseActivity extends AppCompatActivity {
    private static final int REQUEST_CODE_PERMISSION = 100;

    /**
     * Screens with their own header return false and the action bar is hidden.
     */
    public boolean usesTitleBar() {
        return true;
    }

    /**
     * Whether the screen cannot work without the permission: it closes when the user refuses.
     */
    public boolean requiresPermission() {
        return true;
    }

    /**
     * Called once the camera permission is granted.
     */
    public void onPermissionGranted() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (!usesTitleBar() && actionBar != null) {
            actionBar.hide();
        }
    }

    public void checkRequiresPermission() {
        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted();
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE_PERMISSION) return;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted();
        } else if (requiresPermission()) {
            finish();
        }
    }
}
