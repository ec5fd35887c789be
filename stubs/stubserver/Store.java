/*
 * Stand-in replacement of the app's backend for local runs and tests (a working replacement, not the
 * real service). This file holds the server's in-memory state, loaded from seed.json, and turns its
 * records into the shapes the app reads. Likes, collects, follows, comments, posts, users and orders
 * change here, so later replies show the writes.
 */
package stubserver;

import com.google.gson.*;

import java.text.SimpleDateFormat;
import java.util.*;
import java.util.stream.Collectors;
import java.util.stream.Stream;

class Store {
    /** Kind of a card or link: collection, id field, app link prefix. */
    static final String[][] KINDS = {
            {"dish", "dishes", "dishes_id", "app://dish#"}, {"material", "materials", "material_id", "app://material#"},
            {"series", "series", "series_id", "app://food_course_series#"}, {"scene", "scenes", "scene_id", "app://scene#"},
            {"subject", "subjects", "id", ""}, {"post", "posts", "id", "app://post#"},
            {"user", "users", "user_id", "app://talent#"}, {"tag", "", "id", "app://tagList#"}};

    final String base;
    final JsonObject db;
    final JsonObject cfg;
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, JsonObject> tags = new HashMap<>();

    Store(String base, String seed) {
        this.base = base;
        db = JsonParser.parseString(seed.replace("{base}", base)).getAsJsonObject();
        cfg = db.getAsJsonObject("config");
        for (JsonObject g : all("tags")) for (JsonObject t : objs(g.get("children"))) tags.put(s(t, "id"), t);
    }

    // ---- JSON helpers -------------------------------------------------------------------------

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int n(JsonObject o, String k) {
        try {
            return (int) Double.parseDouble(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static List<JsonObject> objs(JsonElement a) {
        List<JsonObject> l = new ArrayList<>();
        if (a != null && a.isJsonArray()) for (JsonElement e : a.getAsJsonArray()) if (e.isJsonObject()) l.add(e.getAsJsonObject());
        return l;
    }

    static List<String> strs(JsonElement a) {
        List<String> l = new ArrayList<>();
        if (a != null && a.isJsonArray()) for (JsonElement e : a.getAsJsonArray()) l.add(e.getAsString());
        return l;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Stream) v = ((Stream<?>) v).collect(Collectors.toList());
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(el(x));
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) j.add((String) kv[i], el(kv[i + 1]));
        return j;
    }

    /** Copies fields by a spec "out=in,same,...": missing values become "". */
    static JsonObject map(JsonObject src, String spec) {
        JsonObject j = new JsonObject();
        for (String part : spec.split(",")) {
            String[] kv = part.split("=");
            JsonElement v = src == null ? null : src.get(kv.length > 1 ? kv[1] : kv[0]);
            j.add(kv[0], v == null || v.isJsonNull() ? new JsonPrimitive("") : v.deepCopy());
        }
        return j;
    }

    /** The same object with every primitive turned into a string (HomePage reads untyped maps). */
    static JsonObject strings(JsonObject j) {
        JsonObject r = new JsonObject();
        for (Map.Entry<String, JsonElement> e : j.entrySet())
            r.add(e.getKey(), e.getValue().isJsonPrimitive() ? new JsonPrimitive(e.getValue().getAsString()) : e.getValue());
        return r;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** Day headers of a dated list row: wai_day the day number since 1970, wai_time the date. */
    static JsonObject day(JsonObject j, String time) {
        String date = time.length() >= 10 ? time.substring(0, 10) : today();
        try {
            j.addProperty("wai_day", new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime() / 86400000L);
        } catch (java.text.ParseException e) {
            j.addProperty("wai_day", 0);
        }
        j.addProperty("wai_time", date);
        return j;
    }

    static <T> List<T> rotate(List<T> l, int by) {
        List<T> r = new ArrayList<>(l);
        if (!r.isEmpty()) Collections.rotate(r, -(by % r.size()));
        return r;
    }

    // ---- records and relations ----------------------------------------------------------------

    JsonArray arr(String key) {
        if (!db.has(key)) db.add(key, new JsonArray());
        return db.getAsJsonArray(key);
    }

    List<JsonObject> all(String key) {
        return objs(db.get(key));
    }

    /** Newest first: ids are numeric and grow with time. */
    List<JsonObject> newest(String key, String idf) {
        List<JsonObject> l = all(key);
        l.sort(Comparator.comparingInt((JsonObject x) -> n(x, idf)).reversed());
        return l;
    }

    JsonObject find(String key, String idf, String id) {
        if (id == null || id.isEmpty()) return null;
        for (JsonObject x : all(key)) if (s(x, idf).equals(id)) return x;
        return null;
    }

    String[] kind(String k) {
        for (String[] x : KINDS) if (x[0].equals(k)) return x;
        throw new IllegalArgumentException("kind " + k);
    }

    JsonObject get(String kind, String id) {
        String[] k = kind(kind);
        return k[1].isEmpty() ? tags.get(id) : find(k[1], k[2], id);
    }

    JsonObject user(String id) {
        return find("users", "user_id", id);
    }

    String nextId(String key, String idf, int start) {
        int m = start;
        for (JsonObject x : all(key)) m = Math.max(m, n(x, idf) + 1);
        return String.valueOf(m);
    }

    JsonObject add(String key, JsonObject rec) {
        arr(key).add(rec);
        return rec;
    }

    /** Records of a relation (likes, collects, follows, comments...) with field f = v, newest first. */
    List<JsonObject> by(String key, String f, String v) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject x : all(key)) if (s(x, f).equals(v)) l.add(0, x);
        return l;
    }

