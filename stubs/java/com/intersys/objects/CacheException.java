// Stand-in for InterSystems Caché's Java binding, which Maven Central does not serve.
package com.intersys.objects;

public class CacheException extends Exception {
	private static final long serialVersionUID = 1L;

	public CacheException(String message) { super(message); }

	public CacheException(Throwable cause) { super(cause); }
}
