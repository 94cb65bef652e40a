package br.com.dalbelor.portal;

import com.intersys.objects.CacheDatabase;
import com.intersys.objects.CacheException;
import com.intersys.objects.Database;
import com.intersys.objects.reflect.CacheClass;
import com.intersys.objects.reflect.CacheMethod;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

public class AuthDalbelor {
	private boolean acess = false;
	private String caminho;
		
	private static final String JNDI_DATASOURCE = "portal";
	static CacheClass StringClass, IntegerClass, StatusClass, BooleanClass;
	static Database ClassDatabase;
		
	public AuthDalbelor(String User, String Pass) {
			
		Object retorno;
		Connection con = null;
		DataSource ds;
			
		try{
			ds = getDataSource();
			con = ds.getConnection();
			Database db = CacheDatabase.getDatabase(con);				
			System.out.println("Conexão OK");
			retorno = AuthenticatorCache(db, User, Pass);
			System.out.println("Acesso: "+retorno.equals("OK"));
			if(retorno.equals("OK")){
				setAcess(true);
				setCaminho(getPathPortal(db, User));
			} else {
				setAcess(false);
			}
		} catch (Exception e){
			e.printStackTrace();
			setAcess(false);
		} finally {
			// devolve a conexão ao pool
			if (con != null) {
				try {
					con.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}
		
	private static synchronized Object AuthenticatorCache(Database db, String User, String Pass) throws CacheException, IOException {
			
        setUp( db );
		System.out.println("String de conexão..: " + db.getConnectionString());
		System.out.println("Método de validação: Utils.CSW1FuncoesPag.Authenticator()");
		// o objeto utilizado para chamar o método  
		CacheClass csClass = db.getCacheClass("Utils.CSW1FuncoesPag");
		// no classPar iremos montar as classes dos argumentos
		CacheClass [] clssPar = { StringClass, StringClass };
		// no array de argumentos irmos adicionar os parametros do método
		Object [] args = { User, Pass };
		// obtemos e definimos o qual método será chamado com seus devidos argumentos
		CacheMethod m = csClass.getMethod( "Authenticator", clssPar );
		// fazemos a chamada do método e obtemos o valor de retorno
		Object ret = m.invoke( null, args );
		// Retornamos o valor
		return ret;
	}
		
	private static synchronized String getPathPortal(Database db, String User) throws CacheException, IOException {
			
        setUp( db );
		// o objeto utilizado para chamar o método  
		CacheClass csClass = db.getCacheClass("Utils.CSW1FuncoesPag");
		// no classPar iremos montar as classes dos argumentos
		CacheClass [] clssPar = { StringClass };
		// no array de argumentos irmos adicionar os parametros do método
		Object [] args = { User };
		// obtemos e definimos o qual método será chamado com seus devidos argumentos
		CacheMethod m = csClass.getMethod( "PortalPath", clssPar );
		// fazemos a chamada do método e obtemos o valor de retorno
		Object ret = m.invoke( null, args );
		// Retornamos o valor
		return (String)ret;
	}
		
	private static DataSource getDataSource() throws NamingException {
			
		final String[] arrJndi = { "jdbc/", "java:/", "java:comp/env/jdbc/" };
			
		InitialContext ic = new InitialContext();
		DataSource localDataSource = null;
			
		int i = 0;
			
		while ( i < arrJndi.length ) {
			try {
				localDataSource = (DataSource) ic.lookup(arrJndi[i] + JNDI_DATASOURCE);
				break;
			} catch ( final NamingException e ) {
				i++;
			}
		}
		return localDataSource;
	}
		
	/**
	 * Carrega as classes do Caché usadas nas chamadas de métodos
	 * @param db conexão com o banco Caché
	*/
	public static synchronized void setUp(Database db) throws CacheException {
		// as classes carregadas valem só para a conexão de onde vieram
		if ( db != ClassDatabase ) {
			StringClass = IntegerClass = StatusClass = BooleanClass = null;
			ClassDatabase = db;
		}
		if ( StringClass == null ) {
			StringClass = db.getCacheClass( "%Library.String" );
		}
		if ( IntegerClass == null ) {
			IntegerClass = db.getCacheClass( "%Library.Integer" );
		}
		if ( StatusClass == null ) {
			StatusClass = db.getCacheClass( "%Library.Status" );
		}
		if ( BooleanClass == null ) {
			BooleanClass = db.getCacheClass( "%Library.Boolean" );
		}
	}
	
	public void setAcess(boolean acess) { this.acess = acess; }public boolean isAcess() { return acess; }
	public void setCaminho(String caminho) { this.caminho = caminho; }public String getCaminho() { return caminho; }
	
}
