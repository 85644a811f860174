// Stand-in for androidx.appcompat AppCompatActivity (Google's repository is not reachable here): the platform Activity with the support action bar wrapped around the platform one.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {

    public ActionBar getSupportActionBar() {
        android.app.ActionBar actionBar = getActionBar();
        return actionBar == null ? null : new ActionBar(actionBar);
    }
}
