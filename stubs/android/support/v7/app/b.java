/*
 * Stub: stands in for the support library's activity base that the app names
 * android.support.v7.app.b, which no registry serves. It hands on to android.app.Activity.
 */
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;

public class b extends Activity
{
    /**
     * Makes the toolbar the action bar.
     */
    public void a(Toolbar toolbar)
    {
        setActionBar(toolbar);
    }

    public FragmentManager f()
    {
        return new FragmentManager(getFragmentManager());
    }
}
