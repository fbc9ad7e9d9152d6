/*
 * Portal stand-in server: a stand-in for the company portal's REST server, for running and testing
 * the app here, where the real server cannot be had. It serves every endpoint of the app's
 * api/API.java (and so of DataLoaderService, ServerInteractor and ServerInteractorRXJava) on a
 * loopback port, with the JDK's HTTP server and Gson, from a state seeded by portal-seed.json and
 * changed by what the app sends. Login checks the password and issues a token that every other
 * request must carry in the X-Token-Authorization header ("Token <key>"); errors come back as
 * {"non_field_errors":[...]} with 400. Media are served under /media/: uploads as stored, seed
 * images as solid-colour placeholder PNGs made here (/media/color/RRGGBB.png).
 * Tests: PortalStubServer s = PortalStubServer.start(0); ... s.url() ...; s.stop();
 * By hand: mvn -q test-compile exec:java -Dserver.port=PORT (see README).
 */
package portal.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.MonthDay;
import java.time.OffsetDateTime;
import java.time.Period;
import java.time.YearMonth;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class PortalStubServer {

    /** The header the app sends its token in (api/Constants.kt HEADER_AUTH). */
    static final String HEADER_AUTH = "X-Token-Authorization";
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");
    private static final DateTimeFormatter ISO_IN = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss[.SSS][XXX][XX]");
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{(now|today|month)([+-]\\d+)?(?:\\|(\\d{4}))?}");
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Set<String> MEDIA_FIELDS = new HashSet<>(Arrays.asList("photo", "photo_thumbnail", "file", "thumbnail", "preview", "icon", "reason_icon"));
    private static final Set<String> ATTACHMENT_TYPES = new HashSet<>(Arrays.asList("presentation", "video", "document"));

    private final HttpServer http;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final JsonObject config = new JsonObject();
    private final Map<String, List<JsonObject>> db = new HashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();
    private final List<Object[]> routes = new ArrayList<>();

    /** Starts the server on 127.0.0.1 (port 0 picks a free one) with a fresh state from the seed. */
    public static PortalStubServer start(int port) throws IOException {
        return new PortalStubServer(port);
    }

    public static void main(String[] args) throws IOException {
        PortalStubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8000);
        System.out.println("Portal stand-in server on " + server.url() + " (Ctrl+C stops it)");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL to point the app at, e.g. http://127.0.0.1:8000 */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    private PortalStubServer(int port) throws IOException {
        loadSeed();
        routes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
    }

    // ------------------------------------------------------------------ seed

    private void loadSeed() throws IOException {
        InputStream in = PortalStubServer.class.getResourceAsStream("/portal-seed.json");
        if (in == null) in = new FileInputStream(new File("stubs/server/portal-seed.json"));
        JsonObject seed;
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = resolve(JsonParser.parseReader(reader)).getAsJsonObject();
        }
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement row : e.getValue().getAsJsonArray()) rows.add(row.getAsJsonObject());
                db.put(e.getKey(), rows);
            } else {
                config.add(e.getKey(), e.getValue());
            }
        }
        for (String group : new String[]{"skill_groups", "hobby_groups"}) {
            for (JsonObject g : t(group)) {
                for (JsonElement item : g.getAsJsonArray(group.equals("skill_groups") ? "skills" : "hobbies")) {
                    item.getAsJsonObject().add("group_id", g.get("id"));
                }
            }
        }
        for (JsonObject u : t("users")) normalizeUser(u);
        for (JsonObject photo : t("album_content")) normalizePhoto(photo);
        for (JsonObject v : t("vacations")) {
            defaults(v, "status", "new", "applicant_comment", "", "reviewer_comment", "", "is_attention", "false");
            v.addProperty("vacation_length", length(v));
            if (!v.has("warnings")) v.add("warnings", new JsonArray());
        }
        for (JsonObject m : t("messages")) {
            defaults(m, "edit_dt", s(m, "create_dt"));
            if (!m.has("extra_data")) m.add("extra_data", new JsonObject());
            if (!m.has("options")) m.add("options", new JsonArray());
            addUserMessages(m);
        }
        for (JsonObject pair : t("read")) userMessage(l(pair, "user"), l(pair, "message")).addProperty("is_read", true);
        for (JsonObject pair : t("favorites")) userMessage(l(pair, "user"), l(pair, "message")).addProperty("is_favorite", true);
        long voteId = 1;
        for (JsonObject v : t("votes")) v.addProperty("id", voteId++);
    }

    /** Replaces {now+N} (datetime N days on), {today+N} (date), {today+N|YYYY} (that day in year YYYY), {month+N} (first of a month). */
    private static JsonElement resolve(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) out.add(resolve(item));
            return out;
        }
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) out.add(m.getKey(), resolve(m.getValue()));
            return out;
        }
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isString()) return e;
        Matcher m = PLACEHOLDER.matcher(e.getAsString());
        if (!m.matches()) return e;
        int n = m.group(2) == null ? 0 : Integer.parseInt(m.group(2).replace("+", ""));
        switch (m.group(1)) {
            case "now":
                return new JsonPrimitive(iso(now().plusDays(n).truncatedTo(ChronoUnit.HOURS)));
            case "month":
                return new JsonPrimitive(iso(YearMonth.now(ZoneOffset.UTC).plusMonths(n).atDay(1).atTime(10, 0).atOffset(ZoneOffset.UTC)));
            default:
                LocalDate day = today().plusDays(n);
                if (m.group(3) != null) day = day.withYear(Integer.parseInt(m.group(3)));
                return new JsonPrimitive(day.toString());
        }
    }

    private void normalizeUser(JsonObject u) {
        defaults(u, "username", s(u, "email"), "photo_thumbnail", s(u, "photo"));
        for (String k : new String[]{"is_active", "is_approved", "is_verified_email", "email_notification", "mobile_notification"}) {
            if (!u.has(k)) u.addProperty(k, true);
        }
        for (String k : new String[]{"is_superuser", "is_staff", "is_dismissed"}) if (!u.has(k)) u.addProperty(k, false);
        for (String k : new String[]{"skills_know", "skills_inform", "hobbies", "permission_groups"}) {
            if (!u.has(k)) u.add(k, new JsonArray());
        }
    }

    private void normalizePhoto(JsonObject p) {
        defaults(p, "content_type", "image", "thumbnail", s(p, "file"), "preview", s(p, "file"), "create_dt", iso(now()));
    }

    private void addUserMessages(JsonObject message) {
        for (JsonObject u : t("users")) {
            JsonObject um = new JsonObject();
            um.addProperty("id", nextId("user_messages"));
            um.add("user", u.get("id"));
            um.add("message", message.get("id"));
            um.addProperty("is_read", l(u, "id") == l(message, "author"));
            um.addProperty("is_favorite", false);
            t("user_messages").add(um);
        }
    }

    private JsonObject userMessage(long userId, long messageId) {
        for (JsonObject um : t("user_messages")) if (l(um, "user") == userId && l(um, "message") == messageId) return um;
        throw new IllegalArgumentException("No message " + messageId + " for user " + userId);
    }

    // ------------------------------------------------------------------ routes

    private interface Handler {
        Object run(Req r, Matcher m) throws Exception;
    }

    private void on(String method, String regex, boolean open, Handler h) {
        routes.add(new Object[]{method, Pattern.compile(regex), open, h});
    }

    private void routes() {
        on("POST", "/api/auth/login/", true, (r, m) -> login(r));
        on("POST", "/api/auth/password/reset/", true, (r, m) -> resetPassword(r));
        on("POST", "/api/trust_box/", true, (r, m) -> trustBox(r));
        on("GET", "/media/color/([0-9a-fA-F]{6})\\.png", true, (r, m) -> placeholderPng(r, m.group(1)));
        on("GET", "/media/(uploads/.+)", true, (r, m) -> storedFile(r, m.group(1)));
        on("GET", "/api/auth/user/", false, (r, m) -> user(r.me));
        on("POST", "/api/auth/password/change/", false, (r, m) -> changePassword(r));
        on("POST", "/api/add_device/", false, (r, m) -> addDevice(r));
        on("GET", "/api/users/", false, (r, m) -> users(r));
        on("GET", "/api/users/(\\d+)/", false, (r, m) -> user(get("users", id(m))));
        on("PATCH", "/api/users/(\\d+)/", false, (r, m) -> updateProfile(r, id(m)));
        on("GET", "/api/users-search/", false, (r, m) -> searchUsers(r));
        on("GET", "/api/week_birthdays/", false, (r, m) -> weekBirthdays());
        on("GET", "/api/specializations/", false, (r, m) -> rows("specializations"));
        on("GET", "/api/skills/", false, (r, m) -> rows("skill_groups"));
        on("GET", "/api/hobbies/", false, (r, m) -> rows("hobby_groups"));
        on("GET", "/api/user_messages/", false, (r, m) -> posts(r));
        on("PATCH", "/api/user_messages/(\\d+)/", false, (r, m) -> updatePost(r, id(m)));
        on("POST", "/api/messages/", false, (r, m) -> createMessage(r));
        on("DELETE", "/api/messages/(\\d+)/", false, (r, m) -> deleteMessage(r, id(m)));
        on("GET", "/api/messages/(\\d+)/comments/", false, (r, m) -> comments(id(m)));
        on("GET", "/api/messages/(\\d+)/poll_results/", false, (r, m) -> pollResults(r, id(m)));
        on("POST", "/api/comments/", false, (r, m) -> writeComment(r));
        on("POST", "/api/vote/", false, (r, m) -> vote(r));
        on("GET", "/api/albums/", false, (r, m) -> albums());
        on("GET", "/api/albums/(\\d+)/content/", false, (r, m) -> albumContent(id(m)));
        on("POST", "/api/albums/(\\d+)/content/", false, (r, m) -> upload(r, id(m)));
        on("POST", "/api/albums/(\\d+)/delete_content/", false, (r, m) -> deleteContent(r, id(m)));
        on("GET", "/api/vacation_requests/", false, (r, m) -> vacations(r));
        on("POST", "/api/vacation_requests/", false, (r, m) -> applyVacation(r, false));
        on("POST", "/api/vacation_requests/verify/", false, (r, m) -> applyVacation(r, true));
        on("GET", "/api/vacations/statistic/(\\d+)/", false, (r, m) -> vacationStatistic(get("users", id(m))));
        on("GET", "/api/meetups/reports/", false, (r, m) -> reports(r, x -> true));
        on("GET", "/api/meetups/my_reports/", false, (r, m) -> reports(r, x -> ids(x, "speakers").contains(l(r.me, "id"))));
        on("POST", "/api/meetups/reports/", false, (r, m) -> createReport(r));
        on("PATCH", "/api/meetups/reports/(\\d+)/", false, (r, m) -> editAttachments(r, id(m)));
        on("GET", "/api/guest_speaker/(\\d+)/?", false, (r, m) -> get("guest_speakers", id(m)));
        on("GET", "/api/thanks/reasons/", false, (r, m) -> rows("thank_reasons"));
        on("GET", "/api/thanks/my_thanks/", false, (r, m) -> myThanks(r));
        on("GET", "/api/thanks/statistics/(\\d+)/", false, (r, m) -> thanksStatistic(get("users", id(m))));
        on("GET", "/api/thanks/say_thanks/(\\d+)/", false, (r, m) -> thankPermission(r, id(m)));
        on("POST", "/api/thanks/say_thanks/", false, (r, m) -> sayThanks(r));
    }

    private void handle(HttpExchange ex) {
        Object result;
        int status;
        String base = "http://" + (ex.getRequestHeaders().getFirst("Host") != null
                ? ex.getRequestHeaders().getFirst("Host") : "127.0.0.1:" + port());
        Req r = null;
        try {
            r = new Req(ex, base);
            synchronized (this) {
                result = dispatch(r);
            }
            status = r.status;
        } catch (Err e) {
            result = e.body;
            status = e.status;
        } catch (Exception e) {
            e.printStackTrace();
            result = errors(e.toString());
            status = 500;
        }
        try {
            if (result == null) {
                ex.sendResponseHeaders(status == 200 ? 204 : status, -1);
            } else {
                byte[] out;
                if (result instanceof byte[]) {
                    out = (byte[]) result;
                    ex.getResponseHeaders().set("Content-Type", r.contentType);
                } else {
                    out = GSON.toJson(absolute(((JsonElement) result).deepCopy(), base)).getBytes(StandardCharsets.UTF_8);
                    ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                }
                ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(out);
                }
            }
        } catch (IOException ignored) {
            // the client went away
        } finally {
            ex.close();
        }
    }

    private Object dispatch(Req r) throws Exception {
        boolean pathKnown = false;
        for (Object[] route : routes) {
            Matcher m = ((Pattern) route[1]).matcher(r.path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!route[0].equals(r.method)) continue;
            if (!(Boolean) route[2]) {
                String header = r.header(HEADER_AUTH);
                Long userId = header != null && header.startsWith("Token ") ? tokens.get(header.substring(6).trim()) : null;
                if (userId == null) {
                    throw new Err(401, detail(header == null ? "Authentication credentials were not provided." : "Invalid token."));
                }
                r.me = get("users", userId);
            }
            return ((Handler) route[3]).run(r, m);
        }
        throw pathKnown ? new Err(405, detail("Method \"" + r.method + "\" not allowed.")) : notFound();
    }

    // ------------------------------------------------------------------ auth and profile

    private Object login(Req r) {
        String email = r.p("email"), password = r.p("password");
        JsonObject u = null;
        for (JsonObject candidate : t("users")) if (s(candidate, "email").equalsIgnoreCase(email == null ? "" : email.trim())) u = candidate;
        if (u == null || !s(u, "password").equals(password)) throw bad("Unable to log in with provided credentials.");
        if (b(u, "is_dismissed") || !b(u, "is_active")) throw bad("User account is disabled.");
        String key = UUID.randomUUID().toString().replace("-", "");
        tokens.put(key, l(u, "id"));
        JsonObject out = new JsonObject();
        out.addProperty("key", key);
        out.add("user", user(u));
        return out;
    }

    private Object resetPassword(Req r) {
        String email = r.p("email");
        for (JsonObject u : t("users")) {
            if (s(u, "email").equalsIgnoreCase(email == null ? "" : email.trim())) return detail("Password reset e-mail has been sent.");
        }
        throw bad("There is no user with this e-mail address.");
    }

    private Object changePassword(Req r) {
        String old = r.p("old_password"), p1 = r.p("new_password1"), p2 = r.p("new_password2");
        if (!s(r.me, "password").equals(old)) throw bad("Your old password was entered incorrectly.");
        if (p1 == null || !p1.equals(p2)) throw bad("The two password fields didn't match.");
        if (p1.length() < 6) throw bad("The password must have at least 6 characters.");
        r.me.addProperty("password", p1);
        return detail("New password has been saved.");
    }

    private Object addDevice(Req r) {
        JsonObject device = new JsonObject();
        device.addProperty("player_id", r.p("player_id"));
        device.add("user", r.me.get("id"));
        t("devices").removeIf(d -> d.get("player_id").equals(device.get("player_id")));
        t("devices").add(device);
        return device;
    }

    private JsonObject user(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("password");
        o.add("skills_know", expand(ids(u, "skills_know"), items("skill_groups", "skills")));
        o.add("skills_inform", expand(ids(u, "skills_inform"), items("skill_groups", "skills")));
        o.add("hobbies", expand(ids(u, "hobbies"), items("hobby_groups", "hobbies")));
        o.add("permission_groups", expand(ids(u, "permission_groups"), t("permission_groups")));
        if (s(u, "employment_date") != null) {
            LocalDate end = s(u, "dismissed_date") != null ? LocalDate.parse(s(u, "dismissed_date")) : today();
            Period p = Period.between(LocalDate.parse(s(u, "employment_date")), end);
            JsonObject worked = new JsonObject();
            worked.addProperty("years", p.getYears());
            worked.addProperty("months", p.getMonths());
            worked.addProperty("days", p.getDays());
            o.add("worked_time", worked);
        }
        return o;
    }

    private JsonObject author(long userId) {
        JsonObject u = find("users", userId);
        if (u == null) return null;
        JsonObject a = new JsonObject();
        for (String k : new String[]{"id", "first_name", "last_name", "photo", "photo_thumbnail"}) a.add(k, u.get(k));
        return a;
    }

    private Object users(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject u : t("users")) out.add(user(u));
        return out;
    }

    private Object updateProfile(Req r, long userId) {
        if (userId != l(r.me, "id")) throw new Err(403, detail("You can only edit your own profile."));
        for (String k : new String[]{"first_name", "last_name"}) {
            if (r.p(k) != null && r.p(k).trim().isEmpty()) throw bad("The first and the last name are required.");
        }
        for (String k : new String[]{"first_name", "last_name", "phone_number", "slack"}) {
            if (r.p(k) != null) r.me.addProperty(k, r.p(k).trim());
        }
        String birth = r.p("birth_date");
        if (birth != null) {
            if (!birth.isEmpty()) date(birth, "Birth date");
            r.me.addProperty("birth_date", birth.isEmpty() ? null : birth);
        }
        String spec = r.p("specialization");
        if (spec != null) {
            JsonObject found = null;
            for (JsonObject sp : t("specializations")) if (s(sp, "name").equalsIgnoreCase(spec)) found = sp;
            if (found == null && !spec.isEmpty()) throw bad("Unknown specialization: " + spec);
            r.me.add("specialization", found == null ? JsonNull.INSTANCE : found.get("name"));
        }
        String[][] lists = {{"skills_know", "skill_groups", "skills"}, {"skills_inform", "skill_groups", "skills"}, {"hobbies", "hobby_groups", "hobbies"}};
        for (String[] list : lists) {
            if (!r.parts.containsKey(list[0])) continue;
            // one part per id, as Retrofit sends an array @Part
            JsonArray chosen = new JsonArray();
            for (String part : r.parts.get(list[0])) {
                long id = number(part, list[2]);
                if (findIn(items(list[1], list[2]), id) == null) throw bad("Unknown " + list[2] + " id " + id);
                chosen.add(id);
            }
            r.me.add(list[0], chosen);
        }
        Part photo = r.files.get("photo");
        if (photo != null) {
            String url = store(photo, "avatar-" + l(r.me, "id"));
            r.me.addProperty("photo", url);
            r.me.addProperty("photo_thumbnail", url);
        }
        return user(r.me);
    }

    private Object searchUsers(Req r) {
        List<JsonElement> found = new ArrayList<>();
        for (JsonObject u : sorted(t("users"), "last_name", false)) {
            if (!b(u, "is_approved") || b(u, "is_dismissed")) continue;
            boolean match = true;
            for (Map.Entry<String, List<String>> q : r.query.entrySet()) {
                String v = q.getValue().get(0).trim().toLowerCase();
                switch (q.getKey()) {
                    case "name": match &= has(s(u, "first_name") + " " + s(u, "last_name"), v) || has(s(u, "last_name") + " " + s(u, "first_name"), v); break;
                    case "know": match &= names(expand(ids(u, "skills_know"), items("skill_groups", "skills")), v); break;
                    case "inform": match &= names(expand(ids(u, "skills_inform"), items("skill_groups", "skills")), v); break;
                    case "hobby": match &= names(expand(ids(u, "hobbies"), items("hobby_groups", "hobbies")), v); break;
                    case "spec": match &= has(s(u, "specialization"), v); break;
                    case "email": case "slack": match &= has(s(u, q.getKey()), v); break;
                    default: break;
                }
            }
            if (match) found.add(user(u));
        }
        return page(r, found);
    }

    private Object weekBirthdays() {
        List<JsonObject> out = new ArrayList<>();
        for (int day = 0; day < 7; day++) {
            MonthDay md = MonthDay.from(today().plusDays(day));
            for (JsonObject u : sorted(t("users"), "first_name", false)) {
                if (s(u, "birth_date") == null || b(u, "is_dismissed") || !MonthDay.from(LocalDate.parse(s(u, "birth_date"))).equals(md)) continue;
                JsonObject p = author(l(u, "id"));
                p.add("birth_date", u.get("birth_date"));
                out.add(p);
            }
        }
        return array(out);
    }

    // ------------------------------------------------------------------ posts, comments, polls

    private Object posts(Req r) {
        List<String> types = r.all("type");
        List<JsonElement> out = new ArrayList<>();
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject um : t("user_messages")) if (l(um, "user") == l(r.me, "id")) mine.add(um);
        mine.sort(Comparator.comparing((JsonObject um) -> s(find("messages", l(um, "message")), "create_dt")).reversed());
        for (JsonObject um : mine) {
            String type = s(find("messages", l(um, "message")), "message_type");
            if (types.isEmpty() || types.contains(type) || (types.contains("favorite") && b(um, "is_favorite"))) out.add(post(um));
        }
        return page(r, out);
    }

    private JsonObject post(JsonObject um) {
        JsonObject m = find("messages", l(um, "message"));
        JsonObject o = new JsonObject();
        o.add("id", um.get("id"));
        o.add("is_read", um.get("is_read"));
        o.add("is_favorite", um.get("is_favorite"));
        o.add("my_vote", JsonNull.INSTANCE);
        for (JsonObject v : t("votes")) {
            JsonObject option = findIn(items(m), l(v, "option"));
            if (l(v, "user") == l(um, "user") && option != null) o.add("my_vote", option.get("value"));
        }
        o.add("message", message(m));
        return o;
    }

    private JsonObject message(JsonObject m) {
        JsonObject o = m.deepCopy();
        o.add("author", author(l(m, "author")));
        int comments = 0;
        for (JsonObject c : t("comments")) if (l(c, "message") == l(m, "id")) comments++;
        o.addProperty("comments_count", comments);
        o.add("options", options(m, false, null));
        JsonObject extra = o.getAsJsonObject("extra_data");
        boolean actual = true;
        String type = s(m, "message_type");
        if ("advert".equals(type) && b(extra, "is_important") && s(extra, "relevance_dt") != null) actual = dt(s(extra, "relevance_dt")).isAfter(now());
        if ("event".equals(type) && s(extra, "date_time") != null) actual = dt(s(extra, "date_time")).isAfter(now());
        if ("poll".equals(type) && s(extra, "poll_end_date") != null) actual = !LocalDate.parse(s(extra, "poll_end_date")).isBefore(today());
        o.addProperty("is_actual", actual);
        if ("chart".equals(type)) {
            YearMonth month = YearMonth.from(dt(s(extra, "chart_month") != null ? s(extra, "chart_month") : s(m, "create_dt")));
            extra.add("chart_data", chartData(month));
        }
        return o;
    }

    /** The poll options of a message with their vote counts; with details, the voters of each (hidden from others in private polls). */
    private JsonArray options(JsonObject m, boolean details, JsonObject viewer) {
        JsonArray out = new JsonArray();
        String pollType = s(m.getAsJsonObject("extra_data"), "poll_type");
        boolean showVoters = viewer != null && (!"private".equals(pollType) || l(viewer, "id") == l(m, "author") || b(viewer, "is_superuser"));
        for (JsonObject stored : items(m)) {
            JsonObject opt = stored.deepCopy();
            JsonArray voters = new JsonArray();
            int votes = 0;
            for (JsonObject v : t("votes")) {
                if (l(v, "option") != l(opt, "id")) continue;
                votes++;
                JsonObject detail = new JsonObject();
                detail.add("id", v.get("id"));
                detail.add("option", v.get("option"));
                detail.add("author", author(l(v, "user")));
                voters.add(detail);
            }
            opt.addProperty("votes", votes);
            if (details) opt.add("detail_votes", showVoters ? voters : new JsonArray());
            out.add(opt);
        }
        return out;
    }

    /** The poll (message) that holds an option, or null. */
    private JsonObject pollOf(long optionId) {
        for (JsonObject m : t("messages")) if (findIn(items(m), optionId) != null) return m;
        return null;
    }

    private static List<JsonObject> items(JsonObject message) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : message.getAsJsonArray("options")) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject chartData(YearMonth month) {
        Map<Long, Integer> byReason = new LinkedHashMap<>();
        Map<Long, Integer> byReceiver = new HashMap<>();
        int total = 0;
        for (JsonObject thank : t("thanks")) {
            if (!YearMonth.from(dt(s(thank, "created"))).equals(month)) continue;
            JsonObject reason = thank.has("reason") ? find("thank_reasons", l(thank, "reason")) : null;
            byReason.merge(reason == null ? 0L : l(reason, "id"), 1, Integer::sum);
            byReceiver.merge(l(thank, "receiver"), 1, Integer::sum);
            total++;
        }
        JsonArray chartOptions = new JsonArray();
        for (Map.Entry<Long, Integer> e : byReason.entrySet()) {
            JsonObject reason = find("thank_reasons", e.getKey()), o = new JsonObject();
            o.addProperty("reason_id", reason == null ? null : e.getKey());
            o.addProperty("reason_name", s(reason, "name"));
            o.addProperty("reason_description", s(reason, "description"));
            o.addProperty("percent", Math.round(e.getValue() * 1000f / total) / 10f);
            chartOptions.add(o);
        }
        List<Map.Entry<Long, Integer>> top = new ArrayList<>(byReceiver.entrySet());
        top.sort(Map.Entry.<Long, Integer>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()));
        JsonArray topUsers = new JsonArray();
        for (Map.Entry<Long, Integer> e : top.subList(0, Math.min(5, top.size()))) {
            JsonObject u = author(e.getKey());
            u.addProperty("thanks_count", e.getValue());
            u.add("is_approved", find("users", e.getKey()).get("is_approved"));
            u.add("is_dismissed", find("users", e.getKey()).get("is_dismissed"));
            topUsers.add(u);
        }
        JsonObject data = new JsonObject();
        data.add("chart_options", chartOptions);
        data.add("top_users", topUsers);
        return data;
    }

    private Object updatePost(Req r, long postId) {
        JsonObject um = get("user_messages", postId);
        if (l(um, "user") != l(r.me, "id")) throw notFound();
        for (String k : new String[]{"is_read", "is_favorite"}) if (r.p(k) != null) um.addProperty(k, Boolean.parseBoolean(r.p(k)));
        return post(um);
    }

    private Object createMessage(Req r) {
        String title = r.p("title"), text = r.p("text"), type = r.p("message_type") == null ? "advert" : r.p("message_type");
        if (title == null || title.trim().isEmpty() || text == null || text.trim().isEmpty()) throw bad("The title and the text are required.");
        if (!Arrays.asList("advert", "event", "poll", "chart").contains(type)) throw bad("Unknown message type: " + type);
        JsonObject m = new JsonObject();
        m.addProperty("id", nextId("messages"));
        m.addProperty("message_type", type);
        m.addProperty("title", title.trim());
        m.addProperty("text", text.trim());
        m.add("author", r.me.get("id"));
        m.addProperty("create_dt", iso(now()));
        m.addProperty("edit_dt", iso(now()));
        JsonObject extra = new JsonObject();
        extra.addProperty("is_important", Boolean.parseBoolean(r.p("is_important")));
        if (b(extra, "is_important")) {
            if (r.p("relevance_dt") == null) throw bad("An important message needs a relevance date.");
            extra.addProperty("relevance_dt", iso(dateTime(r.p("relevance_dt"))));
        }
        m.add("extra_data", extra);
        m.add("options", new JsonArray());
        t("messages").add(m);
        addUserMessages(m);
        r.status = 201;
        return message(m);
    }

    private Object deleteMessage(Req r, long messageId) {
        JsonObject m = get("messages", messageId);
        if (l(m, "author") != l(r.me, "id") && !b(r.me, "is_staff") && !b(r.me, "is_superuser")) {
            throw new Err(403, detail("You can only delete your own messages."));
        }
        t("messages").remove(m);
        t("user_messages").removeIf(um -> l(um, "message") == messageId);
        t("comments").removeIf(c -> l(c, "message") == messageId);
        return null;
    }

    private Object comments(long messageId) {
        get("messages", messageId);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : sorted(t("comments"), "create_dt", false)) if (l(c, "message") == messageId) out.add(comment(c));
        return array(out);
    }

    private JsonObject comment(JsonObject c) {
        JsonObject o = c.deepCopy();
        o.add("author", author(l(c, "author")));
        return o;
    }

    private Object writeComment(Req r) {
        String text = r.p("text");
        if (text == null || text.trim().isEmpty()) throw bad("The comment is empty.");
        if (r.p("message") == null || find("messages", number(r.p("message"), "message")) == null) throw bad("There is no such message.");
        JsonObject c = new JsonObject();
        c.addProperty("id", nextId("comments"));
        c.addProperty("text", text);
        c.addProperty("message", number(r.p("message"), "message"));
        c.add("author", r.me.get("id"));
        c.addProperty("create_dt", iso(now()));
        t("comments").add(c);
        r.status = 201;
        return comment(c);
    }

    private Object vote(Req r) {
        JsonObject m = r.p("option") == null ? null : pollOf(number(r.p("option"), "option"));
        if (m == null) throw bad("There is no such option.");
        JsonObject opt = findIn(items(m), number(r.p("option"), "option"));
        JsonObject extra = m.getAsJsonObject("extra_data");
        if (s(extra, "poll_end_date") != null && LocalDate.parse(s(extra, "poll_end_date")).isBefore(today())) throw bad("The poll is closed.");
        Set<Long> pollOptions = new HashSet<>();
        for (JsonObject o : items(m)) pollOptions.add(l(o, "id"));
        long me = l(r.me, "id");
        boolean voted = t("votes").stream().anyMatch(v -> l(v, "user") == me && pollOptions.contains(l(v, "option")));
        if (voted && "closed".equals(s(extra, "poll_type"))) throw bad("You have already voted in this poll.");
        t("votes").removeIf(v -> l(v, "user") == me && pollOptions.contains(l(v, "option")));
        JsonObject v = new JsonObject();
        v.addProperty("id", nextId("votes"));
        v.add("option", opt.get("id"));
        v.addProperty("user", me);
        t("votes").add(v);
        JsonObject out = new JsonObject();
        out.add("options", options(m, false, null));
        return out;
    }

    private Object pollResults(Req r, long messageId) {
        JsonObject out = new JsonObject();
        out.add("options", options(get("messages", messageId), true, r.me));
        return out;
    }

    // ------------------------------------------------------------------ albums

    private Object albums() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : sorted(t("albums"), "create_dt", true)) {
            JsonObject o = a.deepCopy();
            o.add("author", author(l(a, "author")));
            if (!o.has("cover")) o.add("cover", JsonNull.INSTANCE);
            JsonObject cover = s(a, "cover") != null ? find("album_content", l(a, "cover")) : null;
            for (JsonObject p : t("album_content")) if (cover == null && l(p, "album") == l(a, "id")) cover = p;
            o.add("temp_cover", cover == null ? JsonNull.INSTANCE : photo(cover));
            out.add(o);
        }
        return array(out);
    }

    private JsonObject photo(JsonObject p) {
        JsonObject o = p.deepCopy();
        o.add("owner", author(l(p, "owner")));
        return o;
    }

    private Object albumContent(long albumId) {
        get("albums", albumId);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : t("album_content")) if (l(p, "album") == albumId) out.add(photo(p));
        return array(out);
    }

    private Object upload(Req r, long albumId) {
        JsonObject album = get("albums", albumId);
        if (!b(album, "is_public") && !b(r.me, "is_staff") && l(album, "author") != l(r.me, "id")) {
            throw new Err(403, detail("Only staff and the album's author can add to a private album."));
        }
        Part file = r.files.isEmpty() ? null : r.files.containsKey("picture") ? r.files.get("picture") : r.files.values().iterator().next();
        if (file == null || file.data.length == 0) throw bad("No file was sent.");
        String description = r.p("description") == null ? "" : r.p("description");
        boolean video = description.startsWith("video") || (file.contentType != null && file.contentType.startsWith("video"));
        JsonObject p = new JsonObject();
        p.addProperty("id", nextId("album_content"));
        p.addProperty("album", albumId);
        p.add("owner", r.me.get("id"));
        p.addProperty("content_type", video ? "video" : "image");
        p.addProperty("file", store(file, "album" + albumId + "-" + l(p, "id")));
        if (video) {
            p.addProperty("thumbnail", "/media/color/37474f.png");
            p.addProperty("preview", "/media/color/37474f.png");
        }
        normalizePhoto(p);
        t("album_content").add(p);
        JsonObject out = photo(p);
        JsonArray uploaded = new JsonArray();
        uploaded.add(photo(p));
        out.add("uploaded", uploaded);
        r.status = 201;
        return out;
    }

    private Object deleteContent(Req r, long albumId) {
        JsonObject album = get("albums", albumId);
        JsonElement ids = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject().get("ids") : null;
        if (ids == null || !ids.isJsonArray()) throw bad("Send the ids to delete.");
        boolean staff = b(r.me, "is_staff") || b(r.me, "is_superuser") || l(album, "author") == l(r.me, "id");
        for (JsonElement id : ids.getAsJsonArray()) {
            JsonObject p = find("album_content", id.getAsLong());
            if (p == null || l(p, "album") != albumId) throw bad("The album has no item " + id + ".");
            if (!staff && l(p, "owner") != l(r.me, "id")) throw new Err(403, detail("You can only delete your own photos."));
        }
        for (JsonElement id : ids.getAsJsonArray()) {
            t("album_content").remove(find("album_content", id.getAsLong()));
            if (s(album, "cover") != null && l(album, "cover") == id.getAsLong()) album.add("cover", JsonNull.INSTANCE);
        }
        return null;
    }

    private String store(Part part, String name) {
        String suffix = part.filename != null && part.filename.contains(".") ? part.filename.substring(part.filename.lastIndexOf('.')) : "";
        String path = "uploads/" + name + suffix.replaceAll("[^A-Za-z0-9.]", "");
        files.put(path, part.data);
        fileTypes.put(path, part.contentType == null ? "application/octet-stream" : part.contentType);
        return "/media/" + path;
    }

    private Object storedFile(Req r, String path) {
        if (!files.containsKey(path)) throw notFound();
        r.contentType = fileTypes.get(path);
        return files.get(path);
    }

    /** A solid-colour 48x48 PNG, made here. */
    private Object placeholderPng(Req r, String hex) throws IOException {
        int rgb = Integer.parseInt(hex, 16), size = 48;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) raw.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buf = new byte[8192];
        int len = deflater.deflate(buf);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        pngChunk(png, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        pngChunk(png, "IDAT", Arrays.copyOf(buf, len));
        pngChunk(png, "IEND", new byte[0]);
        r.contentType = "image/png";
        return png.toByteArray();
    }

    private static void pngChunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ------------------------------------------------------------------ vacations

    private Object vacations(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : sorted(t("vacations"), "begin_date", true)) if (l(v, "applicant") == l(r.me, "id")) out.add(vacation(v));
        return array(out);
    }

    private JsonObject vacation(JsonObject v) {
        JsonObject o = v.deepCopy();
        o.add("applicant", author(l(v, "applicant")));
        return o;
    }

    /** Checks the dates, computes the length and the warnings; saves the request unless only verifying. */
    private Object applyVacation(Req r, boolean verifyOnly) {
        LocalDate begin = date(r.p("begin_date"), "Begin date"), end = date(r.p("end_date"), "End date");
        if (end.isBefore(begin)) throw bad("The vacation ends before it begins.");
        if (begin.isBefore(today())) throw bad("A vacation cannot begin in the past.");
        JsonObject v = new JsonObject();
        v.addProperty("id", verifyOnly ? 0 : nextId("vacations"));
        v.add("applicant", r.me.get("id"));
        v.addProperty("begin_date", begin.toString());
        v.addProperty("end_date", end.toString());
        v.addProperty("applicant_comment", r.p("applicant_comment") == null ? "" : r.p("applicant_comment"));
        v.addProperty("vacation_length", length(v));
        v.addProperty("status", "new");
        v.addProperty("reviewer_comment", "");
        v.addProperty("create_dt", iso(now()));
        v.addProperty("edit_dt", iso(now()));
        JsonArray warnings = new JsonArray();
        DateTimeFormatter dm = DateTimeFormatter.ofPattern("dd.MM.yyyy");
        for (JsonObject other : t("vacations")) {
            if (l(other, "applicant") != l(r.me, "id") || "declined".equals(s(other, "status"))) continue;
            if (!LocalDate.parse(s(other, "begin_date")).isAfter(end) && !LocalDate.parse(s(other, "end_date")).isBefore(begin)) {
                warnings.add("The dates overlap your request for " + LocalDate.parse(s(other, "begin_date")).format(dm)
                        + " - " + LocalDate.parse(s(other, "end_date")).format(dm) + ".");
            }
        }
        int left = statistic(r.me, begin.getYear()).get("vacation_days_left").getAsInt();
        if (l(v, "vacation_length") > left) warnings.add("The vacation is longer than the " + left + " days left in " + begin.getYear() + ".");
        int notice = config.has("vacation_notice_days") ? config.get("vacation_notice_days").getAsInt() : 14;
        if (ChronoUnit.DAYS.between(today(), begin) < notice) warnings.add("Vacations should be requested at least " + notice + " days ahead.");
        v.add("warnings", warnings);
        v.addProperty("is_attention", String.valueOf(warnings.size() > 0));
        if (!verifyOnly) {
            t("vacations").add(v);
            r.status = 201;
        }
        return vacation(v);
    }

    private static long length(JsonObject v) {
        return ChronoUnit.DAYS.between(LocalDate.parse(s(v, "begin_date")), LocalDate.parse(s(v, "end_date"))) + 1;
    }

    private Object vacationStatistic(JsonObject user) {
        Set<Integer> years = new HashSet<>(Arrays.asList(today().getYear(), today().getYear() + 1)); // the current and the next period at least
        for (JsonObject v : t("vacations")) if (l(v, "applicant") == l(user, "id")) years.add(LocalDate.parse(s(v, "begin_date")).getYear());
        List<Integer> sortedYears = new ArrayList<>(years);
        Collections.sort(sortedYears);
        JsonArray out = new JsonArray();
        for (int year : sortedYears) out.add(statistic(user, year));
        return out;
    }

    private JsonObject statistic(JsonObject user, int year) {
        int quota = config.get("vacation_days_per_year").getAsInt(), approved = 0, considered = 0, spent = 0;
        for (JsonObject v : t("vacations")) {
            LocalDate begin = LocalDate.parse(s(v, "begin_date"));
            if (l(v, "applicant") != l(user, "id") || begin.getYear() != year) continue;
            int days = (int) l(v, "vacation_length");
            if ("approved".equals(s(v, "status"))) {
                approved += days;
                LocalDate end = LocalDate.parse(s(v, "end_date"));
                spent += end.isBefore(today()) ? days : begin.isBefore(today()) ? (int) ChronoUnit.DAYS.between(begin, today()) : 0;
            } else if ("new".equals(s(v, "status"))) {
                considered += days;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", l(user, "id") * 10000 + year);
        o.add("user", user.get("id"));
        o.addProperty("year", year);
        o.addProperty("period_begin", year + "-01-01");
        o.addProperty("period_end", year + "-12-31");
        o.addProperty("vacation_days", quota);
        o.addProperty("vacation_days_approved", approved);
        o.addProperty("vacation_days_in_consideration", considered);
        o.addProperty("vacation_days_requested", approved + considered);
        o.addProperty("vacation_days_spent", spent);
        o.addProperty("vacation_days_left", Math.max(0, quota - approved - considered));
        return o;
    }

    // ------------------------------------------------------------------ meetup reports

    private Object reports(Req r, Predicate<JsonObject> scope) {
        List<String> statuses = r.all("status");
        String topic = r.query.containsKey("topic") ? r.query.get("topic").get(0).trim().toLowerCase() : "";
        String speaker = r.query.containsKey("speaker") ? r.query.get("speaker").get(0).trim().toLowerCase() : "";
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject rep : sorted(t("reports"), "created", true)) {
            if (!scope.test(rep) || (!statuses.isEmpty() && !statuses.contains(s(rep, "status"))) || !has(s(rep, "topic"), topic)) continue;
            JsonObject o = report(rep);
            boolean speakerMatch = speaker.isEmpty();
            for (String list : new String[]{"speakers", "guest_speakers"}) {
                for (JsonElement p : o.getAsJsonArray(list)) {
                    speakerMatch |= has(s(p.getAsJsonObject(), "first_name") + " " + s(p.getAsJsonObject(), "last_name"), speaker);
                }
            }
            if (speakerMatch) out.add(o);
        }
        return page(r, out);
    }

    private JsonObject report(JsonObject rep) {
        JsonObject o = rep.deepCopy();
        JsonArray speakers = new JsonArray(), guests = new JsonArray();
        for (long id : ids(rep, "speakers")) speakers.add(author(id));
        for (long id : ids(rep, "guest_speakers")) guests.add(find("guest_speakers", id));
        o.add("speakers", speakers);
        o.add("guest_speakers", guests);
        return o;
    }

    private Object createReport(Req r) {
        String topic = r.p("topic");
        if (topic == null || topic.trim().isEmpty()) throw bad("The topic is required.");
        JsonObject rep = new JsonObject();
        rep.addProperty("id", nextId("reports"));
        rep.addProperty("topic", topic.trim());
        rep.addProperty("status", "new");
        rep.addProperty("created", iso(now()));
        rep.addProperty("modified", iso(now()));
        rep.add("availability_date", JsonNull.INSTANCE);
        rep.add("meetup_date", JsonNull.INSTANCE);
        rep.addProperty("comment", "");
        rep.add("attachments", new JsonArray());
        JsonArray speakers = new JsonArray();
        speakers.add(r.me.get("id"));
        rep.add("speakers", speakers);
        rep.add("guest_speakers", new JsonArray());
        t("reports").add(rep);
        r.status = 201;
        return report(rep);
    }

    private Object editAttachments(Req r, long reportId) {
        JsonObject rep = get("reports", reportId);
        if (!ids(rep, "speakers").contains(l(r.me, "id")) && !b(r.me, "is_staff")) throw new Err(403, detail("Only the report's speakers can edit it."));
        JsonElement sent = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject().get("attachments") : null;
        if (sent == null || !sent.isJsonArray()) throw bad("Send the attachments.");
        long nextId = nextId("attachments");
        for (JsonObject other : t("reports")) for (JsonElement a : other.getAsJsonArray("attachments")) nextId = Math.max(nextId, l(a.getAsJsonObject(), "id") + 1);
        JsonArray attachments = new JsonArray();
        for (JsonElement e : sent.getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject();
            if (s(in, "link") == null || s(in, "link").trim().isEmpty()) throw bad("An attachment needs a link.");
            if (!ATTACHMENT_TYPES.contains(s(in, "type"))) throw bad("Unknown attachment type: " + s(in, "type"));
            JsonObject a = new JsonObject();
            a.addProperty("id", nextId++);
            a.addProperty("link", s(in, "link").trim());
            a.add("type", in.get("type"));
            a.addProperty("created", iso(now()));
            attachments.add(a);
        }
        rep.add("attachments", attachments);
        rep.addProperty("modified", iso(now()));
        JsonObject out = new JsonObject();
        out.add("id", rep.get("id"));
        out.add("attachments", attachments);
        return out;
    }

    // ------------------------------------------------------------------ thanks

    private int thanksLeft(JsonObject user) {
        int sent = 0;
        for (JsonObject th : t("thanks")) if (l(th, "sender") == l(user, "id") && thisMonth(th)) sent++;
        return Math.max(0, config.get("thanks_per_month").getAsInt() - sent);
    }

    private String refusal(JsonObject sender, long receiverId) {
        if (receiverId == l(sender, "id")) return "You cannot thank yourself.";
        if (thanksLeft(sender) == 0) return "You have no thanks left this month.";
        for (JsonObject th : t("thanks")) {
            if (l(th, "sender") == l(sender, "id") && l(th, "receiver") == receiverId && thisMonth(th)) return "You have already thanked this colleague this month.";
        }
        return null;
    }

    private Object thankPermission(Req r, long userId) {
        if (find("users", userId) == null) {
            JsonArray errors = new JsonArray();
            errors.add("There is no such user.");
            throw new Err(404, errors);
        }
        JsonObject out = new JsonObject();
        out.addProperty("is_thank_allowed", refusal(r.me, userId) == null);
        return out;
    }

    private Object sayThanks(Req r) {
        String receiver = r.p("receiver"), reason = r.p("reason"), own = r.p("own_reason");
        if (receiver == null || find("users", number(receiver, "receiver")) == null) throw bad("There is no such user.");
        String refusal = refusal(r.me, number(receiver, "receiver"));
        if (refusal != null) throw bad(refusal);
        JsonObject th = new JsonObject();
        th.addProperty("id", nextId("thanks"));
        th.add("sender", r.me.get("id"));
        th.addProperty("receiver", number(receiver, "receiver"));
        if (reason != null) {
            if (find("thank_reasons", number(reason, "reason")) == null) throw bad("There is no such reason.");
            th.addProperty("reason", number(reason, "reason"));
        } else if (own != null && !own.trim().isEmpty()) {
            th.addProperty("own_reason", own.trim());
        } else {
            throw bad("Choose a reason or write your own.");
        }
        th.addProperty("created", iso(now()));
        t("thanks").add(th);
        r.status = 201;
        return grouped(Collections.singletonList(th), false).get(0);
    }

    private Object thanksStatistic(JsonObject user) {
        List<JsonObject> received = new ArrayList<>(), thisMonth = new ArrayList<>();
        for (JsonObject th : t("thanks")) {
            if (l(th, "receiver") != l(user, "id")) continue;
            received.add(th);
            if (thisMonth(th)) thisMonth.add(th);
        }
        JsonObject out = new JsonObject();
        out.addProperty("thanks_left", thanksLeft(user));
        out.addProperty("total_received_month_thanks_num", thisMonth.size());
        out.add("received_thanks", array(grouped(thisMonth, false)));
        out.addProperty("is_received_thanks_exists", !received.isEmpty());
        return out;
    }

    private Object myThanks(Req r) {
        List<JsonObject> received = new ArrayList<>();
        for (JsonObject th : t("thanks")) if (l(th, "receiver") == l(r.me, "id")) received.add(th);
        List<JsonObject> out = grouped(received, true);
        out.sort(Comparator.comparing((JsonObject o) -> s(o, "month")).reversed());
        return array(out);
    }

    /** Thanks grouped by reason (and by month when withMonth; else month "" marks the current period), with a count each. */
    private List<JsonObject> grouped(List<JsonObject> thanks, boolean withMonth) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject th : sorted(thanks, "created", false)) {
            YearMonth month = YearMonth.from(dt(s(th, "created")));
            JsonObject reason = th.has("reason") ? find("thank_reasons", l(th, "reason")) : null;
            String key = (withMonth ? month + "/" : "") + (reason != null ? "r" + l(reason, "id") : "o" + s(th, "own_reason"));
            JsonObject g = groups.get(key);
            if (g == null) {
                g = new JsonObject();
                g.add("id", th.get("id"));
                g.addProperty("count", 0);
                g.addProperty("reason_id", reason == null ? 0 : l(reason, "id"));
                g.add("receiver", th.get("receiver"));
                g.add("created", th.get("created"));
                g.addProperty("year", String.valueOf(month.getYear()));
                g.addProperty("month", withMonth ? iso(month.atDay(1).atStartOfDay().atOffset(ZoneOffset.UTC)) : "");
                g.addProperty("own_reason", reason == null ? s(th, "own_reason") : "");
                g.addProperty("reason_name", reason == null ? null : s(reason, "name")); // null: the app then shows own_reason
                g.addProperty("reason_icon", reason == null ? "" : s(reason, "icon"));
                groups.put(key, g);
            }
            g.addProperty("count", g.get("count").getAsInt() + 1);
            g.add("sender", th.get("sender"));
            g.add("modified", th.get("created"));
        }
        return new ArrayList<>(groups.values());
    }

    private static boolean thisMonth(JsonObject thank) {
        return YearMonth.from(dt(s(thank, "created"))).equals(YearMonth.now(ZoneOffset.UTC));
    }

    // ------------------------------------------------------------------ trust box

    private Object trustBox(Req r) {
        String text = r.p("text"), identifier = r.p("identifier");
        if (text == null || text.trim().isEmpty()) throw bad("The letter is empty.");
        JsonObject letter = new JsonObject();
        letter.addProperty("text", text);
        letter.addProperty("identifier", identifier == null || identifier.trim().isEmpty() ? UUID.randomUUID().toString() : identifier.trim());
        t("trust_box").add(letter);
        r.status = 201;
        return letter;
    }

    // ------------------------------------------------------------------ helpers

    /** A DRF-style page: the absolute next URL that keeps every other query parameter, and the results. */
    private JsonObject page(Req r, List<JsonElement> items) {
        int size = config.get("page_size").getAsInt();
        // A page value that is not a whole number fails here with 400 and a non_field_errors body.
        // DRF's PageNumberPagination answers such a value with 404 and "Invalid page.", and it
        // also accepts "last" as the final page, which this code rejects.
        int page = r.query.containsKey("page") ? (int) number(r.query.get("page").get(0), "page") : 1;
        if (page < 1 || (page - 1) * size >= Math.max(items.size(), 1)) throw new Err(404, detail("Invalid page."));
        JsonObject out = new JsonObject();
        // Only next and results are sent. DRF's PageNumberPagination also puts count and previous
        // in its reply.
        out.addProperty("next", page * size < items.size() ? pageUrl(r, page + 1) : null);
        out.add("results", array(items.subList((page - 1) * size, Math.min(items.size(), page * size))));
        return out;
    }

    private static String pageUrl(Req r, int page) {
        StringBuilder url = new StringBuilder(r.base + r.path + "?");
        try {
            for (Map.Entry<String, List<String>> q : r.query.entrySet()) {
                if (q.getKey().equals("page")) continue;
                for (String v : q.getValue()) url.append(URLEncoder.encode(q.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(v, "UTF-8")).append('&');
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return url.append("page=").append(page).toString();
    }

    /** Media paths in the state are kept relative ("/media/..."); replies carry the media fields' paths as absolute URLs on this server. */
    private static JsonElement absolute(JsonElement e, String base) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                JsonElement v = m.getValue();
                if (MEDIA_FIELDS.contains(m.getKey()) && v.isJsonPrimitive() && v.getAsString().startsWith("/media/")) {
                    m.setValue(new JsonPrimitive(base + v.getAsString()));
                } else {
                    absolute(v, base);
                }
            }
        } else if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) absolute(item, base);
        }
        return e;
    }

    private List<JsonObject> t(String table) {
        return db.computeIfAbsent(table, k -> new ArrayList<>());
    }

    private JsonObject find(String table, long id) {
        return findIn(t(table), id);
    }

    private static JsonObject findIn(List<JsonObject> rows, long id) {
        for (JsonObject o : rows) if (o.has("id") && o.get("id").getAsLong() == id) return o;
        return null;
    }

    private JsonObject get(String table, long id) {
        JsonObject o = find(table, id);
        if (o == null) throw notFound();
        return o;
    }

    private long nextId(String table) {
        long max = 0;
        for (JsonObject o : t(table)) if (o.has("id")) max = Math.max(max, o.get("id").getAsLong());
        return max + 1;
    }

    private JsonArray rows(String table) {
        return array(t(table));
    }

    /** The items of every group, e.g. all skills of all skill groups. */
    private List<JsonObject> items(String groups, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : t(groups)) for (JsonElement e : g.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonArray expand(List<Long> ids, List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (long id : ids) {
            JsonObject row = findIn(rows, id);
            if (row != null) out.add(row);
        }
        return out;
    }

    private static List<Long> ids(JsonObject o, String key) {
        List<Long> out = new ArrayList<>();
        if (o.has(key)) for (JsonElement e : o.getAsJsonArray(key)) out.add(e.getAsLong());
        return out;
    }

    private static boolean names(JsonArray rows, String query) {
        for (JsonElement e : rows) if (has(s(e.getAsJsonObject(), "name"), query)) return true;
        return query.isEmpty();
    }

    private static boolean has(String text, String query) {
        return query.isEmpty() || (text != null && text.toLowerCase().contains(query));
    }

    private static List<JsonObject> sorted(List<JsonObject> rows, String key, boolean descending) {
        List<JsonObject> out = new ArrayList<>(rows);
        Comparator<JsonObject> c = Comparator.comparing(o -> s(o, key) == null ? "" : s(o, key));
        out.sort(descending ? c.reversed() : c);
        return out;
    }

    private static JsonArray array(List<? extends JsonElement> items) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) out.add(e);
        return out;
    }

    private static void defaults(JsonObject o, String... pairs) {
        for (int i = 0; i < pairs.length; i += 2) if (!o.has(pairs[i]) || o.get(pairs[i]).isJsonNull()) o.addProperty(pairs[i], pairs[i + 1]);
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static long l(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? -1 : e.getAsLong();
    }

    private static boolean b(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static long id(Matcher m) {
        return Long.parseLong(m.group(1));
    }

    private static long number(String value, String name) {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw bad("A number is required for " + name + ".");
        }
    }

    private static LocalDate date(String value, String name) {
        try {
            return LocalDate.parse(value == null ? "" : value.trim());
        } catch (RuntimeException e) {
            throw bad(name + " must be given as YYYY-MM-DD.");
        }
    }

    private static OffsetDateTime dateTime(String value) {
        try {
            return dt(value.trim());
        } catch (RuntimeException e) {
            throw bad("Dates with time must be given as YYYY-MM-DDThh:mm:ss+hhmm.");
        }
    }

    private static OffsetDateTime dt(String value) {
        return OffsetDateTime.parse(value, ISO_IN);
    }

    private static OffsetDateTime now() {
        return OffsetDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.SECONDS);
    }

    private static LocalDate today() {
        return LocalDate.now(ZoneOffset.UTC);
    }

    /** The app parses "yyyy-MM-dd'T'HH:mm:ssZ" after turning a "Z" into "+00:00", so times go out as ...+0000. */
    private static String iso(OffsetDateTime t) {
        return t.withOffsetSameInstant(ZoneOffset.UTC).format(ISO);
    }

    private static JsonObject detail(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("detail", text);
        return o;
    }

    private static JsonObject errors(String message) {
        JsonObject o = new JsonObject();
        JsonArray list = new JsonArray();
        list.add(message);
        o.add("non_field_errors", list);
        return o;
    }

    private static Err bad(String message) {
        return new Err(400, errors(message));
    }

    private static Err notFound() {
        return new Err(404, detail("Not found."));
    }

    private static final class Err extends RuntimeException {
        final int status;
        final JsonElement body;

        Err(int status, JsonElement body) {
            super(body.toString());
            this.status = status;
            this.body = body;
        }
    }

    private static final class Part {
        String filename;
        String contentType;
        byte[] data;
    }

    /** One request: path, query (repeated keys kept), and the body as form fields, multipart parts or JSON. */
    private static final class Req {
        final String method, path, base;
        final HttpExchange ex;
        final Map<String, List<String>> query = new LinkedHashMap<>();
        final Map<String, String> form = new HashMap<>();
        final Map<String, Part> files = new HashMap<>();
        final Map<String, List<String>> parts = new HashMap<>();
        JsonElement json;
        JsonObject me;
        int status = 200;
        String contentType;

        Req(HttpExchange ex, String base) throws IOException {
            this.ex = ex;
            this.base = base;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            parseUrlEncoded(ex.getRequestURI().getRawQuery(), query);
            byte[] body = readAll(ex.getRequestBody());
            String type = header("Content-Type") == null ? "" : header("Content-Type").toLowerCase();
            if (type.startsWith("application/x-www-form-urlencoded")) {
                Map<String, List<String>> fields = new LinkedHashMap<>();
                parseUrlEncoded(new String(body, StandardCharsets.UTF_8), fields);
                for (Map.Entry<String, List<String>> f : fields.entrySet()) form.put(f.getKey(), f.getValue().get(0));
            } else if (type.startsWith("multipart/")) {
                parseMultipart(body, header("Content-Type").replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1"));
            } else if (body.length > 0) {
                try {
                    json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                } catch (RuntimeException e) {
                    // A body that is not valid JSON gives 400 with a non_field_errors list here.
                    // DRF's JSONParser answers with 400 and a detail text that begins "JSON parse
                    // error".
                    throw bad("The body is not valid JSON.");
                }
            }
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /** A field from the form or the JSON body. */
        String p(String k) {
            if (form.containsKey(k)) return form.get(k);
            if (json != null && json.isJsonObject() && json.getAsJsonObject().has(k) && !json.getAsJsonObject().get(k).isJsonNull()) {
                JsonElement e = json.getAsJsonObject().get(k);
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return null;
        }

        List<String> all(String k) {
            return query.containsKey(k) ? query.get(k) : Collections.<String>emptyList();
        }

        private static void parseUrlEncoded(String text, Map<String, List<String>> out) throws UnsupportedEncodingException {
            if (text == null || text.isEmpty()) return;
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                out.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delimiter, 0);
            while (pos >= 0) {
                int start = pos + delimiter.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start += 2;
                int next = indexOf(body, delimiter, start);
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (next < 0 || headerEnd < 0 || headerEnd > next) break;
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                byte[] data = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
                Matcher name = Pattern.compile("(?i)name=\"([^\"]*)\"").matcher(headers);
                Matcher filename = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(headers);
                Matcher partType = Pattern.compile("(?im)^content-type:\\s*(\\S+)").matcher(headers);
                if (name.find()) {
                    if (filename.find()) {
                        Part part = new Part();
                        part.filename = filename.group(1);
                        part.contentType = partType.find() ? partType.group(1) : null;
                        part.data = data;
                        files.put(name.group(1), part);
                    } else {
                        form.put(name.group(1), new String(data, StandardCharsets.UTF_8));
                        parts.computeIfAbsent(name.group(1), x -> new ArrayList<>()).add(form.get(name.group(1)));
                    }
                }
                pos = next;
            }
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
