/*
 * HTTP verbs that a Request can name for RestTemplate to send.
 */
package com.quatalor.core.enums;

public enum HttpMethod {
    GET, POST, PUT, PATCH, DELETE, TRACE, OPTIONS
}
