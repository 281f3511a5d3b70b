// Backend stand-in: the server's state (tokens, users, carts, addresses, orders) and its web service modules, seeded from seed.json.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class Shop {
    /** Lifetime of a ws_token; tests may shorten it. */
    public static long tokenTtlMillis = 24 * 3600 * 1000L;
    /** A test's change to the seed of the next launch only (e.g. a newer app version); cleared once applied. */
    public static java.util.function.Consumer<JsonObject> nextSeed;

    final JsonObject seed;
    final Map<String, Long> tokens = new HashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Line> lines = new LinkedHashMap<>();
    final Map<String, Address> addresses = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    int nextUser = 1002, nextLine = 9001, nextAddress = 501, nextOrder = 100045;
    String lang = "EN";

    static class User { String id, email, password, secret, first, last, countryId, donation = "yes", push = "yes", deviceToken = ""; double balance;
        String name() { return first + " " + last; } }
    static class Line { String id, userId, site, sku, name, img; int qty; double price, weight; boolean free, shoes; }
    static class Address { String id, userId, first, last, street, city, state, country, phone, zip;
        String display() { return first + " " + last + ", " + street + ", " + city + ", " + state + " " + zip + ", " + country; } }
    static class Order { String id, userId, method, status, coupon = ""; List<Line> lines; double products, shipping, tax, total, amount, discount; }
    static class Totals { double products, shipping, fullShipping, duties, handling, express, shoes, total; boolean allFree = true; }

    Shop(String seedText) {
        seed = JsonParser.parseString(seedText).getAsJsonObject();
        if (nextSeed != null) nextSeed.accept(seed);
        nextSeed = null;
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = s(o, "id"); u.email = s(o, "email"); u.password = s(o, "password"); u.secret = s(o, "secret");
            u.first = s(o, "first"); u.last = s(o, "last"); u.countryId = s(o, "countryId"); u.donation = s(o, "donation");
            u.balance = o.get("balance").getAsDouble();
            users.put(u.id, u);
            JsonObject a = o.getAsJsonObject("address");
            if (a != null) {
                addAddress(u, u.first, u.last, s(a, "street"), s(a, "city"), s(a, "state"), s(a, "country"), s(a, "phone"), s(a, "zip"));
            }
        }
    }

    // ---- transport: decrypt, check checksum and token, answer the module ----

    String webService(Map<String, String> form, String langHeader) throws Exception {
        Map<String, String> p = new HashMap<>();
        String sum = null;
        for (Map.Entry<String, String> e : form.entrySet()) {
            String k;
            try { k = StandInServer.decrypt(e.getKey()); } catch (Exception x) { continue; }
            if (k.equals("ws_checksum")) sum = e.getValue();
            else p.put(k, k.equals("ws_token") ? e.getValue() : StandInServer.decrypt(e.getValue()));
        }
        if (!StandInServer.checksum(p).equals(sum)) return wrap("main", el("success", "-100", "message", "Request checksum does not match."));
        String module = p.getOrDefault("module", "");
        down(module);
        Long issued = tokens.get(p.get("ws_token"));
        if (!module.equals("GenerateToken") && (issued == null || System.currentTimeMillis() - issued > tokenTtlMillis))
            return wrap("main", el("success", "-200", "message", "Token expired."));
        lang = p.getOrDefault("lang_code", langHeader == null ? "EN" : langHeader).toUpperCase(Locale.ROOT);
        return wrap("main", call(module, p));
    }

    /** Fails this request (HTTP 500) when a test put name in the seed's down list; once for each time it is there. */
    void down(String name) {
        if (seed.getAsJsonArray("down").remove(new JsonPrimitive(name))) throw new IllegalStateException(name + " is down");
    }

    String call(String module, Map<String, String> p) throws Exception {
        switch (module) {
            case "GenerateToken": return generateToken(p);
            case "getSyncdata": return sync(p, false);
            case "getSetting": return el("success", "1", "message", "") + wrap("cartlimit", fields(seed.getAsJsonObject("settings")));
            case "getSynceBaySite": return sync(p, true);
            case "getLanguageList": return languages();
            case "getLanguageLabels": return labels(p.get("lang_code"));
            case "fetchUserInformation": return fetchUser(p);
            case "AppDeviceToken": return deviceToken(p.get("user_id"), p.get("device_token"));
            case "updateDeviceToken": return deviceToken(p.get("UserId"), p.get("tDeviceToken"));
            case "updateSendNotificationStatus": return notifyStatus(p);
            case "CheckLogin": return login(p);
            case "checkSocialLogin": return socialLogin(p);
            case "getcountryListing": return countries();
            case "getstateListing": return states(p.get("vCountryCode"));
            case "getCitiesList": return cities(p.get("country_code"), p.getOrDefault("search_city", ""));
            case "addUserAddress": return addUserAddress(p);
            case "getUpdatedCartAfterAddMulti": return addToCart(p.get("multi_prod_data"));
            case "EditCartProductQty": return editQty(p);
            case "DeleteCartProduct": return deleteLine(p);
            case "getOrderSummary": return orderSummary(p);
            case "getShippingMethodAddress": return shippingMethods(p);
            case "isExpressCheckout": return expressCheckout(p);
            case "fetchShoppingCartInfo": return shoppingCartInfo(p);
            case "get_paymentmethod_donation": return paymentMethods();
            case "ApplyCouponCode": return applyCoupon(p);
            case "createPickupOrderEnc": return createOrder(p);
            case "getPaypalClientToken": return s(seed, "paypal_client_token").isEmpty() ? el("success", "0", "message", "PayPal is not available.")
                    : el("success", "1", "message", "", "getPaypalClientToken", s(seed, "paypal_client_token"));
            case "getPaypalCapture": return paypalCapture(p);
            case "getOrderInformation": return orderInformation(p.get("orderno"));
            default: return el("success", "0", "message", "Unknown module " + module);
        }
    }

    // ---- startup and session ----

    String generateToken(Map<String, String> p) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, System.currentTimeMillis());
        String uid = p.getOrDefault("UserId", "");
        User u = users.get(uid);
        boolean invalid = !uid.isEmpty() && (u == null || !u.email.equalsIgnoreCase(p.getOrDefault("Email", u.email).trim()));
        return el("success", invalid ? "-600" : "1", "message", invalid ? "Invalid user." : "Token generated", "ws_token", token) + fields(seed.getAsJsonObject("token"));
    }

    String sync(Map<String, String> p, boolean ebay) {
        JsonObject master = seed.getAsJsonObject("master");
        String since = p.getOrDefault("updatedd", "");
        StringBuilder r = new StringBuilder();
        if (ebay) {
            for (JsonElement e : seed.getAsJsonArray("stores"))
                if (s(e.getAsJsonObject(), "sitedetailid").equals(s(master, "ebay_site_detail_id")))
                    r.append(wrap("SiteList", fields(e.getAsJsonObject()) + el("mode", "UPDATE")));
        } else if (!since.equals(s(master, "serverupdatedt"))) {
            String mode = since.isEmpty() ? "ADD" : "UPDATE";
            String[][] lists = {{"categories", "CategoryRecords"}, {"stores", "SiteList"}, {"homeModules", "homeModule"}, {"marketing", "AppMarketing"}};
            for (String[] l : lists)
                for (JsonElement e : seed.getAsJsonArray(l[0])) r.append(wrap(l[1], fields(e.getAsJsonObject()) + el("mode", mode)));
        }
        if (!ebay) r.append(wrap("MasterSettings", wrap("Setting", fields(master))));
        return el("success", "1", "message", "") + wrap("records", r.toString().replace("#SIZE#", p.getOrDefault("logosize", "1")));
    }

    JsonObject language(String code) {
        for (JsonElement e : seed.getAsJsonArray("languages"))
            if (s(e.getAsJsonObject(), "code").equalsIgnoreCase(code)) return e.getAsJsonObject();
        return seed.getAsJsonArray("languages").get(0).getAsJsonObject();
    }

    String languages() {
        StringBuilder b = new StringBuilder();
        for (JsonElement e : seed.getAsJsonArray("languages")) b.append(wrap("language", fields(e.getAsJsonObject())));
        return el("success", "1") + wrap("languages", b);
    }

    String labels(String code) {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, JsonElement> e : language(code).getAsJsonObject("_labels").entrySet())
            b.append(wrap("label", el("key", e.getKey(), "value", e.getValue().getAsString())));
        return el("success", "1") + wrap("labels", b);
    }

    String userInfo(User u) {
        return el("cusomerid", u.id, "username", u.name(), "secret_word", u.secret, "email", u.email, "firstname", u.first,
                "lastname", u.last, "password", u.password, "pushnotification", u.push, "donationstatus", u.donation,
                "countryid", u.countryId, "balance", f2(u.balance), "countryCode", s(country(u.countryId), "CountryCode"), "isTestUser", "0");
    }

    String fetchUser(Map<String, String> p) {
        User u = users.get(p.get("userid"));
        if (u == null || !u.email.equalsIgnoreCase(p.getOrDefault("Email", u.email).trim())) return el("success", "-600", "message", "Invalid user.");
        return el("success", "1", "message", "OK") + wrap("userInfo", userInfo(u));
    }

    String deviceToken(String userId, String token) {
        User u = users.get(userId);
        if (u != null) u.deviceToken = token == null ? "" : token;
        return el("success", "1", "message", "Device token saved");
    }

    String notifyStatus(Map<String, String> p) {
        User u = users.get(p.get("user_id"));
        if (u == null) return el("success", "0", "message", "Invalid user.");
        u.push = p.getOrDefault("notify", "yes");
        return el("success", "1", "message", "Notification setting saved");
    }

    User byEmail(String email) {
        for (User u : users.values()) if (email != null && u.email.equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    String login(Map<String, String> p) {
        User u = byEmail(p.get("Username"));
        if (u == null || !u.password.equals(p.getOrDefault("Password", "")) || !u.secret.equalsIgnoreCase(p.getOrDefault("SecretWord", "").trim()))
            return wrap("data", el("success", "0", "message", "Invalid e-mail, password or secret word."));
        u.deviceToken = p.getOrDefault("tDeviceToken", "");
        JsonObject c = country(u.countryId);
        return wrap("data", el("success", "1", "message", "Login successful", "cusomerid", u.id, "username", u.name(), "balance", f2(u.balance),
                "pushnotification", u.push, "countryid", u.countryId, "countryname", s(c, "CountryName"), "countrycode", s(c, "CountryCode"),
                "donationstatus", u.donation, "isTestUser", "0"));
    }

    String socialLogin(Map<String, String> p) {
        User u = byEmail(p.get("Email"));
        if (u == null) return wrap("data", el("success", "2", "message", "No account uses this e-mail yet."));
        JsonObject c = country(u.countryId);
        return wrap("data", el("success", "1", "message", "OK", "userid", u.id, "username", u.name(), "email", u.email, "password", u.password,
                "secret", u.secret, "balance", f2(u.balance), "pushnotification", u.push, "donationstatus", u.donation, "countryId", u.countryId,
                "countryname", s(c, "CountryName"), "countrycode", s(c, "CountryCode"), "isTestUser", "0"));
    }

    /** Web sign-up; null when the e-mail is taken or a field is missing. */
    User signUp(String first, String last, String email, String password, String secret, String countryId) {
        for (String v : new String[]{first, last, email, password, secret}) if (v == null || v.trim().isEmpty()) return null;
        if (byEmail(email) != null || !email.contains("@")) return null;
        User u = new User();
        u.id = String.valueOf(nextUser++); u.first = first.trim(); u.last = last.trim(); u.email = email.trim(); u.password = password.trim();
        u.secret = secret.trim(); u.countryId = country(countryId) == null ? s(countryList().get(0), "CountryId") : countryId;
        users.put(u.id, u);
        return u;
    }

    // ---- countries and addresses ----

    List<JsonObject> countryList() {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("countries")) l.add(e.getAsJsonObject());
        return l;
    }

    JsonObject country(String idOrCode) {
        for (JsonObject c : countryList()) if (s(c, "CountryId").equals(idOrCode) || s(c, "CountryCode").equalsIgnoreCase(idOrCode)) return c;
        return null;
    }

    String countries() {
        StringBuilder b = new StringBuilder();
        for (JsonObject c : countryList())
            b.append(wrap("Country", el("CountryCode", s(c, "CountryCode"), "CountryId", s(c, "CountryId"), "CountryName", s(c, "CountryName"))));
        return el("success", "1", "message", "", "city_compulsory", s(seed, "city_compulsory")) + wrap("CountryList", b);
    }

    List<JsonObject> stateList(JsonObject c) {
        List<JsonObject> l = new ArrayList<>();
        if (c != null) for (JsonElement e : c.getAsJsonArray("states")) l.add(e.getAsJsonObject());
        return l;
    }

    String states(String code) {
        StringBuilder b = new StringBuilder();
        for (JsonObject st : stateList(country(code)))
            b.append(wrap("State", el("StateName", s(st, "name"), "StateCode", s(st, "code"), "CountryCode", code)));
        return el("success", "1", "message", "") + wrap("StateList", b);
    }

    String cities(String code, String search) {
        StringBuilder b = new StringBuilder();
        for (JsonObject st : stateList(country(code)))
            for (JsonElement c : st.getAsJsonArray("cities"))
                if (c.getAsString().toLowerCase(Locale.ROOT).contains(search.trim().toLowerCase(Locale.ROOT))) b.append(wrap("city", el("city_name", c.getAsString())));
        return el("success", "1", "message", "") + wrap("city_list", b);
    }

    Address addAddress(User u, String first, String last, String street, String city, String state, String country, String phone, String zip) {
        Address a = new Address();
        a.id = String.valueOf(nextAddress++); a.userId = u.id; a.first = first; a.last = last; a.street = street; a.city = city;
        a.state = state; a.country = country; a.phone = phone; a.zip = zip;
        addresses.put(a.id, a);
        return a;
    }

    String addUserAddress(Map<String, String> p) {
        User u = users.get(p.get("userid"));
        if (u == null) return el("success", "0", "message", "Please log in first.");
        for (String k : new String[]{"vFirstName", "vLastName", "vAddress", "vCity", "vState", "vCountry"})
            if (p.getOrDefault(k, "").trim().isEmpty()) return el("success", "0", "message", "Please fill in every field.");
        if (p.getOrDefault("vPhone", "").replaceAll("\\D", "").length() < 7) return el("success", "0", "message", "Please enter a valid phone number.");
        if (country(p.get("vCountry")) == null) return el("success", "0", "message", "We do not ship to this country.");
        Address a = addAddress(u, p.get("vFirstName").trim(), p.get("vLastName").trim(), p.get("vAddress").trim(), p.get("vCity").trim(),
                p.get("vState").trim(), p.get("vCountry").trim(), p.get("vPhone").trim(), p.getOrDefault("vZip", "").trim());
        return el("success", "1", "message", "Address added") + wrap("shippingaddress", el("icustaddrId", a.id, "displayname", a.display()));
    }

    // ---- cart ----

    List<Line> parseLines(String xml, String[] userId) throws Exception {
        Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        List<Line> l = new ArrayList<>();
        NodeList n = d.getElementsByTagName("productinfo");
        for (int i = 0; i < n.getLength(); i++) {
            Element e = (Element) n.item(i);
            Line x = new Line();
            x.name = text(e, "productname"); x.qty = Integer.parseInt(text(e, "productqty").trim()); x.price = money(text(e, "productprice"));
            x.img = text(e, "productimg"); x.sku = text(e, "siteuniquecode"); x.site = text(e, "sitedetailid");
            JsonObject note = JsonParser.parseString(text(e, "productnote")).getAsJsonObject();
            x.weight = note.has("weight") ? note.get("weight").getAsDouble() : 0.5;
            x.free = !note.has("isfreeship") || note.get("isfreeship").getAsBoolean();
            x.shoes = note.has("shoes") && note.get("shoes").getAsBoolean();
            l.add(x);
        }
        if (userId != null) userId[0] = text(d.getDocumentElement(), "userid");
        return l;
    }

    double maxWeight() { return fee("max_item_weight"); }

    List<Line> cartOf(String userId) {
        List<Line> l = new ArrayList<>();
        for (Line x : lines.values()) if (x.userId.equals(userId)) l.add(x);
        return l;
    }

    List<Line> linesById(String csv) {
        List<Line> l = new ArrayList<>();
        for (String id : (csv == null ? "" : csv).split("\\s*,\\s*")) if (lines.containsKey(id)) l.add(lines.get(id));
        return l;
    }

    String lineXml(Line x) {
        String note = "{\"isfreeship\":" + x.free + ",\"weight\":" + x.weight + ",\"shoes\":" + x.shoes + "}";
        return wrap("productinfo", el("cartid", x.id, "productname", x.name, "productqty", x.qty, "productprice", usd(x.price), "productnote", note,
                "siteuniquecode", x.sku, "productpricewithoutsign", f2(x.price), "packagingMessage", x.shoes ? "Add a shoe box" : "",
                "productimg", x.img, "packagingMessageTooltip", x.shoes ? "A shoe box costs " + usd(fee("shoe_box")) + " per pair" : "",
                "hide_shoe_box", x.shoes ? "No" : "Yes", "isSupportPackaging", x.shoes ? "1" : "0"));
    }

    String cartXml(User u, List<Line> over, String message) {
        StringBuilder b = new StringBuilder();
        for (Line x : cartOf(u.id)) b.append(lineXml(x));
        String s = el("success", "1", "message", message, "countryid", u.countryId, "packagingMessage", "Protect your shoes with a shoe box",
                "packagingMessageTooltip", "A shoe box costs " + usd(fee("shoe_box")) + " per pair") + wrap("productinfolist", b);
        if (over.isEmpty()) return s;
        StringBuilder o = new StringBuilder();
        for (Line x : over) o.append(lineXml(x));
        return s + wrap("overweightitems", el("overweighttitle", "Overweight items", "overweightmessage",
                over.size() + " item(s) weigh over " + (int) maxWeight() + " kg and were removed.") + wrap("overweighprodinfo", o));
    }

    String addToCart(String xml) throws Exception {
        String[] uid = new String[1];
        List<Line> parsed = parseLines(xml, uid);
        User u = users.get(uid[0]);
        if (u == null) return el("success", "0", "message", "Please log in first.");
        lines.values().removeIf(x -> x.userId.equals(u.id));
        List<Line> over = new ArrayList<>();
        for (Line x : parsed) {
            x.id = String.valueOf(nextLine++); x.userId = u.id;
            if (x.weight > maxWeight()) over.add(x); else lines.put(x.id, x);
        }
        return cartXml(u, over, "Cart updated");
    }

    String editQty(Map<String, String> p) {
        Line x = lines.get(p.get("cartid"));
        User u = users.get(p.get("UserId"));
        int qty = Integer.parseInt(p.getOrDefault("qty", "0").trim());
        if (x == null || u == null || !x.userId.equals(u.id) || qty < 1) return el("success", "0", "message", "This item cannot be changed.");
        x.qty = qty;
        return cartXml(u, new ArrayList<>(), "Quantity updated");
    }

    String deleteLine(Map<String, String> p) {
        Line x = lines.get(p.get("cartid"));
        User u = users.get(p.get("UserId"));
        if (x == null || u == null || !x.userId.equals(u.id)) return el("success", "0", "message", "Item not found.");
        lines.remove(x.id);
        return cartXml(u, new ArrayList<>(), "Item removed");
    }

    // ---- prices ----

    double fee(String name) { return seed.getAsJsonObject("fees").get(name).getAsDouble(); }

    Totals totals(List<Line> ls, JsonObject country, String shiptype, boolean express, List<String> shoeIds) {
        Totals t = new Totals();
        double all = 0, charged = 0;
        for (Line x : ls) {
            t.products += x.price * x.qty; all += x.weight * x.qty;
            if (!x.free) { charged += x.weight * x.qty; t.allFree = false; }
            if (x.shoes && shoeIds.contains(x.id)) t.shoes += fee("shoe_box") * x.qty;
        }
        JsonObject rate = country.getAsJsonObject("rates").getAsJsonObject("1".equals(shiptype) ? "1" : "2");
        t.fullShipping = all > 0 ? rate.get("base").getAsDouble() + rate.get("perKg").getAsDouble() * Math.ceil(all) : 0;
        t.shipping = charged > 0 ? rate.get("base").getAsDouble() + rate.get("perKg").getAsDouble() * Math.ceil(charged) : 0;
        t.products = r2(t.products);
        t.duties = r2(t.products * country.get("duty").getAsDouble());
        t.handling = fee("handling");
        t.express = express ? fee("express") : 0;
        t.total = r2(t.products + t.shipping + t.duties + t.handling + t.express + t.shoes);
        return t;
    }

    /** The destination country: the address's for door-to-door, the pickup point's for pickup, else the user's. */
    JsonObject shipCountry(Map<String, String> p, User u) {
        Address a = addresses.get(p.getOrDefault("icustaddrId", p.get("ShippingAddressId")));
        if ("1".equals(p.get("shiptype")) && a != null) return country(a.country);
        for (JsonObject c : countryList())
            for (JsonObject st : stateList(c)) {
                if (s(st, "id").equals(p.get("iToolShipId"))) return c;
                for (JsonElement l : st.getAsJsonArray("pickup")) if (s(l.getAsJsonObject(), "locationid").equals(p.get("iLocationId"))) return c;
            }
        return country(u.countryId);
    }

    String pickupAddress(String locationId) {
        for (JsonObject c : countryList())
            for (JsonObject st : stateList(c))
                for (JsonElement l : st.getAsJsonArray("pickup")) if (s(l.getAsJsonObject(), "locationid").equals(locationId)) return s(l.getAsJsonObject(), "address");
        return null;
    }

    Totals checkoutTotals(Map<String, String> p, List<Line> ls, User u) {
        return totals(ls, shipCountry(p, u), p.get("shiptype"), "Yes".equalsIgnoreCase(p.get("ischecked")),
                Arrays.asList(p.getOrDefault("selshoepackid", "").split("\\s*,\\s*")));
    }

    /** The promo discount in dollars, or -1 for an unknown code. */
    double discount(String code, Totals t) {
        JsonObject promo = promo(code);
        if (promo == null) return -1;
        double a = promo.get("amount").getAsDouble();
        return r2(Math.min(t.total, s(promo, "type").equals("%") ? t.products * a / 100 : a));
    }

    JsonObject promo(String code) {
        for (JsonElement e : seed.getAsJsonArray("promos")) if (s(e.getAsJsonObject(), "code").equalsIgnoreCase(code == null ? "" : code.trim())) return e.getAsJsonObject();
        return null;
    }

    JsonObject paymentMethod(String key) {
        for (JsonElement e : seed.getAsJsonArray("payments")) if (s(e.getAsJsonObject(), "key").equals(key)) return e.getAsJsonObject();
        return null;
    }

    double charge(JsonObject method, double amount) {
        JsonObject c = method.getAsJsonObject("transaction_charges");
        double val = c.get("charges_val").getAsDouble(), extra = c.get("extra_charges").getAsDouble();
        double ch = s(c, "charges_type").equals("Percentage") ? amount * val / 100 + extra : val + extra;
        return r2(Math.min(ch, fee("transaction_limit")));
    }

    String orderSummary(Map<String, String> p) throws Exception {
        JsonObject c = country(p.get("countryid"));
        if (c == null) c = countryList().get(0);
        List<Line> ls = new ArrayList<>(), over = new ArrayList<>();
        for (Line x : parseLines(p.get("multi_prod_data"), null)) (x.weight > maxWeight() ? over : ls).add(x);
        if (ls.isEmpty()) return el("isOrderSummaryExist", "0", "message", "No items to estimate.");
        Totals door = totals(ls, c, "1", false, new ArrayList<>()), pickup = totals(ls, c, "2", false, new ArrayList<>());
        String[] labels = {"Products Total", "Shipping", "Duties & Taxes", "Handling Fees", "Estimated Total"};
        double[][] v = {{door.products, pickup.products}, {door.shipping, pickup.shipping}, {door.duties, pickup.duties}, {door.handling, pickup.handling}, {door.total, pickup.total}};
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < labels.length; i++) b.append(wrap("orderSummary", el("label", labels[i], "doorTOdoorPrice", usd(v[i][0]), "pickupPrice", usd(v[i][1]))));
        return el("isOrderSummaryExist", "1", "countryname", s(c, "CountryName"), "overweightitemmessage",
                over.isEmpty() ? "" : over.size() + " item(s) weigh over " + (int) maxWeight() + " kg and cannot be shipped.",
                "pickuponly", s(c, "pickuponly"), "doortodooronly", "0") + wrap("orderSummarys", b);
    }

    // ---- shipping and checkout ----

    String shippingMethods(Map<String, String> p) {
        User u = users.get(p.get("UserId"));
        if (u == null || linesById(p.get("cartid")).isEmpty()) return el("success", "0", "message", "Your cart is empty.");
        JsonObject c = country(u.countryId);
        StringBuilder info = new StringBuilder(), addr = new StringBuilder(), ins = new StringBuilder();
        for (JsonObject st : stateList(c)) {
            StringBuilder locs = new StringBuilder();
            for (JsonElement l : st.getAsJsonArray("pickup"))
                locs.append(wrap("addressinfo", el("locationid", s(l.getAsJsonObject(), "locationid"), "address", s(l.getAsJsonObject(), "address"))));
            if (locs.length() > 0) info.append(wrap("shippinginfo", el("itoolshipid", s(st, "id"), "stateid", s(st, "id"), "shiptitle", s(st, "name")) + wrap("addressinfoList", locs)));
        }
        for (JsonElement e : seed.getAsJsonArray("instructions")) ins.append(wrap("instruction", fields(e.getAsJsonObject())));
        for (Address a : addresses.values()) if (a.userId.equals(u.id)) addr.append(wrap("shippingaddress", el("icustaddrId", a.id, "displayname", a.display())));
        return el("success", "1", "add_new_address", "Add a new address") + wrap("shippingmethodaddress",
                el("ispickuponly", s(c, "pickuponly"), "emptyStateMessage", "No pickup location is available.")
                        + wrap("shippinginfoList", info) + wrap("shippingaddresses", addr) + wrap("shippinInstruction", el("title", "Delivery instruction",
                        "selectionMessage", "Please choose a delivery instruction.") + (ins.length() == 0 ? "" : wrap("instructions", ins))));
    }

    String expressCheckout(Map<String, String> p) {
        if (linesById(p.get("cartid")).isEmpty()) return el("success", "0", "message", "Your cart is empty.");
        return el("success", "1", "headertxt", "Express delivery", "titletxt", "Get it in 3-5 days",
                "expressmsg", "Express delivery adds " + usd(fee("express")) + ".");
    }

    String pair(String tag, String label, double v) { return wrap(tag, el("label", label, "value", usd(v))); }

    String shoppingCartInfo(Map<String, String> p) {
        List<Line> ls = linesById(p.get("cartid"));
        if (ls.isEmpty()) return el("success", "0", "message", "Your cart is empty.");
        User u = users.get(ls.get(0).userId);
        JsonObject c = shipCountry(p, u);
        Totals t = checkoutTotals(p, ls, u);
        double rate = c.get("rate").getAsDouble();
        String local = String.format(Locale.US, "%,.2f", t.total * rate);
        String s = pair("producttotal", "Products Total", t.products) + pair("shipprice", "Shipping", t.shipping)
                + pair("salestax", "Duties & Taxes", t.duties) + pair("mfafees", "Handling Fees", t.handling)
                + pair("shoePackingFee", "Shoe box", t.shoes) + el("shoeTooltipMessage", "One box per pair of shoes");
        if (t.express > 0) s += wrap("express_fee", el("value", usd(t.express), "lable", "Express Fee"));
        if (t.shipping < t.fullShipping)
            s += wrap("strike_price", el("strike_amount", usd(t.fullShipping), "strike_message", "Free shipping on eligible items", "strike_type", "Shipping"));
        s += el("ordertotal", usd(t.total), "ordertotalngn", local, "handling_less_ordertotal", f2(t.total - t.handling),
                "txn_less_mfa_fees", f2(t.handling), "org_ordertotal", f2(t.total), "country_wise_ordertotal", s(c, "currency") + " " + local,
                "country_wise_currency", s(c, "currency"), "transaction_limit", f2(fee("transaction_limit")),
                "eligibletext", t.allFree ? "" : "Some items are not eligible for free shipping.", "deminimus_note", t.products <= c.get("deminimis").getAsDouble() ? ""
                : "Your products total more than the de minimis value of " + usd(c.get("deminimis").getAsDouble()) + " for " + s(c, "CountryName")
                + ": customs may ask for more duties on delivery.", "popup_header", "Customs", "continue_btn_txt", "Back to the store", "ignore_btn_txt", "Keep my order");
        return el("success", "1") + wrap("shoppingcartinfo", s);
    }

    String paymentMethods() {
        StringBuilder d = new StringBuilder(), m = new StringBuilder();
        for (JsonElement e : seed.getAsJsonArray("donations")) d.append(wrap("donation", el("key", e.getAsString(), "value", usd(e.getAsDouble()))));
        for (JsonElement e : seed.getAsJsonArray("payments")) m.append(wrap("paymentmethod", fields(e.getAsJsonObject())));
        return el("success", "1", "custom_alert_message", "", "donationurl", StandInServer.BASE + "/donation") + wrap("donationlist", d)
                + wrap("paymentmethodlist", m) + wrap("insurance", el("price", f2(fee("insurance")), "currency", s(seed.getAsJsonObject("fees"), "currency"),
                "message", "Add shipping insurance for <b>" + usd(fee("insurance")) + "</b>", "priceBifurcationLabel", "Shipping insurance"));
    }

    String applyCoupon(Map<String, String> p) {
        List<Line> ls = linesById(p.get("cartid"));
        User u = users.get(p.get("UserId"));
        if (ls.isEmpty() || u == null) return wrap("notification", el("success", "0", "message", "Your cart is empty."));
        Totals t = checkoutTotals(p, ls, u);
        double off = discount(p.get("vCouponCode"), t);
        if (off < 0) return wrap("notification", el("success", "0", "message", "The promo code " + p.getOrDefault("vCouponCode", "") + " is not valid."));
        JsonObject promo = promo(p.get("vCouponCode"));
        return wrap("notification", el("success", "1", "message", "Coupon " + s(promo, "code") + " applied.", "coupon", s(promo, "code"),
                "discount", f2(off), "discountype", s(promo, "type"), "discountamt", s(promo, "amount"), "grandtot", f2(t.total - off)));
    }

    String createOrder(Map<String, String> p) {
        List<Line> ls = linesById(p.get("cartid"));
        User u = users.get(p.get("UserId"));
        if (ls.isEmpty() || u == null) return wrap("notification", el("success", "0", "message", "Your cart is empty."));
        String street, recipient = u.name(), phone = "", city = "", region = "", zip = "", cc = s(country(u.countryId), "CountryCode");
        if ("1".equals(p.get("shiptype"))) {
            Address a = addresses.get(p.get("ShippingAddressId"));
            if (a == null || !a.userId.equals(u.id)) return wrap("notification", el("success", "0", "message", "Please select a shipping address."));
            street = a.street; recipient = a.first + " " + a.last; phone = a.phone; city = a.city; region = a.state; zip = a.zip; cc = a.country;
        } else if ((street = pickupAddress(p.get("iLocationId"))) == null)
            return wrap("notification", el("success", "0", "message", "Please select a pickup location."));
        String methodKey = p.containsKey("PartialPaymentMethod") ? p.get("PartialPaymentMethod") : p.get("PaymentMethod");
        JsonObject method = paymentMethod(methodKey);
        if (method == null) return wrap("notification", el("success", "0", "message", "Please select a payment method."));
        Totals t = checkoutTotals(p, ls, u);
        String code = p.getOrDefault("Couponcode", "");
        double off = code.isEmpty() ? 0 : discount(code, t);
        if (off < 0) return wrap("notification", el("success", "0", "message", "The promo code " + code + " is not valid."));
        double total = r2(t.total - off + ("Yes".equalsIgnoreCase(p.get("ship_insurance")) ? fee("insurance") : 0)
                + ("yes".equalsIgnoreCase(p.get("isdonation")) ? Double.parseDouble(p.getOrDefault("donationvalue", "0")) : 0));
        Order o = new Order();
        o.userId = u.id; o.method = methodKey; o.lines = ls; o.coupon = code; o.discount = off;
        o.products = t.products; o.shipping = t.shipping; o.tax = t.duties; o.total = total; o.status = "Unpaid";
        if (total <= 0) o.status = "Paid";
        else if (methodKey.equals("webcard")) {
            if (u.balance < total)
                return wrap("notification", el("success", "0", "message", "Your wallet balance of " + usd(u.balance) + " does not cover this order of " + usd(total) + "."));
            u.balance = r2(u.balance - total);
            o.status = "Paid";
        } else {
            double due = p.containsKey("PartialPaymentMethod") ? r2(total - u.balance) : total;
            o.amount = r2(due + charge(method, total));
        }
        o.id = String.valueOf(nextOrder++);
        orders.put(o.id, o);
        for (Line x : ls) lines.remove(x.id);
        String html = o.status.equals("Paid") ? "<p>Thank you! Your order <b>" + o.id + "</b> has been placed.</p>"
                : "<p>Your order <b>" + o.id + "</b> awaits payment of " + usd(o.amount) + ".</p>";
        return el("order_id", o.id, "trans_id", "TX" + o.id, "amount", f2(o.status.equals("Paid") ? total : o.amount), "currency_code", s(seed.getAsJsonObject("fees"), "currency"),
                "merchantname", s(seed.getAsJsonObject("fees"), "merchant"), "paypal_new", methodKey.equals("paypal") ? "1" : "0")
                + wrap("shipping_address", el("recipientName", recipient, "phoneNumber", phone, "streetAddress", street, "extendedAddress", "",
                "locality", city, "region", region, "sortingCode", "", "postalCode", zip, "countryCodeAlpha2", cc))
                + notification(o, "1", o.id, html);
    }

    String notification(Order o, String success, String message, String html) {
        return wrap("notification", el("success", success, "type", o.method, "message", message, "htmlmessage", html, "isTestOrder", "0")
                + wrap("ecommerecetracking", tracking(o)));
    }

    String tracking(Order o) {
        StringBuilder b = new StringBuilder();
        for (Line x : o.lines) b.append(wrap("product", el("id", x.id, "name", x.name, "price", f2(x.price), "quantity", x.qty)));
        return wrap("transaction", el("id", o.id, "affiliation", s(seed.getAsJsonObject("fees"), "merchant"), "revenue", f2(o.total),
                "shipping", f2(o.shipping), "tax", f2(o.tax), "couponcode", o.coupon, "mfaordertotal", f2(o.total))) + wrap("products", b);
    }

    String paypalCapture(Map<String, String> p) {
        Order o = orders.get(p.get("orderId"));
        if (o == null) return wrap("notification", el("success", "0", "message", "Order not found."));
        String json = p.getOrDefault("paypal_response", "");
        JsonObject r = json.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(json).getAsJsonObject();
        if (!"1".equals(s(r, "success")) || s(r, "nonce").isEmpty())
            return notification(o, "0", r.has("message") ? s(r, "message") : "PayPal payment not completed.", "");
        o.status = "Paid";
        return notification(o, "1", o.id, "<p>Thank you! Your order <b>" + o.id + "</b> has been paid with PayPal.</p>");
    }

    String orderInformation(String orderNo) {
        Order o = orders.get(orderNo);
        if (o == null) return el("success", "0", "message", "Order not found.");
        return el("success", "1", "isTestOrder", "0") + tracking(o);
    }

    // ---- XML and number helpers ----

    String fields(JsonObject o) {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            String k = e.getKey();
            JsonElement v = e.getValue();
            if (k.startsWith("_")) continue;
            if (v.isJsonArray()) {
                StringBuilder l = new StringBuilder();
                for (JsonElement i : v.getAsJsonArray()) l.append(i.isJsonObject() ? wrap(k.replaceAll("s$", ""), fields(i.getAsJsonObject())) : el("string", i.getAsString()));
                b.append(wrap(k, l));
            } else if (v.isJsonObject() && !v.getAsJsonObject().has("EN")) b.append(wrap(k, fields(v.getAsJsonObject())));
            else b.append(el(k, tr(v)));
        }
        return b.toString();
    }

    /** A seed text in the request's language: {"EN": .., "FR": ..} or a plain string. */
    String tr(JsonElement v) {
        if (!v.isJsonObject()) return v.getAsString();
        return (v.getAsJsonObject().has(lang) ? v.getAsJsonObject().get(lang) : v.getAsJsonObject().get("EN")).getAsString();
    }

    static String s(JsonObject o, String k) { return o != null && o.has(k) ? o.get(k).getAsString() : ""; }

    static String text(Element e, String tag) {
        NodeList n = e.getElementsByTagName(tag);
        return n.getLength() == 0 ? "" : n.item(0).getTextContent();
    }

    static String esc(Object v) { return String.valueOf(v).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    static String el(Object... kv) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) b.append('<').append(kv[i]).append('>').append(esc(kv[i + 1])).append("</").append(kv[i]).append('>');
        return b.toString();
    }

    static String wrap(String tag, Object inner) { return "<" + tag + ">" + inner + "</" + tag + ">"; }

    static double money(String s) { return Double.parseDouble(s.replaceAll("[$,\\s]", "")); }

    static double r2(double d) { return Math.round(d * 100) / 100.0; }

    static String f2(double d) { return String.format(Locale.US, "%.2f", d); }

    static String usd(double d) { return "$" + f2(d); }
}
