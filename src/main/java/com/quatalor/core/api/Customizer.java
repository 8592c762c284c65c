/*
 * Callback that receives an object to adjust and returns nothing.
 */
package com.quatalor.core.api;

public interface Customizer<T> {
    void customize(T object);
}
