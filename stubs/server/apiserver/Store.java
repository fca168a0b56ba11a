// Stand-in for the app's own API server (which can't be had): the in-memory store and its seed
// data (seed.json beside this class, loaded from the classpath).
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntBinaryOperator;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Tables of JSON objects by name, plus sessions (token to customer id), the last SMS captcha of
 * each mobile, the uploaded files and the seed's placeholder images (one solid colour each). Not
 * thread-safe: ApiServer calls it under its lock, the store itself, which where and count take too.
 */
public class Store {
    /** The date format of every date in the store and in the JSON replies. */
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static final Pattern RELATIVE_DATE = Pattern.compile("\"now((?:[+-]\\d+[dhm])*)\"");
    private static final Pattern DATE_STEP = Pattern.compile("([+-]\\d+)([dhm])");

    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, String> captchas = new HashMap<>();
    /** Uploaded files by path. */
    final Map<String, byte[]> files = new LinkedHashMap<>();
    /** The seed's placeholder images by object key. */
    final Map<String, byte[]> seedFiles = new HashMap<>();
    private int lastId;

    /** The OSS endpoint that uploaded and seeded files are served from. */
    String ossUrl;

    /** Drops everything and loads the seed again; ${oss} in the seed becomes ossUrl. */
    void reset(String ossUrl) {
        this.ossUrl = ossUrl;
        tables.clear();
        sessions.clear();
        captchas.clear();
        files.clear();
        seedFiles.clear();
        lastId = 0;
        String text = resolveDates(readSeed().replace("${oss}", ossUrl));
        JsonObject seed = new JsonParser().parse(text).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
            if (entry.getKey().equals("files")) {
                for (JsonElement key : entry.getValue().getAsJsonArray()) {
                    seedFiles.put(key.getAsString(), placeholder(seedFiles.size()));
                }
            } else if (entry.getValue().isJsonArray()) {
                List<JsonObject> rows = table(entry.getKey());
                for (JsonElement row : entry.getValue().getAsJsonArray()) {
                    rows.add(row.getAsJsonObject());
                }
            }
        }
    }

    /** An 8x8 PNG of one colour, the n-th of hues a golden angle apart, so that each seed image has its own. */
    private static byte[] placeholder(int n) {
        double hue = 2 * Math.PI * (n * 0.618034 % 1);
        int rgb = 0;
        for (int i = 0; i < 3; i++) rgb = rgb << 8 | (int) (128 + 110 * Math.cos(hue - i * 2 * Math.PI / 3));
        int color = rgb;
        return png(8, 8, (x, y) -> color);
    }

    /** A QR code of text as a PNG, black on white, with zxing's quiet zone. */
    static byte[] qrPng(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            return png(matrix.getWidth(), matrix.getHeight(), (x, y) -> matrix.get(x, y) ? 0 : 0xFFFFFF);
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** An RGB PNG of width x height pixels whose colours (0xRRGGBB) pixel(x, y) gives. */
    private static byte[] png(int width, int height, IntBinaryOperator pixel) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) image.setRGB(x, y, pixel.applyAsInt(x, y));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static String readSeed() {
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IllegalStateException("seed.json is not on the classpath next to apiserver.Store");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Turns "now", "now+3d", "now-2h+30m" (quoted, as whole JSON strings) into dates. */
    private static String resolveDates(String text) {
        Date now = new Date();
        Matcher m = RELATIVE_DATE.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(now);
            Matcher step = DATE_STEP.matcher(m.group(1));
            while (step.find()) {
                int amount = Integer.parseInt(step.group(1));
                switch (step.group(2)) {
                    case "d": cal.add(Calendar.DAY_OF_MONTH, amount); break;
                    case "h": cal.add(Calendar.HOUR_OF_DAY, amount); break;
                    default: cal.add(Calendar.MINUTE, amount); break;
                }
            }
            m.appendReplacement(out, "\"" + format(cal.getTime()) + "\"");
        }
        m.appendTail(out);
        return out.toString();
    }

    /** The rows of a table, in insertion order; an unknown table is created empty. */
    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public synchronized List<JsonObject> where(String table, Predicate<JsonObject> filter) {
        return table(table).stream().filter(filter).collect(Collectors.toList());
    }

    public List<JsonObject> where(String table, String field, String value) {
        return where(table, row -> value != null && value.equals(str(row, field)));
    }

    /** The first row whose field equals the value, or null. */
    public JsonObject find(String table, String field, String value) {
        List<JsonObject> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public synchronized long count(String table, Predicate<JsonObject> filter) {
        return table(table).stream().filter(filter).count();
    }

    public JsonObject add(String table, JsonObject row) {
        table(table).add(row);
        return row;
    }

    public boolean remove(String table, Predicate<JsonObject> filter) {
        return table(table).removeIf(filter);
    }

    /** A new id such as "act5001"; seed ids stay below 5000. */
    public String newId(String prefix) {
        return prefix + (5000 + ++lastId);
    }

    /** The string value of a field, or null when it is missing or JSON null. */
    public static String str(JsonObject o, String field) {
        if (o == null) return null;
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static long num(JsonObject o, String field) {
        String s = str(o, field);
        return s == null || s.isEmpty() ? 0 : (long) Double.parseDouble(s);
    }

    public static JsonObject obj(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    public static JsonArray arr(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    public static String now() {
        return format(new Date());
    }

    public static String format(Date date) {
        return new SimpleDateFormat(DATE_FORMAT).format(date);
    }

    /** Parses a date of the store, or gives null. */
    public static Date date(String text) {
        try {
            return text == null ? null : new SimpleDateFormat(DATE_FORMAT).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
