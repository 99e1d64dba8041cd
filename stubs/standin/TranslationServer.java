// Stand-in for the app's translation and dictionary server, which can't be had here.
// Not the real service: it answers over HTTP on loopback from the small word list below,
// translating word by word and keeping unknown words; a word it lacks has no dictionary entry.
// Start: java -cp target/classes standin.TranslationServer [port]   (default 80)
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TranslationServer
{
	// one row a word: az, tr, en, ru
	private static final String[][] WORDS = {
		{"salam", "merhaba", "hello", "привет"},
		{"dost", "arkadaş", "friend", "друг"},
		{"kitab", "kitap", "book", "книга"},
		{"su", "su", "water", "вода"},
		{"ev", "ev", "house", "дом"},
		{"yaxşı", "iyi", "good", "хороший"},
		{"mən", "ben", "I", "я"},
		{"sən", "sen", "you", "ты"},
	};
	private static final String LANGUAGES = "az tr en ru";

	public static HttpServer start(int port) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/translate", exchange -> answer(exchange, false));
		server.createContext("/dictionary", exchange -> answer(exchange, true));
		server.start();
		return server;
	}

	private static void answer(HttpExchange exchange, boolean dictionary) throws IOException
	{
		Map<String, String> query = new HashMap<String, String>();
		for (String pair : exchange.getRequestURI().getRawQuery().split("&"))
		{
			String[] kv = pair.split("=", 2);
			query.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8"));
		}
		String[] dir = query.get("dir").split("-");
		int from = LANGUAGES.indexOf(dir[0]) / 3;
		int to = LANGUAGES.indexOf(dir[1]) / 3;
		String text = query.get("text").trim();
		String body;
		if (dictionary)
		{
			String translated = lookUp(text, from, to);
			body = translated == null ? null : "<b>" + text + "</b><br>" + translated;
		}
		else
		{
			StringBuffer out = new StringBuffer();
			Matcher m = Pattern.compile("\\p{L}+").matcher(text);
			while (m.find())
			{
				String translated = lookUp(m.group(), from, to);
				m.appendReplacement(out, Matcher.quoteReplacement(translated == null ? m.group() : translated));
			}
			body = m.appendTail(out).toString();
		}
		byte[] bytes = body == null ? new byte[0] : body.getBytes("UTF-8");
		exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
		OutputStream os = exchange.getResponseBody();
		os.write(bytes);
		os.close();
	}

	private static String lookUp(String word, int from, int to)
	{
		for (String[] row : WORDS)
		{
			if (row[from].equalsIgnoreCase(word))
				return row[to];
		}
		return null;
	}

	public static void main(String[] args) throws IOException
	{
		start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
	}
}
