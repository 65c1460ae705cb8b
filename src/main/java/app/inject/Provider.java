/*
 * One method, get, returning an untyped Object.
 */
package app.inject;

/**
 * Supplies an object on request; RecordStoreManager supplies executors and schedulers this way.
 */
public interface Provider {
    Object get();
}
