package datasource;

/**
 * App-scoped source of string resources, injected into the screens by the application component.
 */
public interface ResourceDataSource {
    String getString(int resId);
}
