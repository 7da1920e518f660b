package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's content server (themes, backgrounds, wallpapers, weather and the update
 * check's apkVersion.xml). It serves a folder of sample content from disk and computes its
 * listings and pages itself:
 *
 *   GET /list/FOLDER?page=P&size=N  page P (from 1) of the sub-folders of FOLDER, sorted by name:
 *       <list folder="FOLDER" page="P" size="N" total="T"><item id="SUB" key="value" .../></list>
 *       where each item's attributes are the key=value lines of SUB/item.properties (UTF-8)
 *   GET /zip/FOLDER                 FOLDER packed as a zip, made on request
 *   GET /PATH                       the file PATH as it is
 *
 * Anything else answers 404. Start: java -cp target/classes server.ContentServer [port] [folder]
 * (defaults 8080 and stubs/server/content); tests call start(0, folder) and read getPort().
 */
public class ContentServer implements HttpHandler {
	private final File root;
	private final HttpServer http;

	private ContentServer(int port, File root) throws IOException {
		this.root = root.getCanonicalFile();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this);
		http.start();
	}

	public static ContentServer start(int port, File root) throws IOException {
		return new ContentServer(port, root);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		ContentServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
				new File(args.length > 1 ? args[1] : "stubs/server/content"));
		System.out.println("content server on 127.0.0.1:" + server.getPort());
	}

	public void handle(HttpExchange exchange) throws IOException {
		try {
			URI uri = exchange.getRequestURI();
			String path = uri.getPath();
			byte[] body = null;
			String type = "application/octet-stream";
			if (path.startsWith("/list/")) {
				File folder = resolve(path.substring(6));
				if (folder != null && folder.isDirectory()) {
					body = list(folder, path.substring(6), uri.getQuery()).getBytes("UTF-8");
					type = "text/xml; charset=utf-8";
				}
			} else if (path.startsWith("/zip/")) {
				File folder = resolve(path.substring(5));
				if (folder != null && folder.isDirectory()) {
					body = zip(folder);
					type = "application/zip";
				}
			} else {
				File file = resolve(path);
				if (file != null && file.isFile()) {
					body = Files.readAllBytes(file.toPath());
					if (file.getName().endsWith(".xml"))
						type = "text/xml; charset=utf-8";
				}
			}
			if (body == null) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		} finally {
			exchange.close();
		}
	}

	/** A path inside the content folder, or null for one that leaves it. */
	private File resolve(String path) throws IOException {
		File file = new File(root, path).getCanonicalFile();
		return file.getPath().startsWith(root.getPath()) ? file : null;
	}

	private String list(File folder, String name, String query) throws IOException {
		int page = Math.max(1, param(query, "page", 1));
		int size = Math.max(1, param(query, "size", 18));
		TreeSet subs = new TreeSet();
		File[] files = folder.listFiles();
		for (int i = 0; i < files.length; i++)
			if (files[i].isDirectory())
				subs.add(files[i].getName());
		Object[] ids = subs.toArray();
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<list folder=\"")
				.append(escape(name)).append("\" page=\"").append(page).append("\" size=\"").append(size)
				.append("\" total=\"").append(ids.length).append("\">\n");
		for (int i = (page - 1) * size; i < Math.min(ids.length, page * size); i++) {
			xml.append("<item id=\"").append(escape((String) ids[i])).append('"');
			File info = new File(folder, ids[i] + "/item.properties");
			if (info.isFile()) {
				Properties props = new Properties();
				InputStreamReader reader = new InputStreamReader(new FileInputStream(info), "UTF-8");
				props.load(reader);
				reader.close();
				Object[] keys = new TreeSet(props.keySet()).toArray();
				for (int k = 0; k < keys.length; k++)
					xml.append(' ').append(keys[k]).append("=\"").append(escape(props.getProperty((String) keys[k])))
							.append('"');
			}
			xml.append("/>\n");
		}
		return xml.append("</list>\n").toString();
	}

	private static int param(String query, String key, int fallback) {
		if (query != null)
			for (String pair : query.split("&"))
				if (pair.startsWith(key + "="))
					try {
						return Integer.parseInt(pair.substring(key.length() + 1));
					} catch (NumberFormatException e) {
						return fallback;
					}
		return fallback;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static byte[] zip(File folder) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		add(zip, folder, "");
		zip.close();
		return bytes.toByteArray();
	}

	private static void add(ZipOutputStream zip, File folder, String prefix) throws IOException {
		File[] files = folder.listFiles();
		Arrays.sort(files);
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				add(zip, files[i], prefix + files[i].getName() + "/");
			} else {
				zip.putNextEntry(new ZipEntry(prefix + files[i].getName()));
				zip.write(Files.readAllBytes(files[i].toPath()));
				zip.closeEntry();
			}
		}
	}
}
