/*
 * Stub: stands in for the support library's fragment manager under the names the app calls. It
 * hands on to android.app.FragmentManager.
 */
package android.support.v4.app;

public class FragmentManager
{
    private final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager)
    {
        this.manager = manager;
    }

    /**
     * Begins a transaction.
     */
    public FragmentTransaction a()
    {
        return new FragmentTransaction(manager.beginTransaction());
    }
}
