/*
 * Abstract typed request callback: start, cancel and progress hooks default to no-ops, while
 * success and failure must be implemented.
 */
package com.torsalio.business;

public abstract class RequestHandler<T> {
	protected void onStart() {};
	protected void onCancelled() {};
	protected void onLoading(long total, long current, boolean isUploading) {};
	abstract public void onSuccess(T result);
	abstract public void onFailure(String errorCode, String errorMessage);
}
