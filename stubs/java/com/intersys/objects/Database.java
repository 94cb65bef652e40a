// Stand-in for InterSystems Caché's Java binding, which Maven Central does not serve.
package com.intersys.objects;

import com.intersys.objects.reflect.CacheClass;

public interface Database {
	CacheClass getCacheClass(String name);

	String getConnectionString() throws CacheException;
}
