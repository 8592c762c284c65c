/*
 * Request spec that adds a typed body setter returning this spec type.
 */
package com.quatalor.core.api;

public interface IPutRequest<Request,Response> extends IRequestSpec<IPutRequest<Request,Response>, Response> {
    IPutRequest<Request,Response> body(Request request);
}
