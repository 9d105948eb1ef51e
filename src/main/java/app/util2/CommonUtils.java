/*
 * Static helpers with no shared state between them. The one with ordering concerns is the
 * lifecycle scope getter, which publishes a single scope per lifecycle through a compare-and-set
 * slot so that concurrent callers end up with the same instance.
 */
package app.util2;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import androidx.lifecycle.LifecycleCoroutineScopeImpl;
import androidx.lifecycle.m_2;
import androidx.lifecycle.o_2;
import androidx.lifecycle.p_2;
import androidx.lifecycle.t_2;
import androidx.navigation.NavController;
import androidx.navigation.q_2;

import com.google.android.gms.common.api.Status;
import com.zalraro.sub_for_sub.R;

import g5.j_2;

import gc.g1_2;
import gc.j1_2;
import gc.m0_2;
import gc.r_2;
import gc.z_2;

import h1.d_2;

public class CommonUtils {

    /**
     * Appends the class name, an opening brace and the hex identity hash, as in Foo{1a2b; a null
     * object appends the text null instead.
     */
    public static void appendObjectIdentity(final Object obj, final StringBuilder builder) {
        if (obj == null) {
            builder.append("null");
            return;
        }
        String name = obj.getClass().getSimpleName();
        // Anonymous classes have an empty simple name, so the binary name is cut after its last
        // dot: com.example.Foo$1 becomes Foo$1.
        if (name.length() <= 0) {
            name = obj.getClass().getName();
            final int index = name.lastIndexOf('.');
            if (index > 0) {
                name = name.substring(index + 1);
            }
        }
        builder.append(name);
        builder.append('{');
        builder.append(Integer.toHexString(System.identityHashCode(obj)));
    }

    public static final NavController findNavController(Activity activity, int i) {
        View viewFindViewById;
        if (Build.VERSION.SDK_INT >= 28) {
            viewFindViewById = (View) z.b_2.c_2.a(activity, i);
        } else {
            // Before API 28, a missing id fails here with IllegalArgumentException.
            viewFindViewById = activity.findViewById(i);
            if (viewFindViewById == null) {
                throw new IllegalArgumentException("ID does not reference a View inside this Activity");
            }
        }
        NavController navController = q_2.b(viewFindViewById);
        if (navController != null) {
            return navController;
        }
        throw new IllegalStateException("Activity " + activity + " does not have a NavController set on " + i);
    }

    public static final o_2 getLifecycleCoroutineScope(t_2 owner) {
        m_2 lifecycle = owner.j();
        LifecycleCoroutineScopeImpl lifecycleCoroutineScopeImpl;
        j1_2 mainDispatcher;
        // Reuse the scope stored on the lifecycle, or install a new one atomically
        do {
            lifecycleCoroutineScopeImpl = (LifecycleCoroutineScopeImpl) lifecycle.a_5.get();
            if (lifecycleCoroutineScopeImpl != null) {
                return lifecycleCoroutineScopeImpl;
            }
            r_2 job = nb.f_2.a(null, 1);
            z_2 dispatcher = m0_2.a;
            mainDispatcher = lc.o_2.a;
            // Each pass builds a new instance. If another thread filled the slot first,
            // compareAndSet fails, this instance is dropped and the next pass returns the stored
            // scope.
            lifecycleCoroutineScopeImpl = new LifecycleCoroutineScopeImpl(lifecycle, rb.f_2.a_2.a_3.d((g1_2) job, mainDispatcher.j0()));
        } while (!lifecycle.a_5.compareAndSet(null, lifecycleCoroutineScopeImpl));
        // Only the caller whose instance was stored reaches this call, so it never runs for a
        // discarded scope.
        e9.b_2.k(lifecycleCoroutineScopeImpl, mainDispatcher.j0(), 0, new p_2(lifecycleCoroutineScopeImpl, null), 2, null);
        return lifecycleCoroutineScopeImpl;
    }

    public static final void setSavedStateRegistryOwner(View view, d_2 owner) {
        view.setTag(R.id.view_tree_saved_state_registry_owner, owner);
    }

    /**
     * The lower bound is checked first: clamp(15, 0, 10) gives 10 and clamp(-3, 0, 10) gives 0.
     * With min above max, clamp(5, 8, 3) gives 8.
     */
    public static int clamp(int value, int min, int max)
    {
        if (value < min)
        {
            return min;
        }
        if (value > max)
        {
            return max;
        }

        return value;
    }

    public static <ResultT> void completeTask(final Status status, final ResultT result, j_2<ResultT> task) {
        // When status.F() is false, result is unused and task.a.s receives what h4.b_2.b builds
        // from status.
        if (status.F()) {
            task.a.t(result);
        } else {
            task.a.s(h4.b_2.b(status));
        }
    }
}
