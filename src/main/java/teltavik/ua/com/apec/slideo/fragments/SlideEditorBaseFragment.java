/*
 * An empty support-library Fragment that SlideEditorFragment extends.
 */
package teltavik.ua.com.apec.slideo.fragments;

import android.support.v4.app.Fragment;

public class SlideEditorBaseFragment extends Fragment
{

}
