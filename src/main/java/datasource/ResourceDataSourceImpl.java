package datasource;

import android.content.Context;

/**
 * Reads strings from the application context the component was built with.
 */
public class ResourceDataSourceImpl implements ResourceDataSource {
    private final Context context;

    public ResourceDataSourceImpl(Context context) {
        this.context = context;
    }

    @Override
    public String getString(int resId) {
        return context.getString(resId);
    }
}
