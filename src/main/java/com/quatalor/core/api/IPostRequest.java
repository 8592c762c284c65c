/*
 * Request spec that adds a typed body setter returning this spec type.
 */
package com.quatalor.core.api;

public interface IPostRequest<Request,Response> extends IRequestSpec<IPostRequest<Request,Response>, Response> {
    IPostRequest<Request,Response> body(Request request);
}
