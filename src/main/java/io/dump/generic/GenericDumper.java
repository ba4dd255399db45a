package io.dump.generic;

/** Base of the dumpers and ciphers for values of type T; it declares no members. */
public interface GenericDumper<T> {
}
