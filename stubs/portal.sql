-- Stand-in for the Caché server's class Utils.CSW1FuncoesPag: its class methods as the SQL
-- procedures that Caché projects from them, over a table of sample users. H2 runs it on connecting.
CREATE SCHEMA IF NOT EXISTS Utils;
CREATE TABLE IF NOT EXISTS Utils.Usuario (Login VARCHAR(50) PRIMARY KEY, Senha VARCHAR(50) NOT NULL, Caminho VARCHAR(200));
MERGE INTO Utils.Usuario KEY (Login) VALUES
	('maria', 'segredo', 'http://localhost:57772/csp/portal/'),
	('joao', 'senha123', NULL),
	('ana', 'a"b<c&d', 'http://localhost:57772/csp/portal/');
CREATE ALIAS IF NOT EXISTS Utils.CSW1FuncoesPag_Authenticator AS $$
String authenticator(java.sql.Connection con, String login, String senha) throws java.sql.SQLException {
	java.sql.PreparedStatement st = con.prepareStatement("SELECT 1 FROM Utils.Usuario WHERE Login = ? AND Senha = ?");
	st.setString(1, login);
	st.setString(2, senha);
	return st.executeQuery().next() ? "OK" : "Usuario ou senha invalidos";
}
$$;
CREATE ALIAS IF NOT EXISTS Utils.CSW1FuncoesPag_PortalPath AS $$
String portalPath(java.sql.Connection con, String login) throws java.sql.SQLException {
	java.sql.PreparedStatement st = con.prepareStatement("SELECT Caminho FROM Utils.Usuario WHERE Login = ?");
	st.setString(1, login);
	java.sql.ResultSet rs = st.executeQuery();
	return rs.next() ? rs.getString(1) : null;
}
$$;
