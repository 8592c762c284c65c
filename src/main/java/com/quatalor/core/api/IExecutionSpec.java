package com.quatalor.core.api;

/**
 * R is the body type carried in the returned ISdkResponse.
 */
public interface IExecutionSpec<R> {

	/**
	 * Invokes the API synchronously.
	 */
	ISdkResponse<R> execute();

}
