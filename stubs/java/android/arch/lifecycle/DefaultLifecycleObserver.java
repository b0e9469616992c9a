package android.arch.lifecycle;

/**
 * Stand-in for DefaultLifecycleObserver of android.arch.lifecycle:common-java8, because no
 * registry serves that artifact. Like the original it is a FullLifecycleObserver (from the served
 * android.arch.lifecycle:common 1.1.1), so a LifecycleRegistry calls its methods; each one does
 * nothing unless overridden.
 */
public interface DefaultLifecycleObserver extends FullLifecycleObserver {

    @Override
    default void onCreate(LifecycleOwner owner) {
    }

    @Override
    default void onStart(LifecycleOwner owner) {
    }

    @Override
    default void onResume(LifecycleOwner owner) {
    }

    @Override
    default void onPause(LifecycleOwner owner) {
    }

    @Override
    default void onStop(LifecycleOwner owner) {
    }

    @Override
    default void onDestroy(LifecycleOwner owner) {
    }
}
