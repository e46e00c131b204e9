/* Stand-in for AndroidX FragmentTransaction: add/replace/remove operations collected and, as in
   AndroidX, run after commit on the main thread (or sooner, when the host resumes or pauses),
   optionally kept on the back stack (stubs/, see README) */
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {

    private static final int ADD = 1;
    private static final int REPLACE = 2;
    private static final int REMOVE = 3;

    private static final class Op {
        final int cmd;
        final Fragment fragment;
        int containerId;
        /** For replace and remove: what the op took out, so the back stack can put it back. */
        final List<Fragment> removed = new ArrayList<>();

        Op(int cmd, Fragment fragment, int containerId) {
            this.cmd = cmd;
            this.fragment = fragment;
            this.containerId = containerId;
        }
    }

    private final FragmentManager manager;
    private final List<Op> ops = new ArrayList<>();
    boolean onBackStack;
    private boolean committed;

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        ops.add(new Op(ADD, fragment, containerViewId));
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        ops.add(new Op(REPLACE, fragment, containerViewId));
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        ops.add(new Op(REMOVE, fragment, 0));
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        onBackStack = true;
        return this;
    }

    /** Schedules the operations; until they run, the fragments stay as they were. */
    public int commit() {
        if (committed) {
            throw new IllegalStateException("commit already called");
        }
        committed = true;
        manager.enqueue(this);
        return -1;
    }

    void run() {
        for (Op op : ops) {
            switch (op.cmd) {
                case ADD:
                    manager.addFragment(op.fragment, op.containerId);
                    break;
                case REPLACE:
                    for (Fragment old : manager.inContainer(op.containerId)) {
                        manager.removeFragment(old);
                        op.removed.add(old);
                    }
                    manager.addFragment(op.fragment, op.containerId);
                    break;
                default:
                    op.containerId = op.fragment.containerId;
                    if (manager.removeFragment(op.fragment)) {
                        op.removed.add(op.fragment);
                    }
                    break;
            }
        }
    }

    /** Reverses run(), last operation first (a popped back stack entry). */
    void undo() {
        for (int i = ops.size() - 1; i >= 0; i--) {
            Op op = ops.get(i);
            if (op.cmd != REMOVE) {
                manager.removeFragment(op.fragment);
            }
            for (Fragment old : op.removed) {
                manager.addFragment(old, op.containerId);
            }
        }
    }
}
