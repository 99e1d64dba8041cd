// Stand-in for the app's web servers, which can't be had here: the licence page
// (http://translator.example/help/terms.html, beside the translation service on port 80) and
// the update file (https://updates.example/version/translator.xml, on 443 with a self-signed
// certificate that runs and tests trust through -Djavax.net.ssl.trustStore). It serves the
// files it is given, read anew for each request; a missing file is a 404.
// Start: java -cp target/classes standin.FileServer terms.html translator.xml target/standin.p12 standin
package standin;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class FileServer
{
	/** Serves the file at the path of the server. */
	public static void serve(HttpServer server, String path, Path file)
	{
		server.createContext(path, exchange -> {
			byte[] body = Files.exists(file) ? Files.readAllBytes(file) : null;
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null)
			{
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
			exchange.close();
		});
	}

	/** An HTTPS server on loopback with the certificate of the key store. */
	public static HttpsServer startHttps(int port, String keyStore, String password) throws Exception
	{
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(keyStore))
		{
			keys.load(in, password.toCharArray());
		}
		KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		managers.init(keys, password.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(managers.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception
	{
		serve(TranslationServer.start(80), "/help/terms.html", Paths.get(args[0]));
		serve(startHttps(443, args[2], args[3]), "/version/translator.xml", Paths.get(args[1]));
	}
}
