package z0;

import java.util.concurrent.Executor;

/*
 * Stands in for a library class (package z0, not part of this project: the work initializer of
 * Google's transport runtime), which app.ui.ActionCallbackWrapper.get() builds from its four
 * provided parts. It keeps them.
 */
public final class k_2 {
    public final Executor executor;
    public final a1.d_2 store;
    public final d_2 scheduler;
    public final b1.c_2 guard;

    public k_2(Executor executor, a1.d_2 store, d_2 scheduler, b1.c_2 guard) {
        this.executor = executor;
        this.store = store;
        this.scheduler = scheduler;
        this.guard = guard;
    }
}
