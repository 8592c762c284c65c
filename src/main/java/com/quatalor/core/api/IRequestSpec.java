package com.quatalor.core.api;

import com.quatalor.core.enums.HttpMethod;

/**
 * T is the concrete spec type, so every setter returns it and chains without casts.
 */
public interface IRequestSpec<T extends IRequestSpec<?, ?>,R> extends IExecutionSpec<R> {

	/**
	 * Add a custom header to be included
	 */
	T header(String key, Object value);

	/**
	 * Add a manual query param.
	 */
	T param(String key, Object value);

	/**
	 * Method to override the HttpMethod.
	 */
	T method(HttpMethod method);

	/**
	 * API End point.
	 */
	T path(String endpoint);
}
