/*
 * Stand-in for the operator's booking server and the merchant's checksum server, which can't be
 * had here. It answers the app's requests from stubs/server/data.txt (cities, buses, stops,
 * messages) and from in-memory state (holds, bookings, GPS fixes, feedback, registrations, the
 * booking requests), over http on 127.0.0.1:80 and https on 127.0.0.1:443; the JVM settings in
 * the pom point the app's host names at it. The bus's GPS device is not rebuilt: a device-side
 * POST (setBusLocation) stores a fix.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BookingServer {

    static final String BASE = "http://travel-booking.example/service/";
    static final long HOLD_MILLIS = TimeUnit.MINUTES.toMillis(15);
    static final String MERCHANT_KEY = "stand-in-merchant-key";

    static class Bus {
        String id, from, to, company, suffix, routeName, ac, sleeper, vehicle;
        int fare, discount, daysLater;
        String departs, arrives;
        final List<String[]> pickups = new ArrayList<>(), drops = new ArrayList<>();
    }

    static class Hold {
        String routeCode, email;
        final Map<String, String> seats = new LinkedHashMap<>();
        long expires;
        JSONObject first;
    }

    static class Booking {
        String pnr, routeCode, email, name, status = "Booked", bookingDate;
        final Map<String, String> seats = new LinkedHashMap<>();
        int fare;
    }

    private static BookingServer instance;

    final Map<String, String> cities = new LinkedHashMap<>();
    final Map<String, Bus> buses = new LinkedHashMap<>();
    final Map<String, Hold> holds = new TreeMap<>();
    final Map<String, Booking> bookings = new LinkedHashMap<>();
    final List<JSONObject> fixes = new ArrayList<>();
    final List<String[]> messages = new ArrayList<>();
    public final List<JSONObject> feedback = new ArrayList<>();
    public final List<JSONObject> registrations = new ArrayList<>();
    /** The first row of each hold and confirm request, in the order they came. */
    public final List<JSONObject> bookingRequests = new ArrayList<>();
    private int nextId = 5000;

    /**
     * Starts the server once per test JVM.
     */
    public static synchronized BookingServer start() throws Exception {
        if (instance == null) {
            BookingServer server = new BookingServer();
            server.load(Paths.get("stubs/server/data.txt").toString());
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            http.createContext("/", server::handle);
            http.start();
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", server::handle);
            https.start();
            instance = server;
        }
        return instance;
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    void load(String file) throws IOException {
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|");
            if (f[0].equals("city")) {
                cities.put(f[1], f[2]);
            } else if (f[0].equals("bus")) {
                Bus bus = new Bus();
                bus.id = f[1];
                bus.from = f[2];
                bus.to = f[3];
                bus.company = f[4];
                bus.suffix = f[5];
                bus.routeName = f[6];
                bus.ac = f[7];
                bus.sleeper = f[8];
                bus.fare = Integer.parseInt(f[9]);
                bus.discount = Integer.parseInt(f[10]);
                bus.departs = f[11];
                bus.arrives = f[12];
                bus.daysLater = Integer.parseInt(f[13]);
                bus.vehicle = f[14];
                buses.put(bus.id, bus);
            } else if (f[0].equals("message")) {
                messages.add(f);
            } else {
                Bus bus = buses.get(f[1]);
                (f[0].equals("pickup") ? bus.pickups : bus.drops).add(new String[]{f[2], f[3], f[4]});
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body;
        byte[] raw;
        String type = "application/json";
        int status = 200;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.equals("/service/popup.png")) {
                raw = popupImage();
                type = "image/png";
            } else {
                synchronized (this) {
                    raw = answer(path, body).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            status = 404;
            raw = ("no answer for " + path + ": " + e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, raw.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(raw);
        }
    }

    String answer(String path, String body) throws Exception {
        if (path.equals("/app/Paytm_App_Checksum/generateChecksum.php")) {
            return checksum(form(body));
        }
        if (path.equals("/service/popup_image.php")) {
            return new JSONArray().put(new JSONObject().put("pop_up_image", BASE + "popup.png")).toString();
        }
        String[] p = path.substring("/service/".length()).split("/");
        switch (p[0]) {
            case "getSource":
                return sources();
            case "getRoutes":
                return routes(p[1], p[2], p[3]);
            case "getSeats":
                return seats(p[1]);
            case "getPickup":
                return points(p[1], true);
            case "getDropup":
                return points(p[1], false);
            case "setHoldBookingNow":
                bookingRequests.add(new JSONArray(body).getJSONObject(0));
                return hold(new JSONArray(body));
            case "setConfirmBookingNew":
                bookingRequests.add(new JSONArray(body).getJSONObject(0));
                return confirm(p[1], new JSONArray(body));
            case "getMyBooking":
                return myBookings(p[1]);
            case "setCancleBooking":
                return cancel(p[1]);
            case "setBusLocation":
                return addFix(form(body));
            case "getBusLocation":
                return fixes(p[1], Integer.parseInt(p[2]));
            case "getMissedMessages":
                return missedMessages(Integer.parseInt(p[1]));
            case "setFeedback":
                feedback.add(new JSONArray(body).getJSONObject(0));
                return "success";
            case "setRegistration":
                registrations.add(new JSONArray(body).getJSONObject(0));
                return "success";
            default:
                throw new IllegalArgumentException("unknown method " + p[0]);
        }
    }

    /**
     * The messages after the given id, oldest first, on one line.
     */
    String missedMessages(int after) throws JSONException {
        JSONArray rows = new JSONArray();
        for (String[] m : messages) {
            if (Integer.parseInt(m[1]) > after) {
                rows.put(new JSONObject().put("id", m[1]).put("shortcode", m[2]).put("title", m[3]).put("message", m[4])
                        .put("created_time", m[5]));
            }
        }
        return rows.toString();
    }

    String sources() throws JSONException {
        JSONArray rows = new JSONArray();
        for (String from : cities.keySet()) {
            List<String> seen = new ArrayList<>();
            for (Bus bus : buses.values()) {
                if (bus.from.equals(from) && !seen.contains(bus.to)) {
                    seen.add(bus.to);
                    rows.put(new JSONObject().put("FromCityID", from).put("FromCityName", cities.get(from))
                            .put("ToCityName", cities.get(bus.to)));
                }
            }
        }
        return rows.toString();
    }

    String routes(String from, String to, String date) throws Exception {
        JSONArray rows = new JSONArray();
        for (Bus bus : buses.values()) {
            if (bus.from.equals(from) && bus.to.equals(to)) {
                String code = bus.id + date.replace("-", "");
                rows.put(new JSONObject().put("RouteCode", code).put("RouteName", bus.routeName)
                        .put("CompanyName", bus.company).put("Suffix", bus.suffix).put("HasAC", bus.ac)
                        .put("HasSleepers", bus.sleeper).put("LowestSeaterFare", String.valueOf(bus.fare))
                        .put("DiscountPer", String.valueOf(bus.discount)).put("Availability", String.valueOf(freeSeats(code)))
                        .put("DepartureTime", time(date, 0, bus.departs)).put("ArrivalTime", time(date, bus.daysLater, bus.arrives)));
            }
        }
        return rows.toString();
    }

    /**
     * "yyyy-MM-dd hh:mm AM" for the given day moved by daysLater.
     */
    static String time(String date, int daysLater, String hhmm) throws Exception {
        Date day = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(date + " " + hhmm);
        return new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.US).format(new Date(day.getTime() + TimeUnit.DAYS.toMillis(daysLater)));
    }

    Bus bus(String routeCode) {
        return buses.get(routeCode.substring(0, routeCode.length() - 8));
    }

    static String tripDate(String routeCode) {
        String d = routeCode.substring(routeCode.length() - 8);
        return d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6);
    }

    /**
     * The seat labels in grid order, "" for an aisle cell; a sleeper's odd rows are spacer lines.
     */
    static List<String[]> grid(Bus bus) {
        List<String[]> cells = new ArrayList<>();
        if (bus.sleeper.equals("true")) {
            int lower = 1, upper = 1;
            for (int row = 0; row < 10; row++) {
                for (int c = 0; c < 7; c++) {
                    boolean seat = row % 2 == 0 && c != 1 && c != 4;
                    String label = !seat ? "" : c < 4 ? "L" + lower++ : "U" + upper++;
                    cells.add(new String[]{label, String.valueOf(row), c < 4 ? "L" : "U"});
                }
            }
        } else {
            int n = 1;
            for (int row = 0; row < 10; row++) {
                for (int c = 0; c < 5; c++) {
                    cells.add(new String[]{c == 2 ? "" : String.valueOf(n++), String.valueOf(row), "L"});
                }
            }
        }
        return cells;
    }

    /**
     * Seat label to the gender of whoever holds or booked it.
     */
    Map<String, String> taken(String routeCode) {
        Map<String, String> taken = new LinkedHashMap<>();
        long now = System.currentTimeMillis();
        for (Hold hold : holds.values()) {
            if (hold.routeCode.equals(routeCode) && hold.expires > now) {
                taken.putAll(hold.seats);
            }
        }
        for (Booking booking : bookings.values()) {
            if (booking.routeCode.equals(routeCode) && booking.status.equals("Booked")) {
                taken.putAll(booking.seats);
            }
        }
        return taken;
    }

    int freeSeats(String routeCode) {
        int free = 0;
        Map<String, String> taken = taken(routeCode);
        for (String[] cell : grid(bus(routeCode))) {
            if (!cell[0].isEmpty() && !taken.containsKey(cell[0])) {
                free++;
            }
        }
        return free;
    }

    String seats(String routeCode) throws JSONException {
        Bus bus = bus(routeCode);
        Map<String, String> taken = taken(routeCode);
        int tax = Math.round(bus.fare * 5 / 105f);
        JSONArray rows = new JSONArray();
        for (String[] cell : grid(bus)) {
            boolean aisle = cell[0].isEmpty();
            rows.put(new JSONObject().put("SeatLabel", cell[0]).put("RowNo", cell[1]).put("Deck", cell[2])
                    .put("IsAisle", String.valueOf(aisle)).put("IsAvailable", aisle || taken.containsKey(cell[0]) ? "0" : "1")
                    .put("Gender", taken.containsKey(cell[0]) ? taken.get(cell[0]) : "")
                    .put("Fare", aisle ? "0" : String.valueOf(bus.fare)).put("ServiceTax", aisle ? "0" : String.valueOf(tax))
                    .put("ServiceCharge", aisle ? "0" : "10"));
        }
        return rows.toString();
    }

    String points(String routeCode, boolean pickup) throws Exception {
        Bus bus = bus(routeCode);
        String date = tripDate(routeCode);
        JSONArray rows = new JSONArray();
        for (String[] point : pickup ? bus.pickups : bus.drops) {
            String when = time(date, pickup ? 0 : bus.daysLater, point[2]);
            rows.put(pickup ? new JSONObject().put("PickupID", point[0]).put("PickupName", point[1]).put("PickupTime", when)
                    : new JSONObject().put("DropoffID", point[0]).put("DropoffName", point[1]).put("DropoffTime", when));
        }
        return rows.toString();
    }

    String hold(JSONArray seats) throws JSONException {
        String routeCode = seats.getJSONObject(0).getString("RouteCode");
        Map<String, String> taken = taken(routeCode);
        String id = String.valueOf(++nextId);
        for (int i = 0; i < seats.length(); i++) {
            String label = seats.getJSONObject(i).getString("SeatLabel");
            if (taken.containsKey(label)) {
                return new JSONArray().put(new JSONObject().put("HoldID", "0").put("BId", "0").put("TempId", "0")
                        .put("ErrorMessage", "Seat " + label + " is already booked. Please select another seat.")).toString();
            }
        }
        Hold hold = new Hold();
        hold.routeCode = routeCode;
        hold.first = seats.getJSONObject(0);
        hold.expires = System.currentTimeMillis() + HOLD_MILLIS;
        for (int i = 0; i < seats.length(); i++) {
            hold.seats.put(seats.getJSONObject(i).getString("SeatLabel"), seats.getJSONObject(i).optString("Gender"));
        }
        holds.put(id, hold);
        return new JSONArray().put(new JSONObject().put("HoldID", id).put("BId", "B" + id).put("TempId", "T" + id)
                .put("ErrorMessage", "")).toString();
    }

    String confirm(String holdId, JSONArray request) throws JSONException {
        Hold hold = holds.remove(holdId);
        String pnr = "0";
        if (hold != null && hold.expires > System.currentTimeMillis()) {
            Booking booking = new Booking();
            booking.pnr = pnr = String.valueOf(700000 + bookings.size() + 1);
            booking.routeCode = hold.routeCode;
            booking.email = request.getJSONObject(0).getString("EmailID");
            booking.name = hold.first.optString("BookedName");
            booking.seats.putAll(hold.seats);
            booking.fare = bus(hold.routeCode).fare * hold.seats.size();
            booking.bookingDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
            bookings.put(pnr, booking);
        }
        return new JSONArray().put(new JSONObject().put("PNRNo", pnr)).toString();
    }

    String myBookings(String email) throws JSONException {
        JSONArray rows = new JSONArray();
        for (Booking b : bookings.values()) {
            if (b.email.equalsIgnoreCase(email)) {
                Bus bus = bus(b.routeCode);
                rows.put(new JSONObject().put("route", bus.routeName).put("booking_status", b.status).put("name", b.name)
                        .put("no_of_seat", String.valueOf(b.seats.size())).put("bus_type", bus.sleeper.equals("true") ? "Sleeper" : "Seater")
                        .put("seat_no", String.join(", ", b.seats.keySet())).put("journey_date", tripDate(b.routeCode))
                        .put("booking_date", b.bookingDate).put("prn_no", b.pnr).put("fare_amount", String.valueOf(b.fare)));
            }
        }
        return rows.length() == 0 ? "No bookings found" : rows.toString();
    }

    String cancel(String pnr) throws JSONException {
        Booking booking = bookings.get(pnr);
        String message;
        if (booking == null) {
            message = "No booking found for PNR " + pnr;
        } else if (booking.status.equals("Cancel")) {
            message = "Booking " + pnr + " is already cancelled";
        } else {
            booking.status = "Cancel";
            message = "Booking " + pnr + " cancelled successfully";
        }
        return new JSONArray().put(new JSONObject().put("Message", message)).toString();
    }

    String addFix(Map<String, String> f) throws JSONException {
        Date now = new Date();
        fixes.add(new JSONObject().put("id", String.valueOf(fixes.size() + 1)).put("latitude", f.get("latitude"))
                .put("longitude", f.get("longitude")).put("vehicleno", f.get("vehicleno")).put("speed", f.get("speed"))
                .put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now))
                .put("time", new SimpleDateFormat("HH:mm:ss", Locale.US).format(now))
                .put("address", f.containsKey("address") ? f.get("address") : "").put("application_id", "MTB")
                .put("ignition", f.get("ignition")).put("distance", f.containsKey("distance") ? f.get("distance") : "0"));
        return "success";
    }

    String fixes(String pnr, int lastId) throws JSONException {
        Booking booking = bookings.get(pnr);
        JSONArray rows = new JSONArray();
        for (JSONObject fix : fixes) {
            if (booking != null && fix.getString("vehicleno").equals(bus(booking.routeCode).vehicle)
                    && Integer.parseInt(fix.getString("id")) > lastId) {
                rows.put(new JSONObject(fix.toString()).put("prn_no", pnr));
            }
        }
        return rows.toString();
    }

    /**
     * A hash of the sorted fields and the stand-in's merchant key.
     */
    String checksum(Map<String, String> fields) throws Exception {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : new TreeMap<>(fields).entrySet()) {
            text.append(field.getKey()).append('=').append(field.getValue()).append('|');
        }
        byte[] hash = MessageDigest.getInstance("SHA-256").digest((text + MERCHANT_KEY).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            hex.append(String.format("%02x", b));
        }
        return new JSONObject().put("CHECKSUMHASH", hex.toString()).put("ORDER_ID", fields.get("ORDER_ID")).toString();
    }

    static Map<String, String> form(String body) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    static byte[] popupImage() throws IOException {
        BufferedImage image = new BufferedImage(120, 60, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xC6, 0x28, 0x28));
        g.fillRect(0, 0, 120, 60);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