    int count(String key, String f, String v) {
        return by(key, f, v).size();
    }

    boolean has(String key, String uid, String tid) {
        if (uid == null) return false;
        for (JsonObject x : all(key)) if (s(x, "user_id").equals(uid) && s(x, "target_id").equals(tid)) return true;
        return false;
    }

    void set(String key, String uid, String tid, boolean on, String mediaType) {
        JsonArray a = arr(key);
        boolean had = false;
        for (int i = a.size() - 1; i >= 0; i--) {
            JsonObject x = a.get(i).getAsJsonObject();
            if (s(x, "user_id").equals(uid) && s(x, "target_id").equals(tid)) {
                if (on) had = true;
                else a.remove(i);
            }
        }
        if (on && !had) a.add(o("user_id", uid, "target_id", tid, "media_type", mediaType, "time", now()));
    }

    static String uid(JsonObject me) {
        return me == null ? null : s(me, "user_id");
    }

    /** A stored image value as a full URL: uploaded keys are served by this server. */
    String img(String v) {
        return v == null || v.isEmpty() || v.startsWith("http") ? v : base + "/" + v.replaceFirst("^/+", "");
    }

    // ---- projections --------------------------------------------------------------------------

    /** A dish's category tag as the dish replies carry it: type 2 opens the category's dish list. */
    JsonObject tag(String id) {
        JsonObject t = tags.get(id);
        return t == null ? null : o("id", id, "text", s(t, "text"), "name", s(t, "text"), "image", s(t, "image"),
                "type", 2, "data", new JsonArray());
    }

    List<JsonObject> tagsOf(JsonObject d) {
        return strs(d.get("tag_ids")).stream().map(this::tag).filter(t -> t != null).collect(Collectors.toList());
    }

    JsonObject dishItem(JsonObject d) {
        JsonObject j = map(d, "dishes_id,dishes_name=name,dishes_title=name,title=name,description,image,hard_level,"
                + "cooking_time,taste,material_desc,play");
        j.addProperty("favorite", String.valueOf(count("collects", "target_id", s(d, "dishes_id"))));
        j.add("tags_info", el(tagsOf(d)));
        j.add("tag_info", el(tagsOf(d)));
        return j;
    }

    JsonObject sceneDish(JsonObject d, JsonObject me) {
        JsonObject j = map(d, "dishes_name=name,dishes_desc=description,image,material_video,process_video,share_url");
        j.addProperty("dishes_id", n(d, "dishes_id"));
        j.addProperty("like", has("collects", uid(me), s(d, "dishes_id")) ? 1 : 0);
        j.add("tags_info", el(tagsOf(d)));
        j.add("comoditys", commodities(d));
        return j;
    }

