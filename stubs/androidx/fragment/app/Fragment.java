/* Stand-in for AndroidX Fragment: a piece of screen hosted by a FragmentActivity, with the lifecycle
   calls its subclasses override, driven by FragmentManager (stubs/, see README) */
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.viewmodel.CreationExtras;

public class Fragment {

    static final int INITIALIZING = 0;
    static final int CREATED = 1;
    static final int RESUMED = 2;

    int state = INITIALIZING;
    FragmentActivity host;
    int containerId;
    View view;
    private Bundle arguments;
    /** Set by the lifecycle calls of this class, so a subclass override that skips super is caught. */
    boolean called;

    public void setArguments(Bundle args) {
        arguments = args;
    }

    public final Bundle getArguments() {
        return arguments;
    }

    public final FragmentActivity getActivity() {
        return host;
    }

    public final FragmentActivity requireActivity() {
        if (host == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return host;
    }

    public Context getContext() {
        return host;
    }

    public final Context requireContext() {
        Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return context;
    }

    public final Resources getResources() {
        return requireContext().getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public final String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public void startActivity(Intent intent) {
        requireActivity().startActivity(intent);
    }

    /** No view-model factory arguments are kept here, so the extras are empty unless overridden. */
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    /** Without a layout of its own the fragment has no view; subclasses inflate theirs. */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** Called with the view onCreateView made, once it is in its container. */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        called = true;
    }

    /** The fragment is in front of the user: its host activity is resumed. */
    public void onResume() {
        called = true;
    }

    /** The view is about to leave its container. */
    public void onDestroyView() {
        called = true;
    }

    // ---- driven by FragmentManager ----

    private void checkCalled(String callback) {
        if (!called) {
            throw new IllegalStateException("Fragment " + this + " did not call through to super." + callback + "()");
        }
    }

    /** Builds the view into the container, then catches up with the host's state. */
    void performAdd(FragmentActivity activity, int containerId, int hostState) {
        host = activity;
        this.containerId = containerId;
        state = CREATED;
        ViewGroup container = containerId != 0 ? (ViewGroup) activity.findViewById(containerId) : null;
        view = onCreateView(activity.getLayoutInflater(), container, null);
        if (view != null) {
            if (container != null) {
                container.addView(view);
            }
            called = false;
            onViewCreated(view, null);
            checkCalled("onViewCreated");
        }
        moveTo(hostState);
    }

    /** Follows the host between created and resumed. */
    void moveTo(int target) {
        if (state == CREATED && target == RESUMED) {
            called = false;
            onResume();
            checkCalled("onResume");
        }
        if (state != INITIALIZING) {
            state = target;
        }
    }

    /** Takes the fragment down: its view out of the container, and the fragment off its host. */
    void performRemove() {
        if (view != null) {
            called = false;
            onDestroyView();
            checkCalled("onDestroyView");
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view = null;
        }
        state = INITIALIZING;
        host = null;
    }
}
