package androidx.databinding;

/**
 * What the data-binding compiler generates for the app: the mapper DataBindingUtil loads by this
 * name. It collects the app's mapper, which chains the mappers of the app's packages.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.samsung.android.mdx.welneza.DataBinderMapperImpl());
    }
}
