package com.evvenix.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.zip.CRC32;

import javax.imageio.ImageIO;

import static com.evvenix.server.NewsCalls.fail;
import static com.evvenix.server.NewsCalls.ok;

/**
 * Calls of the drawer pages of the old ApiClient (see its class comment): accounts (register, login, avatar,
 * password change and recovery; the third-party login and sns binding calls are not answered, as no third-party
 * sign-in service is present) and the
 * media pages (books, rings, wallpapers, videos), with the files their answers link to.
 * <p>
 * Accounts are kept in {@code state} "users" (by user id) for as long as the server runs; a login answers a
 * registered user whose password (the MD5 the app sends) matches. No mail service is present: a recovery gives the
 * account of the e-mail a new random password, and answers the text of the mail that would carry it. Books (data/books.json) are served as 7z
 * archives (Copy method) holding book/chapter0.html (contents) and book/chapterN.html, the layout the reader
 * opens; rings (rings.json) as WAV tones; the cards' voice clips that the card pack names (/files/voice/*.mp3)
 * as one short placeholder tone; wallpapers (walls.json), covers and album pictures as PNGs of one colour;
 * videos from videos.json.
 */
public class AccountCalls {

    /** Items of a list page. */
    static final int PAGE_SIZE = 10;

    public static void register(final StandInServer s) {
        s.path("/user/register", r -> register(s, r));
        s.path("/user/login", r -> login(s, r));
        s.path("/user/avatar", r -> avatar(s, r));
        s.path("/user/password", r -> password(s, r));
        s.path("/user/findpassword", r -> findPassword(s, r));
        s.file("/avatar.png", r -> {
            JSONObject user = users(s).get(r.get("userid"));
            return user == null || user.getString("avatarData") == null ? null
                    : Base64.getDecoder().decode(user.getString("avatarData"));
        });

        s.path("/book/list", r -> {
            JSONArray page = new JSONArray();
            for (Object o : page(s.data("books.json"), r.getInt("page", 1))) {
                JSONObject book = (JSONObject) o;
                JSONObject item = new JSONObject();
                item.put("id", book.getString("id"));
                item.put("name", book.getString("name"));
                item.put("desc", book.getString("desc"));
                // The size shown is that of an archive built on the spot for the book, the same
                // bytes /book.7z serves; for example, 1536 bytes shows as 1.5K.
                item.put("size", formatSize(bookArchive(book).length));
                item.put("ch_max", "" + book.getJSONArray("chapters").size());
                item.put("pic_url", s.fileUrl("/picture.png", "kind=book&id=" + book.getString("id")));
                item.put("file_url", s.fileUrl("/book.7z", "id=" + book.getString("id")));
                page.add(item);
            }
            return ok(page);
        });
        s.file("/book.7z", r -> {
            JSONObject book = s.byId("books.json").get(r.get("id"));
            return book == null ? null : bookArchive(book);
        });

        s.path("/ring/list", r -> {
            JSONArray rings = matching(s, r, "rings.json", "type");
            JSONArray page = new JSONArray();
            for (Object o : page(rings, r.getInt("page", 1))) {
                JSONObject ring = (JSONObject) o;
                JSONObject item = new JSONObject();
                item.put("id", ring.getString("id"));
                item.put("name", ring.getString("name"));
                item.put("path_url", s.fileUrl("/ring.wav", "id=" + ring.getString("id")));
                page.add(item);
            }
            return ok(page);
        });
        s.file("/ring.wav", r -> {
            JSONObject ring = s.byId("rings.json").get(r.get("id"));
            return ring == null ? null : tone(ring.getIntValue("tone"), ring.getIntValue("seconds"));
        });
        s.file("/voice/", r -> tone(440, 1));

        s.path("/wall/list", r -> {
            JSONArray walls = matching(s, r, "walls.json", "catid");
            // the picture is made as wide as the launcher wants it (width), 720 when not given
            int width = r.getInt("width", 0) > 0 ? r.getInt("width", 0) : 720;
            JSONArray page = new JSONArray();
            for (Object o : page(walls, r.getInt("page", 1))) {
                JSONObject wall = (JSONObject) o;
                String query = "kind=wall&id=" + wall.getString("id");
                JSONObject item = new JSONObject();
                item.put("id", wall.getString("id"));
                item.put("pic_url", s.fileUrl("/picture.png", query + "&width=" + width));
                // The thumbnail asks for a quarter of the width, so the default 720 gives 180.
                item.put("pic_thumb_url", s.fileUrl("/picture.png", query + "&width=" + width / 4));
                page.add(item);
            }
            return ok(page);
        });

        s.path("/video/categories", r -> {
            JSONArray categories = new JSONArray();
            for (Object o : videoCategories(s, r.get("type"))) {
                JSONObject category = (JSONObject) o;
                JSONArray albums = new JSONArray();
                for (Object a : category.getJSONArray("albums")) {
                    JSONObject album = (JSONObject) a;
                    JSONObject item = new JSONObject();
                    item.put("id", album.getString("id"));
                    item.put("name", album.getString("name"));
                    item.put("desc", album.getString("desc"));
                    item.put("pic_url", s.fileUrl("/picture.png", "kind=album&id=" + album.getString("id")));
                    albums.add(item);
                }
                JSONObject item = new JSONObject();
                item.put("id", category.getString("id"));
                item.put("name", category.getString("name"));
                item.put("catword_id", albums);
                categories.add(item);
            }
            return ok(categories);
        });
        s.path("/video/updates", r -> {
            JSONArray updates = new JSONArray();
            for (Object o : videoCategories(s, r.get("type"))) {
                for (Object a : ((JSONObject) o).getJSONArray("albums")) {
                    JSONObject album = (JSONObject) a;
                    JSONObject item = new JSONObject();
                    item.put("id", album.getString("id"));
                    item.put("updated", album.getString("updated"));
                    updates.add(item);
                }
            }
            return ok(updates);
        });
        s.path("/video/list", r -> {
            String keyword = r.get("keyword");
            JSONArray videos = new JSONArray();
            for (Object o : s.data("videos.json")) {
                for (Object a : ((JSONObject) o).getJSONArray("albums")) {
                    for (Object v : ((JSONObject) a).getJSONArray("videos")) {
                        JSONObject video = (JSONObject) v;
                        if (keyword.isEmpty() || video.getString("title").contains(keyword)
                                || video.getString("desc").contains(keyword)) {
                            videos.add(video);
                        }
                    }
                }
            }
            // newest first
            videos.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("published"),
                    ((JSONObject) a).getLongValue("published")));
            JSONArray page = new JSONArray();
            for (Object o : page(videos, r.getInt("page", 1))) {
                JSONObject video = (JSONObject) o;
                JSONObject item = new JSONObject();
                item.put("item_id", video.getString("item_id"));
                item.put("title", video.getString("title"));
                item.put("desc", video.getString("desc"));
                item.put("published", time(video.getLongValue("published")));
                item.put("pic_url", s.fileUrl("/picture.png", "kind=video&id=" + video.getString("item_id")));
                page.add(item);
            }
            return ok(page);
        });

        s.file("/picture.png", r -> {
            if (r.get("kind").equals("wall")) {
                JSONObject wall = s.byId("walls.json").get(r.get("id"));
                // Width is held to 8..2048 and height is width * 28 / 51, so the default 720 gives
                // a 720 by 395 picture.
                int width = Math.max(8, Math.min(2048, r.getInt("width", 720)));
                return wall == null ? null : png(Color.decode(wall.getString("color")), width, width * 28 / 51);
            }
            // covers and album / video pictures: a colour of their own, made from the id
            return png(Color.getHSBColor((Math.abs(r.get("id").hashCode()) % 97) / 97f, 0.5f, 0.7f), 160, 120);
        });
    }

    // ---------------- accounts ----------------

    @SuppressWarnings("unchecked")
    static Map<String, JSONObject> users(StandInServer s) {
        synchronized (s.state) {
            return (Map<String, JSONObject>) s.state.computeIfAbsent("users", k -> new LinkedHashMap<String, JSONObject>());
        }
    }

    private static JSONObject userNamed(StandInServer s, String field, String value) {
        for (JSONObject user : users(s).values()) {
            if (value.equalsIgnoreCase(user.getString(field))) {
                return user;
            }
        }
        return null;
    }

    private static synchronized String register(StandInServer s, StandInServer.Request r) {
        String email = r.get("email").trim();
        String username = r.get("username").trim();
        String password = r.get("password");
        if (email.isEmpty() || password.isEmpty()) {
            return fail("700", "请填写邮箱和密码");
        }
        if (userNamed(s, "email", email) != null) {
            return fail("701", "该邮箱已被注册");
        }
        if (username.isEmpty() || userNamed(s, "username", username) != null) {
            return fail("702", "该用户名已被使用");
        }
        JSONObject user = newUser(s, username);
        user.put("email", email);
        user.put("password", password);
        JSONObject data = new JSONObject();
        data.put("userid", user.getString("userid"));
        data.put("nickname", username);
        data.put("token", user.getString("token"));
        return ok(data);
    }

    private static JSONObject newUser(StandInServer s, String username) {
        JSONObject user = new JSONObject();
        // Ids count up from 10001 by the number of stored users, so the first account gets 10001
        // and the third gets 10003.
        user.put("userid", "" + (10001 + users(s).size()));
        user.put("username", username);
        user.put("token", UUID.randomUUID().toString());
        user.put("avatar", "");
        users(s).put(user.getString("userid"), user);
        return user;
    }

    private static String login(StandInServer s, StandInServer.Request r) {
        String account = r.get("account").trim();
        JSONObject user = userNamed(s, "username", account);
        if (user == null) {
            user = userNamed(s, "email", account);
        }
        if (account.isEmpty() || user == null || user.getString("password") == null
                || !user.getString("password").equals(r.get("password"))) {
            return fail("702", "用户名或密码错误");
        }
        // Each login issues a new token, so the token from an earlier login no longer passes the
        // checks in avatar and password.
        user.put("token", UUID.randomUUID().toString());
        return ok(loginData(user));
    }

    private static JSONObject loginData(JSONObject user) {
        JSONObject data = new JSONObject();
        data.put("userid", user.getString("userid"));
        data.put("nickname", user.getString("username"));
        data.put("token", user.getString("token"));
        data.put("avatar", user.getString("avatar"));
        return data;
    }

    private static String avatar(StandInServer s, StandInServer.Request r) {
        JSONObject user = users(s).get(r.get("userid"));
        if (user == null || !user.getString("token").equals(r.get("token"))) {
            return fail("703", "请重新登录");
        }
        byte[] image = Base64.getDecoder().decode(r.get("avatar"));
        if (image.length == 0) {
            return fail("700", "没有图片");
        }
        user.put("avatarData", Base64.getEncoder().encodeToString(image));
        // the version makes a new picture a new address, so no cached copy of the old one is shown
        user.put("avatar", s.fileUrl("/avatar.png", "userid=" + user.getString("userid") + "&v="
                + crc(image, 0, image.length)));
        return ok(user.getString("avatar"));
    }

    private static synchronized String password(StandInServer s, StandInServer.Request r) {
        JSONObject user = users(s).get(r.get("userid"));
        if (user == null || !user.getString("token").equals(r.get("token"))) {
            return fail("703", "请重新登录");
        }
        if (!r.get("oldpassword").equals(user.getString("password"))) {
            return fail("702", "原密码错误");
        }
        if (r.get("newpassword").isEmpty()) {
            return fail("700", "请填写新密码");
        }
        user.put("password", r.get("newpassword"));
        return ok("");
    }

    private static synchronized String findPassword(StandInServer s, StandInServer.Request r) throws Exception {
        String email = r.get("email").trim();
        JSONObject user = userNamed(s, "email", email);
        if (user == null) {
            return fail("704", "该邮箱未注册");
        }
        String password = UUID.randomUUID().toString().substring(0, 8);
        // stored as the app sends it at login: the lowercase hex MD5 of its UTF-8 bytes
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8))) {
            md5.append(String.format("%02x", b & 0xff));
        }
        user.put("password", md5.toString());
        return ok("无邮件服务，未实际发出。发往 " + user.getString("email") + " 的邮件：" + user.getString("username")
                + "，您好！您的密码已重置为 " + password + " ，请登录后修改密码。");
    }

    // ---------------- media ----------------

    private static JSONArray videoCategories(StandInServer s, String type) {
        JSONArray categories = new JSONArray();
        for (Object o : s.data("videos.json")) {
            if (type.isEmpty() || type.equals(((JSONObject) o).getString("type"))) {
                categories.add(o);
            }
        }
        return categories;
    }

    /**
     * The book as the reader opens it: book/chapter0.html lists the chapters, book/chapterN.html holds chapter N,
     * packed as a 7z archive.
     */
    static byte[] bookArchive(JSONObject book) throws IOException {
        Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
        JSONArray chapters = book.getJSONArray("chapters");
        StringBuilder toc = new StringBuilder("<h2>" + book.getString("name") + "</h2>\n<ul>\n");
        for (int i = 0; i < chapters.size(); i++) {
            toc.append("<li><a href=\"chapter").append(i + 1).append(".html\">")
                    .append(chapters.getJSONObject(i).getString("title")).append("</a></li>\n");
        }
        files.put("book/chapter0.html", html(book.getString("name"), toc.append("</ul>").toString()));
        for (int i = 0; i < chapters.size(); i++) {
            JSONObject chapter = chapters.getJSONObject(i);
            files.put("book/chapter" + (i + 1) + ".html", html(chapter.getString("title"),
                    "<h3>" + chapter.getString("title") + "</h3>\n<p>" + chapter.getString("text") + "</p>"));
        }
        return sevenZip(files);
    }

    private static byte[] html(String title, String body) {
        return ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>\n" + body
                + "\n</body></html>\n").getBytes(StandardCharsets.UTF_8);
    }

    /** A 7z archive of the files (one folder, Copy coder, CRCs given), by name in order. */
    static byte[] sevenZip(Map<String, byte[]> files) throws IOException {
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        for (byte[] data : files.values()) {
            packed.write(data);
        }
        ByteArrayOutputStream h = new ByteArrayOutputStream();
        h.write(0x01); // Header
        h.write(0x04); // MainStreamsInfo
        h.write(0x06); // PackInfo: at 0, one stream
        number(h, 0);
        number(h, 1);
        h.write(0x09);
        number(h, packed.size());
        h.write(0x00);
        h.write(0x07); // UnpackInfo: one folder of one coder, Copy
        h.write(0x0B);
        number(h, 1);
        h.write(0x00);
        number(h, 1);
        h.write(0x01);
        h.write(0x00);
        h.write(0x0C);
        number(h, packed.size());
        h.write(0x00);
        h.write(0x08); // SubStreamsInfo: a stream a file, sizes but the last, CRCs
        h.write(0x0D);
        number(h, files.size());
        h.write(0x09);
        int i = 0;
        for (byte[] data : files.values()) {
            // The last file's size is left out, since it follows from the folder's unpack size
            // written above.
            if (++i < files.size()) {
                number(h, data.length);
            }
        }
        h.write(0x0A);
        h.write(0x01);
        for (byte[] data : files.values()) {
            le(h, crc(data, 0, data.length), 4);
        }
        h.write(0x00);
        h.write(0x00); // end of MainStreamsInfo
        h.write(0x05); // FilesInfo: names in UTF-16LE
        number(h, files.size());
        ByteArrayOutputStream names = new ByteArrayOutputStream();
        names.write(0x00);
        for (String name : files.keySet()) {
            names.write(name.getBytes(StandardCharsets.UTF_16LE));
            names.write(0);
            names.write(0);
        }
        h.write(0x11);
        number(h, names.size());
        names.writeTo(h);
        h.write(0x00);
        h.write(0x00); // end of Header
        byte[] header = h.toByteArray();

        ByteArrayOutputStream start = new ByteArrayOutputStream();
        // The header is written right after the packed data, so its offset, counted from the end
        // of the 32-byte signature header, is the packed size.
        le(start, packed.size(), 8);
        le(start, header.length, 8);
        le(start, crc(header, 0, header.length), 4);
        byte[] startHeader = start.toByteArray();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{'7', 'z', (byte) 0xBC, (byte) 0xAF, 0x27, 0x1C, 0, 4});
        le(out, crc(startHeader, 0, startHeader.length), 4);
        out.write(startHeader);
        packed.writeTo(out);
        out.write(header);
        return out.toByteArray();
    }

    /** 7z's number: the first byte's leading 1-bits tell how many bytes follow. */
    private static void number(ByteArrayOutputStream out, long value) {
        int extra = 0;
        // For 300: it is at least 128 but below 16384, so one byte follows; the first byte is 0x80
        // joined with the high bits of 300, which gives 0x81 0x2C.
        while (extra < 8 && value >= (1L << (7 * (extra + 1)))) {
            extra++;
        }
        if (extra == 8) {
            out.write(0xFF);
            le(out, value, 8);
            return;
        }
        int mask = (0xFF00 >> extra) & 0xFF;
        out.write((int) (mask | (value >>> (8 * extra))) & 0xFF);
        le(out, value, extra);
    }

    private static void le(ByteArrayOutputStream out, long value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((int) (value >>> (8 * i)) & 0xFF);
        }
    }

    private static long crc(byte[] data, int off, int len) {
        CRC32 crc = new CRC32();
        crc.update(data, off, len);
        return crc.getValue();
    }

    /** A mono 8 kHz 16-bit WAV of a sine tone. */
    static byte[] tone(int hz, int seconds) {
        int rate = 8000;
        // A length of 0 or less still gives one second: 8000 samples of two bytes each, so 16000
        // data bytes and a RIFF size of 16036.
        int samples = rate * Math.max(1, seconds);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (char c : "RIFF".toCharArray()) {
            out.write(c);
        }
        le(out, 36 + samples * 2, 4);
        for (char c : "WAVEfmt ".toCharArray()) {
            out.write(c);
        }
        le(out, 16, 4);
        le(out, 1, 2);
        le(out, 1, 2);
        le(out, rate, 4);
        le(out, rate * 2, 4);
        le(out, 2, 2);
        le(out, 16, 2);
        for (char c : "data".toCharArray()) {
            out.write(c);
        }
        le(out, samples * 2, 4);
        for (int i = 0; i < samples; i++) {
            le(out, (short) (Math.sin(2 * Math.PI * hz * i / rate) * 8000), 2);
        }
        return out.toByteArray();
    }

    static byte[] png(Color color, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, Math.max(1, height), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---------------- answers ----------------

    private static JSONArray page(JSONArray items, int page) {
        JSONArray result = new JSONArray();
        // Page 3 starts at item 20 and takes up to 10 items; page 0 or below is read as page 1,
        // and a page past the end comes back empty.
        for (int i = (Math.max(1, page) - 1) * PAGE_SIZE; i < items.size() && result.size() < PAGE_SIZE; i++) {
            result.add(items.get(i));
        }
        return result;
    }

    /** The rows of the data file whose field is the request's parameter of that name; every row when it is empty. */
    private static JSONArray matching(StandInServer s, StandInServer.Request r, String file, String field) {
        JSONArray rows = new JSONArray();
        for (Object o : s.data(file)) {
            if (r.get(field).isEmpty() || r.get(field).equals(((JSONObject) o).getString(field))) {
                rows.add(o);
            }
        }
        return rows;
    }

    /** A time in epoch seconds as the app's lists show it, "yyyy-MM-dd HH:mm" (China time). */
    static String time(long seconds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format.format(new Date(seconds * 1000));
    }

    private static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        return String.format(Locale.US, "%.1fK", size / 1024.0);
    }
}
