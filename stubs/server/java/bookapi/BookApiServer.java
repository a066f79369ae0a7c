/*
 * Stand-in for the book API server (http://v3.api.example/api/, AccountApi) and the image host
 * (http://img.bookapp.example/, AppConfig), which cannot be reached here. A small HTTP server on
 * loopback answers both as an HTTP proxy (absolute URI in the request line): runs and tests point
 * the app at it with http.proxyHost=127.0.0.1 and http.proxyPort=<port> (useAsProxy). Every answer
 * is computed from the catalogue file bookapi/catalogue.json and the request's parameters. On its
 * own loopback address it also serves lig.apk, the sellers' pages and the software pages.
 */
package bookapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Loads the catalogue once in the constructor into books, offers, categories and sellers, then
 * answers every request through one handler. handle records a Hit for each request. It routes
 * /api/….json paths through api, which picks a method by name and serialises the returned map as
 * JSON, and it sends other paths on the image host or on loopback to image or page. After
 * construction only users and hits change: register fills users and auth reads them, and every
 * request adds to hits, from a thread of the cached pool. Pictures, shop and software pages and
 * the package are generated here rather than stored.
 */
public final class BookApiServer {
	public static final String API_HOST = "v3.api.example";
	public static final String IMAGE_HOST = "img.bookapp.example";

	/** One request as it arrived: method, path, query and form parameters, TOKEN header. */
	public record Hit(String method, String host, String path, Map<String, String> params, String token) {
	}

	record Offer(String pid, String sourceId, int price, Map<String, Object> coupon) {
	}

	record Book(Map<String, Object> d, String pid, String name, String author, String isbn, String cate2,
			String cate3, int sales, String time, int price, List<Offer> offers, List<List<Object>> comments) {
	}

	private static final Pattern PRODUCT_IMAGE = Pattern
			.compile("/prd_imgs/(\\w)/(\\w)/(\\w)/(\\w+)_(\\d+)x(\\d+)\\.(jpg|jpeg|png)");
	private static final Pattern SIZED_IMAGE = Pattern.compile(".*_(\\d+)x(\\d+)\\.(jpg|jpeg|png)");

	private final HttpServer server;
	private final Map<String, Object> data;
	private final List<Book> books = new ArrayList<>();
	private final List<List<Object>> categories;
	private final String cate1Id;
	private final String cate1;
	private final Map<String, List<String>> sellers = new LinkedHashMap<>();
	private final Map<String, String> users = new ConcurrentHashMap<>();
	private final List<Hit> hits = new CopyOnWriteArrayList<>();

