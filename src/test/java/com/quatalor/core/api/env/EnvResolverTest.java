/*
 * Checks that EnvResolver looks up map entries by type: it reports whether a key is present, gives
 * null for a missing key, and throws ClassCastException when the stored value is not of the
 * requested class.
 */
package com.quatalor.core.api.env;

import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class EnvResolverTest {

    @Test
    void looksUpTypedProperties() {
        IEnvResolver env = new EnvResolver(Map.of("retries", 3));

        assertTrue(env.containsKey("retries"));
        assertFalse(env.containsKey("missing"));
        assertEquals(3, env.getProperty("retries", Integer.class));
        assertNull(env.getProperty("missing", String.class));
        assertThrows(ClassCastException.class, () -> env.getProperty("retries", String.class));
    }
}
