/*
 * Map-backed property lookup: a key present in the map returns its value cast to the requested
 * class, and an absent key returns null.
 */
package com.quatalor.core.api.env;

import java.util.Map;

public class EnvResolver implements IEnvResolver {

	private final Map<String, Object> properties;

	@Override
	public <T> T getProperty(String key, Class<T> targetClass) {
		if (containsKey(key)) {
			// Class.cast throws ClassCastException when the stored value is not a targetClass, and
			// a key mapped to null returns null.
			return targetClass.cast(properties.get(key));
		}
		return null;
	}

	@Override
	public boolean containsKey(String key) {
		return properties.containsKey(key);
	}

	public EnvResolver(Map<String, Object> properties) {
		this.properties = properties;
	}
}
