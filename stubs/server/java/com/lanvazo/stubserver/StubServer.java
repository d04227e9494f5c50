// Stand-in for the servers the app calls (course server, Google elevation, handicap, green images, vendor pages and device key, static maps), reached as the JVM's HTTP(S) proxy on 127.0.0.1.
package com.lanvazo.stubserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * One HTTP server on 127.0.0.1 that is the JVM's http and https proxy: each request names its host, and the
 * answer is computed from the request and the files in stubs/server/data. https (the device-key upload) comes
 * as CONNECT and is answered over TLS with a key made here for this run, which the JVM trusts through
 * javax.net.ssl.trustStore. Uploads and requests are kept in memory for tests to read back.
 */
public class StubServer {

	static final String PASS = "stubserver";
	static StubServer instance;

	final File data;
	final ServerSocket server;
	final SSLContext tls;
	volatile boolean offline;

	final List<Map<String, String>> clubs, courses, holes, track, members, rounds, greenImages;
	final List<String[]> news = new ArrayList<>();
	final List<String> requests = new ArrayList<>();
	final Map<String, List<Map<String, String>>> stored = new LinkedHashMap<>();
	final Map<String, String> deviceKeys = new LinkedHashMap<>();
	final Map<String, byte[]> uploadedFiles = new LinkedHashMap<>();
	final Map<String, List<Integer>> ratings = new LinkedHashMap<>();
	final Map<String, Integer> courseSeqs = new LinkedHashMap<>();

	/** Starts the server once (per class loader), and (again) points the JVM's proxy settings at it. */
	public static synchronized StubServer start() {
		try {
			if (instance == null) instance = new StubServer(0);
			instance.setProxyProperties();
			return instance;
		} catch (Exception e) {
			throw new RuntimeException("stub server: " + e, e);
		}
	}

	/** Standalone: java com.lanvazo.stubserver.StubServer [port], from the project directory. */
	public static void main(String[] args) throws Exception {
		instance = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		instance.setProxyProperties();
		System.out.println("stub server on 127.0.0.1:" + instance.port() + "; run the app's JVM with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="
				+ instance.port() + " -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + instance.port()
				+ " -Djavax.net.ssl.trustStore=" + System.getProperty("javax.net.ssl.trustStore") + " -Djavax.net.ssl.trustStorePassword=" + PASS
				+ " -Djavax.net.ssl.trustStoreType=PKCS12");
		Thread.currentThread().join();
	}

	StubServer(int port) throws Exception {
		data = findData();
		clubs = csv("clubs.csv", "club_seq,club_name,local_name,lat,lon,club_states,club_city,city_seq,hole_scale,default_map,map_advisor,map_redate");
		courses = csv("courses.csv", "course9uid,club_seq,course9unit_name");
		holes = csv("holes.csv", "holeuid,club_seq,course9uid,hole9_no,even,handycap,blackx,blacky,bluex,bluey,whitex,whitey,redx,redy,"
				+ "greencenterx,greencentery,lg_radius,Rgreencenterx,Rgreencentery,rg_radius,tee_elev,green_elev");
		track = csv("track.csv", "club_seq,latitude,longitude");
		members = csv("members.csv", "m_seq,name,email,hp");
		rounds = csv("rounds.csv", "m_seq,date,club_seq,course,score,par");
		greenImages = csv("green_images.csv", "GreenMapUniqueNo,club_seq,course9uid,hole9_no,filename,crDate,creator");
		for (String line : lines("news.txt")) news.add(line.split("\\|", 2));
		tls = tlsContext();
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(() -> {
			while (!server.isClosed()) {
				try {
					Socket s = server.accept();
					Thread t = new Thread(() -> serve(s), "stubserver-conn");
					t.setDaemon(true);
					t.start();
				} catch (IOException e) {
					if (!server.isClosed()) e.printStackTrace();
				}
			}
		}, "stubserver");
		accept.setDaemon(true);
		accept.start();
	}

	// ---- API for tests and the start program ----

	public int port() {
		return server.getLocalPort();
	}

	/** Every request answered, as "METHOD scheme://host/path?query", oldest first. */
	public synchronized List<String> requests() {
		return new ArrayList<>(requests);
	}

	/**
	 * What was stored, oldest first: kind "newcourse" (RequestNewCourse), "score" (UploadScoreV2), "gpslog"
	 * (UploadGpsLog), "rating" (green image ratings), "greenimage" (uploaded green images). Each entry holds the
	 * request's decoded parameters plus what the server gave it (e.g. "request_seq", "GreenMapUniqueNo").
	 */
	public synchronized List<Map<String, String>> stored(String kind) {
		List<Map<String, String>> list = stored.get(kind);
		return list == null ? new ArrayList<Map<String, String>>() : new ArrayList<>(list);
	}

