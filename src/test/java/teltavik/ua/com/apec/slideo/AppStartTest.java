/*
 * Starts the app's launcher activity under Robolectric, found through the manifest rather than by
 * class name. Checks that its toolbar acts as the support action bar and that the content frame
 * holds a shown ClipListFragment list.
 */
package teltavik.ua.com.apec.slideo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import teltavik.ua.com.apec.slideo.fragments.ClipListFragment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** The manifest's launcher activity starts with its toolbar as the action bar and the clip list shown. */
    @Test
    public void launcherActivityShowsToolbarAndClipList() throws Exception {
        // setPackage limits the query to this app, so get(0) is the app's own launcher entry. An
        // empty result would throw here.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0);
        // The resolved class must load as an AppCompatActivity, because getSupportActionBar is
        // used below. setup() runs create, start and resume so the views are laid out.
        AppCompatActivity activity = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(AppCompatActivity.class), launcher)
                .setup().get();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertTrue(toolbar.isShown());
        // The action bar's title and home-as-up logo land on the toolbar only if it is the action bar.
        activity.getSupportActionBar().setTitle("bar title");
        // getTitle returns a CharSequence, hence contentEquals rather than equals.
        assertTrue("bar title".contentEquals(toolbar.getTitle()));
        assertNotNull(toolbar.getNavigationIcon());

        Fragment list = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(list instanceof ClipListFragment);
        // The fragment's view must exist after setup, or getView() is null here.
        RecyclerView recycler = list.getView().findViewById(R.id.recycler_view);
        assertTrue(recycler.isShown());
    }
}
