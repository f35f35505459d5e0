/*
 * Base screen for the app's activities: onCreate applies the theme from getThemeId, inflates the
 * subclass layout, and uses a view with id toolbar as the action bar when the layout has one.
 * Pressing home or up finishes the activity, and fragments are swapped into containers through
 * replaceFragment.
 */
package teltavik.ua.com.apec.slideo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import teltavik.ua.com.apec.slideo.R;

public abstract class BaseActivity extends AppCompatActivity {

    private Toolbar mToolbar;

    // Layout resource used as the content view.
    protected abstract int getLayoutId();

    protected int getThemeId() {
        return R.style.AppTheme;
    }

    public Context getActivityContext() {
        return this;
    }

    @Override
    protected void onActivityResult(int aRequestCode, int aResultCode, Intent aData) {
        super.onActivityResult(aRequestCode, aResultCode, aData);
    }

    @Override
    protected void onCreate(Bundle aSavedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so that inflated views
        // pick it up.
        setTheme(getThemeId());

        super.onCreate(aSavedInstanceState);

        setContentView(getLayoutId());

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // Layouts without a toolbar view are allowed, and they keep the default action bar.
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
        }
    }

    @Override
    protected void onNewIntent(Intent aIntent) {
        super.onNewIntent(aIntent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem aItem) {
        switch (aItem.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        // Unhandled items return false, so they are not treated as consumed.
        return false;
    }

    public void replaceFragment(int aContainerViewId, Fragment aFragment, String aTag) {
        // commit schedules the replacement rather than running it at once, and calling it after
        // the activity state is saved throws IllegalStateException.
        getSupportFragmentManager().beginTransaction().replace(aContainerViewId, aFragment, aTag).commit();
    }

    public void setContentFragment(Fragment aFragment, String aTag) {
        replaceFragment(R.id.content_frame, aFragment, aTag);
    }
}