	/** Device keys uploaded over https, by m_seq. */
	public synchronized Map<String, String> deviceKeys() {
		return new LinkedHashMap<>(deviceKeys);
	}

	/** While offline, every connection is closed unanswered (the app sees an I/O error). */
	public void setOffline(boolean offline) {
		this.offline = offline;
	}

	/** Forgets every request, upload, rating, key and course_seq of earlier tests. */
	public synchronized void reset() {
		requests.clear();
		stored.clear();
		deviceKeys.clear();
		ratings.clear();
		courseSeqs.clear();
		greenImages.removeIf(g -> uploadedFiles.containsKey(g.get("filename")));
		uploadedFiles.clear();
		offline = false;
	}

	// ---- setup ----

	void setProxyProperties() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + port());
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", "" + port());
	}

	static File findData() {
		String given = System.getProperty("stubserver.data");
		if (given != null) return new File(given);
		for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
			File f = new File(dir, "stubs/server/data");
			if (f.isDirectory()) return f;
		}
		throw new IllegalStateException("stubs/server/data not found from " + System.getProperty("user.dir"));
	}

	List<String> lines(String name) throws IOException {
		List<String> out = new ArrayList<>();
		for (String l : Files.readAllLines(new File(data, name).toPath(), StandardCharsets.UTF_8))
			if (!l.trim().isEmpty() && !l.startsWith("#")) out.add(l);
		return out;
	}

	List<Map<String, String>> csv(String name, String columns) throws IOException {
		String[] keys = columns.split(",");
		List<Map<String, String>> rows = new ArrayList<>();
		for (String l : lines(name)) {
			String[] v = l.split(",", -1);
			Map<String, String> row = new LinkedHashMap<>();
			for (int i = 0; i < keys.length; i++) row.put(keys[i], i < v.length ? v[i].trim() : "");
			rows.add(row);
		}
		return rows;
	}

	/**
	 * One key pair per JVM (made with the JDK's keytool) serves the https hosts; the JVM trusts it through the
	 * trust store properties. A later class loader finds the properties set and reuses the same store.
	 */
	static SSLContext tlsContext() throws Exception {
		String store = System.getProperty("javax.net.ssl.trustStore");
		if (store == null || !store.contains("stubserver") || !new File(store).exists()) {
			File dir = Files.createTempDirectory("stubserver").toFile();
			File f = new File(dir, "stubserver-tls.p12");
			String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
			Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "EC", "-groupname", "secp256r1",
					"-validity", "3650", "-dname", "CN=www.golfvendor.example", "-ext",
					"SAN=dns:www.golfvendor.example,dns:golfvendor.example,dns:www.appserver.example,dns:www.course-api.example,dns:golfservice.example",
					"-keystore", f.getPath(), "-storetype", "PKCS12", "-storepass", PASS, "-keypass", PASS).redirectErrorStream(true).start();
			byte[] out = readAll(p.getInputStream());
			if (p.waitFor() != 0) throw new IOException("keytool: " + new String(out));
			f.deleteOnExit();
			dir.deleteOnExit();
			store = f.getPath();
			System.setProperty("javax.net.ssl.trustStore", store);
			System.setProperty("javax.net.ssl.trustStorePassword", PASS);
			System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		}
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(store)) {
			ks.load(in, PASS.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, PASS.toCharArray());
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(ks);
		// the first provider's TLS: under Robolectric that is Conscrypt, and the JDK's own then fails to start
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		// also for connections made after an https default was already set up in this JVM
		SSLContext client = SSLContext.getInstance("TLS");
		client.init(null, tmf.getTrustManagers(), null);
		HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
		return ctx;
	}

	// ---- HTTP ----

	static class Request {
		String method, scheme, host, path, query = "";
		Map<String, String> headers = new LinkedHashMap<>();
		Map<String, String> params = new LinkedHashMap<>();
		byte[] body = new byte[0];

		String p(String key) {
			String v = params.get(key);
			return v == null ? "" : v.trim();
		}
	}

	static class Reply {
		int status = 200;
		String type = "application/json; charset=utf-8";
		byte[] body;

		Reply(String text) {
			body = text.getBytes(StandardCharsets.UTF_8);
		}

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	void serve(Socket s) {
		try {
			s.setSoTimeout(20000);
			if (offline) return;
			InputStream in = new BufferedInputStream(s.getInputStream());
			Request r = readRequest(in, "http", null);
			if (r == null) return;
			if (r.method.equals("CONNECT")) {
				String host = r.path.contains(":") ? r.path.substring(0, r.path.indexOf(':')) : r.path;
				OutputStream out = s.getOutputStream();
				out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				out.flush();
				// A real proxy would relay the tunnel's bytes to the named host; here TLS ends on
				// this socket with this run's key, and one request is read and answered before the
				// tunnel closes.
				SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(s, host, s.getPort(), true);
				ssl.setUseClientMode(false);
				ssl.startHandshake();
				Request tr = readRequest(new BufferedInputStream(ssl.getInputStream()), "https", host);
				if (tr != null) write(ssl.getOutputStream(), answer(tr));
				ssl.close();
			} else {
				write(s.getOutputStream(), answer(r));
			}
		} catch (Exception e) {
			if (!offline) e.printStackTrace();
		} finally {
			try {
				s.close();
			} catch (IOException ignored) {
			}
		}
	}

	/** Reads one request; the target may be absolute (proxy form) and may hold raw spaces, as the app sends them. */
	static Request readRequest(InputStream in, String scheme, String tunnelHost) throws IOException {
		String line = readLine(in);
		if (line == null || line.isEmpty()) return null;
		Request r = new Request();
		int a = line.indexOf(' '), b = line.lastIndexOf(' ');
		r.method = line.substring(0, a);
		String target = b > a ? line.substring(a + 1, b) : line.substring(a + 1);
		for (String h; (h = readLine(in)) != null && !h.isEmpty(); ) {
			int c = h.indexOf(':');
			if (c > 0) r.headers.put(h.substring(0, c).trim().toLowerCase(Locale.ROOT), h.substring(c + 1).trim());
		}
		// Only a Content-Length body is read; a chunked body, which HTTP/1.1 servers accept, stays
		// unread, and the request is answered as if it had no body.
		String len = r.headers.get("content-length");
		if (len != null) {
			r.body = new byte[Integer.parseInt(len)];
			for (int n = 0, k; n < r.body.length; n += k)
				if ((k = in.read(r.body, n, r.body.length - n)) < 0) throw new IOException("short body");
		}
		r.scheme = scheme;
		if (r.method.equals("CONNECT")) {
			r.path = target;
			return r;
		}
		if (target.startsWith("http://") || target.startsWith("https://")) {
			r.scheme = target.substring(0, target.indexOf(':'));
			target = target.substring(target.indexOf("//") + 2);
			int slash = target.indexOf('/');
			r.host = slash < 0 ? target : target.substring(0, slash);
			target = slash < 0 ? "/" : target.substring(slash);
		} else {
			r.host = tunnelHost != null ? tunnelHost : r.headers.getOrDefault("host", "");
		}
		if (r.host.contains(":")) r.host = r.host.substring(0, r.host.indexOf(':'));
		r.host = r.host.toLowerCase(Locale.ROOT);
		int q = target.indexOf('?');
		r.path = q < 0 ? target : target.substring(0, q);
		if (q >= 0) r.query = target.substring(q + 1);
		for (String kv : r.query.split("&")) {
			if (kv.isEmpty()) continue;
			int e = kv.indexOf('=');
			r.params.put(e < 0 ? kv : kv.substring(0, e), e < 0 ? "" : decode(kv.substring(e + 1)));
		}
		return r;
	}

	static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n') if (c != '\r') b.write(c);
		if (c == -1 && b.size() == 0) return null;
		return new String(b.toByteArray(), StandardCharsets.UTF_8);
	}

	/** Percent-decoding that keeps a malformed escape as it is. */
	static String decode(String s) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] in = s.getBytes(StandardCharsets.UTF_8);
		for (int i = 0; i < in.length; i++) {
			if (in[i] == '+') b.write(' ');
			else if (in[i] == '%' && i + 2 < in.length && Character.digit(in[i + 1], 16) >= 0 && Character.digit(in[i + 2], 16) >= 0) {
				b.write(Character.digit(in[i + 1], 16) * 16 + Character.digit(in[i + 2], 16));
				i += 2;
			} else b.write(in[i]);
		}
		return new String(b.toByteArray(), StandardCharsets.UTF_8);
	}

	static void write(OutputStream out, Reply reply) throws IOException {
		String head = "HTTP/1.1 " + reply.status + (reply.status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + reply.type
				+ "\r\nContent-Length: " + reply.body.length + "\r\nConnection: close\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.ISO_8859_1));
		out.write(reply.body);
		out.flush();
	}

	/** One request at a time: the stand-in's state needs no finer locking. */
	synchronized Reply answer(Request r) {
		requests.add(r.method + " " + r.scheme + "://" + r.host + r.path + (r.query.isEmpty() ? "" : "?" + r.query));
		String host = r.host.startsWith("www.") ? r.host.substring(4) : r.host;
		String path = r.path;
		try {
			switch (host) {
			case "course-api.example":
				if (path.equals("/mobile/GetNearByClubsmore.asp")) return nearbyClubs(r);
				if (path.equals("/mobile/GetCourse9s.asp")) return course9s(r);
				if (path.equals("/mobile/GetHoles.asp")) return holes(r);
				if (path.equals("/course/GetCreateAndCourseSeq.asp")) return courseSeq(r);
				if (path.equals("/mobile/GetGpsTracking.asp")) return gpsTrack(r);
				if (path.equals("/mobile/RequestNewCourse.asp")) return newCourse(r);
				if (path.equals("/mobile/UploadScoreV2.asp")) return uploadScore(r);
				if (path.equals("/mobile/UploadGpsLog.asp")) return uploadGpsLog(r);
				break;
			case "maps.google.com":
				if (path.equals("/maps/api/elevation/json")) return elevation(r);
				break;
			case "maps.googleapis.com":
			case "openapi.naver.com":
			case "dev.virtualearth.net":
				if (path.startsWith("/maps/api/staticmap") || path.startsWith("/map/getStaticMap") || path.startsWith("/REST/v1/Imagery/Map/"))
					return staticMap(r);
				break;
			case "golfservice.example":
				if (path.equals("/webservice/mobile/get_handi.aspx")) return handicap(r);
				break;
			case "appserver.example":
				if (path.equals("/mobile/GetGreenImages.asp")) return greenImages(r);
				if (path.startsWith("/images/green/")) return greenImageFile(path.substring("/images/green/".length()));
				if (path.equals("/webservice/upload_greenImages_rating.aspx")) return rate(r);
				if (path.equals("/webservice/UoloadGreenImages_file.aspx") && r.method.equals("POST")) return uploadGreenImage(r);
				break;
			case "golfvendor.example":
				if (path.equals("/webservice/golflife/set_device_key.aspx")) return deviceKey(r);
				if (path.equals("/webservice/mobile/golf_life_news.htm")) return newsPage();
				if (path.startsWith("/mobile/navi_UsersGuide")) return guide(path);
				break;
			}
		} catch (NumberFormatException e) {
			return new Reply(400, "text/plain", ("bad number: " + e.getMessage()).getBytes(StandardCharsets.UTF_8));
		}
		// Nothing is forwarded: any host or path not matched above gets 404 here, where a real
		// proxy would pass the request on to its host.
		return new Reply(404, "text/plain", ("no such page: " + r.host + path).getBytes(StandardCharsets.UTF_8));
	}

	// ---- course server ----

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static Reply resultSet(List<?> rows) {
		return new Reply(json(obj("resultSet", rows)));
	}

	static Reply error(String error, Object... more) {
		Map<String, Object> row = obj(more);
		row.put("Error", error);
		return resultSet(Collections.singletonList(row));
	}

	Map<String, String> club(String seq) {
		for (Map<String, String> c : clubs) if (c.get("club_seq").equals(seq)) return c;
		return null;
	}

	Map<String, String> course9(String uid) {
		for (Map<String, String> c : courses) if (c.get("course9uid").equals(uid)) return c;
		return null;
	}

	Reply nearbyClubs(Request r) {
		double lon = Double.parseDouble(r.p("GPSx")), lat = Double.parseDouble(r.p("GPSy"));
		int page = r.p("curPage").isEmpty() ? 1 : Math.max(1, Integer.parseInt(r.p("curPage")));
		int size = r.p("G_PAGE_SIZE").isEmpty() ? 10 : Math.max(1, Integer.parseInt(r.p("G_PAGE_SIZE")));
		List<Map<String, Object>> all = new ArrayList<>();
		for (Map<String, String> c : clubs) {
			double km = distance(lat, lon, Double.parseDouble(c.get("lat")), Double.parseDouble(c.get("lon"))) / 1000;
			all.add(obj("club_seq", Integer.parseInt(c.get("club_seq")), "club_name", c.get("club_name"), "local_name", c.get("local_name"),
					"hole_scale", Integer.parseInt(c.get("hole_scale")), "country_seq", 82, "country_name", "Korea", "club_states", c.get("club_states"),
					"club_city", c.get("club_city"), "city_seq", Integer.parseInt(c.get("city_seq")), "x", Double.parseDouble(c.get("lon")),
					"y", Double.parseDouble(c.get("lat")), "status_gpsbyhole", "Y", "status_map", "Y", "status_scorecard", "Y",
					"distance", Math.round(km * 10) / 10.0, "default_map", c.get("default_map"), "map_advisor", c.get("map_advisor"),
					"map_redate", c.get("map_redate"), "redate", c.get("map_redate")));
		}
		all.sort((a, b) -> Double.compare((Double) a.get("distance"), (Double) b.get("distance")));
		int from = Math.min(all.size(), (page - 1) * size);
		return resultSet(all.subList(from, Math.min(all.size(), from + size)));
	}

	Reply course9s(Request r) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, String> c : courses) {
			if (!c.get("club_seq").equals(r.p("club_seq"))) continue;
			int par = 0;
			for (Map<String, String> h : holes) if (h.get("course9uid").equals(c.get("course9uid"))) par += Integer.parseInt(h.get("even"));
			out.add(obj("course9unit_name", c.get("course9unit_name"), "course9uid", Integer.parseInt(c.get("course9uid")),
					"club_seq", Integer.parseInt(c.get("club_seq")), "even", par));
		}
		return resultSet(out);
	}

	Reply holes(Request r) {
		List<Map<String, Object>> out = new ArrayList<>();
		String uid = r.params.containsKey("course9UID") ? r.p("course9UID") : r.p("course9uid");
		for (Map<String, String> h : holes) {
			if (!h.get("club_seq").equals(r.p("club_seq")) || !h.get("course9uid").equals(uid)) continue;
			Map<String, Object> o = obj("club_seq", Integer.parseInt(h.get("club_seq")), "holeuid", Integer.parseInt(h.get("holeuid")),
					"course9uid", Integer.parseInt(uid), "course9unit_name", course9(uid).get("course9unit_name"),
					"hole9_no", Integer.parseInt(h.get("hole9_no")), "even", Integer.parseInt(h.get("even")), "handycap", Integer.parseInt(h.get("handycap")));
			for (String k : new String[] { "blackx", "blacky", "bluex", "bluey", "whitex", "whitey", "redx", "redy", "greencenterx", "greencentery",
					"Rgreencenterx", "Rgreencentery", "lg_radius", "rg_radius" })
				o.put(k, h.get(k));
			o.put("dpx", "");
			o.put("dpy", "");
			String image = "";
			for (Map<String, String> g : greenImages)
				if (g.get("course9uid").equals(uid) && g.get("hole9_no").equals(h.get("hole9_no"))) {
					image = "http://appserver.example/images/green/" + g.get("filename");
					break;
				}
			o.put("greenimageurl", image);
			o.put("status_map", "Y");
			out.add(o);
		}
		return resultSet(out);
	}

	Reply courseSeq(Request r) {
		String club = r.p("club_seq"), out = r.p("out_course9UID"), in = r.p("in_course9UID");
		if (club(club) == null || course9(out) == null || !course9(out).get("club_seq").equals(club)
				|| (!in.isEmpty() && (course9(in) == null || !course9(in).get("club_seq").equals(club))))
			return error("NO_COURSE", "course_seq", 0);
		String key = club + "|" + out + "|" + in;
		Integer seq = courseSeqs.get(key);
		if (seq == null) courseSeqs.put(key, seq = 7001 + courseSeqs.size());
		return error("NULL", "course_seq", seq);
	}

	Reply gpsTrack(Request r) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, String> t : track)
			if (t.get("club_seq").equals(r.p("club_seq")))
				out.add(obj("seq", out.size() + 1, "latitude", Double.parseDouble(t.get("latitude")), "longitude", Double.parseDouble(t.get("longitude"))));
		return resultSet(out);
	}

	Map<String, String> store(String kind, Request r) {
		Map<String, String> row = new LinkedHashMap<>(r.params);
		stored.computeIfAbsent(kind, k -> new ArrayList<>()).add(row);
		return row;
	}

	int count(String kind, String key, String value) {
		int n = 0;
		for (Map<String, String> row : stored(kind)) if (value.equals(row.get(key))) n++;
		return n;
	}

	Reply newCourse(Request r) {
		if (r.p("strContent").isEmpty()) return error("NO_CONTENT");
		Map<String, String> row = store("newcourse", r);
		String seq = "" + stored("newcourse").size();
		row.put("request_seq", seq);
		return error("NULL", "request_seq", Integer.parseInt(seq));
	}

	/** score is the strokes of each hole joined by "-" (holes without a score left empty). */
	Reply uploadScore(Request r) {
		if (r.p("m_seq").isEmpty() || club(r.p("club_seq")) == null || r.p("score").isEmpty()) return error("NO_SCORE");
		int total = 0, played = 0;
		for (String s : r.p("score").split("-")) {
			if (s.trim().isEmpty()) continue;
			total += Integer.parseInt(s.trim());
			played++;
		}
		Map<String, String> row = store("score", r);
		row.put("total_score", "" + total);
		return error("NULL", "holes", played, "total_score", total, "upload_count", count("score", "m_seq", r.p("m_seq")));
	}

	Reply uploadGpsLog(Request r) {
		if (r.p("club_seq").isEmpty() || r.p("gpslogdata").isEmpty()) return error("NO_LOG");
		store("gpslog", r);
		return error("NULL", "upload_count", count("gpslog", "club_seq", r.p("club_seq")));
	}

	// ---- Google elevation: inverse-distance weighting of the tee and green heights in holes.csv ----

	Reply elevation(Request r) {
		List<Map<String, Object>> out = new ArrayList<>();
		// Only pipe-separated lat,lng pairs in locations are read, and no key is asked for; an
		// encoded polyline ("enc:...") or a path with samples, both of which Google's Elevation
		// API accepts, gives INVALID_REQUEST here.
		for (String loc : r.p("locations").split("\\|")) {
			String[] ll = loc.split(",");
			if (ll.length != 2) return new Reply(json(obj("results", out, "status", "INVALID_REQUEST")));
			double lat = Double.parseDouble(ll[0].trim()), lon = Double.parseDouble(ll[1].trim());
			double sum = 0, weights = 0, nearest = Double.MAX_VALUE;
			for (Map<String, String> h : holes) {
				for (String[] k : new String[][] { { "blackx", "blacky", "tee_elev" }, { "greencenterx", "greencentery", "green_elev" } }) {
					double d = distance(lat, lon, Double.parseDouble(h.get(k[0])), Double.parseDouble(h.get(k[1])));
					double w = 1 / (d * d + 1);
					sum += w * Double.parseDouble(h.get(k[2]));
					weights += w;
					nearest = Math.min(nearest, d);
				}
			}
			// Here resolution is the metres to the nearest weighted point, at least 1, rounded to
			// hundredths; Google gives the greatest distance between the data points it
			// interpolated from.
			out.add(obj("elevation", Math.round(sum / weights * 100) / 100.0, "location", obj("lat", lat, "lng", lon),
					"resolution", Math.round(Math.max(1, nearest) * 100) / 100.0));
		}
		return new Reply(json(obj("results", out, "status", "OK")));
	}

	/** Metres on the sphere (haversine). */
	static double distance(double lat1, double lon1, double lat2, double lon2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2), dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 2 * 6371008.8 * Math.asin(Math.sqrt(a));
	}

	// ---- static maps: a plain image of the asked size ----

	Reply staticMap(Request r) {
		// No map is drawn and format is ignored: every answer is a PNG of one colour, where
		// Google's Static Maps API draws the asked area and honours format=jpg or gif.
		int w = 640, h = 640;
		String size = !r.p("size").isEmpty() ? r.p("size") : !r.p("mapSize").isEmpty() ? r.p("mapSize").replace(',', 'x') : "";
		if (size.contains("x")) {
			w = Integer.parseInt(size.substring(0, size.indexOf('x')));
			h = Integer.parseInt(size.substring(size.indexOf('x') + 1));
		} else if (!r.p("w").isEmpty() && !r.p("h").isEmpty()) {
			w = Integer.parseInt(r.p("w"));
			h = Integer.parseInt(r.p("h"));
		}
		int scale = r.p("scale").equals("2") ? 2 : 1;
		// Google's Static Maps API limits size to 640 per side before scale; here any side up to
		// 2048 after scale is drawn, and a scale other than 2 counts as 1.
		w = Math.min(2048, Math.max(1, w * scale));
		h = Math.min(2048, Math.max(1, h * scale));
		return new Reply(200, "image/png", png(w, h, 0x3c6e47));
	}

	/** A PNG of one colour (0xRRGGBB). */
	static byte[] png(int w, int h, int rgb) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
				byte[] row = new byte[1 + w * 3];
				for (int x = 0; x < w; x++) {
					row[1 + x * 3] = (byte) (rgb >> 16);
					row[2 + x * 3] = (byte) (rgb >> 8);
					row[3 + x * 3] = (byte) rgb;
				}
				for (int y = 0; y < h; y++) z.write(row);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
			chunk(out, "IHDR", new byte[] { (byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w, (byte) (h >> 24), (byte) (h >> 16),
					(byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0 });
			chunk(out, "IDAT", raw.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	static void chunk(ByteArrayOutputStream out, String type, byte[] d) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		out.write(new byte[] { (byte) (d.length >> 24), (byte) (d.length >> 16), (byte) (d.length >> 8), (byte) d.length });
		out.write(t);
		out.write(d);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(d);
		long c = crc.getValue();
		out.write(new byte[] { (byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c });
	}

	// ---- handicap server: computed from the member's rounds in rounds.csv ----

	Map<String, String> member(String mSeq) {
		for (Map<String, String> m : members) if (m.get("m_seq").equals(mSeq)) return m;
		return null;
	}

	/** Index = 0.96 x the mean of the best half of the last 10 rounds' (score - par), one decimal. */
	Reply handicap(Request r) {
		Map<String, String> m = member(r.p("m_seq"));
		List<Map<String, String>> played = new ArrayList<>();
		for (Map<String, String> x : rounds) if (x.get("m_seq").equals(r.p("m_seq"))) played.add(x);
		if (m == null || played.isEmpty()) return resultSet(new ArrayList<>());
		played.sort((a, b) -> a.get("date").compareTo(b.get("date")));
		if (played.size() > 10) played = played.subList(played.size() - 10, played.size());
		List<Integer> diffs = new ArrayList<>();
		Map<String, String> best = played.get(0);
		StringBuilder scores = new StringBuilder();
		for (Map<String, String> x : played) {
			int score = Integer.parseInt(x.get("score"));
			diffs.add(score - Integer.parseInt(x.get("par")));
			if (score <= Integer.parseInt(best.get("score"))) best = x;
			scores.append(scores.length() == 0 ? "" : ", ").append(score);
		}
		Collections.sort(diffs);
		int n = Math.max(1, diffs.size() / 2);
		double sum = 0;
		for (int i = 0; i < n; i++) sum += diffs.get(i);
		double index = Math.round(sum / n * 0.96 * 10) / 10.0;
		int bestScore = Integer.parseInt(best.get("score"));
		return resultSet(Collections.singletonList(obj("PublishDate", new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()),
				"M_SEQ", m.get("m_seq"), "datefrom", played.get(0).get("date"), "dateto", played.get(played.size() - 1).get("date"),
				"status", "OK", "handicap_index", "" + index, "best_totalScore", "" + bestScore,
				"best_overpar", "" + (bestScore - Integer.parseInt(best.get("par"))), "best_date", best.get("date"),
				"best_club_seq", best.get("club_seq"), "best_club_name", club(best.get("club_seq")).get("club_name"),
				"best_course_name", best.get("course"), "name", m.get("name"), "hp", m.get("hp"), "email", m.get("email"), "scores", scores.toString())));
	}

	// ---- green images ----

	Reply greenImages(Request r) {
		int club = Integer.parseInt(r.p("club_seq"));
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, String> g : greenImages) {
			// an upload names its club only as (club_seq/1000)*1000, as the app sends it
			boolean uploaded = uploadedFiles.containsKey(g.get("filename"));
			int gc = Integer.parseInt(g.get("club_seq"));
			if (!g.get("course9uid").equals(r.p("course9UID")) || (uploaded ? gc != club / 1000 * 1000 : gc != club)) continue;
			out.add(obj("GreenMapUniqueNo", g.get("GreenMapUniqueNo"), "hole9_no", Integer.parseInt(g.get("hole9_no")), "filename", g.get("filename"),
					"crDate", g.get("crDate"), "creator", g.get("creator"), "rating", rating(g.get("GreenMapUniqueNo"))));
		}
		return resultSet(out);
	}

	/** The mean of the ratings given, e.g. "4" or "3.5"; "0" when none. */
	String rating(String uniqueNo) {
		List<Integer> list = ratings.get(uniqueNo);
		if (list == null || list.isEmpty()) return "0";
		double sum = 0;
		for (int x : list) sum += x;
		double mean = Math.round(sum / list.size() * 10) / 10.0;
		return mean == Math.floor(mean) ? "" + (int) mean : "" + mean;
	}

	Reply greenImageFile(String name) {
		byte[] b = uploadedFiles.get(name);
		try {
			File f = new File(data, "green/" + name);
			if (b == null && !name.contains("/") && !name.contains("..") && f.isFile()) b = Files.readAllBytes(f.toPath());
		} catch (IOException e) {
			b = null;
		}
		if (b == null) return new Reply(404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
		boolean png = b.length > 3 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
		return new Reply(200, png ? "image/png" : "image/jpeg", b);
	}

	Reply rate(Request r) {
		String no = r.p("greenmapuniqueno");
		int rate = Integer.parseInt(r.p("rate"));
		boolean known = false;
		for (Map<String, String> g : greenImages) known |= g.get("GreenMapUniqueNo").equals(no);
		if (!known || rate < 1 || rate > 5) return new Reply(200, "text/plain", "error".getBytes(StandardCharsets.UTF_8));
		ratings.computeIfAbsent(no, k -> new ArrayList<>()).add(rate);
		store("rating", r).put("rating", rating(no));
		return new Reply(200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
	}

	/** multipart/form-data with one part "uploadedfile", filename "<club_seq/1000*1000>_<m_seq>_<course9UID>_<hole9_no>". */
	Reply uploadGreenImage(Request r) {
		String type = r.headers.getOrDefault("content-type", "");
		String boundary = type.contains("boundary=") ? type.substring(type.indexOf("boundary=") + 9).trim() : "";
		String body = new String(r.body, StandardCharsets.ISO_8859_1);
		int start = body.indexOf("\r\n\r\n"), end = body.indexOf("\r\n--" + boundary, Math.max(0, start));
		int fn = body.indexOf("filename=\"");
		String[] p = fn < 0 ? new String[0] : body.substring(fn + 10, body.indexOf('"', fn + 10)).split("_");
		if (boundary.isEmpty() || start < 0 || end < 0 || p.length != 4 || end == start + 4 || course9(p[2]) == null)
			return new Reply(200, "text/plain", "error".getBytes(StandardCharsets.UTF_8));
		byte[] image = new byte[end - start - 4];
		System.arraycopy(r.body, start + 4, image, 0, image.length);
		int n = stored("greenimage").size() + 1;
		String name = String.join("_", p) + "_up" + n + (image.length > 3 && image[1] == 'P' ? ".png" : ".jpg");
		Map<String, String> m = member(p[1]);
		Map<String, String> g = new LinkedHashMap<>();
		g.put("GreenMapUniqueNo", "GMU-" + n);
		g.put("club_seq", p[0]);
		g.put("course9uid", p[2]);
		g.put("hole9_no", p[3]);
		g.put("filename", name);
		g.put("crDate", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
		g.put("creator", m != null ? m.get("name") : "member " + p[1]);
		uploadedFiles.put(name, image);
		greenImages.add(g);
		Map<String, String> row = store("greenimage", r);
		row.putAll(g);
		row.put("m_seq", p[1]);
		row.put("bytes", "" + image.length);
		return new Reply(200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
	}

	// ---- vendor: device key, news page, user's guides ----

	Reply deviceKey(Request r) {
		if (r.p("device_key").isEmpty() || r.p("m_seq").isEmpty()) return error("NO_DEVICE_KEY");
		deviceKeys.put(r.p("m_seq"), r.p("device_key"));
		return error("NULL");
	}

	Reply newsPage() {
		StringBuilder b = new StringBuilder("<html><head><title>News</title></head><body><h1>News</h1><ul>");
		for (String[] n : news) b.append("<li>").append(n[0]).append(" ").append(n.length > 1 ? html(n[1]) : "").append("</li>");
		return new Reply(200, "text/html; charset=utf-8", b.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8));
	}

	Reply guide(String path) {
		String lang = path.endsWith("_Korean.pdf") ? "Korean" : path.endsWith("_japan.pdf") ? "Japanese" : path.endsWith("Guide.pdf") ? "English" : null;
		if (lang == null) return new Reply(404, "text/plain", "no such guide".getBytes(StandardCharsets.UTF_8));
		return new Reply(200, "application/pdf", pdf("User's guide (" + lang + ")"));
	}

	/** A one-page PDF with one line of text. */
	static byte[] pdf(String text) {
		String content = "BT /F1 20 Tf 60 760 Td (" + text.replace("(", "\\(").replace(")", "\\)") + ") Tj ET";
		String[] objs = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>", "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream" };
		StringBuilder b = new StringBuilder("%PDF-1.4\n");
		StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
		for (int i = 0; i < objs.length; i++) {
			xref.append(String.format(Locale.US, "%010d 00000 n \n", b.length()));
			b.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
		}
		int at = b.length();
		b.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(at).append("\n%%EOF\n");
		return b.toString().getBytes(StandardCharsets.ISO_8859_1);
	}

	// ---- JSON and text ----

	/** JSON of maps, lists, strings and numbers; non-ASCII as \\u escapes (the app decodes with the default charset). */
	static String json(Object o) {
		if (o instanceof Map) {
			StringBuilder b = new StringBuilder("{");
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet())
				b.append(b.length() > 1 ? "," : "").append(json(e.getKey().toString())).append(':').append(json(e.getValue()));
			return b.append('}').toString();
		}
		if (o instanceof List) {
			StringBuilder b = new StringBuilder("[");
			for (Object x : (List<?>) o) b.append(b.length() > 1 ? "," : "").append(json(x));
			return b.append(']').toString();
		}
		if (o instanceof Number) return o.toString();
		StringBuilder b = new StringBuilder("\"");
		for (char c : String.valueOf(o).toCharArray()) {
			if (c == '"' || c == '\\') b.append('\\').append(c);
			else if (c < 0x20 || c > 0x7e) b.append(String.format("\\u%04x", (int) c));
			else b.append(c);
		}
		return b.append('"').toString();
	}

	static String html(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
		return b.toByteArray();
	}
}
