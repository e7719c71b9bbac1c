package androidx.databinding;

/**
 * What the data-binding compiler generates for the app: the component bindings are inflated with.
 * Every binding adapter of the app is static, so it has no adapter getters.
 */
public interface DataBindingComponent {
}