    JsonArray commodities(JsonObject r) {
        return el(strs(r.get("commodity_ids")).stream().map(c -> o("commodity_id", c))).getAsJsonArray();
    }

    JsonObject who(JsonObject target, String uid) {
        JsonObject u = user(uid);
        target.addProperty("user_id", uid);
        target.addProperty("nick", s(u, "nickname"));
        target.addProperty("head_img", s(u, "headphoto"));
        target.addProperty("is_talent", n(u, "istalent"));
        return target;
    }

    JsonObject liker(JsonObject like) {
        return who(o("create_time_cn", s(like, "time")), s(like, "user_id"));
    }

    JsonObject comment(JsonObject c, boolean withParent) {
        JsonObject j = who(map(c, "id,content,create_time,parent_id"), s(c, "user_id"));
        JsonObject p = find("comments", "id", s(c, "parent_id"));
        j.add("parents", el(p != null && withParent ? Collections.singletonList(comment(p, false)) : new ArrayList<>()));
        return j;
    }

    JsonObject post(JsonObject p, JsonObject me) {
        String id = s(p, "id");
        JsonObject j = who(map(p, "id,content,video,create_time,is_marrow,activity_id,topics"), s(p, "user_id"));
        j.addProperty("image", img(s(p, "image")));
        j.addProperty("istalent", n(user(s(p, "user_id")), "istalent"));
        List<JsonObject> likes = by("likes", "target_id", id);
        List<JsonObject> comments = by("comments", "relate_id", id);
        j.addProperty("agree_count", String.valueOf(likes.size()));
        j.addProperty("comment_count", String.valueOf(comments.size()));
        j.addProperty("belike", has("likes", uid(me), id) ? 1 : 0);
        j.add("like", el(likes.stream().limit(10).map(this::liker)));
        j.add("comment", el(comments.stream().limit(3).map(c -> comment(c, true))));
        if (!j.get("topics").isJsonArray()) j.add("topics", new JsonArray());
        j.addProperty("share_url", base + "/h5/post/" + id);
        return day(j, s(p, "create_time"));
    }

    List<JsonObject> postsOf(String uid) {
        return newest("posts", "id").stream().filter(p -> s(p, "user_id").equals(uid)).collect(Collectors.toList());
    }

    JsonObject visitor(JsonObject u, JsonObject me) {
        String id = s(u, "user_id");
        JsonObject j = map(u, "user_id,nickname,headphoto,background,declaration");
        j.addProperty("istalent", n(u, "istalent"));
        j.addProperty("be_follow", has("follows", uid(me), id) ? 1 : 0);
        j.addProperty("tongji_post", postsOf(id).size());
        j.addProperty("tongji_follow", count("follows", "user_id", id));
        j.addProperty("tongji_be_follow", count("follows", "target_id", id));
        j.addProperty("tongji_collect", count("collects", "user_id", id));
        return j;
    }

    /** The logged-in user's own record as the login and profile replies carry it. */
    JsonObject account(JsonObject u) {
        JsonObject j = visitor(u, null);
        for (String k : new String[]{"token", "gender", "year", "province", "user_tag"}) j.addProperty(k, s(u, k));
        j.addProperty("phone", s(u, "mobile"));
        j.addProperty("pwd_exist", s(u, "password_md5").isEmpty() ? 0 : 1);
        j.addProperty("firsttime", n(u, "firsttime"));
        for (String k : new String[]{"taste", "like", "effect"}) j.addProperty(k, s(u.getAsJsonObject("draw"), k));
        return j;
    }

    JsonObject talent(JsonObject u, JsonObject me) {
        JsonObject j = map(u, "user_id,nick=nickname,head_img=headphoto,declaration");
        j.addProperty("be_follow", has("follows", uid(me), s(u, "user_id")) ? 1 : 0);
        j.addProperty("tongji_be_follow", count("follows", "target_id", s(u, "user_id")));
        j.add("post", el(postsOf(s(u, "user_id")).stream().limit(3).map(p -> post(p, me))));
        return j;
    }

