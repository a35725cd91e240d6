// Stand-in for the app's API server, which can't be had: a small JDK-only HTTP server that answers the
// app's form-encoded POSTs to .../register_api/<endpoint> and .../login_api/<endpoint> with JSON objects.
// It keeps its data in memory, is seeded with reference lists from /apiserver/seed.txt on the class path,
// and serves uploaded (Base64 JPEG) images back at /uploads/<name>.jpg. Credentials are not checked.
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ApiServer {
    static final int PAGE_SIZE = 10;
    static final List<String> LIST_TYPES = Arrays.asList("athlete", "coach", "pro", "youth");

    static final class Customer {
        String id, accountId, seinCode, fname, surname, email = "", phone, pin, gender, country, state, city,
                sport, address, listType, date, image = "", docType = "", docNumber = "", docImage = "",
                dobDocType = "", dobDocNumber = "", dobDocImage = "", payRef = "", payAmount = "";
        LocalDate paidOn;
    }

    static final class Club {
        String id, accountId, seinCode, orgname, phone, lat, lon, country, state, city, sport, website, facebook,
                whatsapp, address, image = "", clubUrl, date, ownerId = "", assignId = "";
        final String[] headers = {"", "", "", "", ""};
        final List<Member> members = new ArrayList<>();
    }

    static final class Member {
        String id, custId, position, show;
    }

    /** One request: its form fields and the host it was sent to (for absolute image URLs). */
    static final class Req {
        final Map<String, String> p = new HashMap<>();
        String host;

        String get(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        /** Paths under /uploads/ become absolute URLs on the host the request was sent to. */
        String url(String path) {
            return path.startsWith("/") ? "http://" + host + path : path;
        }

        /** The five PIN boxes prefix1..prefix5 joined, or null unless each holds one digit. */
        String pin(String prefix) {
            StringBuilder sb = new StringBuilder();
            for (int i = 1; i <= 5; i++) {
                String d = get(prefix + i);
                if (d.length() != 1 || !Character.isDigit(d.charAt(0))) return null;
                sb.append(d);
            }
            return sb.toString();
        }

        int page() {
            try {
                return Math.max(0, Integer.parseInt(get("page")));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, List<String[]>> ref = new HashMap<>();
    private final Map<String, Customer> customers = new LinkedHashMap<>();
    private final Map<String, Club> clubs = new LinkedHashMap<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private int nextId = 1, nextUpload = 1, nextMember = 1, nextAssign = 1;

    private ApiServer(int port) throws IOException {
        loadSeed();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "apiserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("API server could not start on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/register_api/";
    }

    public String loginUrl() {
        return "http://127.0.0.1:" + port() + "/login_api/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("BASE_URL  " + server.baseUrl());
        System.out.println("LOGIN_URL " + server.loginUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- seed

    private void loadSeed() throws IOException {
        InputStream in = ApiServer.class.getResourceAsStream("/apiserver/seed.txt");
        if (in == null) throw new IOException("/apiserver/seed.txt not on the class path");
        try (BufferedReader rd = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = rd.readLine()) != null; ) {
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] f = line.split("\t", -1);
                String[] row = Arrays.copyOfRange(f, 1, f.length);
                ref.computeIfAbsent(f[0], k -> new ArrayList<>()).add(row);
                for (String v : row) {
                    if (v.startsWith("/uploads/")) uploads.put(v.substring(9), placeholder(v));
                }
            }
        }
    }

    /** A plain coloured JPEG standing in for a seed picture. */
    private static byte[] placeholder(String name) throws IOException {
        BufferedImage img = new BufferedImage(480, 240, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (name.hashCode() & 0xBFBFBF);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    private List<String[]> rows(String kind) {
        return ref.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    private String[] row(String kind, String id) {
        for (String[] r : rows(kind)) {
            if (r[0].equals(id)) return r;
        }
        return null;
    }

    /** Column col of the seed row with that id, or "" when there is none. */
    private String col(String kind, String id, int col) {
        String[] r = row(kind, id);
        return r == null ? "" : r[col];
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/uploads/")) {
                byte[] img = uploads.get(path.substring(9));
                if (img == null) {
                    ex.sendResponseHeaders(404, -1);
                    return;
                }
                ex.getResponseHeaders().set("Content-Type", "image/jpeg");
                ex.sendResponseHeaders(200, img.length);
                ex.getResponseBody().write(img);
                return;
            }
            Req r = new Req();
            r.host = ex.getRequestHeaders().getFirst("Host");
            if (r.host == null) r.host = "127.0.0.1:" + port();
            Map<String, Object> reply;
            try {
                form(ex.getRequestURI().getRawQuery(), r.p);
                form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), r.p);
                String[] seg = path.split("/");
                String name = path.endsWith("/") || seg.length < 2 ? "" : seg[seg.length - 1];
                String api = seg.length < 2 ? "" : seg[seg.length - 2];
                synchronized (this) {
                    reply = dispatch(api, name, r);
                }
            } catch (RuntimeException e) {
                reply = fail("Bad request: " + e.getMessage());
            }
            byte[] body = json(new StringBuilder(), reply).toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
        } finally {
            ex.close();
        }
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private Map<String, Object> dispatch(String api, String name, Req r) {
        if (api.equals("login_api")) {
            switch (name) {
                case "loginCustomer": return login(r);
                case "changeCustomPin": return changePin(r);
            }
        } else if (api.equals("register_api")) {
            switch (name) {
                case "register": return register(r);
                case "upload_image": return uploadImage(r);
                case "save_email": return saveEmail(r);
                case "upload_govid": return uploadDoc(r, false);
                case "upload_dobdoc": return uploadDoc(r, true);
                case "check_custom_exp_date": return checkExpDate(r);
                case "get_subscription_amnt": return subscription();
                case "update_paystatus": return updatePayStatus(r);
                case "get_country": return list("Records", "country", null, -1, "country_id", "country_title");
                case "get_state": return places("state", r.get("country_id"), "state_id", "state_title");
                case "get_city": return places("city", r.get("state_id"), "city_id", "city_title");
                case "add_other_city": return addCity(r);
                case "get_sportcategory": return list("Records", "sport", null, -1, "sportcat_id", "sportcat_title");
                case "get_position_list": return list("records", "position", null, -1, "position_id", "position_title");
                case "get_faqcategory": return list("Records", "faqcat", null, -1, "faqcat_id", "faqcat_title");
                case "get_faq": return faq(r);
                case "get_news_list": return news(r);
                case "get_advert": return adverts(r);
                case "get_random_listing": return listing(r, null);
                case "get_athletes": return listing(r, "athlete");
                case "get_coaches": return listing(r, "coach");
                case "get_pros": return listing(r, "pro");
                case "get_youths": return listing(r, "youth");
                case "register_client": return registerClient(r);
                case "get_client_list": return clientList(r);
                case "get_clubs_list": return clubsList(r);
                case "get_clubs_detail": return clubDetail(r);
                case "get_ourpage": return ourPage(r);
                case "get_assigned_club": return assignedClubs(r);
                case "add_member_step1": return findMember(r);
                case "add_member_step2": return addMember(r);
                case "delete_club_member": return deleteMember(r);
                case "upload_client_himg1": case "upload_client_himg2": case "upload_client_himg3":
                case "upload_client_himg4": case "upload_client_himg5":
                    return uploadHeader(r, name.charAt(name.length() - 1) - '0');
            }
        }
        return fail("Unknown endpoint");
    }

    // ---------------------------------------------------------------- JSON

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(String msg, Object... kv) {
        Map<String, Object> m = obj("Status", true, "msg", msg);
        m.putAll(obj(kv));
        return m;
    }

    /** Failures carry the message under both keys: some screens read "msg", others "Message". */
    static Map<String, Object> fail(String msg) {
        return obj("Status", false, "msg", msg, "Message", msg);
    }

    static StringBuilder json(StringBuilder sb, Object v) {
        if (v instanceof Map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                json(sb.append(sep), e.getKey().toString()).append(':');
                json(sb, e.getValue());
                sep = ",";
            }
            return sb.append('}');
        }
        if (v instanceof List) {
            sb.append('[');
            String sep = "";
            for (Object o : (List<?>) v) {
                json(sb.append(sep), o);
                sep = ",";
            }
            return sb.append(']');
        }
        if (v instanceof Boolean) return sb.append(v);
        sb.append('"');
        for (char c : String.valueOf(v).toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"');
    }

    // ---------------------------------------------------------------- helpers

    private Customer byPhone(String phone) {
        for (Customer c : customers.values()) {
            if (c.phone.equals(phone)) return c;
        }
        return null;
    }

    private static <T> List<T> newestFirst(Iterable<T> all) {
        List<T> list = new ArrayList<>();
        for (T t : all) list.add(0, t);
        return list;
    }

    private static <T> List<T> page(List<T> all, Req r) {
        int from = Math.min(all.size(), r.page() * PAGE_SIZE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    /** Decodes a Base64 JPEG field, stores it and returns its path, or null when the field holds none. */
    private String store(Req r, String field, String prefix) {
        byte[] img;
        try {
            img = Base64.getMimeDecoder().decode(r.get(field));
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (img.length == 0) return null;
        String name = prefix + nextUpload++ + ".jpg";
        uploads.put(name, img);
        return "/uploads/" + name;
    }

    private boolean payDue(Customer c) {
        return c.paidOn == null || !c.paidOn.plusYears(1).isAfter(LocalDate.now());
    }

    private boolean hasClub(Customer c) {
        for (Club k : clubs.values()) {
            if (k.ownerId.equals(c.id)) return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- customers

    private Map<String, Object> account(Customer c, Req r) {
        return obj("cust_id", c.id, "cust_fname", c.fname, "cust_surname", c.surname, "cust_email", c.email,
                "cust_phone", c.phone, "cust_seincode", c.seinCode, "cust_image", r.url(c.image),
                "cust_gender", c.gender, "cust_gender_title", c.gender.equals("1") ? "Male" : c.gender.equals("2") ? "Female" : "",
                "cust_age_group", "", "country_title", col("country", c.country, 1),
                "cust_2fa", "0", "cust_accountid", c.accountId, "cust_list_type", c.listType,
                "cust_paystatus", payDue(c) ? "1" : "0", "cust_club_cond", hasClub(c) ? "1" : "0");
    }

    private Map<String, Object> login(Req r) {
        String phone = r.get("cust_phone"), pin = r.pin("cust_fpin");
        if (phone.isEmpty()) return fail("Please enter your phone number");
        if (pin == null) return fail("Please enter all five digits of your PIN");
        Customer c = byPhone(phone);
        if (c == null) return fail("This phone number is not registered");
        if (!c.pin.equals(pin)) return fail("Wrong PIN");
        return ok("Login successful", "Records", account(c, r));
    }

    private Map<String, Object> changePin(Req r) {
        Customer c = byPhone(r.get("cust_phone"));
        String old = r.pin("cust_old_fpin"), pin = r.pin("cust_fpin");
        if (c == null) return fail("This phone number is not registered");
        if (old == null || pin == null) return fail("Please enter all five digits of both PINs");
        if (!c.pin.equals(old)) return fail("The old PIN is wrong");
        c.pin = pin;
        return ok("Your PIN has been changed");
    }

    private Map<String, Object> register(Req r) {
        String listType = r.get("cust_list_type").isEmpty() ? "athlete" : r.get("cust_list_type");
        String pin = r.pin("cust_fpin");
        if (r.get("cust_fname").isEmpty()) return fail("First name is required");
        if (r.get("cust_surname").isEmpty()) return fail("Surname is required");
        if (r.get("cust_phone").isEmpty()) return fail("Phone number is required");
        if (pin == null) return fail("Please enter all five digits of your PIN");
        if (!LIST_TYPES.contains(listType)) return fail("Unknown listing type");
        if (byPhone(r.get("cust_phone")) != null) return fail("This phone number is already registered");
        Customer c = new Customer();
        c.id = String.valueOf(nextId++);
        c.accountId = "AC" + (600000 + Integer.parseInt(c.id));
        c.seinCode = "SN" + (100000 + Integer.parseInt(c.id));
        c.fname = r.get("cust_fname");
        c.surname = r.get("cust_surname");
        c.phone = r.get("cust_phone");
        c.pin = pin;
        c.gender = r.get("cust_gender");
        c.country = r.get("cust_country");
        c.state = r.get("cust_state");
        c.city = r.get("cust_city");
        c.sport = r.get("cust_sportcategory");
        c.address = r.get("cust_address");
        c.listType = listType;
        c.date = LocalDate.now().toString();
        customers.put(c.id, c);
        return ok("Registration successful", "Records", account(c, r));
    }

    private Map<String, Object> uploadImage(Req r) {
        Customer c = customers.get(r.get("cust_id"));
        if (c == null) return fail("Unknown customer");
        String path = store(r, "cust_image", "c");
        if (path == null) return fail("Please capture an image first");
        c.image = path;
        return ok("Profile picture uploaded", "customer_image", r.url(path));
    }

    private Map<String, Object> saveEmail(Req r) {
        Customer c = customers.get(r.get("user_id"));
        String email = r.get("email");
        if (c == null) return fail("Unknown customer");
        if (!email.contains("@")) return fail("Please enter a valid email address");
        c.email = email;
        return ok("Email saved", "email", email);
    }

    private Map<String, Object> uploadDoc(Req r, boolean dob) {
        Customer c = customers.get(r.get("cust_id"));
        if (c == null) return fail("Unknown customer");
        String number = r.get(dob ? "cust_dobdocnumber" : "cust_docnumber");
        if (number.isEmpty()) return fail("Please enter the document number");
        String path = store(r, dob ? "cust_dobdocimage" : "cust_docimage", dob ? "d" : "g");
        if (path == null) return fail("Please capture the document first");
        if (dob) {
            c.dobDocType = r.get("cust_doctype");
            c.dobDocNumber = number;
            c.dobDocImage = path;
        } else {
            c.docType = r.get("cust_doctype");
            c.docNumber = number;
            c.docImage = path;
        }
        return ok("Document uploaded");
    }

    private Map<String, Object> checkExpDate(Req r) {
        Customer c = customers.get(r.get("cust_id"));
        if (c == null) return fail("Unknown customer");
        return payDue(c) ? ok("Payment is due", "cust_paystatus", "1")
                : ok("Paid until " + c.paidOn.plusYears(1), "cust_paystatus", "0");
    }

    private Map<String, Object> subscription() {
        String[] s = rows("subscription").get(0);
        return ok("", "subscription_message", s[1], "subscription_amount", s[0]);
    }

    private Map<String, Object> updatePayStatus(Req r) {
        Customer c = customers.get(r.get("cust_id"));
        if (c == null) return fail("Unknown customer");
        if (r.get("order_refcode").isEmpty()) return fail("Payment reference is missing");
        c.payRef = r.get("order_refcode");
        c.payAmount = r.get("order_payamount");
        c.paidOn = LocalDate.now();
        return ok("Payment recorded");
    }

    // ---------------------------------------------------------------- reference lists

    /** Seed rows of a kind (those whose column parentCol equals parent, if given) as {idKey, titleKey} items. */
    private Map<String, Object> list(String key, String kind, String parent, int parentCol, String idKey,
                                     String titleKey) {
        List<Object> items = new ArrayList<>();
        for (String[] row : rows(kind)) {
            if (parent == null || row[parentCol].equals(parent)) {
                items.add(obj(idKey, row[0], titleKey, row[parentCol < 0 ? 1 : 2]));
            }
        }
        return ok("", key, items);
    }

    /** States of a country or cities of a state; an empty list is a failure the screens show. */
    private Map<String, Object> places(String kind, String parent, String idKey, String titleKey) {
        Map<String, Object> m = list("Records", kind, parent, 1, idKey, titleKey);
        return ((List<?>) m.get("Records")).isEmpty() ? fail("No " + kind + " found") : m;
    }

    private Map<String, Object> addCity(Req r) {
        String title = r.get("new_city"), state = r.get("state_id");
        if (title.isEmpty()) return fail("Please enter the city name");
        if (row("state", state) == null) return fail("Please select a state first");
        int max = 0;
        for (String[] c : rows("city")) {
            if (c[1].equals(state) && c[2].equalsIgnoreCase(title)) {
                return ok("City added", "city_id", c[0], "city_title", c[2]);
            }
            max = Math.max(max, Integer.parseInt(c[0]));
        }
        String id = String.valueOf(max + 1);
        rows("city").add(new String[]{id, state, title});
        return ok("City added", "city_id", id, "city_title", title);
    }

    private Map<String, Object> faq(Req r) {
        List<String> cats = Arrays.asList(r.get("faq_category").split(","));
        boolean all = r.get("faq_category").isEmpty() || cats.contains("0");
        List<Object> items = new ArrayList<>();
        for (String[] f : rows("faq")) {
            if (all || cats.contains(f[1])) items.add(obj("faq_url", f[4], "faq_question", f[2], "faq_answer", f[3]));
        }
        return ok("", "Records", page(items, r));
    }

    private Map<String, Object> news(Req r) {
        List<Object> items = new ArrayList<>();
        for (String[] n : rows("news")) {
            items.add(obj("news_id", n[0], "news_date", n[1], "news_url", n[2], "news_desc", n[4],
                    "news_title", n[3], "news_content", n[5], "news_img", r.url(n[6]), "news_view", n[7],
                    "news_clicks", n[8]));
        }
        return ok("", "records", items);
    }

    private Map<String, Object> adverts(Req r) {
        List<Object> items = new ArrayList<>();
        for (String[] a : rows("advert")) {
            items.add(obj("adverts_id", a[0], "adverts_accountid", a[1], "adverts_mobileimage", r.url(a[2])));
        }
        return ok("", "records", items);
    }

    // ---------------------------------------------------------------- listings

    private Map<String, Object> listing(Req r, String listType) {
        String state = r.get("search_state"), city = r.get("search_city");
        String kw = r.get("search_keyword").toLowerCase(Locale.ROOT);
        List<Object> items = new ArrayList<>();
        for (Customer c : newestFirst(customers.values())) {
            String text = String.join("\n", c.fname, c.surname, c.seinCode, c.accountId).toLowerCase(Locale.ROOT);
            if ((listType == null || listType.equals(c.listType)) && (state.isEmpty() || state.equals(c.state))
                    && (city.isEmpty() || city.equals(c.city)) && text.contains(kw)) {
                items.add(obj("cust_id", c.id, "cust_accountid", c.accountId, "cust_seincode", c.seinCode,
                        "sportcat_title", col("sport", c.sport, 1), "sportcat_code", col("sport", c.sport, 2),
                        "cust_fname", c.fname, "cust_surname", c.surname, "cust_viewcount", "0",
                        "cust_phone", c.phone, "cust_list_type", c.listType, "cust_date", c.date,
                        "cust_image", r.url(c.image), "country_title", col("country", c.country, 1),
                        "state_title", col("state", c.state, 2), "city_title", col("city", c.city, 2),
                        "cust_address", c.address));
            }
        }
        return ok("", "records", page(items, r));
    }

    // ---------------------------------------------------------------- clubs

    private Map<String, Object> registerClient(Req r) {
        String name = r.get("cust_orgname"), phone = r.get("cust_phone");
        if (name.isEmpty()) return fail("Organisation name is required");
        if (phone.isEmpty()) return fail("Phone number is required");
        for (Club k : clubs.values()) {
            if (k.phone.equals(phone)) return fail("An organisation with this phone number is already registered");
        }
        Club c = new Club();
        c.id = String.valueOf(nextId++);
        c.accountId = "AC" + (600000 + Integer.parseInt(c.id));
        c.seinCode = "SN" + (100000 + Integer.parseInt(c.id));
        c.orgname = name;
        c.phone = phone;
        c.lat = r.get("cust_lat");
        c.lon = r.get("cust_lon");
        c.country = r.get("cust_country");
        c.state = r.get("cust_state");
        c.city = r.get("cust_city");
        c.sport = r.get("cust_sportcategory");
        c.website = r.get("cust_website");
        c.facebook = r.get("cust_facebook");
        c.whatsapp = r.get("cust_whatsapp");
        c.address = r.get("cust_address");
        String path = store(r, "cust_image", "o");
        if (path != null) c.image = path;
        String slug = name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
        c.clubUrl = slug.isEmpty() ? "club-" + c.id : slug;
        for (Club k : clubs.values()) {
            if (k.clubUrl.equals(c.clubUrl)) c.clubUrl += "-" + c.id;
        }
        c.date = LocalDate.now().toString();
        Customer owner = byPhone(phone);
        if (owner != null) {
            c.ownerId = owner.id;
            c.assignId = String.valueOf(nextAssign++);
        }
        clubs.put(c.id, c);
        return ok("Organisation registered");
    }

    private Map<String, Object> clientList(Req r) {
        List<Object> items = new ArrayList<>();
        for (Club c : page(newestFirst(clubs.values()), r)) {
            items.add(obj("cust_id", c.id, "cust_orgname", c.orgname, "cust_website", c.website,
                    "cust_phone", c.phone, "cust_address", c.address, "cust_facebook", c.facebook,
                    "cust_whatsapp", c.whatsapp, "cust_image", r.url(c.image), "cust_seincode", c.seinCode));
        }
        return ok("", "Records", items);
    }

    private Map<String, Object> clubsList(Req r) {
        List<Object> items = new ArrayList<>();
        for (Club c : page(newestFirst(clubs.values()), r)) {
            String state = col("state", c.state, 2), country = col("country", c.country, 1);
            items.add(obj("cust_id", c.id, "cust_accountid", c.accountId, "cust_seincode", c.seinCode,
                    "sportcat_title", col("sport", c.sport, 1), "cust_orgname", c.orgname, "cust_lat", c.lat,
                    "cust_lon", c.lon, "cust_phone", c.phone, "state_title", state, "cust_date", c.date,
                    "cust_image", r.url(c.image), "country_title", country,
                    "country_state", state.isEmpty() ? country : state + ", " + country));
        }
        return ok("", "records", items);
    }

    private Map<String, Object> clubDetail(Req r) {
        for (Club c : clubs.values()) {
            if (c.seinCode.equalsIgnoreCase(r.get("cust_seincode"))) {
                return ok("", "records", obj("cust_orgname", c.orgname, "cust_address", c.address,
                        "state_title", col("state", c.state, 2), "country_title", col("country", c.country, 1),
                        "cust_image", r.url(c.image), "cust_cluburl", c.clubUrl, "cust_phone", c.phone,
                        "cust_whatsapp", c.whatsapp, "cust_website", c.website, "cust_facebook", c.facebook));
            }
        }
        return fail("Club not found");
    }

    private Map<String, Object> ourPage(Req r) {
        for (Club c : clubs.values()) {
            if (c.clubUrl.equals(r.get("cust_cluburl"))) {
                List<Object> members = new ArrayList<>(), management = new ArrayList<>();
                for (Member m : c.members) {
                    Customer p = customers.get(m.custId);
                    (m.show.equals("2") ? management : members).add(obj("clubmem_id", m.id, "cust_fname", p.fname,
                            "cust_surname", p.surname, "cust_image", r.url(p.image),
                            "position_title", col("position", m.position, 1), "cust_seincode", p.seinCode,
                            "state_title", col("state", p.state, 2), "city_title", col("city", p.city, 2)));
                }
                return ok("", "records", obj("cust_header_image1", r.url(c.headers[0])),
                        "teamlist_club_member", members, "teamlist_management", management);
            }
        }
        return fail("Club page not found");
    }

    private Map<String, Object> assignedClubs(Req r) {
        Customer owner = customers.get(r.get("cust_id"));
        if (owner == null) return fail("Unknown customer");
        List<Object> items = new ArrayList<>();
        for (Club c : clubs.values()) {
            if (!c.ownerId.equals(owner.id)) continue;
            List<Object> members = new ArrayList<>();
            for (Member m : c.members) {
                Customer p = customers.get(m.custId);
                members.add(obj("cust_image", r.url(p.image), "cust_name", p.fname + " " + p.surname,
                        "position_title", col("position", m.position, 1),
                        "clubmem_title", m.show.equals("2") ? "Management" : "Club member",
                        "cust_seincode", p.seinCode, "city_title", col("city", p.city, 2),
                        "state_title", col("state", p.state, 2), "clubmem_id", m.id, "clubmem_show", m.show));
            }
            Map<String, Object> item = obj("cust_id", c.id, "cust_orgname", c.orgname, "cust_accountid", c.accountId,
                    "cust_seincode", c.seinCode, "cust_phone", c.phone, "clubasign_id", c.assignId,
                    "cust_image", r.url(c.image));
            for (int i = 0; i < 5; i++) item.put("cust_header_image" + (i + 1), r.url(c.headers[i]));
            item.put("clubmember_array", members);
            items.add(item);
        }
        return ok("", "records", items);
    }

    private Map<String, Object> findMember(Req r) {
        String phone = r.get("clubmem_phone_number");
        if (phone.isEmpty()) return fail("Please enter the member's phone number");
        Customer c = byPhone(phone);
        if (c == null) return fail("No registered member has this phone number");
        return ok("Member found: " + c.fname + " " + c.surname, "clubmem_memberid", obj("cust_id", c.id));
    }

    private Map<String, Object> addMember(Req r) {
        Club club = clubs.get(r.get("cust_id"));
        Customer c = customers.get(r.get("clubmem_memberid"));
        if (club == null) return fail("Club not found");
        if (c == null) return fail("Please look the member up first");
        if (row("position", r.get("clubmem_position")) == null) return fail("Please select a position");
        for (Member m : club.members) {
            if (m.custId.equals(c.id)) return fail("This member is already in the club");
        }
        Member m = new Member();
        m.id = String.valueOf(nextMember++);
        m.custId = c.id;
        m.position = r.get("clubmem_position");
        m.show = r.get("clubmem_show").equals("2") ? "2" : "0";
        club.members.add(m);
        return ok("Member added");
    }

    private Map<String, Object> deleteMember(Req r) {
        for (Club c : clubs.values()) {
            if (c.members.removeIf(m -> m.id.equals(r.get("clubmem_id")))) return ok("Member deleted");
        }
        return fail("Member not found");
    }

    private Map<String, Object> uploadHeader(Req r, int n) {
        Club c = clubs.get(r.get("cust_id"));
        if (c == null) return fail("Club not found");
        String path = store(r, "client_header_image" + n, "h");
        if (path == null) return fail("Please select an image first");
        c.headers[n - 1] = path;
        return ok("Header picture " + n + " uploaded", "cust_header_image" + n, r.url(path));
    }
}
