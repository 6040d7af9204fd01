package com.mitebex.gameplatform.listener;

/**
 * Callbacks for one network request: failure, completion with result, or cancellation.
 */
public interface GbOnRequestListener {
	
	public void OnLoginFailed();

	public void OnLoginComplete(Object result);

	public void OnLoginCancel();

}
