/*
 * Stub: stands in for the support library's fragment transaction under the names the app calls.
 * It hands on to android.app.FragmentTransaction.
 */
package android.support.v4.app;

public class FragmentTransaction
{
    private final android.app.FragmentTransaction transaction;

    public FragmentTransaction(android.app.FragmentTransaction transaction)
    {
        this.transaction = transaction;
    }

    /**
     * Adds the fragment to the container with that id.
     */
    public FragmentTransaction a(int containerId, Fragment fragment)
    {
        transaction.add(containerId, fragment);
        return this;
    }

    /**
     * Commits the transaction.
     */
    public int a()
    {
        return transaction.commit();
    }
}
