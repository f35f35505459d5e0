/*
 * Portrait launcher screen that shows ClipListFragment, with the small logo as the up indicator.
 */
package teltavik.ua.com.apec.slideo.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import teltavik.ua.com.apec.slideo.R;
import teltavik.ua.com.apec.slideo.fragments.ClipListFragment;

public class MainActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_logo_small);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Only on first creation; when recreated, the restored fragment is kept rather than a new
        // list being set.
        if (savedInstanceState == null) {
            setContentFragment(ClipListFragment.newInstance(), "list");
        }
    }
}
