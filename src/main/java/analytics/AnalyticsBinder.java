/*
 * Implements n4_2 by forwarding each call to the q1_2 runtime held in core. Most methods wrap
 * their arguments in a task object and hand it to runtime.c. The setters n, o, r and t return
 * without reading anything back. The getters pair their task with a fresh m0_2 holder and read it
 * back with a per-method bound; p, q, s and b substitute a default (empty list, empty map, 25 or a
 * generated long) when that read yields null. Only u skips runtime.c and calls core.b directly.
 */
package analytics;

import android.os.Bundle;

import c5.n4_2;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import l4.c_2;

import w4.b1_2;
import w4.c1_2;
import w4.d1_2;
import w4.g1_2;
import w4.h1_2;
import w4.i1_2;
import w4.m0_2;
import w4.q1_2;

public final class AnalyticsBinder
        implements n4_2 {

    /**
     * Runtime whose executor runs each call.
     */
    public final q1_2 core;

    public AnalyticsBinder(q1_2 core) {
        this.core = core;
    }

    @Override
    public final void n(String name) {
        // requireNonNull makes a missing core fail with NullPointerException here, before any task
        // is built; most methods below repeat this check.
        q1_2 runtime = this.core;
        Objects.requireNonNull(runtime);
        // The method only submits the task and reads no result, so the caller learns nothing of
        // its outcome.
        runtime.c.execute(new d1_2(runtime, name, 1));
    }

    @Override
    public final void o(String origin, String eventName, Bundle parameters) {
        q1_2 runtime = this.core;
        Objects.requireNonNull(runtime);
        runtime.c.execute(new c1_2(runtime, origin, eventName, parameters));
    }

    @Override
    public final List p(String origin, String propertyFilter) {
        q1_2 runtime = this.core;
        Objects.requireNonNull(runtime);

        // Each call builds its own m0_2, which the task is given to fill and which this thread
        // then reads.
        m0_2 result = new m0_2();

        c1_2 task = new c1_2(runtime, origin, propertyFilter, result);
        runtime.c.execute(task);

        // m0_2.S casts the value read with bound 5000L to List; a null result becomes
        // Collections.emptyList(), which is immutable.
        List properties = (List) m0_2.S(result.e(5000L), List.class);

        return properties == null ? Collections.emptyList() : properties;
    }

    @Override
    public final Map q(String origin, String propertyName, boolean includeInternal) {
        Bundle analyticsBundle;

        q1_2 runtime = this.core;

        Objects.requireNonNull(runtime);

        m0_2 result = new m0_2();

        h1_2 task =
                new h1_2(runtime, origin, propertyName, includeInternal, result);

        runtime.c.execute(task);

        analyticsBundle = result.e(5000L);

        Map props;

        // Null and empty bundles both give the immutable empty map, so callers must not add to the
        // result.
        if (analyticsBundle == null || analyticsBundle.size() == 0) {
            props = Collections.emptyMap();

            return props;
        }

        // The map is sized to the bundle, but filtering can leave it smaller; e.g. a bundle {a=1L,
        // b=true, c="x"} yields {a=1, c=x}.
        props =
                new HashMap<String, Object>(analyticsBundle.size());

        Iterator itr =
                analyticsBundle.keySet().iterator();

        // Only Double, Long and String values are kept.
        while (itr.hasNext()) {
            String key = (String) itr.next();

            Object value = analyticsBundle.get(key);

            if (!(value instanceof Double) &&
                    !(value instanceof Long) &&
                    !(value instanceof String)) {
                continue;
            }

            props.put(key, value);
        }

        return props;
    }

    @Override
    public final long b() {
        q1_2 runtime = this.core;

        Objects.requireNonNull(runtime);

        m0_2 result = new m0_2();

        g1_2 task =
                new g1_2(runtime, result, 2);

        runtime.c.execute(task);

        // The bound here is 500L; a null read leads to the locally built value below instead of an
        // exception.
        Long value = (Long) m0_2.S(result.e(500L), Long.class);

        if (value != null) {
            return value.longValue();
        }

        // No answer in time: fall back to a locally generated id.
        long nanoTime =
                System.nanoTime();

        // This only checks runtime.b: it throws if b is null, fails the cast if b is not a c_2,
        // and its value is otherwise unused.
        Objects.requireNonNull((c_2) runtime.b);

        long seed =
                nanoTime ^ System.currentTimeMillis();

        // The pre-increment raises runtime.f by one on every fallback before adding it; e.g. with
        // f at 0, the first fallback adds 1 and the second adds 2. The long sum wraps around on
        // overflow.
        return new Random(seed).nextLong() + ++runtime.f;
    }

    @Override
    public final String f() {
        q1_2 runtime = this.core;

        Objects.requireNonNull(runtime);

        m0_2 result = new m0_2();

        // b, f, i, g and m all build a g1_2 and differ only in the int passed here (2, 1, 0, 4, 3)
        // and in the read bound.
        g1_2 task =
                new g1_2(runtime, result, 1);

        runtime.c.execute(task);

        // The bound is 50L, a tenth of the 500L used by i, g and m; whatever result.f yields is
        // returned as is, with no default.
        String instanceId =
                result.f(50L);

        return instanceId;
    }

    @Override
    public final String i() {
        q1_2 runtime = this.core;

        Objects.requireNonNull(runtime);

        m0_2 result = new m0_2();

        g1_2 task =
                new g1_2(runtime, result, 0);

        runtime.c.execute(task);

        String cachedId =
                result.f(500L);

        return cachedId;
    }

    @Override
    public final String g() {
        q1_2 runtime = this.core;

        Objects.requireNonNull(runtime);

        m0_2 result = new m0_2();

        g1_2 task =
                new g1_2(runtime, result, 4);

        runtime.c.execute(task);

        String appId =
                result.f(500L);

        return appId;
    }

    @Override
    public final int s(String origin) {
        q1_2 runtime = this.core;

        Objects.requireNonNull(runtime);

        m0_2 result = new m0_2();

        i1_2 task =
                new i1_2(runtime, origin, result);

        runtime.c.execute(task);

        // At 10000L this is the longest bound in the class; a null read gives 25.
        Integer maxValue = (Integer) m0_2.S(result.e(10000L), Integer.class);

        return maxValue == null ? 25 : maxValue.intValue();
    }

    @Override
    public final String m() {
        q1_2 runtime = this.core;

        Objects.requireNonNull(runtime);

        m0_2 result = new m0_2();

        g1_2 task =
                new g1_2(runtime, result, 3);

        runtime.c.execute(task);

        String screenName = result.f(500L);

        return screenName;
    }

    @Override
    public final void r(String userId) {
        q1_2 core = this.core;

        Objects.requireNonNull(core);

        d1_2 task =
                new d1_2(core, userId, 2);

        core.c.execute(task);
    }

    @Override
    public final void t(Bundle conditionalProps) {
        q1_2 core = this.core;

        Objects.requireNonNull(core);

        b1_2 task =
                new b1_2(core, conditionalProps);

        core.c.execute(task);
    }

    @Override
    public final void u(String origin, String eventName, Bundle parameters) {
        // Unlike the other methods, this runs core.b on the caller's thread rather than submitting
        // a task to runtime.c, and has no explicit null check on core.
        core.b(origin, eventName, parameters, true, true, null);
    }
}
