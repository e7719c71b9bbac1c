package datasource;

/**
 * A data source the shared repository closes when the process winds down. close() does nothing
 * unless the source overrides it.
 */
public interface CloseableDataSource extends AutoCloseable {
    @Override
    default void close() {
    }
}
