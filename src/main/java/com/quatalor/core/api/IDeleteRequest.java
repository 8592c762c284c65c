/*
 * Request spec that adds a typed body setter returning this spec type.
 */
package com.quatalor.core.api;

public interface IDeleteRequest<Request,Response> extends IRequestSpec<IDeleteRequest<Request,Response>, Response> {
    IDeleteRequest<Request,Response> body(Request request);
}
