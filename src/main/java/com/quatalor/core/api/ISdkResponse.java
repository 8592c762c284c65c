/*
 * Response holder of headers, status code and typed body. The two-argument create builds a
 * response whose body is null.
 */
package com.quatalor.core.api;

import com.quatalor.core.web.HttpHeaders;

public interface ISdkResponse<T> {

	HttpHeaders getHeaders();
	T getBody();
	int getStatusCode();

	static <R> ISdkResponse<R> create(HttpHeaders headers, int status, R body) {
		return new SdkResponseImpl<>(headers, body, status);
	}

	static <R> ISdkResponse<R> create(HttpHeaders headers, int status) {
		return  create(headers, status, null);
	}
}
