/*
 * Property lookup by key. The default one-argument getProperty returns the value as a plain
 * Object.
 */
package com.quatalor.core.api.env;

public interface IEnvResolver {

	<T> T getProperty(String key, Class<T> targetClass);

	boolean containsKey(String key);

	default Object getProperty(String key) {
		return getProperty(key, Object.class);
	}
}
