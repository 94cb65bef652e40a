/*
 * Starts an embedded Jetty server from src/main/webapp with the JNDI entries of
 * stubs/jetty-env.xml, then posts login forms to /Authenticator and checks each reply: an
 * auto-submitting portal form, the error page, a redirect to ErroAcesso, a 403, and HTML escaping.
 * One server is shared by all tests, started once before them and stopped after them.
 */
package br.com.dalbelor.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.eclipse.jetty.plus.webapp.EnvConfiguration;
import org.eclipse.jetty.plus.webapp.PlusConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.webapp.WebInfConfiguration;
import org.eclipse.jetty.webapp.WebXmlConfiguration;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Starts the app as mvn jetty:run does, on the stand-ins of stubs/, and posts to it over HTTP.
 */
public class AuthenticatorTest {

	private static final String ERRO = "http://localhost/erro.html";
	private static Server server;
	private static String url;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the system pick a free port, which is read back once the server has started.
		server = new Server(0);
		WebAppContext app = new WebAppContext("src/main/webapp", "/");
		EnvConfiguration env = new EnvConfiguration();
		env.setJettyEnvXml(new File("stubs/jetty-env.xml").toURI().toURL());
		// EnvConfiguration reads the jetty-env.xml named above, so its JNDI entries exist for the
		// app.
		app.setConfigurations(new Configuration[] { new WebInfConfiguration(), new WebXmlConfiguration(), env, new PlusConfiguration() });
		// Classes are looked up on the test classpath first, before the webapp's own.
		app.setParentLoaderPriority(true);
		server.setHandler(app);
		server.start();
		url = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/Authenticator";
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	private static HttpURLConnection post(String user, String passwd, String erro) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		// Redirects are not followed, so the 302 and its Location header stay visible to the
		// tests.
		con.setInstanceFollowRedirects(false);
		// Writing a body turns the request into a POST; it is sent once the response code or
		// stream is read.
		con.setDoOutput(true);
		String body = "User=" + URLEncoder.encode(user, "UTF-8") + "&Passwd=" + URLEncoder.encode(passwd, "UTF-8")
				+ "&ErroAcesso=" + URLEncoder.encode(erro, "UTF-8");
		con.getOutputStream().write(body.getBytes("UTF-8"));
		return con;
	}

	private static String page(HttpURLConnection con) throws IOException {
		assertEquals(200, con.getResponseCode());
		// The delimiter \A matches only at the start of input, so next() returns the whole body as
		// one token.
		try (Scanner s = new Scanner(con.getInputStream(), "ISO-8859-1").useDelimiter("\\A")) {
			return s.next();
		}
	}

	@Test
	public void userWithPortalPathIsPostedOnToThePortal() throws IOException {
		// The first reply is read and thrown away, so the assertions below check a second login.
		page(post("maria", "segredo", ERRO)); // a later login, on another connection, works too
		String page = page(post("maria", "segredo", ERRO));
		assertTrue(page.contains("<form action=\"http://localhost:57772/csp/portal/csw1desktop.csp\""));
		assertTrue(page.contains("name=\"User\" value=\"maria\""));
		assertTrue(page.contains("name=\"Pass\" value=\"segredo\""));
		assertTrue(page.contains("document.forms[\"authform\"].submit();"));
	}

	@Test
	public void userWithoutPortalPathGetsTheErrorPage() throws IOException {
		assertTrue(page(post("joao", "senha123", ERRO)).contains("<h1>Erro com o Portal</h1>"));
	}

	@Test
	public void refusedLoginIsRedirectedToErroAcesso() throws IOException {
		// Both a wrong password and an empty user name must be redirected.
		for (String[] login : new String[][] { { "maria", "errada" }, { "", "segredo" } }) {
			HttpURLConnection con = post(login[0], login[1], ERRO);
			assertEquals(302, con.getResponseCode());
			assertEquals(ERRO, con.getHeaderField("Location"));
		}
		// An ErroAcesso URL on another host gets 403 instead of a redirect.
		assertEquals(403, post("maria", "errada", "http://example.com/erro.html").getResponseCode());
	}

	@Test
	public void noDataSourceRefusesAccess() {
		assertFalse(new AuthDalbelor("maria", "segredo").isAcess());
	}

	@Test
	public void valuesAreEscapedInThePage() throws IOException {
		// The quote, less-than sign and ampersand must appear in the page as the entities &quot;,
		// &lt; and &amp;.
		assertTrue(page(post("ana", "a\"b<c&d", ERRO)).contains("name=\"Pass\" value=\"a&quot;b&lt;c&amp;d\""));
	}
}
