/*
 * Handles the login form's POST: it reads the user, password and an error-page address, and builds
 * an AuthDalbelor, whose constructor does the whole database check. On success with a known portal
 * path, it writes an HTML page with a hidden form that carries the credentials to the portal's
 * desktop page and submits itself by script. On failure it redirects to the error page only when
 * that address resolves to this server's host, and otherwise answers 403. GET requests get an
 * empty response.
 */
package br.com.dalbelor.portal;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet implementation class Authenticator
 */
public class Authenticator extends HttpServlet {
       
	private static final long serialVersionUID = 1L;

	/**
     * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse response)
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {}

	/**
     * @see HttpServlet#doPost(HttpServletRequest request, HttpServletResponse response)
     */
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		
		String user = request.getParameter("User");
		String pass = request.getParameter("Passwd");		
		String erro = request.getParameter("ErroAcesso");
			
		// The constructor runs the check at once and never throws, because it catches every
		// exception, including the one raised when no data source is found, and leaves isAcess
		// false.
		AuthDalbelor acesso = new AuthDalbelor(user, pass);
			
		if(acesso.isAcess()){
			PrintWriter out = response.getWriter();
			String PortalServer = acesso.getCaminho();
				
			// Access can be granted with a null path, because the path is read only after a
			// successful check, so this page reports it instead.
			if(PortalServer == null){
				out.println("<html>");
				out.println("<head><title>Nortec Web Desktop</title></head>");
				out.println("<body>");
				out.println("<h1>Erro com o Portal</h1>");
				out.println("NÃ£o foi possÃ­vel encontrar a localizaÃ§Ã£o do portal");
				out.println("</body></html>");
			} else {
				out.println("<html>");
				out.println("<head><title>Nortec Web Desktop</title></head>");
				// Each asset address is the portal path with a relative suffix appended, e.g.
				// "/csw/" gives "/csw/objetos/extjs/resources/css/ext-all.css".
				out.println("<link rel=\"stylesheet\" type=\"text/css\" href=\""+PortalServer+"objetos/extjs/resources/css/ext-all.css\"/>");
				out.println("<link rel=\"stylesheet\" type=\"text/css\" href=\""+PortalServer+"objetos/estilos/dalbelor-min.css\" />");
				out.println("<link rel=\"stylesheet\" type=\"text/css\" href=\""+PortalServer+"objetos/estilos/style.css\" />");
				out.println("<link rel=\"shortcut icon\" href=\""+PortalServer+"objetos/imagens/favicon/csw_favicon_16.ico\"/>");
				out.println("<script type=\"text/javascript\" src=\""+PortalServer+"objetos/extjs/adapter/ext/ext-base.js\"></script>");
				out.println("<script type=\"text/javascript\" src=\""+PortalServer+"objetos/extjs/ext-all.js\"></script>");
				out.println("<body><form action=\""+PortalServer+"csw1desktop.csp\" name=\"authform\" method=\"POST\" onsubmit=\"return validate_function()\" > ");
				// Escaping keeps quotes or angle brackets in the credentials from closing the
				// value attribute.
				out.println("<input type=\"hidden\" class=\"le val\" name=\"User\" value=\""+escapeHtml(user)+"\" />");
				out.println("<input type=\"hidden\" class=\"le val\" name=\"Pass\" value=\""+escapeHtml(pass)+"\" />");
				out.println("<input type=\"submit\" />");
				out.println("<div id=\"loading-mask\"></div>");
	            out.println("<div id=\"loading\">");
	            out.println("<div class=\"loading-indicator\"><img src=\""+PortalServer+"objetos/imagens/resources/extanim32_ccs.gif\" width=\"32\" height=\"32\" style=\"margin-right:8px;float:left;vertical-align:top;\"/>CSW - <a href=\"http://www.nortec.example\">Nortec Software</a><br /><span id=\"loading-msg\">Autenticando...</span></div>");
	            out.println("</div>");
				out.println("</form></body></html>");
				out.println("<script type=\"text/javascript\">");
				out.println("function validate_function(object){");
				out.println(" return true;");
				out.println("};");
				// Submits as soon as the script runs, posting both credentials to the portal
				// without any user action.
				out.println("document.forms[\"authform\"].submit();");
				out.println("</script>");
			}
		} else if (new URL(new URL(request.getRequestURL().toString()), erro).getHost().equalsIgnoreCase(request.getServerName())) {
			// só redireciona para páginas deste servidor
			response.sendRedirect(erro);
		} else {
			// Reached when the error address, resolved against this request's URL, names another
			// host; a relative address like "erro.html" resolves to this host and is redirected
			// above.
			response.sendError(HttpServletResponse.SC_FORBIDDEN);
		}				
	}

	// escapa caracteres especiais para uso dentro de atributos HTML
	private static String escapeHtml(String value) {
		// A null parameter stays null and is printed as the text null inside the attribute.
		if (value == null) {
			return null;
		}
		// The ampersand goes first so the entities added later are not escaped again; "a<b"
		// becomes "a&lt;b", not "a&amp;lt;b".
		return value.replace("&", "&amp;")
				.replace("\"", "&quot;")
				.replace("'", "&#39;")
				.replace("<", "&lt;")
				.replace(">", "&gt;");
	}
}
