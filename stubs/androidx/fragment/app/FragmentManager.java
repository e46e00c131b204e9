/* Stand-in for AndroidX FragmentManager: the fragments added to a FragmentActivity, the transactions
   that add/replace/remove them (run after commit, on the main thread), and their back stack (stubs/, see README) */
package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {

    private final FragmentActivity host;
    /** Fragment.CREATED or RESUMED, following the host activity. */
    private int hostState = Fragment.CREATED;
    private final List<Fragment> added = new ArrayList<>();
    private final List<FragmentTransaction> backStack = new ArrayList<>();
    /** Committed transactions not run yet, in commit order. */
    private final List<FragmentTransaction> pending = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    FragmentManager(FragmentActivity host) {
        this.host = host;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /** The fragment most recently added into the container with this id. */
    public Fragment findFragmentById(int id) {
        for (int i = added.size() - 1; i >= 0; i--) {
            if (added.get(i).containerId == id) {
                return added.get(i);
            }
        }
        return null;
    }

    /** Undoes the last transaction put on the back stack; false when there is none. */
    public boolean popBackStack() {
        executePendingTransactions();
        if (backStack.isEmpty()) {
            return false;
        }
        backStack.remove(backStack.size() - 1).undo();
        return true;
    }

    void enqueue(FragmentTransaction transaction) {
        pending.add(transaction);
        if (pending.size() == 1) {
            handler.post(this::executePendingTransactions);
        }
    }

    /** Runs the committed transactions now, keeping the ones added to the back stack. */
    public void executePendingTransactions() {
        while (!pending.isEmpty()) {
            FragmentTransaction transaction = pending.remove(0);
            transaction.run();
            if (transaction.onBackStack) {
                backStack.add(transaction);
            }
        }
    }

    void addFragment(Fragment fragment, int containerId) {
        if (added.contains(fragment)) {
            throw new IllegalStateException("Fragment already added: " + fragment);
        }
        added.add(fragment);
        fragment.performAdd(host, containerId, hostState);
    }

    boolean removeFragment(Fragment fragment) {
        if (!added.remove(fragment)) {
            return false;
        }
        fragment.performRemove();
        return true;
    }

    /** The fragments now in the container with this id, oldest first. */
    List<Fragment> inContainer(int containerId) {
        List<Fragment> result = new ArrayList<>();
        for (Fragment fragment : added) {
            if (fragment.containerId == containerId) {
                result.add(fragment);
            }
        }
        return result;
    }

    /** Moves every added fragment along with the host activity's lifecycle. */
    void dispatchState(int state) {
        executePendingTransactions();
        hostState = state;
        for (Fragment fragment : new ArrayList<>(added)) {
            fragment.moveTo(state);
        }
    }

    /** The host is going away: every fragment is taken down, the back stack with it. */
    void dispatchDestroy() {
        pending.clear();
        for (int i = added.size() - 1; i >= 0; i--) {
            added.remove(i).performRemove();
        }
        backStack.clear();
    }
}
