/*
 * Abstract ConnectableObservable whose subclasses implement connect and release; refCount wraps it
 * in RxJava's ObservableRefCount, which connects on the first subscriber and disconnects after the
 * last leaves.
 */
package app.observable;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.operators.observable.ObservableRefCount;
import io.reactivex.rxjava3.observables.ConnectableObservable;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/**
 * 基类，可引用计数的 Observable，被观察，提供给外界实现的抽象可观察对象
 */
public abstract class RefCountSource extends ConnectableObservable {

    public abstract void connect(Consumer callback);

    /**
     * 返回经引用计数包装后的可观察对象
     */
    public Observable refCount() {
        // onAssembly applies any installed RxJavaPlugins hook, otherwise returning the wrapper
        // unchanged.
        return RxJavaPlugins.onAssembly(new ObservableRefCount(this));
    }

    public abstract void release();
}
