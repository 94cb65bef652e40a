// Stand-in for InterSystems Caché's Java binding, which Maven Central does not serve:
// the database is reached over the JDBC connection handed in.
package com.intersys.objects;

import com.intersys.objects.reflect.CacheClass;

import java.sql.Connection;
import java.sql.SQLException;

public class CacheDatabase implements Database {
	private final Connection con;

	private CacheDatabase(Connection con) { this.con = con; }

	public static Database getDatabase(Connection con) { return new CacheDatabase(con); }

	public CacheClass getCacheClass(String name) { return new CacheClass(con, name); }

	public String getConnectionString() throws CacheException {
		try {
			return con.getMetaData().getURL();
		} catch (SQLException e) {
			throw new CacheException(e);
		}
	}
}
