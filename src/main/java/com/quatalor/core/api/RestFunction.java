/*
 * Function from T to R whose apply is declared to throw RestException.
 */
package com.quatalor.core.api;

import com.quatalor.core.exceptions.RestException;

public interface RestFunction<T, R> {
    R apply(T t) throws RestException;
}
