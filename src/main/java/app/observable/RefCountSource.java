package app.observable;

import io.reactivex.rxjava3.internal.operators.observable.ObservableRefCount;

import w4.q_2;

import y4.g_2;

/**
 * 基类，可引用计数的 Observable，被观察，提供给外界实现的抽象可观察对象
 */
public abstract class RefCountSource extends q_2 {

    public abstract void connect(g_2 callback);

    /**
     * 返回经引用计数包装后的可观察对象
     */
    public q_2 refCount() {
        return c5.a_2.p(new ObservableRefCount(this));
    }

    public abstract void release();
}
