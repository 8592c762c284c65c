/*
 * Read-only view of response headers, grouped by exact, case-sensitive name. RestTemplate builds
 * it from Apache headers. Lookups by name return all values or the first one, and iteration yields
 * every header once.
 */
package com.quatalor.core.web;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.Getter;

public class HttpHeaders implements Iterable<HttpHeaders.HttpHeader> {
    private final Map<String, List<HttpHeader>> headers;

    public HttpHeaders(List<HttpHeader> headers) {
        // groupingBy never creates an empty group, so each key has at least one header.
        this.headers = headers.stream().collect(Collectors.groupingBy(HttpHeader::getKey));
    }

    private int size() {
        return headers.size();
    }

    /**
     * Returns one element per header with that name, and each element is that header's whole value
     * list; an unknown name gives an empty list.
     */
    public List<Object> getValue(String key) {
        return contains(key) ? headers.get(key).stream().map(HttpHeader::getValue).collect(Collectors.toList()) : Collections.emptyList();
    }

    public Object getSingleValue(String key) {
        // Takes the first header in arrival order, then its first value; an unknown name gives
        // null.
        return contains(key) ? headers.get(key).stream().findFirst().get().getSingeValue() : null;
    }

    public boolean contains(String key) {
        return headers.containsKey(key);
    }

    @Override
    public Iterator<HttpHeader> iterator() {
        // Keys come in hash-map order, and headers under one key keep their arrival order.
        return headers.values().stream().flatMap(Collection::stream).iterator();
    }

    @Getter
    @AllArgsConstructor
    public static class HttpHeader {
        private final String key;
        private final List<Object> value;

        public Object getSingeValue() {
            if (getValue() != null && getValue().size() > 0) {
                return getValue().get(0);
            }
            return null;
        }
    }
}
