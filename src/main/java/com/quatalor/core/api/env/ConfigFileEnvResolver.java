/*
 * Class with no fields or methods that implements no interface.
 */
package com.quatalor.core.api.env;

public class ConfigFileEnvResolver {}