    List<JsonObject> talents() {
        List<JsonObject> l = all("users").stream().filter(u -> n(u, "istalent") > 0).collect(Collectors.toList());
        l.sort(Comparator.comparingInt((JsonObject u) -> -count("follows", "target_id", s(u, "user_id"))));
        return l;
    }

    /** Series and episodes. An episode's fields default to its series' fields. */
    JsonObject seriesOf(String courseId) {
        for (JsonObject x : all("series"))
            for (JsonObject c : objs(x.get("episodes"))) if (s(c, "course_id").equals(courseId)) return x;
        return null;
    }

    JsonObject ep(JsonObject c, JsonObject sr, int idx, JsonObject me) {
        String cid = s(c, "course_id");
        JsonObject j = map(c, "course_name,ischarge,price");
        String image = c.has("course_image") ? s(c, "course_image") : s(sr, "series_image");
        j.addProperty("course_id", n(c, "course_id"));
        j.addProperty("episode", idx + 1);
        j.addProperty("course_subject", s(sr, "series_name"));
        j.addProperty("course_image", image);
        j.addProperty("course_video", base + "/media/c" + cid + ".mp4");
        j.addProperty("video_watchcount", n(c, "watch") + count("behaviors", "episodes_id", cid));
        j.addProperty("course_introduce", s(sr, "description"));
        j.addProperty("detail", "<p>" + s(c, "course_name") + "</p><p>" + s(sr, "description") + "</p>");
        j.addProperty("islink", "0");
        j.addProperty("is_collect", has("collects", uid(me), cid) ? 1 : 0);
        j.addProperty("is_like", has("likes", uid(me), cid) ? 1 : 0);
        j.addProperty("share_title", s(sr, "series_name"));
        j.addProperty("share_content", s(c, "course_name"));
        j.addProperty("share_image", image);
        j.addProperty("share_url", s(sr, "share_url"));
        return j;
    }

    int episodes(JsonObject sr) {
        return objs(sr.get("episodes")).size();
    }

    /** A uniform card of any kind (home modules, scene widgets): all values strings. */
    JsonObject card(String kind, JsonObject r, JsonObject me) {
        if (r == null) return o("id", "", "title", "", "link", "");
        JsonObject c;
        switch (kind) {
            case "dish":
                c = map(r, "id=dishes_id,title=name,desc=description,image,video=material_video,play,taste,time=created");
                c.addProperty("likes", count("collects", "target_id", s(r, "dishes_id")));
                break;
            case "material":
                c = map(r, "id=material_id,title=material_name,desc=effect,image,video");
                break;
            case "series":
                c = map(r, "id=series_id,title=series_name,desc=description,image=series_image,background,play,tag,type=ip_type");
                c.addProperty("episode", episodes(r));
                c.addProperty("dateType", "6".equals(s(r, "ip_type")) ? "healthy" : "9".equals(s(r, "ip_type")) ? "ip" : "food");
                if ("9".equals(s(r, "ip_type"))) c.addProperty("link", "app://qinzi_course_series#" + s(r, "series_id"));
                break;
            case "scene":
                c = map(r, "id=scene_id,title=scene_title,desc=scene_desc,image=scene_background");
                break;
            case "subject":
                c = map(r, "id,title,desc=description,image,link");
                break;
            case "post":
                c = post(r, me);
                c = map(c, "id,title=content,image,likes=agree_count,nick,head=head_img,time=create_time");
                break;
            case "user":
                c = map(r, "id=user_id,title=nickname,desc=declaration,image=headphoto,nick=nickname,head=headphoto");
                boolean f = has("follows", uid(me), s(r, "user_id"));
                c.addProperty("fans", count("follows", "target_id", s(r, "user_id")));
                c.addProperty("followed", f ? "1" : "0");
                c.addProperty("follow", f ? "已关注" : "+关注");
                break;
            default:
                c = map(r, "id,title=text,image");
        }
        if (!c.has("link")) c.addProperty("link", kind(kind)[3] + s(c, "id"));
        return strings(c);
    }
}
