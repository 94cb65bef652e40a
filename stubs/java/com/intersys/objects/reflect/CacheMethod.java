// Stand-in for InterSystems Caché's Java binding, which Maven Central does not serve:
// a class method Package.Class.Method is called as the SQL procedure Package.Class_Method
// that Caché projects from it.
package com.intersys.objects.reflect;

import com.intersys.objects.CacheException;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Collections;

public class CacheMethod {
	private final Connection con;
	private final String procedure;
	private final int parameters;

	CacheMethod(Connection con, String procedure, int parameters) {
		this.con = con;
		this.procedure = procedure;
		this.parameters = parameters;
	}

	public Object invoke(Object target, Object[] args) throws CacheException {
		if (args.length != parameters) {
			throw new CacheException(procedure + " takes " + parameters + " arguments, not " + args.length);
		}
		String call = "{? = call " + procedure + "(" + String.join(", ", Collections.nCopies(args.length, "?")) + ")}";
		try (CallableStatement st = con.prepareCall(call)) {
			st.registerOutParameter(1, Types.VARCHAR);
			for (int i = 0; i < args.length; i++) {
				st.setObject(i + 2, args[i]);
			}
			st.execute();
			return st.getObject(1);
		} catch (SQLException e) {
			throw new CacheException(e);
		}
	}
}