	@SuppressWarnings("unchecked")
	private BookApiServer() throws IOException {
		try (InputStream in = BookApiServer.class.getResourceAsStream("/bookapi/catalogue.json")) {
			data = (Map<String, Object>) Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		List<Object> c1 = (List<Object>) data.get("cate1");
		cate1Id = (String) c1.get(0);
		cate1 = (String) c1.get(1);
		categories = (List<List<Object>>) data.get("categories");
		((Map<String, List<String>>) data.get("sellers")).forEach(sellers::put);
		for (Object o : (List<Object>) data.get("books")) {
			Map<String, Object> d = (Map<String, Object>) o;
			List<Offer> offers = new ArrayList<>();
			for (Object x : (List<Object>) d.get("offers")) {
				List<Object> l = (List<Object>) x;
				offers.add(new Offer(null, (String) l.get(0), num(l.get(1)),
						l.size() > 2 ? (Map<String, Object>) l.get(2) : null));
			}
			// The cheapest offer carries the book's pid; the others get the pid followed by the
			// seller id.
			offers.sort(Comparator.comparingInt(Offer::price));
			String pid = (String) d.get("pid");
			for (int i = 0; i < offers.size(); i++) {
				Offer f = offers.get(i);
				offers.set(i, new Offer(i == 0 ? pid : pid + f.sourceId(), f.sourceId(), f.price(), f.coupon()));
			}
			String cate3 = (String) d.get("cate");
			books.add(new Book(d, pid, (String) d.get("name"), (String) d.get("author"), (String) d.get("isbn"),
					parentOf(cate3), cate3, num(d.get("sales")), (String) d.get("time"), num(d.get("price")),
					offers, (List<List<Object>>) d.getOrDefault("comments", List.of())));
		}
		System.setProperty("java.awt.headless", "true");
		ExecutorService executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "book-api");
			t.setDaemon(true);
			return t;
		});
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		server.createContext("/", this::handle);
		server.setExecutor(executor);
	}

	/** Binds a free loopback port and starts serving. */
	public static BookApiServer start() {
		try {
			BookApiServer s = new BookApiServer();
			s.server.start();
			return s;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** Points the JVM's HTTP proxy setting at this server. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
	}

	/** Every request received, in order. */
	public List<Hit> hits() {
		return List.copyOf(hits);
	}

	private String base() {
		return "http://127.0.0.1:" + port();
	}

	private record Reply(int status, String type, byte[] body) {
	}

	private static Reply text(int status, String type, String body) {
		return new Reply(status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}

	private void handle(HttpExchange ex) throws IOException {
		Reply r;
		try {
			URI u = ex.getRequestURI();
			String host = u.getHost();
			if (host == null) host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
			String path = u.getRawPath().replaceAll("/+", "/");
			Map<String, String> p = form(u.getRawQuery());
			p.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			hits.add(new Hit(ex.getRequestMethod(), host, path, Map.copyOf(p), ex.getRequestHeaders().getFirst("TOKEN")));
			boolean local = host.equals("127.0.0.1") || host.equals("localhost");
			r = null;
			if ((local || host.equals(API_HOST)) && path.startsWith("/api/") && path.endsWith(".json")) {
				Object o = api(path.substring(5, path.length() - 5), p);
				r = o instanceof Reply x ? x : o == null ? null : text(200, "application/json", Json.write(o));
			} else if (local || host.equals(IMAGE_HOST)) {
				r = image(path);
				if (r == null && local) r = page(path);
			}
			if (r == null) r = text(404, "text/plain", "not found: " + u);
		} catch (RuntimeException e) {
			r = text(500, "text/plain", String.valueOf(e));
		}
		ex.getResponseHeaders().set("Content-Type", r.type());
		ex.sendResponseHeaders(r.status(), r.body().length == 0 ? -1 : r.body().length);
		ex.getResponseBody().write(r.body());
		ex.close();
	}

	private static Map<String, String> form(String s) {
		Map<String, String> m = new LinkedHashMap<>();
		if (s == null || s.isEmpty()) return m;
		for (String kv : s.split("&")) {
			int e = kv.indexOf('=');
			String k = e < 0 ? kv : kv.substring(0, e);
			m.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
					e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
		}
		return m;
	}

	private Object api(String method, Map<String, String> p) {
		return switch (method) {
		case "account/account/register" -> register(p);
		case "account/account/auth" -> auth(p);
		case "client/version/getVersion" -> version(p);
		case "client/logService/saveAndroidLog" -> map("status", "1");
		case "rank/rank/getBookSale" -> map("products", page(bySales(books), p, 10).stream()
				.map(b -> map("pid", b.pid())).toList());
		case "search/searcher/ISBNSearch" -> isbnSearch(p.get("search_key"));
		case "search/searcher/productSearch" -> productSearch(p);
		case "search/category/getCategoryLists" -> categoryLists(p.getOrDefault("ccid", ""));
		case "channel/channel/booksRankLists" -> rankLists(p);
		case "software/software/getSoftware" -> software(p.getOrDefault("device", ""));
		case "product/productInfo/getProductInfo" -> map("product", productInfo(p.getOrDefault("pid", "")));
		case "product/productInfo/getProductRelatedPrice" -> {
			Book b = byIsbn(p.get("isbn"));
			yield map("product", map("relatedSales", b == null ? List.of() : offers(b)));
		}
		case "product/productInfo/getProductBooksCommentByIsbn" -> comments(p);
		default -> null;
		};
	}

	// --- account and client

	private static String[] credentials(String auth) {
		try {
			String s = new String(Base64.getDecoder().decode(auth.trim()), StandardCharsets.UTF_8);
			int c = s.indexOf(':');
			return c <= 0 ? null : new String[] {s.substring(0, c), s.substring(c + 1)};
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String newToken() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	private Object register(Map<String, String> p) {
		String[] up = credentials(String.valueOf(p.get("auth")));
		if (up == null) return text(400, "application/json", "{\"error\":\"bad auth\"}");
		// Any user:password that decodes is accepted, and registering a name again replaces its
		// password; nothing else is checked.
		users.put(up[0], up[1]);
		// The token is random and kept nowhere, so the TOKEN header of later requests is only
		// recorded in hits and never compared.
		return map("auth_token", newToken());
	}

	private Object auth(Map<String, String> p) {
		String[] up = credentials(String.valueOf(p.get("auth")));
		if (up == null || !up[1].equals(users.get(up[0])))
			return text(401, "application/json", "{\"error\":\"unknown user or password\"}");
		return map("auth_token", newToken());
	}

	private Object version(Map<String, String> p) {
		String current = (String) data.get("version");
		if (compareVersions(current, p.getOrDefault("version", "")) <= 0) return map();
		return map("current_version", current, "update_url", base() + data.get("apk"));
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int c = Integer.compare(part(x, i), part(y, i));
			if (c != 0) return c;
		}
		return 0;
	}

	private static int part(String[] v, int i) {
		return i < v.length && v[i].matches("\\d{1,9}") ? Integer.parseInt(v[i]) : 0;
	}

	private Object software(String device) {
		List<Object> list = new ArrayList<>();
		for (Map<String, Object> s : softwareList())
			if (device.isEmpty() || device.equals(s.get("device"))) {
				String link = (String) s.get("link");
				list.add(map("name", s.get("name"), "details", s.get("details"), "img", s.get("img"), "link",
						link.startsWith("/") ? base() + link : link));
			}
		return map("software", list, "software_status", list.isEmpty() ? "0" : "1");
	}

	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> softwareList() {
		return (List<Map<String, Object>>) data.get("software");
	}

	// --- books

	private static int num(Object o) {
		return o instanceof Number n ? n.intValue() : Integer.parseInt(String.valueOf(o).trim());
	}

	private static int num(Map<String, String> p, String k, int def) {
		try {
			return Math.max(1, Integer.parseInt(p.get(k).trim()));
		} catch (RuntimeException e) {
			return def;
		}
	}

	private static <T> List<T> page(List<T> all, Map<String, String> p, int defSize) {
		int size = num(p, "pageSize", defSize), from = (num(p, "page", 1) - 1) * size;
		return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + size));
	}

	private String parentOf(String cate3) {
		for (List<Object> c2 : categories)
			for (Object c3 : (List<?>) c2.get(2))
				if (((List<?>) c3).get(1).equals(cate3)) return (String) c2.get(1);
		throw new IllegalStateException("no category " + cate3);
	}

	private static List<Book> bySales(List<Book> l) {
		List<Book> r = new ArrayList<>(l);
		r.sort(Comparator.comparingInt(Book::sales).reversed());
		return r;
	}

	/** An ISBN-13, or an ISBN-10 read as its 978 ISBN-13; hyphens and spaces ignored. */
	private Book byIsbn(String key) {
		if (key == null) return null;
		String k = key.replaceAll("[-\\s]", "");
		if (k.length() == 10) {
			String body = "978" + k.substring(0, 9);
			int sum = 0;
			for (int i = 0; i < 12; i++) sum += (body.charAt(i) - '0') * (i % 2 == 0 ? 1 : 3);
			k = body + (10 - sum % 10) % 10;
		}
		for (Book b : books) if (b.isbn().equals(k)) return b;
		return null;
	}

	private String str(Map<String, Object> d, String k) {
		Object v = d.get(k);
		return v == null ? "" : String.valueOf(v);
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> product(Book b, Offer o) {
		List<String> seller = sellers.get(o.sourceId());
		String page = base() + "/shop/" + o.sourceId() + "/" + o.pid();
		Map<String, Object> m = map("pid", o.pid(), "productName", b.name(), "author", b.author(), "isbn", b.isbn(),
				"publisher", str(b.d(), "publisher"), "sourceId", o.sourceId(), "sourceName", seller.get(0), "source_free", seller.get(1), "salePrice", o.price(),
				"productMarketPrice", b.price(),
				"discount", String.format(java.util.Locale.ROOT, "%.1f", o.price() * 10.0 / b.price()),
				"cps_wap", page, "cps_web", page, "recommend", str(b.d(), "recommend"), "activity",
				str(b.d(), "activity"), "introduction", str(b.d(), "intro"), "authorAbstruct",
				String.valueOf(((Map<String, Object>) data.get("authors")).getOrDefault(b.author(), "")),
				"contentDirectory", str(b.d(), "contents"), "reviewsCount", b.comments().size());
		if (o.coupon() != null)
			m.put("coupon", map("couponNumber", o.coupon().get("no"), "couponPassWord", o.coupon().get("pw"),
					"instructions", o.coupon().get("ins")));
		return m;
	}

	private List<Object> offers(Book b) {
		return b.offers().stream().map(o -> (Object) product(b, o)).toList();
	}

	private Object isbnSearch(String key) {
		Book b = byIsbn(key);
		if (b == null) return map("search_status", "0");
		Map<String, Object> prod = product(b, b.offers().get(0));
		prod.put("relatedSales", offers(b));
		return map("search_status", "1", "product", prod, "reward", b.d().getOrDefault("reward", data.get("noReward")));
	}

	private Map<String, Object> productInfo(String pid) {
		for (Book b : books)
			for (Offer o : b.offers())
				if (o.pid().equals(pid)) return product(b, o);
		return map();
	}

	private Object productSearch(Map<String, String> p) {
		String key = p.getOrDefault("search_key", "").trim().toLowerCase();
		boolean authorOnly = "author".equals(p.get("search_type"));
		List<Book> found = new ArrayList<>();
		for (Book b : books) {
			boolean inTitle = b.name().toLowerCase().contains(key);
			if (!key.isEmpty() && !(b.author().toLowerCase().contains(key) || !authorOnly && inTitle)) continue;
			boolean keep = true;
			for (int n = 1; n <= 9; n++) {
				if (!p.containsKey("attr" + n)) continue;
				String v = p.getOrDefault("value" + n, "");
				keep &= switch (p.get("attr" + n)) {
				case "cate1" -> v.isEmpty() || v.equals(cate1);
				case "cate2" -> v.isEmpty() || v.equals(b.cate2());
				case "cate3" -> v.isEmpty() || v.equals(b.cate3());
				case "exISBN" -> !v.equals(b.isbn());
				default -> true;
				};
			}
			if (keep) found.add(b);
		}
		Comparator<Book> order = switch (p.getOrDefault("sort", "")) {
		case "hot" -> Comparator.comparingInt(Book::sales).reversed();
		case "time" -> Comparator.comparing(Book::time).reversed();
		case "desc" -> Comparator.comparingInt((Book b) -> b.offers().get(0).price()).reversed();
		case "asc" -> Comparator.comparingInt((Book b) -> b.offers().get(0).price());
		// relevance: title matches before author-only matches, catalogue order otherwise
		default -> Comparator.comparingInt((Book b) -> authorOnly || b.name().toLowerCase().contains(key) ? 0 : 1);
		};
		found.sort(order);
		Map<String, Integer> c2 = new LinkedHashMap<>(), c3 = new LinkedHashMap<>();
		for (List<Object> c : categories) {
			c2.put((String) c.get(1), 0);
			for (Object x : (List<?>) c.get(2)) c3.put((String) ((List<?>) x).get(1), 0);
		}
		for (Book b : found) {
			c2.merge(b.cate2(), 1, Integer::sum);
			c3.merge(b.cate3(), 1, Integer::sum);
		}
		return map("hits", found.size(), "products", page(found, p, 10).stream().map(b -> {
			Offer o = b.offers().get(0);
			return map("pid", b.pid(), "productName", b.name(), "author", b.author(), "barcode", b.isbn(),
					"sourceName", sellers.get(o.sourceId()).get(0), "sourceId", o.sourceId(), "salePrice", o.price());
		}).toList(), "cate2", facets(c2), "cate3", facets(c3));
	}

	private static List<Object> facets(Map<String, Integer> counts) {
		List<Object> l = new ArrayList<>();
		counts.forEach((k, v) -> {
			if (v > 0) l.add(map("cateName", k, "num", v));
		});
		return l;
	}

	private Object categoryLists(String ccid) {
		List<Object> cat2 = new ArrayList<>();
		for (List<Object> c : categories) {
			List<Object> cat3 = new ArrayList<>();
			for (Object x : (List<?>) c.get(2))
				cat3.add(map("category_id", ((List<?>) x).get(0), "category_name", ((List<?>) x).get(1),
						"category_level1_name", cate1, "category_level2_name", c.get(1)));
			cat2.add(map("category_id", c.get(0), "category_name", c.get(1), "category_level1_name", cate1,
					"category_level2_name", c.get(1), "cat_3", cat3));
		}
		return map("category", ccid.isEmpty() || ccid.equals(cate1Id)
				? List.of(map("cat_1", map("category_id", cate1Id, "category_name", cate1, "cat_2", cat2)))
				: List.of());
	}

	private Object rankLists(Map<String, String> p) {
		String name = p.getOrDefault("name", "");
		List<Book> l = bySales(books.stream()
				.filter(b -> name.isEmpty() || name.equals(b.cate2()) || name.equals(b.cate3())).toList());
		Map<String, Object> names = new LinkedHashMap<>();
		for (List<Object> c : categories) names.put((String) c.get(1), c.get(1));
		return map("count", l.size(), "products", page(l, p, 10).stream().map(b -> {
			Offer o = b.offers().get(0);
			return map("pid", b.pid(), "productName", b.name(), "sourceName", sellers.get(o.sourceId()).get(0),
					"salePrice", o.price(), "author", b.author());
		}).toList(), "name", names);
	}

	private Object comments(Map<String, String> p) {
		Book b = byIsbn(p.get("isbn"));
		List<List<Object>> all = b == null ? List.of() : b.comments();
		Map<String, Object> rates = new LinkedHashMap<>();
		for (int s = 1; s <= 5; s++) {
			int star = s;
			rates.put("star_" + s, all.stream().filter(c -> num(c.get(0)) == star).count());
		}
		return map("count", all.size(), "rates", rates, "list", page(all, p, 30).stream()
				.map(c -> map("comment_rate", String.valueOf(c.get(0)), "comment_title", c.get(1), "sourceId", c.get(4),
						"sourceName", sellers.get(c.get(4)).get(0), "comment_content", c.get(2), "comment_userName",
						c.get(3)))
				.toList());
	}

	// --- images and pages

	private Reply image(String path) {
		Matcher m = PRODUCT_IMAGE.matcher(path);
		Color colour = null;
		if (m.matches()) {
			String pid = m.group(4);
			if (!pid.startsWith(m.group(1) + m.group(2) + m.group(3))) return null;
			for (int i = 0; i < books.size() && colour == null; i++)
				for (Offer o : books.get(i).offers())
					if (o.pid().equals(pid)) colour = Color.getHSBColor(i * 0.618f % 1, 0.55f, 0.85f);
		} else {
			for (Map<String, Object> s : softwareList())
				if (URI.create((String) s.get("img")).getPath().equals(path))
					colour = Color.getHSBColor((s.get("name").hashCode() & 0xff) / 255f, 0.6f, 0.9f);
			m = SIZED_IMAGE.matcher(path);
			if (!m.matches()) return null;
		}
		int n = m.groupCount(), w = Integer.parseInt(m.group(n - 2)), h = Integer.parseInt(m.group(n - 1));
		if (colour == null || w < 1 || h < 1) return null;
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = img.createGraphics();
		g.setColor(colour);
		g.fillRect(0, 0, w, h);
		g.dispose();
		String format = m.group(n).equals("png") ? "png" : "jpeg";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, format, out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return new Reply(200, "image/" + format, out.toByteArray());
	}

	private Reply page(String path) {
		if (path.equals(data.get("apk"))) return new Reply(200, "application/vnd.android.package-archive", apk());
		String[] s = path.split("/");
		if (s.length == 4 && s[1].equals("shop"))
			for (Book b : books)
				for (Offer o : b.offers())
					if (o.pid().equals(s[3]) && o.sourceId().equals(s[2]))
						return html(sellers.get(o.sourceId()).get(0), b.name() + "<br>" + b.author() + "<br>ISBN "
								+ b.isbn() + "<br>&yen;" + String.format(java.util.Locale.ROOT, "%.2f", o.price() / 100.0));
		for (Map<String, Object> sw : softwareList())
			if (path.equals(sw.get("link"))) return html((String) sw.get("name"), (String) sw.get("details"));
		return null;
	}

	private static Reply html(String title, String body) {
		return text(200, "text/html", "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
				+ title + "</h1><p>" + body + "</p></body></html>");
	}

	/** A small zip standing in for the new version's package. */
	private byte[] apk() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry("version.txt"));
			zip.write(("lig " + data.get("version") + "\n").getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}
}
