/*
 * Stand-in replacement of the app's backend for local runs and tests (a working replacement, not the
 * real service). This file answers the old app's API (net.api.ApiClient): one handler per method
 * name, reading the call's arguments by name and the seed's "old_*" records, and keeping writes in
 * memory. Its replies have the old shape that ApiClient reads into an ApiResult:
 * {"code":"0","status":"0","message":"...","data":[...]} (a list's paging as "pageInfo"); any other
 * code is a refusal with its message.
 * To add a method: register it in register() with api.on("name", r -> ok(...) or no("...")) and put
 * its seed records under a new top-level key "old_<name>" of seed.json.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static stubserver.Store.*;

final class OldApi {
    /** The account fields that the old login calls give back. */
    static final String ACCOUNT = "userId,userName,token,nickname,gender,age,mobile,email,address,avatar,regionId,userType";

    private OldApi() {
    }

    /** A success with these records. */
    static String ok(String message, List<JsonObject> data) {
        JsonArray a = new JsonArray();
        for (JsonObject x : data) a.add(x);
        JsonObject r = o("code", "0", "status", "0", "message", message);
        r.add("data", a);
        return r.toString();
    }

    static String ok(String message, JsonObject one) {
        return ok(message, Arrays.asList(one));
    }

    /** A refusal with the server's message. */
    static String no(String message) {
        JsonObject r = o("code", "1", "status", "1", "message", message);
        r.add("data", new JsonArray());
        return r.toString();
    }

    static JsonObject oldUser(Store st, String field, String value) {
        return value.isEmpty() ? null : st.find("old_users", field, value);
    }

    /** A new user with these fields, under the next id. */
    static JsonObject newUser(Store st, String... kv) {
        JsonObject u = o((Object[]) kv);
        u.addProperty("userId", st.nextId("old_users", "userId", 501));
        u.addProperty("userType", 1);
        u.addProperty("age", 0);
        return st.add("old_users", u);
    }

    /** A signed-in account: a fresh token each time. */
    static JsonObject account(JsonObject u) {
        u.addProperty("token", Api.token());
        return map(u, ACCOUNT);
    }

    static void register(Api api) {
        Store st = api.st;
        JsonObject cfg = st.db.getAsJsonObject("old_config");
        api.on("loadServerConfig", r -> ok("", o("baseUrl", st.base + "/", "uploadBaseUrl", st.base + "/")));
        api.on("loadAppConfig", r -> ok("", o("cacheKey", s(cfg, "cacheKey"))));
        api.on("getSplashImage", r -> ok("", o("imageUrl", s(cfg, "splash"))));
        api.on("login", r -> {
            JsonObject u = oldUser(st, "userName", r.s("userName"));
            if (u == null || !s(u, "password_md5").equals(Api.md5(r.s("password").getBytes()))) return no("用户名或密码错误");
            return ok("登录成功", account(u));
        });
        api.on("qqLogin", r -> {
            if (r.s("qqToken").isEmpty()) return no("QQ授权失败");
            JsonObject u = oldUser(st, "qqToken", r.s("qqToken"));
            String message = u == null ? "注册成功" : "登录成功";
            if (u == null) u = newUser(st, "userName", r.s("userName"), "qqToken", r.s("qqToken"), "avatar", r.s("imageUrl"));
            return ok(message, o("id", s(u, "userId"), "userName", s(u, "userName"), "token", s(u, "qqToken"), "imageUrl", s(u, "avatar")));
        });
        api.on("socialLogin", r -> {
            String key = r.s("flag") + ":" + r.s("userName");
            if (r.s("userName").isEmpty()) return no("授权失败");
            JsonObject u = oldUser(st, "social", key);
            if (u == null) u = newUser(st, "userName", r.s("userName"), "email", r.s("email"), "social", key);
            return ok("登录成功", account(u));
        });
        api.on("syncData", r -> {
            JsonObject u = oldUser(st, "userId", r.s("userId"));
            return u == null ? no("请先登录") : ok("", map(u, ACCOUNT));
        });
        api.on("fetchAccountInfo", r -> {
            JsonObject u = oldUser(st, "userName", r.s("query"));
            if (u == null) u = oldUser(st, "email", r.s("query"));
            return u == null ? no("用户不存在") : ok("", map(u, "userName,email,mobile"));
        });
        api.on("register", r -> {
            String name = r.s("username");
            if (name.isEmpty() || r.s("password").isEmpty()) return no("用户名和密码不能为空");
            if (oldUser(st, "userName", name) != null) return no("用户名已存在");
            JsonObject u = newUser(st, "userName", name, "password_md5", Api.md5(r.s("password").getBytes()), "email", r.s("email"));
            return ok("注册成功", map(u, "userId,userName"));
        });
        // issue 16
        registerCentre(api, st);
    }

    // issue 16: the personal centre's screens, publishers, feedback, recommended apps
    /**
     * A page (1-based) of the records under listKey, with its paging under pagingKey (the page, and
     * the number of pages as totalPages and pageCount).
     */
    static String paged(List<JsonObject> all, int page, int size, String listKey, String pagingKey) {
        size = Math.max(1, size);
        int from = Math.min(all.size(), (Math.max(1, page) - 1) * size);
        JsonObject r = o("code", "0", "status", "0", "message", "");
        r.add(listKey, el(all.subList(from, Math.min(all.size(), from + size))));
        int pages = (all.size() + size - 1) / size;
        r.add(pagingKey, o("currentPage", Math.max(1, page), "totalPages", pages, "pageCount", pages));
        return r.toString();
    }

    static String paged(List<JsonObject> all, int page, int size) {
        return paged(all, page, size, "data", "pageInfo");
    }

    /** A reply whose one field holds the records (the fresh screens read their own shapes). */
    static String reply(String key, List<JsonObject> records) {
        JsonObject r = o("code", "0", "status", "0", "message", "");
        r.add(key, el(records));
        return r.toString();
    }

    static void registerCentre(Api api, Store st) {
        api.on("getAboutUs", r -> ok("", st.db.getAsJsonObject("old_about")));
        api.on("getAppPushList", r -> ok("", st.all("old_apps")));
        api.on("getNotificationList", r -> ok("", st.all("old_notifications")));
        api.on("getPressList", r -> ok("", st.all("old_presses")));
        api.on("getPressBooks", r -> paged(st.by("old_press_books", "pressId", r.s("pressId")), r.i("page", 1), r.i("pageSize", 10)));
        api.on("fetchBuyRecords", r -> paged(st.by("old_buy_records", "regionId", r.s("regionId")), r.i("page", 1), r.i("pageSize", 12)));
        // A suggestion's text ends with "---" and the description of the push client that sent it; the
        // client reads back the suggestions and answers kept under its id.
        // The fresh items (鲜事) of a category, their details, and favourites of fresh items and recipes.
        String fresh = "freshId,type,name,titleImageFile,content";
        api.on("getCategoryPage", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : st.all("old_fresh")) if (s(x, "categoryId").equals(r.s("categoryId"))) l.add(map(x, fresh));
            return paged(l, r.i("page", 1), r.i("pageSize", 10), "items", "pagination");
        });
        api.on("getFreshDetail", r -> reply("items", Arrays.asList(map(st.find("old_fresh", "freshId", r.s("freshId")), "title,imageUrl"))));
        api.on("getMealDetail", r -> reply("items", Arrays.asList(map(st.find("old_fresh", "freshId", r.s("freshId")), "content,imageUrl,dishes"))));
        api.on("loadFresh", r -> reply("list", Arrays.asList(map(st.find("old_fresh", "freshId", r.s("freshId")), "url"))));
        api.on("collectFresh", r -> {
            if (r.s("userId").isEmpty()) return no("请先登录");
            for (JsonObject x : st.by("old_fresh_favorites", "userId", r.s("userId"))) if (s(x, "freshId").equals(r.s("freshId"))) return no("已经收藏过了");
            st.add("old_fresh_favorites", o("userId", r.s("userId"), "freshId", r.s("freshId")));
            return ok("收藏成功", new ArrayList<>());
        });
        api.on("getFreshFavorites", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : st.by("old_fresh_favorites", "userId", r.s("userId"))) l.add(map(st.find("old_fresh", "freshId", s(x, "freshId")), fresh));
            return paged(l, r.i("page", 1), r.i("pageSize", 12));
        });
        api.on("getFavorites", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : st.by("old_favorites", "userId", r.s("userId"))) {
                JsonObject f = st.find("old_foods", "id", s(x, "vegetableId"));
                if (f != null) l.add(map(f, "vegetableId=id,name,imageUrl"));
            }
            return paged(l, r.i("page", 1), r.i("pageSize", 12), "items", "pageInfo");
        });
        api.on("removeFavorite", r -> {
            JsonArray a = st.arr("old_favorites");
            for (int i = a.size() - 1; i >= 0; i--) {
                JsonObject x = a.get(i).getAsJsonObject();
                if (s(x, "userId").equals(r.s("userId")) && s(x, "vegetableId").equals(r.s("vegetableId"))) a.remove(i);
            }
            return ok("已取消收藏", new ArrayList<>());
        });
        api.on("getSuggestions", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : st.all("old_suggestions")) if (!r.s("clientId").isEmpty() && s(x, "client").equals(r.s("clientId"))) l.add(map(x, "content,contact"));
            return ok("", l);
        });
        api.on("sendSuggestion", r -> {
            String text = r.s("content"), client = "";
            int cut = text.lastIndexOf("---");
            if (cut >= 0) {
                client = text.substring(cut + 3).trim();
                text = text.substring(0, cut).trim();
            }
            if (text.isEmpty()) return no("反馈内容不能为空");
            st.add("old_suggestions", o("client", client, "content", text, "contact", r.s("contact"), "time", now()));
            JsonObject reply = o("code", "0", "status", "0", "message", "感谢您的反馈");
            reply.add("data", el(Arrays.asList("感谢您的反馈")));
            return reply.toString();
        });
    }
}
