/*
 * Stand-in replacement of the app's backend for local runs and tests (a working replacement, not the
 * real service). This file is the method table: one handler per methodName, each computing its reply
 * from the request's params and the state in Store. Replies are wrapped in the app's envelope
 * {code,msg,version,timestamp,data}; a few methods answer bare text, as the app reads them.
 */
package stubserver;

import com.google.gson.*;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static stubserver.Store.*;

class Api {
    interface H {
        Object run(Req r);
    }

    /** A failed call: non-zero code and message in the envelope. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static class Req {
        final String path, method;
        final Map<String, String> p;
        final Map<String, byte[]> files;
        JsonObject me;

        Req(String path, String method, Map<String, String> p, Map<String, byte[]> files) {
            this.path = path;
            this.method = method;
            this.p = p;
            this.files = files;
        }

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k, int d) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return d;
            }
        }

        /** Comma lists such as "7,9,,": empties dropped. */
        List<String> ids(String k) {
            return Arrays.stream(s(k).split(",")).map(String::trim).filter(x -> !x.isEmpty()).collect(Collectors.toList());
        }

        JsonObject me() {
            if (me == null) throw new Fail(10002, "请先登录");
            return me;
        }

        String uid() {
            return Store.uid(me);
        }
    }

    /** Methods that take no login and whose token, if any, is not checked. */
    static final Set<String> OPEN = new HashSet<>(Arrays.asList("UserVerify", "UserLogin", "UserAuth", "UserSignin",
            "UserCheck", "UserQQ", "UserWeixin", "UserWeibo"));

    /** HomePage modules by type: source of cards, how many, and the fields the app reads. */
    static final String[][] MODULES = {
            {"13", "dish:new", "4", "dishes_id=id,dishes_name=title,dishes_desc=desc,dishes_image=image"},
            {"14", "series", "6", "dateType,background,series_id=id,series_name=title,series_image=image,description=desc"},
            {"15", "dish:hot", "3", "dishes_id=id,dishes_name=title,dishes_image=image,dishes_desc=desc,desc=taste"},
            {"16", "scene", "6", "img_url=image,link_url=link"},
            {"17", "subject", "4", "topic_id=id,title,topic_picture=image,link"},
            {"18", "user", "6", "user_id=id,nick=title,head_img=image,fans,follow=followed"},
            {"19", "post", "6", "id,image,agree_count=likes,create_time=time,content=title,nick,head_img=head"}};

    final Store st;
    final Map<String, H> h = new HashMap<>();

    Api(Store st) {
        this.st = st;
        home();
        dishes();
        search();
        community();
        users();
        courses();
        mall();
        points();
        OldApi.register(this);
    }

    void on(String names, H handler) {
        for (String n : names.split(",")) h.put(n, handler);
    }

    /** Answers one call: a String is a bare text reply, anything else the envelope's data. */
    synchronized Object call(Req r) {
        String version = r.s("version").isEmpty() ? "5.3.3" : r.s("version");
        try {
            H handler = h.get(r.method);
            if (handler == null) throw new Fail(404, "unknown method " + r.method);
            String token = r.s("token"), uid = r.s("user_id").isEmpty() ? r.s("uid") : r.s("user_id");
            // The healthy-IP course service's pages send user_id=0&token=0 for a visitor.
            if (!token.isEmpty() && !token.equals("0") && !OPEN.contains(r.method)) {
                JsonObject u = st.user(uid);
                if (u == null || !token.equals(s(u, "token"))) throw new Fail(10001, "登录已失效，请重新登录");
                r.me = u;
            }
            Object out = handler.run(r);
            return out instanceof String ? out : envelope(0, "ok", version, el(out));
        } catch (Fail f) {
            return envelope(f.code, f.getMessage(), version, JsonNull.INSTANCE);
        } catch (RuntimeException e) {
            return envelope(500, "server error: " + e, version, JsonNull.INSTANCE);
        }
    }

    static JsonObject envelope(int code, String msg, String version, JsonElement data) {
        return o("code", code, "msg", msg, "version", version, "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "data", data);
    }

    // ---- shared helpers -----------------------------------------------------------------------

    static <T> List<T> slice(List<T> all, int page, int size) {
        int from = Math.min(all.size(), (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    static int size(Req r) {
        int size = r.i("size", 20);
        return size > 0 ? size : 20;
    }

    static int page(Req r) {
        return Math.max(1, r.i("page", 1));
    }

    /** The paged object: all numbers as decimal strings. */
    static JsonObject paged(List<JsonObject> all, Req r) {
        List<JsonObject> sub = slice(all, page(r), size(r));
        return o("total", String.valueOf(all.size()), "page", String.valueOf(page(r)), "size", String.valueOf(size(r)),
                "count", String.valueOf(sub.size()), "data", sub);
    }

    static Object fail(String msg) {
        throw new Fail(1, msg);
    }

    JsonObject need(String kind, String id) {
        JsonObject x = st.get(kind, id);
        if (x == null) throw new Fail(1, "内容不存在");
        return x;
    }

    List<JsonObject> dishes(Predicate<JsonObject> f) {
        return st.all("dishes").stream().filter(f).collect(Collectors.toList());
    }

    static List<JsonObject> sorted(List<JsonObject> l, Comparator<JsonObject> c) {
        l.sort(c);
        return l;
    }

    static Comparator<JsonObject> desc(String f) {
        return Comparator.comparingInt((JsonObject x) -> n(x, f)).reversed();
    }

    List<JsonObject> items(List<JsonObject> dishes) {
        return dishes.stream().map(st::dishItem).collect(Collectors.toList());
    }

    static boolean has(JsonObject x, String f, String v) {
        return strs(x.get(f)).contains(v);
    }

    static boolean like(String text, String kw) {
        return !kw.isEmpty() && text.toLowerCase().contains(kw.toLowerCase());
    }

    List<JsonObject> banners(String key) {
        return objs(st.db.getAsJsonObject("banners").get(key));
    }

    JsonObject cfg(String k) {
        return st.cfg.getAsJsonObject(k);
    }

    /** Cards of a source "kind[:order]" for the home modules. */
    List<JsonObject> cards(String src, JsonObject me) {
        String[] k = src.split(":");
        List<JsonObject> l;
        if (k[0].equals("user")) l = st.talents();
        else if (k[0].equals("post")) l = st.newest("posts", "id");
        else l = st.all(st.kind(k[0])[1]);
        if (k.length > 1) l.sort(desc(k[1].equals("new") ? "dishes_id" : "play"));
        return l.stream().map(x -> st.card(k[0], x, me)).collect(Collectors.toList());
    }

    static String md5(byte[] b) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(b)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ---- home, config, splash -----------------------------------------------------------------

    void home() {
        on("HomePage", r -> {
            int page = Math.max(1, r.i("page", 1));
            JsonArray list = new JsonArray();
            for (JsonObject m : objs(st.cfg.get("home_modules"))) {
                String type = s(m, "module_type_id");
                List<JsonObject> data = new ArrayList<>();
                if (type.equals("11")) for (JsonObject b : banners("home")) data.add(map(b, "banner_title,banner_picture,banner_link"));
                if (type.equals("12")) data.addAll(objs(st.cfg.get("home_entries")));
                for (String[] t : MODULES)
                    if (t[0].equals(type)) {
                        int count = Integer.parseInt(t[2]);
                        List<JsonObject> cs = cards(t[1], r.me);
                        for (JsonObject c : Store.rotate(cs, (page - 1) * count).subList(0, Math.min(count, cs.size()))) data.add(map(c, t[3]));
                    }
                JsonObject j = map(m, "module_id,module_type_id,module_name");
                j.add("module_data", el(data.stream().map(Store::strings)));
                list.add(j);
            }
            return o("module_list", list);
        });
        on("HomeBanner", r -> cfg("splash"));
        on("HomePopup", r -> o("home_data", banners("popup")));
        on("SystemUrl", r -> cfg("system_url"));
        on("Contact", r -> o("info", st.cfg.get("contact")));
        on("AppUrl", r -> {
            String module = r.s("module").isEmpty() ? "activity" : r.s("module");
            JsonObject u = cfg("app_url").getAsJsonObject(module);
            if (u == null) throw new Fail(1, "没有该链接");
            return o(module, u);
        });
        on("AppShare", r -> {
            String module = r.s("shareModule"), id = r.s("shareID");
            JsonObject t = cfg("share").getAsJsonObject("App");
            for (String k : cfg("share").keySet()) if (k.equalsIgnoreCase(module)) t = cfg("share").getAsJsonObject(k);
            String kind = s(t, "kind");
            JsonObject c = kind.isEmpty() || id.isEmpty() ? null : st.card(kind, st.get(kind, id), null);
            String title = c == null ? s(st.cfg, "app_name") : s(c, "title");
            JsonObject out = new JsonObject();
            for (String k : "imgUrl,link,wx_circle,wx_friend_title,wx_friend,zone_friend_title,zone_friend,sina_title,sina".split(","))
                out.addProperty(k, s(t, k).replace("{title}", title).replace("{id}", id));
            if (c != null && !s(c, "image").isEmpty()) out.addProperty("imgUrl", s(c, "image"));
            return out;
        });
        on("SceneHome", r -> {
            JsonArray widgets = new JsonArray();
            for (JsonObject w : objs(st.cfg.get("scene_widgets"))) {
                JsonObject j = map(w, "widget_id,widget_type,title,title_link,desc");
                String[] slots = s(w, "slots").isEmpty() ? new String[0] : s(w, "slots").split(",");
                List<String> refs = strs(w.get("items"));
                JsonArray data = new JsonArray();
                for (int k = 0; k < refs.size(); k++) {
                    String[] ref = refs.get(k).split(":");
                    JsonObject c = st.card(ref[0], st.get(ref[0], ref[1]), r.me);
                    for (int f = 0; f < slots.length; f++) {
                        data.add(o("id", k * slots.length + f + 1, "content", s(c, slots[f]), "link", s(c, "link")));
                    }
                }
                j.add("widget_data", data);
                widgets.add(j);
            }
            return o("banner", banners("scene"), "widgetList", widgets);
        });
        on("IntelligenceRecommend", r -> {
            List<JsonObject> ds = dishes(d -> !st.has("collects", r.uid(), s(d, "dishes_id"))), mix = new ArrayList<>(), ss = series("3");
            ds.sort(desc("play"));
            ss.addAll(series("6"));
            for (JsonObject d : ds) mix.add(merge(map(st.card("dish", d, r.me), "id,title,description=desc,image,material_video=video,play,episode"),
                    o("type", "1", "tag", st.tagsOf(d).stream().map(t -> map(t, "id,name")))));
            for (int i = 0; i < ss.size(); i++) mix.add(Math.min(mix.size(), 3 * i + 1),
                    merge(map(st.card("series", ss.get(i), r.me), "id,type,title,description=desc,image,material_video=video,play,episode"), o("tag", new JsonArray())));
            return o("total", String.valueOf(mix.size()), "data", slice(mix, page(r), size(r)));
        });
        on("CodeVideo", r -> {
            JsonObject d = need("dish", r.s("video"));
            return o("videoPath", Arrays.asList(s(d, "material_video"), s(d, "process_video")),
                    "dishesInfo", map(d, "dishes_id,dishes_name=name"));
        });
        on("SdkBindDeviceAndUser,SdkBindDeviceAndUse", r -> {
            if (r.s("deviceId").isEmpty()) throw new Fail(1, "设备号为空");
            return st.add("device_bindings", o("deviceId", r.s("deviceId"), "action", r.s("action"), "user_id", r.uid(), "time", Store.now()));
        });
        on("PlayVoucher", r -> {
            String vid = r.s("dishesType") + r.s("id");
            return o("videoId", vid, "playAuth", md5((r.s("videoType") + ":" + vid).getBytes(StandardCharsets.UTF_8)),
                    "playUrl", st.base + "/media/v" + vid + ".mp4");
        });
        on("AndroidCheckVersion", r -> s(st.cfg, "latest_version_code"));
        on("AndroidCheckHotUpdate", r -> s(st.cfg, "hot_update"));
        on("AndroidHotUpdate", r -> fail("暂无更新包"));
        on("Upload", r -> {
            byte[] b = r.files.values().stream().findFirst().orElseThrow(() -> new Fail(1, "没有文件"));
            String name = r.p.getOrDefault("filename", "");
            String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')).toLowerCase() : ".jpg";
            String key = "files/" + md5(b) + ext;
            st.files.put(key, b);
            return o("key", key, "url", st.img(key), "md5", md5(b), "size", b.length);
        });
        on("CheckMd5File", r -> {
            if (!r.s("md5File").matches("[0-9a-fA-F]{32}")) throw new Fail(1, "文件校验失败");
            st.add("md5_checks", o("md5File", r.s("md5File"), "time", Store.now()));
            return o("md5File", r.s("md5File"));
        });
    }

    // ---- dishes, materials, categories, scenes ------------------------------------------------

    void dishes() {
        on("DishesView", r -> {
            JsonObject d = need("dish", r.s("dishes_id"));
            JsonObject j = map(d, "dashes_id=dishes_id,dashes_name=name,taste,hard_level,cooke_time=cooking_time,image,"
                    + "material_desc,material_video,process_video,share_amount=share,share_url,extra");
            j = merge(j, counters(d, r));
            j.add("tags_info", el(st.tagsOf(d)));
            List<JsonObject> steps = new ArrayList<>();
            List<String> texts = strs(d.get("steps"));
            for (int i = 0; i < texts.size(); i++)
                steps.add(o("dishes_step_order", String.valueOf(i + 1), "dishes_step_desc", texts.get(i),
                        "dishes_step_image", st.base + "/img/step" + s(d, "dishes_id") + "_" + (i + 1) + ".png"));
            j.add("step", el(steps));
            j.add("commoditys", st.commodities(d));
            if (!j.get("extra").isJsonArray()) j.add("extra", new JsonArray());
            return j;
        });
        on("DishesViewnew", r -> counters(need("dish", r.s("dishes_id")), r));
        on("DishesMaterial", r -> {
            JsonObject d = need("dish", r.s("dishes_id")), j = map(d, "material_image=image,material=materials,spices");
            List<JsonObject> sp = objs(j.get("spices"));
            for (int i = 0; i < sp.size(); i++) sp.get(i).addProperty("image", st.base + "/img/spice" + s(d, "dishes_id") + "_" + (i + 1) + ".png");
            return j;
        });
        on("DishesCommensense", r -> map(need("dish", r.s("dishes_id")), "image,nutrition_analysis,production_direction"));
        on("DishesSuitable", r -> {
            JsonObject d = need("dish", r.s("dishes_id"));
            JsonObject m = need("material", strs(d.get("material_ids")).stream().findFirst().orElse(""));
            JsonObject j = map(m, "material_id,material_name,image");
            for (String k : new String[]{"suitable_with", "suitable_not_with"})
                j.add(k, el(objs(m.get(k)).stream().map(x -> merge(map(st.get("material", s(x, "material_id")), "material_id,material_name,image"),
                        map(x, "suitable_desc")))));
            return o("material", j);
        });
        on("RecommendLike", r -> {
            JsonObject d = need("dish", r.s("dishes_id"));
            List<JsonObject> l = sorted(dishes(x -> x != d && strs(x.get("tag_ids")).stream().anyMatch(t -> has(d, "tag_ids", t))), desc("play"));
            return o("data", l.stream().limit(r.i("size", 3)).map(x -> merge(map(x, "id=dishes_id,title=name,description,image"), o("tags_info", st.tagsOf(x)))));
        });
        on("ShunFengMaterial", r -> {
            JsonObject d = need("dish", r.s("dishes_id"));
            List<JsonObject> m = objs(d.get("shunfeng"));
            m.forEach(x -> x.addProperty("dishes_id", s(d, "dishes_id")));
            return o("is_open", "1", "exist", m.isEmpty() ? "0" : "1", "material", m.isEmpty() ? null : m);
        });
        on("ShunFengMaterialCount", r -> {
            st.add("shunfeng_clicks", o("material_id", r.s("material_id"), "dishes_id", r.s("dishes_id"), "os", r.s("os"), "time", Store.now()));
            return o("material_id", r.s("material_id"), "count", st.count("shunfeng_clicks", "material_id", r.s("material_id")));
        });
        on("HomeMore", r -> paged(items(sorted(dishes(x -> true), desc(r.s("type").equals("2") ? "dishes_id" : "play"))), r));
        on("HomeSerial", r -> paged(items(dishes(x -> has(x, "tag_ids", r.s("serialId")))), r));
        on("CategorySearch", r -> paged(items(dishes(x -> has(x, "tag_ids", r.s("cat_id")))), r));
        on("TopList", r -> paged(items(sorted(dishes(x -> true),
                Comparator.comparingInt((JsonObject x) -> -(n(x, "play") + 100 * st.count("collects", "target_id", s(x, "dishes_id")))))), r));
        on("UserLikes", r -> paged(items(sorted(dishes(x -> !st.has("collects", r.uid(), s(x, "dishes_id"))), desc("play"))), r));
        on("TopicList", r -> paged(st.all("subjects").stream().map(x -> map(x, "id,title,image,description")).collect(Collectors.toList()), r));
        on("DiseaseTree", r -> {
            JsonObject dep = st.find("departments", "id", r.s("department_id"));
            if (dep == null) throw new Fail(1, "没有该科室");
            return o("data", Arrays.asList(o("id", s(dep, "id"), "text", s(dep, "text"), "data", dep.get("children"))));
        });
        on("DiseaseSearch", r -> {
            List<JsonObject> l = dishes(x -> has(x, "disease_ids", r.s("disease_id"))).stream()
                    .map(x -> map(x, "dishes_id,title=name,description,image")).collect(Collectors.toList());
            return o("total", String.valueOf(l.size()), "data", slice(l, page(r), size(r)));
        });
        on("MaterialView", r -> {
            JsonObject m = need("material", r.s("material_id"));
            JsonObject j = map(m, "material_name,image,video,pick,pick_image=image,effect,effect_image=image,applied,applied_image=image");
            j.addProperty("is_collect", st.has("collects", r.uid(), r.s("material_id")) ? 1 : 0);
            j.add("banner", banners("material").isEmpty() ? new JsonObject() : banners("material").get(0));
            j.add("commoditys", st.commodities(m));
            return j;
        });
        on("MaterialDishes", r -> paged(items(dishes(x -> has(x, "material_ids", r.s("material_id")))), r));
        on("MaterialSubtype", r -> o("data", st.all("material_groups").stream().map(g -> o("id", s(g, "id"), "text", s(g, "text"),
                "image", s(g, "image"), "type", 0, "data", strs(g.get("children")).stream()
                        .map(id -> o("id", id, "text", s(st.get("material", id), "material_name"), "type", 0))))));
        on("CategoryIndex", r -> o("data", st.all("tags").stream().map(g -> o("id", s(g, "id"), "text", s(g, "text"),
                "image", s(g, "image"), "data", objs(g.get("children")).stream().map(t -> map(t, "id,text,type"))))));
        on("SearchMix", r -> {
            List<String> want = r.ids("material_ids");
            return paged(items(sorted(dishes(x -> want.stream().anyMatch(m -> has(x, "material_ids", m))),
                    Comparator.comparingInt((JsonObject x) -> -(int) want.stream().filter(m -> has(x, "material_ids", m)).count()))), r);
        });
        on("SceneList", r -> paged(st.all("scenes").stream().map(x -> merge(map(x, "scene_id,scene_title,scene_background,is_new"),
                o("dish_count", strs(x.get("dish_ids")).size()))).collect(Collectors.toList()), r));
        on("SceneInfo", r -> {
            JsonObject x = need("scene", r.s("scene_id"));
            JsonObject j = map(x, "scene_id,scene_title,scene_background,scene_type,scene_desc,is_new");
            j.addProperty("dish_count", strs(x.get("dish_ids")).size());
            j.addProperty("share_url", st.base + "/h5/scene/" + s(x, "scene_id"));
            // The detail carries the first ten dishes; the full list pages through SceneDishes.
            j.add("dishes_list", el(slice(sceneDishes(x, r), 1, 10)));
            j.add("relates", el(strs(x.get("relate_ids")).stream().map(id -> st.get("scene", id)).filter(y -> y != null).map(y -> merge(
                    map(y, "scene_id,scene_title,scene_background,scene_type,scene_desc,is_new"), o("dishes_count", strs(y.get("dish_ids")).size())))));
            return j;
        });
        on("SceneDishes", r -> paged(sceneDishes(need("scene", r.s("scene_id")), r), r));
    }

    JsonObject counters(JsonObject d, Req r) {
        String id = s(d, "dishes_id");
        return o("comment_count", String.valueOf(st.count("comments", "relate_id", id)), "share_amount", s(d, "share"),
                "like", st.has("collects", r.uid(), id) ? "1" : "0", "agreement_amount", String.valueOf(st.count("collects", "target_id", id)));
    }

    static JsonObject merge(JsonObject a, JsonObject b) {
        for (Map.Entry<String, JsonElement> e : b.entrySet()) a.add(e.getKey(), e.getValue());
        return a;
    }

    List<JsonObject> sceneDishes(JsonObject scene, Req r) {
        return strs(scene.get("dish_ids")).stream().map(id -> st.get("dish", id)).filter(d -> d != null)
                .map(d -> st.sceneDish(d, r.me)).collect(Collectors.toList());
    }

    // ---- search -------------------------------------------------------------------------------

    void search() {
        on("SearchHot", r -> o("data", st.cfg.get("hot_words")));
        on("LbsProvince", r -> o("data", r.s("parent_id").matches("0?") ? st.cfg.get("provinces") : new JsonArray()));
        on("SearchKeyword", r -> {
            String kw = r.s("keyword");
            List<JsonObject> words = new ArrayList<>();
            dishes(x -> like(s(x, "name"), kw)).forEach(x -> words.add(o("text", s(x, "name"))));
            List<JsonObject> mats = materials(kw);
            mats.forEach(x -> words.add(o("text", s(x, "title"))));
            return o("data", words.stream().limit(10), "top", o("count", String.valueOf(mats.size()), "data", mats),
                    "second", o("total", String.valueOf(courseHits(kw, "").size())));
        });
        on("SearchHome", r -> {
            String kw = r.s("keyword");
            List<JsonObject> d = items(dishes(x -> like(s(x, "name"), kw) || like(s(x, "description"), kw)));
            List<JsonObject> m = materials(kw);
            return o("dishes", o("total", String.valueOf(d.size()), "size", String.valueOf(size(r)), "data", slice(d, page(r), size(r))),
                    "material", o("total", String.valueOf(m.size()), "data", m), "course", o("total", String.valueOf(courseHits(kw, "").size())));
        });
        on("IpCourseSearch", r -> {
            String type = r.s("type");
            type = type.equals("meishi") ? "3" : type.equals("jiankang") ? "6" : type.equals("qinzi") ? "9" : type;
            List<JsonObject> l = courseHits(r.s("keyword"), type);
            return o("total", String.valueOf(l.size()), "size", String.valueOf(size(r)), "data", slice(l, page(r), size(r)));
        });
    }

    List<JsonObject> materials(String kw) {
        return st.all("materials").stream().filter(x -> like(s(x, "material_name"), kw))
                .map(x -> map(x, "id=material_id,title=material_name,image")).collect(Collectors.toList());
    }

    /** Series rows (empty course_id) and episode rows whose names hold the keyword. */
    List<JsonObject> courseHits(String kw, String type) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject x : st.all("series")) {
            if ("3,6,9,tw".contains(type) && !type.isEmpty() && !s(x, "ip_type").equals(type)) continue;
            JsonObject base = map(x, "series_id,album,album_logo,image=series_image,play,type=ip_type");
            base.addProperty("episode", String.valueOf(st.episodes(x)));
            if (like(s(x, "series_name"), kw) || like(s(x, "tag"), kw))
                l.add(merge(base.deepCopy(), o("course_id", "", "name", s(x, "album") + "#" + s(x, "series_name") + "#" + s(x, "series_title"))));
            List<JsonObject> eps = objs(x.get("episodes"));
            for (int i = 0; i < eps.size(); i++)
                if (like(s(eps.get(i), "course_name"), kw))
                    l.add(merge(base.deepCopy(), o("course_id", s(eps.get(i), "course_id"), "name", s(eps.get(i), "course_name"), "episode", String.valueOf(i + 1))));
        }
        return l;
    }

    // ---- community ----------------------------------------------------------------------------

    List<JsonObject> posts(Predicate<JsonObject> f, Req r) {
        return st.newest("posts", "id").stream().filter(f).map(p -> st.post(p, r.me)).collect(Collectors.toList());
    }

    static boolean inTopic(JsonObject p, String topic) {
        return objs(p.get("topics")).stream().anyMatch(t -> s(t, "topic_id").equals(topic));
    }

    void community() {
        on("ShequTopic", r -> o("data", st.all("shequ_topics").stream().map(t -> map(t, "id,topic_name"))));
        on("ShequRecommend", r -> o("banner", banners("shequ"),
                "activity", st.all("activities").stream().map(a -> activity(a)),
                "shequ_talent", st.talents().stream().limit(6).map(u -> st.talent(u, r.me)),
                "shequ_marrow", posts(p -> "1".equals(s(p, "is_marrow")), r).stream().limit(6),
                "shequ_topics", st.all("shequ_topics").stream().map(t -> o("id", s(t, "id"), "topic_name", s(t, "topic_name"),
                        "data", posts(p -> inTopic(p, s(t, "id")), r).stream().limit(4)))));
        on("ShequFollow", r -> {
            Set<String> f = r.me == null ? new HashSet<>() : st.by("follows", "user_id", r.uid()).stream().map(x -> s(x, "target_id")).collect(Collectors.toSet());
            return paged(posts(p -> f.contains(s(p, "user_id")), r), r);
        });
        on("ShequList", r -> {
            int last = r.i("last_id", 0);
            return paged(posts(p -> (last == 0 || n(p, "id") < last) && (r.s("topic_id").isEmpty() || inTopic(p, r.s("topic_id")))
                    && (!r.s("is_marrow").equals("1") || "1".equals(s(p, "is_marrow"))), r), r);
        });
        on("ShequUlist", r -> paged(posts(p -> s(p, "user_id").equals(r.s("visitor_id")), r), r));
        on("ShequPostview", r -> {
            JsonObject p = st.find("posts", "id", r.s("post_id"));
            if (p == null) throw new Fail(1, "该作品不存在");
            JsonObject j = st.post(p, r.me);
            j.addProperty("description", s(p, "content"));
            j.addProperty("be_follow", st.has("follows", r.uid(), s(p, "user_id")) ? 1 : 0);
            j.addProperty("is_collect", st.has("collects", r.uid(), s(p, "id")) ? 1 : 0);
            j.add("relates", el(posts(x -> x != p && s(x, "user_id").equals(s(p, "user_id")), r).stream().limit(4)));
            return j;
        });
        on("ShequPostadd", r -> {
            JsonObject me = r.me();
            if (r.s("content").isEmpty() && r.s("image").isEmpty()) throw new Fail(1, "内容不能为空");
            JsonElement topics = new JsonArray();
            try {
                if (!r.s("topics").isEmpty()) topics = JsonParser.parseString(r.s("topics"));
            } catch (RuntimeException e) {
                throw new Fail(1, "标签格式有误");
            }
            String id = st.nextId("posts", "id", 3001);
            st.add("posts", o("id", id, "user_id", s(me, "user_id"), "content", r.s("content"), "image", r.s("image"),
                    "video", "", "create_time", Store.now(), "is_marrow", "0", "topics", topics,
                    "activity_id", r.s("activity_id"), "md5File", r.s("md5File")));
            return o("post_id", id);
        });
        on("TalentRecommend", r -> paged(st.talents().stream().map(u -> st.talent(u, r.me)).collect(Collectors.toList()), r));
        on("DianzanList", r -> {
            JsonObject j = paged(st.by("likes", "target_id", r.s("post_id")).stream().map(st::liker).collect(Collectors.toList()), r);
            j.addProperty("belike", st.has("likes", r.uid(), r.s("post_id")) ? 1 : 0);
            return j;
        });
        on("UpdateLike", r -> relation(r, "likes"));
        on("UserUpdatelikes", r -> relation(r, "collects"));
        on("UpdateFollow", r -> {
            r.me();
            List<Integer> refused = new ArrayList<>();
            for (String id : new LinkedHashSet<>(r.ids("ids"))) {
                if (!id.equals(r.uid()) && st.user(id) != null) st.set("follows", r.uid(), id, r.s("type").equals("1"), "");
                else if (id.matches("\\d+")) refused.add(Integer.valueOf(id));
            }
            return o("ids", r.ids("ids"), "type", r.s("type"), "system", refused, "tongji_follow", st.count("follows", "user_id", r.uid()));
        });
        on("CommentList", r -> paged(st.by("comments", "relate_id", r.s("relate_id")).stream().map(c -> st.comment(c, true))
                .collect(Collectors.toList()), r));
        on("CommentInsert", r -> {
            JsonObject me = r.me();
            if (r.s("content").isEmpty()) throw new Fail(1, "评论内容不能为空");
            String id = st.nextId("comments", "id", 6001);
            st.add("comments", o("id", id, "relate_id", r.s("relate_id"), "type", r.s("type"), "parent_id", r.s("parent_id"),
                    "user_id", s(me, "user_id"), "content", r.s("content"), "create_time", Store.now()));
            return o("id", id, "comment_count", String.valueOf(st.count("comments", "relate_id", r.s("relate_id"))));
        });
        on("CommentReport", r -> {
            JsonObject me = r.me();
            String id = st.nextId("reports", "id", 1);
            st.add("reports", o("id", id, "user_id", s(me, "user_id"), "comment_id", r.s("comment_id"), "type", r.s("type"),
                    "content", r.s("content"), "time", Store.now()));
            return o("id", id);
        });
        on("MessageList", r -> {
            JsonObject j = paged(messages(r.me()), r);
            r.me.addProperty("messages_read", Store.now());
            return j;
        });
        on("MessageNewUser", r -> o("count", String.valueOf(messages(r.me()).stream().filter(m -> s(m, "push_time").compareTo(s(r.me, "messages_read")) > 0).count())));
        on("OfficialMessage", r -> paged(st.all("official_messages"), r));
    }

    JsonObject activity(JsonObject a) {
        JsonObject j = map(a, "id,title,descriptioin,image,link,is_login,hide_header,active_time,end_time,create_time");
        long now = System.currentTimeMillis() / 1000;
        j.addProperty("active_time_left", Math.max(0, n(a, "active_time") - now));
        j.addProperty("end_time_left", Math.max(0, n(a, "end_time") - now));
        j.addProperty("post_count", st.all("posts").stream().filter(p -> s(p, "activity_id").equals(s(a, "id"))).count());
        return j;
    }

    /** Like or collect (type 1 on, 0 off) every id of the comma list. */
    JsonObject relation(Req r, String key) {
        JsonObject me = r.me();
        String mt = r.s("media_type");
        for (String id : r.ids("ids")) st.set(key, s(me, "user_id"), id, r.s("type").equals("1"), mt.isEmpty() && key.equals("collects") ? "dish" : mt);
        return o("ids", r.ids("ids"), "type", r.s("type"), "count", r.ids("ids").isEmpty() ? 0 : st.count(key, "target_id", r.ids("ids").get(0)));
    }

    /** The user's messages, derived from the likes, comments and follows aimed at them. */
    List<JsonObject> messages(JsonObject me) {
        String uid = s(me, "user_id");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : st.postsOf(uid)) {
            for (JsonObject x : st.all("likes")) if (s(x, "target_id").equals(s(p, "id"))) l.add(message("1", x, p, "赞了你的作品"));
            for (JsonObject c : st.all("comments")) if (s(c, "relate_id").equals(s(p, "id")) && s(c, "parent_id").isEmpty()) l.add(message("2", c, p, s(c, "content")));
        }
        for (JsonObject c : st.all("comments")) {
            JsonObject parent = st.find("comments", "id", s(c, "parent_id"));
            if (parent != null && s(parent, "user_id").equals(uid)) l.add(message("4", c, st.find("posts", "id", s(c, "relate_id")), s(c, "content")));
        }
        for (JsonObject f : st.by("follows", "target_id", uid)) l.add(message("3", f, null, "关注了你"));
        l.removeIf(m -> s(m, "from_uid").equals(uid));
        l.sort(Comparator.comparing((JsonObject m) -> s(m, "push_time")).reversed());
        return l;
    }

    JsonObject message(String type, JsonObject act, JsonObject post, String content) {
        JsonObject from = st.user(s(act, "user_id"));
        String pid = s(post, "id");
        return o("type", type, "nick", s(from, "nickname"), "head_img", s(from, "headphoto"), "content", content,
                "push_time", s(act, "time").isEmpty() ? s(act, "create_time") : s(act, "time"), "from_uid", s(act, "user_id"),
                "relate_id", pid, "refer_key", pid, "title", s(post, "content"),
                "extras", o("image", st.img(s(post, "image")), "video", s(post, "video"), "relate_id", pid).toString());
    }

    // ---- users and auth -----------------------------------------------------------------------

    void users() {
        on("UserVerify", r -> {
            String sessid = token();
            st.add("captcha_sessions", o("sessid", sessid, "text", s(st.cfg, "captcha"), "time", Store.now()));
            return o("image", st.base + "/captcha/" + sessid + ".png", "sessid", sessid);
        });
        on("UserLogin", r -> {
            if (!r.s("mobile").matches("1\\d{10}")) throw new Fail(1, "手机号格式不正确");
            JsonObject c = st.find("captcha_sessions", "sessid", r.s("sessid"));
            if (c == null || !s(c, "text").equalsIgnoreCase(r.s("verify"))) throw new Fail(1, "图形验证码错误");
            st.arr("captcha_sessions").remove(c);
            st.add("sms", o("mobile", r.s("mobile"), "code", s(st.cfg, "sms_code"), "device_id", r.s("device_id"), "time", Store.now()));
            return o("mobile", r.s("mobile"));
        });
        on("UserAuth", r -> {
            JsonObject sms = st.by("sms", "mobile", r.s("mobile")).stream().findFirst().orElse(null);
            if (sms == null || !s(sms, "code").equals(r.s("code"))) throw new Fail(1, "验证码错误");
            st.arr("sms").remove(sms);
            JsonObject u = st.find("users", "mobile", r.s("mobile"));
            if (u == null) u = newUser(r.s("mobile"), "用户" + r.s("mobile").substring(7), "", "");
            else u.addProperty("firsttime", 0);
            return login(u, r);
        });
        on("UserSignin", r -> {
            JsonObject u = st.find("users", "mobile", r.s("mobile"));
            if (u == null) throw new Fail(1, "该手机号还未注册");
            if (s(u, "password_md5").isEmpty() || !s(u, "password_md5").equalsIgnoreCase(r.s("password"))) throw new Fail(1, "密码错误");
            u.addProperty("firsttime", 0);
            return login(u, r);
        });
        on("UserCheck", r -> {
            JsonObject u = st.find("users", "mobile", r.s("mobile"));
            return o("mobile", r.s("mobile"), "statue", u == null ? -1 : s(u, "password_md5").isEmpty() ? 0 : 1);
        });
        on("UserPwd", r -> {
            JsonObject me = r.me();
            if (r.s("password").isEmpty()) throw new Fail(1, "密码不能为空");
            me.addProperty("password_md5", r.s("password").toLowerCase());
            if (!r.s("nickname").isEmpty()) me.addProperty("nickname", r.s("nickname"));
            return st.account(me);
        });
        on("UserQQ,UserWeixin,UserWeibo", r -> {
            if (r.s("openid").isEmpty()) throw new Fail(1, "授权失败");
            String key = r.method + ":" + r.s("openid");
            JsonObject u = st.find("users", "openid", key);
            if (u == null) {
                u = newUser("", r.s("nickname"), r.s("headphoto"), r.s("gender"));
                u.addProperty("openid", key);
                u.addProperty("unionid", r.s("unionid"));
            } else u.addProperty("firsttime", 0);
            return login(u, r);
        });
        on("UserPortray", r -> {
            JsonObject me = r.me();
            String[][] fields = {{"user_tag", "user_tag"}, {"nickname", "nickname"}, {"gender", "gender"}, {"mobile", "mobile"},
                    {"year", "year"}, {"head_img", "headphoto"}, {"declaration", "declaration"}, {"background", "background"}};
            for (String[] f : fields) if (r.p.containsKey(f[0])) me.addProperty(f[1], f[0].equals("head_img") || f[0].equals("background") ? st.img(r.s(f[0])) : r.s(f[0]));
            return st.account(me);
        });
        on("UserDraw", r -> {
            JsonObject draw = o("taste", r.s("taste"), "like", r.s("like"), "effect", r.s("effect"), "province", r.s("province"),
                    "baidu_province", r.s("baidu_province"), "baidu_city", r.s("baidu_city"));
            r.me().add("draw", draw);
            if (!r.s("province").isEmpty()) r.me.addProperty("province", r.s("province"));
            return draw;
        });
        on("UserInfo", r -> {
            JsonObject u = st.user(r.s("visitor_id").isEmpty() ? r.uid() : r.s("visitor_id"));
            if (u == null) throw new Fail(1, "用户不存在");
            return st.visitor(u, r.me);
        });
        on("UserWelcome", r -> o("data", st.cfg.get("welcome_menu")));
        on("GuanzhuList,FensiList", r -> {
            boolean fans = r.method.equals("FensiList");
            String target = r.s("user_id_target").isEmpty() ? r.uid() : r.s("user_id_target");
            return paged(st.by("follows", fans ? "target_id" : "user_id", target).stream().map(f -> {
                JsonObject u = st.user(s(f, fans ? "user_id" : "target_id"));
                return merge(map(u, "user_id,nick=nickname,head_img=headphoto"), o("istalent", n(u, "istalent"), "be_follow",
                        st.has("follows", r.uid(), s(u, "user_id")) ? 1 : 0, "count_fensi", String.valueOf(st.count("follows", "target_id", s(u, "user_id")))));
            }).collect(Collectors.toList()), r);
        });
        on("UserCollection", r -> paged(st.by("collects", "user_id", s(r.me(), "user_id")).stream().filter(c -> st.get("dish", s(c, "target_id")) != null)
                .map(c -> Store.day(merge(st.dishItem(st.get("dish", s(c, "target_id"))), o("collection_date", s(c, "time"))), s(c, "time")))
                .collect(Collectors.toList()), r));
    }

    JsonObject newUser(String mobile, String nick, String head, String gender) {
        String id = st.nextId("users", "user_id", 1);
        return st.add("users", o("user_id", id, "mobile", mobile, "password_md5", "", "token", "", "nickname", nick,
                "headphoto", head.isEmpty() ? st.base + "/img/head" + id + ".png" : head, "background", st.base + "/img/bg" + id + ".png",
                "declaration", "", "gender", gender.isEmpty() ? "1" : gender, "year", "", "province", "", "user_tag", "",
                "istalent", 0, "firsttime", 1, "score_balance", 0, "sign_days", new JsonArray()));
    }

    JsonObject login(JsonObject u, Req r) {
        u.addProperty("token", token());
        u.addProperty("device", r.s("device").isEmpty() ? r.s("device_name") : r.s("device"));
        return st.account(u);
    }

    // ---- courses and orders -------------------------------------------------------------------

    String ipType(Req r, String def) {
        return r.path.contains("lifeCourseSeries") ? "6" : def;
    }

    /** A series' kind as the recommended list names it: food, life (health) or son (parent-child). */
    static String ipName(String ipType) {
        return ipType.equals("3") ? "food" : ipType.equals("6") ? "life" : ipType.equals("9") ? "son" : ipType;
    }

    List<JsonObject> series(String type) {
        return st.all("series").stream().filter(x -> type.isEmpty() || s(x, "ip_type").equals(type)).collect(Collectors.toList());
    }

    JsonObject logos(String type) {
        return o("albums", series(type).stream().map(x -> {
            return merge(map(x, "series_id,album,album_logo"), o("charge_count", objs(x.get("episodes")).stream().filter(c -> "1".equals(s(c, "ischarge"))).count()));
        }));
    }

    void courses() {
        on("CourseLogo", r -> logos(ipType(r, "3")));
        on("TwCourseLogo", r -> logos("tw"));
        on("IpSeriesLogo", r -> logos(r.s("seriesType").isEmpty() ? "9" : r.s("seriesType")));
        on("CourseIndex,TwCourseIndex", r -> {
            String type = r.method.startsWith("Tw") ? "tw" : ipType(r, "3");
            return merge(paged(series(type).stream().map(x -> merge(map(x, "series_id,series_name,image=series_image,album_logo,play,tag"),
                    o("episode", String.valueOf(st.episodes(x))))).collect(Collectors.toList()), r), o("top", banners("course")));
        });
        on("LohasRecommend", r -> {
            JsonObject j = paged(series("").stream().map(x -> {
                List<JsonObject> eps = objs(x.get("episodes"));
                return merge(map(x, "series_id,series_name,series_logo=album_logo,course_image=series_image,play"),
                        o("type", ipName(s(x, "ip_type")), "course_name", s(eps.isEmpty() ? null : eps.get(0), "course_name"), "sub_type", eps.size() == 1 ? "1" : "2",
                                "ischarge", eps.stream().anyMatch(c -> "1".equals(s(c, "ischarge"))) ? "1" : "0", "episode_sum", String.valueOf(eps.size())));
            }).collect(Collectors.toList()), r);
            j.add("top", el(banners("course")));
            return j;
        });
        on("IpCategoryList", r -> o("ip_category_tree", st.db.get("ip_categories")));
        on("IpCategorySearch", r -> {
            Set<String> cats = new HashSet<>(Arrays.asList(r.s("cat_id")));
            JsonObject parent = st.find("ip_categories", "id", r.s("cat_id"));
            if (parent != null) objs(parent.get("children")).forEach(c -> cats.add(s(c, "id")));
            List<JsonObject> l = st.all("series").stream().filter(x -> strs(x.get("category_ids")).stream().anyMatch(cats::contains)).map(x -> merge(
                    map(x, "series_id,series_name,series_type=ip_type,series_logo=album_logo,course_image=series_image,play"), o("course_name",
                            s(objs(x.get("episodes")).stream().findFirst().orElse(null), "course_name"), "episode", String.valueOf(st.episodes(x)))))
                    .collect(Collectors.toList());
            return o("total", String.valueOf(l.size()), "courses", slice(l, page(r), size(r)));
        });
        on("CourseSeriesView,IpSeriesDetail", r -> {
            JsonObject x = need("series", r.s("series_id"));
            JsonObject j = map(x, "series_id,series_name,series_title,series_image,relate_activity,share_url,album,album_logo,tag,play");
            List<JsonObject> eps = objs(x.get("episodes"));
            j.addProperty("episode", String.valueOf(eps.size()));
            List<JsonObject> data = new ArrayList<>();
            for (int i = 0; i < eps.size(); i++) data.add(st.ep(eps.get(i), x, i, r.me));
            j.add("data", data.isEmpty() ? JsonNull.INSTANCE : el(data));
            return j;
        });
        on("IpCourseList", r -> {
            JsonObject x = need("series", r.s("series_id"));
            List<JsonObject> eps = objs(x.get("episodes")), l = new ArrayList<>();
            for (int i = 0; i < eps.size(); i++) {
                JsonObject e = st.ep(eps.get(i), x, i, r.me);
                l.add(merge(map(e, "id=course_id,title=course_name,image=course_image,video=course_video"), o("play",
                        String.valueOf(n(e, "video_watchcount") + st.count("video_reports", "mainId", s(e, "course_id"))))));
            }
            return paged(l, r);
        });
        on("CourseRelate,TwCourseRelate,IpCourseRelate", r -> {
            JsonObject x = st.seriesOf(r.s("course_id"));
            List<JsonObject> l = new ArrayList<>();
            for (String ref : x == null ? new ArrayList<String>() : strs(x.get("related"))) {
                String[] k = ref.split(":");
                JsonObject rec = st.get(k[0], k[1]);
                if (rec != null) l.add(o("media_type", String.valueOf(Arrays.asList("dish", "material", "series", "post").indexOf(k[0]) + 1),
                        "relation", related(k[0], rec)));
            }
            return o("data", slice(l, page(r), size(r)));
        });
        on("VideoBuyCheckList", r -> {
            JsonObject owned = new JsonObject();
            for (String id : r.ids("ids")) owned.addProperty(id, owns(r.uid(), id) ? 1 : 0);
            return o("map", owned);
        });
        on("VideoBuyCourse,VideoBuySeries", r -> {
            JsonObject me = r.me();
            boolean course = r.method.equals("VideoBuyCourse");
            List<String> ids = course ? r.ids("ids") : new ArrayList<>();
            JsonObject x = course ? st.seriesOf(ids.isEmpty() ? "" : ids.get(0)) : need("series", r.s("id"));
            if (x == null) throw new Fail(1, "课程不存在");
            if (!course) objs(x.get("episodes")).forEach(c -> ids.add(s(c, "course_id")));
            double price = objs(x.get("episodes")).stream().filter(c -> ids.contains(s(c, "course_id")))
                    .mapToDouble(c -> Double.parseDouble("0" + s(c, "price"))).sum();
            String no = "SO" + System.currentTimeMillis() + st.arr("orders").size();
            st.add("orders", o("orderNo", no, "user_id", s(me, "user_id"), "series_id", s(x, "series_id"), "course_ids", ids,
                    "amount", String.format("%.2f", price), "paid", false, "status", "unpaid", "time", Store.now()));
            return o("orderNo", no, "amount", String.format("%.2f", price));
        });
        on("VideoPayment", r -> {
            JsonObject order = st.find("orders", "orderNo", r.s("orderNo"));
            if (order == null) throw new Fail(1, "订单不存在");
            order.addProperty("payType", r.s("payType"));
            return o("orderNo", r.s("orderNo"), "payType", r.s("payType"), "status", s(order, "status"), "paid", order.get("paid"));
        });
        on("TradeFailed", r -> {
            JsonObject order = st.find("orders", "orderNo", r.s("orderNo"));
            if (order != null) order.addProperty("status", "failed");
            st.add("trade_failures", o("orderNo", r.s("orderNo"), "user_id", r.uid(), "time", Store.now()));
            return o("orderNo", r.s("orderNo"), "status", order == null ? "unknown" : "failed");
        });
    }

    boolean owns(String uid, String courseId) {
        for (JsonObject x : st.all("orders"))
            if (s(x, "user_id").equals(uid) && x.get("paid").getAsBoolean() && has(x, "course_ids", courseId)) return true;
        return false;
    }

    JsonObject related(String kind, JsonObject rec) {
        JsonObject c = st.card(kind, rec, null);
        JsonObject j = map(c, "id,image,name=title,text=desc");
        if (kind.equals("dish")) merge(j, map(rec, "dishes_id,dishes_title=name,dishes_image=image,material_video,process_video"));
        if (kind.equals("series")) {
            JsonObject first = objs(rec.get("episodes")).stream().findFirst().orElse(new JsonObject());
            merge(j, o("series_id", s(rec, "series_id"), "course_id", s(first, "course_id"), "course_name", s(first, "course_name"),
                    "course_image", s(rec, "series_image")));
        }
        if (kind.equals("post")) merge(j, o("user_id", s(rec, "user_id"), "nick", s(c, "nick"), "head_img", s(c, "head"),
                "istalent", n(st.user(s(rec, "user_id")), "istalent")));
        if (kind.equals("material")) j.addProperty("text", s(c, "title"));
        return j;
    }

    // ---- mall ---------------------------------------------------------------------------------

    JsonObject mallDb() {
        return st.db.getAsJsonObject("mall");
    }

    List<JsonObject> products(Predicate<JsonObject> f) {
        List<JsonObject> all = objs(mallDb().get("products"));
        all.addAll(objs(st.db.get("mall_goods")));
        return all.stream().filter(f).collect(Collectors.toList());
    }

    /** A position holds the goods it lists and the goods that name it. */
    static boolean inPos(JsonObject p, JsonObject g) {
        return has(p, "product_ids", s(g, "id")) || s(g, "pos_id").equals(s(p, "pos_id"));
    }

    static final String GOODS = "id,tb_id=id,tb_title,tb_pict_url,tb_item_url,tb_store_name,tb_price,tb_month_sales,tb_income_ratio,"
            + "tb_commission,tb_seller_aliww,tb_tbk_linkurl,tb_command,product_source,price_after_coupon,coupon_link,coupon_rest_num,coupon";

    void mall() {
        on("MallGetTopCategory", r -> mallDb().get("categories"));
        on("MallHomeIndex", r -> {
            List<JsonObject> pos = objs(mallDb().get("positions")).stream().filter(p -> s(p, "category_id").equals(r.s("product_type"))).map(p -> {
                JsonObject j = merge(map(p, "pos_id,pos_name,show_num"), map(mallDb().getAsJsonObject("pid"), "android_pid,ios_pid"));
                j.add("dataList", el(products(g -> inPos(p, g)).stream()
                        .map(g -> merge(map(g, GOODS), o("banner_pict_url", s(g, "tb_pict_url"))))));
                return j;
            }).collect(Collectors.toList());
            return o("posCount", String.valueOf(pos.size()), "posList", pos);
        });
        on("MallProductList", r -> {
            JsonObject p = objs(mallDb().get("positions")).stream().filter(x -> s(x, "pos_id").equals(r.s("module_id"))).findFirst().orElse(null);
            List<JsonObject> l = products(g -> s(g, "category_id").equals(r.s("product_type")) && (p == null || inPos(p, g)));
            List<JsonObject> sub = slice(l, page(r), size(r));
            return o("size", size(r), "page", page(r), "count", sub.size(), "total", l.size(),
                    "data", sub.stream().map(g -> merge(map(g, GOODS), map(mallDb().getAsJsonObject("pid"), "android_pid,ios_pid"))));
        });
        on("MallProductSearch", r -> {
            List<JsonObject> l = products(g -> like(s(g, "tb_title"), r.s("keyword")));
            List<JsonObject> sub = slice(l, page(r), size(r));
            return o("count", sub.size(), "size", size(r), "page", page(r), "total", String.valueOf(l.size()),
                    "pid_info", mallDb().get("pid"), "data", sub.stream().map(g -> map(g, GOODS)));
        });
        on("ProductDetail", r -> {
            JsonObject g = products(x -> s(x, "id").equals(r.s("product_id"))).stream().findFirst()
                    .orElseThrow(() -> new Fail(1, "商品不存在"));
            JsonObject j = map(g, GOODS + ",coupon_begintime,coupon_endtime");
            long end = 0;
            try {
                end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s(g, "coupon_endtime")).getTime() / 1000;
            } catch (java.text.ParseException e) {
                end = 0;
            }
            j.addProperty("time_to_end", String.valueOf(Math.max(0, end - System.currentTimeMillis() / 1000)));
            return j;
        });
    }

    // ---- points, treasure box, MiGu, statistics -----------------------------------------------

    static int streak(List<String> days) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        long day = System.currentTimeMillis();
        if (!days.contains(f.format(day))) day -= 86400000L;
        int n = 0;
        while (days.contains(f.format(day))) {
            n++;
            day -= 86400000L;
        }
        return n;
    }

    int score(int day) {
        JsonArray sc = st.cfg.getAsJsonArray("sign_scores");
        return sc.get((day - 1) % sc.size()).getAsInt();
    }

    void points() {
        on("ScoreView", r -> {
            JsonObject me = r.me();
            List<String> days = strs(me.get("sign_days"));
            int streak = streak(days);
            List<JsonObject> view = new ArrayList<>();
            for (int d = 1; d <= 28; d++) view.add(o("days", String.valueOf(d), "score", String.valueOf(score(d)), "sign", d <= streak ? "1" : "0"));
            return o("score_balance", String.valueOf(n(me, "score_balance")), "today_sign_status", days.contains(Store.today()) ? "1" : "0",
                    "days", streak, "sign_view", view);
        });
        on("ScoreSign", r -> {
            JsonObject me = r.me();
            if (!me.has("sign_days")) me.add("sign_days", new JsonArray());
            if (strs(me.get("sign_days")).contains(Store.today())) throw new Fail(1, "今天已经签到过了");
            me.getAsJsonArray("sign_days").add(Store.today());
            int streak = streak(strs(me.get("sign_days"))), add = score(streak);
            me.addProperty("score_balance", n(me, "score_balance") + add);
            return o("data", o("days", String.valueOf(streak), "score", String.valueOf(add)));
        });
        on("WabaoRule", r -> cfg("wabao_rule"));
        on("WabaoStatus", r -> o("status", s(st.cfg, "wabao_status")));
        on("MiGuOpen", r -> o("isOpen", s(cfg("migu"), "isOpen")));
        on("AppSeed", r -> {
            String seed = token();
            r.me().addProperty("wabao_seed", seed);
            return o("seed", seed);
        });
        on("WabaoGet", r -> {
            JsonObject me = r.me();
            String seed = s(me, "wabao_seed");
            if (seed.isEmpty() || r.s("seed_sign").isEmpty()) return o("amount", 0);
            me.remove("wabao_seed");
            double amount = (Math.abs(md5((seed + r.s("seed_sign")).getBytes(StandardCharsets.UTF_8)).hashCode()) % 50) / 100.0;
            me.addProperty("wabao_cash", Math.round((me.has("wabao_cash") ? me.get("wabao_cash").getAsDouble() : 0) * 100 + amount * 100) / 100.0);
            return o("amount", amount);
        });
        on("MiGu", r -> {
            JsonObject j = cfg("migu").deepCopy();
            j.addProperty("isBindingPhone", r.me != null && r.me.has("migu_phone"));
            j.addProperty("isMiGuMeber", r.me != null && n(r.me, "migu_member") == 1);
            j.addProperty("luckDraw", r.me != null && r.me.has("migu_draw") ? "0" : "1");
            return j;
        });
        on("UserAccountSendMsg", r -> {
            if (!r.s("mobile").matches("1\\d{10}")) throw new Fail(1, "手机号格式不正确");
            st.add("sms", o("mobile", r.s("mobile"), "code", s(st.cfg, "sms_code"), "time", Store.now()));
            return o("mobile", r.s("mobile"));
        });
        on("UserBindAccount", r -> {
            JsonObject me = r.me();
            JsonObject sms = st.by("sms", "mobile", r.s("mobile")).stream().findFirst().orElse(null);
            if (sms == null || !s(sms, "code").equals(r.s("code"))) throw new Fail(1, "验证码错误");
            me.addProperty("migu_phone", r.s("mobile"));
            return o("mobile", r.s("mobile"));
        });
        on("MiGuLuckDraw", r -> {
            r.me().addProperty("migu_draw", Store.now());
            return o("luckDraw", "0");
        });
        on("UserBehaviorReport", r -> {
            if (r.s("type").equals("2")) {
                JsonObject b = st.find("behaviors", "id", r.s("id"));
                if (b != null) b.addProperty("stop_time", r.s("stop_time"));
                return o("id", r.s("id"), "stop_time", r.s("stop_time"));
            }
            String id = st.nextId("behaviors", "id", 1);
            st.add("behaviors", o("id", id, "user_id", r.uid(), "source_id", r.s("source_id"), "media_type", r.s("media_type"),
                    "episodes_id", r.s("episodes_id"), "action_behavior", r.s("action_behavior"), "device", r.s("device"), "time", Store.now()));
            return o("id", id);
        });
        on("ReportVideo", r -> {
            String id = st.nextId("video_reports", "id", 1);
            st.add("video_reports", o("id", id, "mainId", r.s("mainId"), "Btype", r.s("Btype"), "device", r.s("device"),
                    "deviceId", r.s("deviceId"), "videoPart", r.s("videoPart"), "videoPlay", r.s("videoPlay"), "user_id", r.uid(), "time", Store.now()));
            JsonObject d = st.get("dish", r.s("mainId"));
            if (d != null && "1".equals(r.s("videoPart"))) d.addProperty("play", String.valueOf(n(d, "play") + 1));
            return o("id", id);
        });
    }
}
