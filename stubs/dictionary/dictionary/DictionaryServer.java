/*
 * Stand-in for the dictionary service that WordFetcher asks (the manifest's dictionary_url), which
 * can't be had here. A small HTTP server on this machine: GET <path><word> answers in the shape of
 * the collegiate dictionary's XML (entry_list, entry with hw, sound/wav, pr, fl, def/dt), built from
 * the entries that Debian's dict-gcide data holds for the word, and an empty entry_list for a word
 * it lacks. It holds no words or answers of its own, and has no recordings: the sound file name is
 * made from the headword, as "elixir01.wav" is from elixir.
 */
package dictionary;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public class DictionaryServer {
	static final String INDEX = "/usr/share/dictd/gcide.index";
	static final String DICT = "/usr/share/dictd/gcide.dict.dz";
	/** dictd writes offsets and lengths in the index as numbers in this base-64 alphabet. */
	static final String DIGITS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
	/** "Elixir \E*lix"ir\, n. [F. ...": headword, pronunciation, an optional (...) aside, label. */
	static final Pattern HEADER = Pattern.compile("^(.+?) \\\\([^\\\\]*)\\\\(?: \\([^)]*\\))?,? ?((?:[a-z]+\\.(?: [a-z]+\\.)*)?)");
	static final Pattern SENSE = Pattern.compile("(?m)^\\s*\\d+\\. ");
	/** A sense ends at its source tag ("[1913 Webster]") or at a blank line. */
	static final Pattern SENSE_END = Pattern.compile("\n\\s*\\[|\n\\s*\n");
	private static byte[] dict;

	/** Serves the dictionary at the address and path of url, on this machine. */
	public static HttpServer start(URI url) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
		server.createContext(url.getPath(), exchange -> {
			String word = exchange.getRequestURI().getPath().substring(url.getPath().length());
			byte[] body = answer(word).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}

	static String answer(String word) throws IOException {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<entry_list version=\"1.0\">");
		for (String text : lookup(word)) {
			Matcher header = HEADER.matcher(text);
			if (!header.find()) {
				continue;
			}
			String hw = header.group(1);
			xml.append("<entry><hw>").append(escape(hw)).append("</hw><sound><wav>")
					.append(hw.toLowerCase().replaceAll("[^a-z]", "")).append("01.wav</wav></sound><pr>")
					.append(escape(header.group(2))).append("</pr><fl>").append(header.group(3))
					.append("</fl><def>");
			// The numbered senses, or else the text after the label and its bracketed notes.
			String[] senses = SENSE.split(text);
			senses[0] = senses.length > 1 ? "" : text.substring(skipNotes(text, header.end()));
			for (String sense : senses) {
				Matcher end = SENSE_END.matcher(sense);
				String dt = (end.find() ? sense.substring(0, end.start()) : sense).replaceAll("[{}]", "").replaceAll("\\s+", " ").trim();
				if (!dt.isEmpty()) {
					xml.append("<dt>").append(escape(dt)).append("</dt>");
				}
			}
			xml.append("</def></entry>");
		}
		return xml.append("</entry_list>").toString();
	}

	/** The entries of the index whose key is word, those headed by the word itself first. */
	static List<String> lookup(String word) throws IOException {
		List<String> entries = new ArrayList<>();
		try (BufferedReader index = Files.newBufferedReader(Paths.get(INDEX), StandardCharsets.UTF_8)) {
			for (String line; (line = index.readLine()) != null; ) {
				String[] fields = line.split("\t");
				if (fields[0].equalsIgnoreCase(word)) {
					entries.add(new String(dict(), number(fields[1]), number(fields[2]), StandardCharsets.UTF_8));
				}
			}
		}
		entries.sort(Comparator.comparing(text -> !text.toLowerCase().startsWith(word.toLowerCase() + " ")));
		return entries;
	}

	/** Where the text goes on past the bracketed notes (etymology, inflections) that follow from. */
	static int skipNotes(String text, int from) {
		int depth = 0;
		for (int i = from; i < text.length(); i++) {
			char c = text.charAt(i);
			if (depth == 0 && c != '[' && !Character.isWhitespace(c)) {
				return i;
			}
			depth += c == '[' ? 1 : c == ']' ? -1 : 0;
		}
		return text.length();
	}

	static int number(String digits) {
		int n = 0;
		for (char c : digits.toCharArray()) {
			n = n * 64 + DIGITS.indexOf(c);
		}
		return n;
	}

	/** The uncompressed dictionary, read once: a dictzip file is a gzip file. */
	static synchronized byte[] dict() throws IOException {
		if (dict == null) {
			try (InputStream in = new GZIPInputStream(new FileInputStream(DICT))) {
				dict = in.readAllBytes();
			}
		}
		return dict;
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
