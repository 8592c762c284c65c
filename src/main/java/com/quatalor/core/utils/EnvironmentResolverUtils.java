/*
 * Holder class with no members; its constructor throws on any instantiation.
 */
package com.quatalor.core.utils;

public final class EnvironmentResolverUtils {
    private EnvironmentResolverUtils() {
        throw new UnsupportedOperationException("Cannot initialize utility class.");
    }
}
