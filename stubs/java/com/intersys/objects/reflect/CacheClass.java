// Stand-in for InterSystems Caché's Java binding, which Maven Central does not serve.
package com.intersys.objects.reflect;

import com.intersys.objects.CacheException;

import java.sql.Connection;

public class CacheClass {
	private final Connection con;
	private final String name;

	public CacheClass(Connection con, String name) {
		this.con = con;
		this.name = name;
	}

	public CacheMethod getMethod(String method, CacheClass[] parameterTypes) throws CacheException {
		for (CacheClass type : parameterTypes) {
			if (type.con != con) {
				throw new CacheException(type.name + " is a class of another connection");
			}
		}
		return new CacheMethod(con, name + "_" + method, parameterTypes.length);
	}
}
