/*
 * Request spec with no body setter whose execution yields a single R.
 */
package com.quatalor.core.api;

public interface IGetRequestSpec<R>
        extends IRequestSpec<IGetRequestSpec<R>, R> {
}
