/*
 * Request spec with no body setter whose execution yields a list of R.
 */
package com.quatalor.core.api;

import java.util.List;

public interface IGetAllRequestSpec<R>
        extends IRequestSpec<IGetAllRequestSpec<R>, List<R> > {
}
