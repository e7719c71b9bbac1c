/*
 * Abstract Observable carrying one value, set once by the constructor and publicly readable.
 */
package app.observable;

import io.reactivex.rxjava3.core.Observable;

/**
 * 基类（抽象），值源，保存数值，暴露给外界，让外界来实现的观察对象
 */
public abstract class ValueSource extends Observable {
    public final Object value;

    public ValueSource(Object value) {
        this.value = value;
    }

}
