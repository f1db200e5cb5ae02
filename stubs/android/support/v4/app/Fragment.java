/*
 * Stub: stands in for the support library's Fragment under the names the app calls, which no
 * registry serves. It hands on to android.app.Fragment.
 */
package android.support.v4.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment extends android.app.Fragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return a(inflater, container, savedInstanceState);
    }

    /**
     * Creates the fragment's view.
     */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return null;
    }

    public final Activity b()
    {
        return getActivity();
    }

    public final String a(int resId)
    {
        return getString(resId);
    }
}
