// Backend stand-in for the app's server (which cannot be had): web service, cart parser, web pages, test stores and images on the JDK's HTTP server.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import static server.Shop.el;
import static server.Shop.esc;
import static server.Shop.s;
import static server.Shop.text;
import static server.Shop.usd;
import static server.Shop.wrap;

/**
 * Serves an app backend over the JDK's HttpServer, routing each request by path. The cart-parser
 * path takes an XML request holding gzipped, Base64-encoded cart HTML, extracts the cart-item
 * entries and answers with product XML or a failure code. webservice.php returns Shop's
 * web-service text, AES-encrypted and URL-safe Base64-encoded with a key made from the first 16
 * bytes of the secret's SHA-256. Image paths get one generated 16x16 PNG, /store/ paths render
 * test store pages from seed data, and index.php renders account, login, order and search pages.
 * Every start() call rebuilds Shop from seed.json with the base URL filled in, but binds the
 * server only while none runs, and stop() clears it so the next start() binds again.
 */
public class StandInServer {
    static final String BASE = System.getProperty("app.baseUrl", "http://localhost");
    static final String SOAP = System.getProperty("app.soapBaseUrl", "http://localhost/cartparser/service.php");
    static final String SECRET = System.getProperty("app.encryptionKey", "stand-in-encryption-key");
    static final Pattern ITEM = Pattern.compile("<li class=\"cart-item\"([^>]*)>(.*?)</li>", Pattern.DOTALL);
    private static HttpServer http;
    private static byte[] png;
    /** The running server's state. */
    public static Shop shop;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Stand-in server at " + BASE + " (cart parser " + SOAP + ")");
    }

    /** Starts the server, or keeps it running, with fresh state from stubs/server/seed.json. */
    public static synchronized void start() throws Exception {
        URL base = new URL(BASE);
        String host = base.getHost() + (base.getPort() < 0 ? "" : ":" + base.getPort());
        String seed = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
        shop = new Shop(seed.replace("{BASE_RE}", "https?://" + host.replace(".", "\\\\.")).replace("{BASE}", BASE));
        if (http != null) return;
        BufferedImage im = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 256; i++) im.setRGB(i % 16, i / 16, 0xD40511);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(im, "png", o);
        png = o.toByteArray();
        http = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort() < 0 ? base.getDefaultPort() : base.getPort()), 0);
        http.createContext("/", StandInServer::handle);
        http.start();
    }

    public static synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> q = form(ex.getRequestURI().getRawQuery());
            if (path.equals(new URL(SOAP).getPath())) { shop.down("cartparser"); reply(ex, 200, "text/xml; charset=utf-8", cartParser(body)); return; }
            q.putAll(form(body));
            if (path.endsWith("/webservice.php")) reply(ex, 200, "text/plain", encrypt(shop.webService(q, ex.getRequestHeaders().getFirst("lang-code"))));
            else if (path.matches("(?i).*\\.(png|jpe?g|gif|webp)$")) send(ex, 200, "image/png", png);
            else if (path.startsWith("/store/")) store(ex, path, q);
            else if (path.equals("/index.php")) index(ex, q, ex.getRequestMethod().equals("POST"));
            else reply(ex, 200, "text/html; charset=utf-8", page(path.replaceAll("[/_-]+", " ").trim(), "<p><a href=\"" + BASE + "/index.php?file=c-faq\">FAQ</a></p>"));
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain", e.toString());
        }
    }

    // ---- CryptoUtil's scheme, mirrored ----

    static Cipher cipher(int mode) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(SECRET.getBytes(StandardCharsets.UTF_8));
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(Arrays.copyOf(hash, 16), "AES"));
        return c;
    }

    public static String encrypt(String s) throws Exception {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(s.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decrypt(String s) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getUrlDecoder().decode(s)), StandardCharsets.UTF_8);
    }

    public static String checksum(Map<String, String> p) throws Exception {
        StringBuilder t = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) t.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue()).append('&');
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(t.append(SECRET).toString().getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    // ---- HTTP helpers ----

    static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    static void reply(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(body); }
    }

    static void redirect(HttpExchange ex, String url) throws IOException {
        ex.getResponseHeaders().set("Location", url);
        ex.sendResponseHeaders(302, -1);
        ex.close();
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
    }

    static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }

    static String input(String name, String value) { return "<p>" + name + " <input name=\"" + name + "\" value=\"" + esc(value == null ? "" : value) + "\"></p>"; }

    // ---- cart parser: UrlBuilder's <cartrequest> in, <main> out, a line for each item ----

    static String cartParser(String body) throws Exception {
        Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(body)));
        byte[] gz = Base64.getMimeDecoder().decode(text(d.getDocumentElement(), "html"));
        String html = new String(new GZIPInputStream(new ByteArrayInputStream(gz)).readAllBytes(), StandardCharsets.UTF_8);
        JsonObject store = storeByDomain(text(d.getDocumentElement(), "sitedomain"));
        if (store == null) return fail("SITENOTREGISTERED", "This site is not registered with us.");
        StringBuilder items = new StringBuilder();
        int n = 0, over = 0;
        for (Matcher m = ITEM.matcher(html); m.find(); n++) {
            Map<String, String> a = new HashMap<>();
            for (Matcher am = Pattern.compile("data-(\\w+)=\"([^\"]*)\"").matcher(m.group(1)); am.find(); ) a.put(am.group(1), am.group(2));
            String in = m.group(2);
            double weight = Double.parseDouble(a.getOrDefault("weight", "0.5"));
            if (weight > shop.maxWeight()) over++;
            items.append(wrap("productinfo", el("productname", span(in, "item-name"), "productnote", "{\"isfreeship\":" + "true".equals(a.get("freeship"))
                    + ",\"weight\":" + weight + ",\"shoes\":" + "true".equals(a.get("shoes")) + "}", "productqty", span(in, "item-qty"),
                    "productprice", span(in, "item-price"), "productimg", find(in, "<img[^>]*src=\"([^\"]*)\""), "siteuniquecode", a.getOrDefault("sku", ""),
                    "sitedetailid", s(store, "sitedetailid")))).append('\n');
        }
        if (n == 0) return fail("EMPTYCART", "No items were found in your cart.");
        if (over == n) return fail("INVALIDPRODUCTSWEIGHT", "Every item weighs over " + (int) shop.maxWeight() + " kg and cannot be shipped.");
        return "<main>" + el("success", "True") + "\n" + items + "</main>\n";
    }

    static String fail(String code, String message) { return "<main>" + el("success", "False", "message", code, "displaymessage", message) + "</main>"; }

    static String span(String html, String cls) { return find(html, "class=\"" + cls + "\"[^>]*>([^<]*)<").replace("&amp;", "&"); }

    static String find(String s, String regex) {
        Matcher m = Pattern.compile(regex).matcher(s);
        return m.find() ? m.group(1).replaceAll("\\s+", " ").trim() : "";
    }

    static JsonObject storeByDomain(String domain) {
        for (JsonElement e : shop.seed.getAsJsonArray("stores"))
            if (domain.startsWith(e.getAsJsonObject().getAsJsonArray("domains").get(0).getAsString())) return e.getAsJsonObject();
        return null;
    }

    // ---- test stores: /store/{id}/ (home, ?q= search), cart?items=SKU:qty,..., add?sku=, checkout ----

    static void store(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        String[] part = path.split("/");
        JsonObject st = part.length > 2 ? storeByDomain(BASE + "/store/" + part[2] + "/") : null;
        if (st == null) { reply(ex, 404, "text/html", page("Store not found", "")); return; }
        String home = st.getAsJsonArray("domains").get(0).getAsString(), rest = part.length > 3 ? part[3] : "", name = s(st, "sitename");
        if (rest.equals("add")) { redirect(ex, home + "cart?items=" + enc(q.getOrDefault("sku", "") + ":1")); return; }
        StringBuilder b = new StringBuilder();
        if (rest.equals("cart")) {
            String items = q.containsKey("items") ? q.get("items") : String.join(",", new Gson().fromJson(st.get("_cart"), String[].class));
            for (String it : items.split(",")) {
                String[] sq = it.split(":");
                JsonObject p = product(st, sq[0]);
                if (p == null) continue;
                b.append("<li class=\"cart-item\" data-sku=\"").append(s(p, "sku")).append("\" data-weight=\"").append(s(p, "weight"))
                        .append("\" data-freeship=\"").append(s(p, "freeship")).append("\" data-shoes=\"").append(s(p, "shoes"))
                        .append("\"><img class=\"item-image\" src=\"").append(BASE).append("/img/p/").append(s(p, "sku")).append(".png\"><span class=\"item-name\">")
                        .append(esc(s(p, "name"))).append("</span> x <span class=\"item-qty\">").append(sq.length > 1 ? sq[1] : "1")
                        .append("</span> <span class=\"item-price\">").append(usd(p.get("price").getAsDouble())).append("</span></li>");
            }
            reply(ex, 200, "text/html; charset=utf-8", page(name + " cart", b.length() == 0 ? "<p class=\"cart-empty\">Your cart is empty.</p>"
                    : "<ul id=\"cart\">" + b + "</ul><p><a href=\"" + home + "checkout\">Checkout</a></p>"));
        } else if (rest.equals("checkout")) {
            reply(ex, 200, "text/html; charset=utf-8", page(name + " checkout", "<p>Use Pay now in the app to ship your cart.</p><p><a href=\"" + home + "cart\">Back to cart</a></p>"));
        } else {
            String query = q.getOrDefault("q", "").toLowerCase(Locale.ROOT);
            for (JsonElement e : st.getAsJsonArray("_products")) {
                JsonObject p = e.getAsJsonObject();
                if (!s(p, "name").toLowerCase(Locale.ROOT).contains(query)) continue;
                String add = s(st, "btnUrlRegex").isEmpty() ? home + "cart?items=" + s(p, "sku") + ":1" : home + "add?sku=" + s(p, "sku");
                b.append("<li><img src=\"").append(BASE).append("/img/p/").append(s(p, "sku")).append(".png\"> ").append(esc(s(p, "name"))).append(' ')
                        .append(usd(p.get("price").getAsDouble())).append(" <a class=\"add\" href=\"").append(add).append("\">Add to cart</a></li>");
            }
            reply(ex, 200, "text/html; charset=utf-8", page(name, "<ul>" + b + "</ul><p><a href=\"" + home + "cart\">Cart</a></p>"));
        }
    }

    static JsonObject product(JsonObject store, String sku) {
        for (JsonElement e : store.getAsJsonArray("_products")) if (s(e.getAsJsonObject(), "sku").equals(sku)) return e.getAsJsonObject();
        return null;
    }

    // ---- index.php?file=... pages, in their plainest form ----

    static void index(HttpExchange ex, Map<String, String> q, boolean post) throws Exception {
        String file = q.getOrDefault("file", ""), idx = BASE + "/index.php?file=";
        Shop.User u;
        String html;
        switch (file) {
            case "m-signup":
                if (post) {
                    u = shop.signUp(q.get("first_name"), q.get("last_name"), q.get("email"), q.get("password"), q.get("secret"), q.get("country"));
                    if (u != null) { redirect(ex, idx + "m-usersection&_e_log=" + encrypt(u.email) + "&_ws_u_id=" + u.id); return; }
                }
                html = page("Sign up", (post ? "<p class=\"error\">Please fill in every field with a new e-mail address.</p>" : "")
                        + "<form method=\"post\" action=\"" + idx + "m-signup\">" + input("first_name", q.get("first_name")) + input("last_name", q.get("last_name"))
                        + input("email", q.get("email")) + input("password", "") + input("secret", "") + input("country", "10")
                        + "<button type=\"submit\">Sign up</button></form>");
                break;
            case "m-CheckLoginWbView":
                u = shop.users.get(q.get("_ws_u_id"));
                reply(ex, 200, "text/html", u != null && u.email.equalsIgnoreCase(decrypt(q.getOrDefault("_e_log", ""))) ? encrypt("<userInfo>" + shop.userInfo(u) + "</userInfo>") : "");
                return;
            case "m-usersection":
                u = q.containsKey("_ws_u_id") ? shop.users.get(q.get("_ws_u_id")) : null;
                html = u != null ? page("My account", "<p>Welcome, " + esc(u.name()) + ". Your account is ready.</p>")
                        : page("My account", "<form action=\"" + BASE + "/index.php\"><input type=\"hidden\" name=\"file\" value=\"m-toolbarlogin\">"
                        + input("email", "") + input("password", "") + input("secret", "") + "<button type=\"submit\">Login</button></form>"
                        + "<p><a href=\"" + idx + "m-signup\">Sign up</a> <a href=\"" + idx + "m-forgotpass\">Forgot password</a></p>");
                break;
            case "m-toolbarlogin":
                boolean e = "yes".equals(q.get("isencrypted"));
                u = shop.byEmail(e ? decrypt(q.getOrDefault("email", "")) : q.get("email"));
                String pw = e ? decrypt(q.getOrDefault("password", "")) : q.getOrDefault("password", ""), sw = e ? decrypt(q.getOrDefault("secret", "")) : q.getOrDefault("secret", "");
                if (u == null || !u.password.equals(pw) || !u.secret.equalsIgnoreCase(sw)) { html = page("Login failed", "<p><a href=\"" + idx + "m-usersection\">Try again</a></p>"); break; }
                if (q.containsKey("mob_red_url")) { redirect(ex, q.get("mob_red_url")); return; }
                StringBuilder b = new StringBuilder("<p>" + esc(u.name()) + ", wallet balance " + usd(u.balance) + "</p><ul>");
                for (Shop.Order o : shop.orders.values()) if (o.userId.equals(u.id)) b.append("<li>Order ").append(o.id).append(": ").append(usd(o.total)).append(", ").append(o.status).append("</li>");
                html = page("My account", b + "</ul>");
                break;
            case "m-forgotpass":
                html = page("Forgot password", post ? "<p>If " + esc(q.getOrDefault("email", "")) + " has an account, we sent its login details.</p><p><a href=\"" + idx + "m-login\">Login</a></p>"
                        : "<form method=\"post\" action=\"" + idx + "m-forgotpass\">" + input("email", "") + "<button type=\"submit\">Send</button></form>");
                break;
            case "m-load_process_authorize":
            case "m-load_process_interswitch":
                Shop.Order o = shop.orders.get("yes".equals(q.get("isencrypted")) ? decrypt(q.getOrDefault("id", "")) : q.get("id"));
                html = page("Payment not completed", o == null ? "<p>Order not found.</p>" : "<p>Order " + o.id + ": " + usd(o.amount) + " by "
                        + esc(q.getOrDefault("payment", "card")) + " was not paid. No money was taken.</p>");
                break;
            case "c-checkout_confirmation":
                o = shop.orders.get(q.get("vOrderNo"));
                html = page("Thank you", o == null ? "<p>Order not found.</p>" : "<p>Order " + o.id + ": " + o.status + ".</p>");
                break;
            case "c-trackorder":
                o = shop.orders.get(q.getOrDefault("orderno", ""));
                html = page("Track orders", (o == null ? "" : "<p>Order " + o.id + ": " + o.status + ", " + usd(o.total) + "</p>")
                        + "<form action=\"" + BASE + "/index.php\"><input type=\"hidden\" name=\"file\" value=\"c-trackorder\">" + input("orderno", "") + "<button type=\"submit\">Track</button></form>");
                break;
            case "c-customsearch":
                StringBuilder r = new StringBuilder("<ul>");
                String k = q.getOrDefault("keyword", "").toLowerCase(Locale.ROOT);
                for (JsonElement st : shop.seed.getAsJsonArray("stores"))
                    for (JsonElement p : st.getAsJsonObject().getAsJsonArray("_products"))
                        if (s(p.getAsJsonObject(), "name").toLowerCase(Locale.ROOT).contains(k))
                            r.append("<li><a href=\"").append(st.getAsJsonObject().getAsJsonArray("domains").get(0).getAsString()).append("?q=").append(enc(k)).append("\">")
                                    .append(esc(s(p.getAsJsonObject(), "name"))).append("</a> ").append(esc(s(st.getAsJsonObject(), "sitename"))).append("</li>");
                html = page("Search results", r + "</ul>");
                break;
            case "c-faq":
                html = page("FAQ", "<h2>How does it work?</h2><p>Shop in a store, tap Pay now, and we ship your cart to you.</p>"
                        + "<h2>How long does delivery take?</h2><p>7-10 days, or 3-5 days with express delivery.</p>");
                break;
            default:
                html = file.matches("p-.*_response") ? page("Payment not completed", "<p>The PayPal payment for order " + esc(q.getOrDefault("order_id", ""))
                        + " was not completed. No money was taken.</p>") : page(file, "");
        }
        reply(ex, 200, "text/html; charset=utf-8", html);
    }
}
