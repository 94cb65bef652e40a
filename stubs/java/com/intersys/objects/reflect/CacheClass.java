// Stand-in for InterSystems Caché's Java binding, which Maven Central does not serve.
package com.intersys.objects.reflect;

import java.sql.Connection;

public class CacheClass {
	private final Connection con;
	private final String name;

	public CacheClass(Connection con, String name) {
		this.con = con;
		this.name = name;
	}

	public CacheMethod getMethod(String method, CacheClass[] parameterTypes) {
		return new CacheMethod(con, name + "_" + method);
	}
}
