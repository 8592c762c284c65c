/*
 * Request spec that adds a typed body setter returning this spec type.
 */
package com.quatalor.core.api;

public interface IPatchRequest<Request,Response> extends IRequestSpec<IPatchRequest<Request,Response>, Response> {
    IPatchRequest<Request,Response> body(Request request);
}
