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

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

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
        // issue 15
        register15(api);
    }

    // issue 15
    /** A page of these records under the list key ("data" or "items"), with its paging in each form the old beans read. */
    static String page(List<JsonObject> all, Api.Req r, String listKey) {
        int page = Math.max(1, r.i("page", 1)), size = Math.max(1, r.i("pageSize", 10)), pages = Math.max(1, (all.size() + size - 1) / size);
        JsonObject reply = o("code", "0", "status", "0", "message", "");
        reply.add(listKey, el(Api.slice(all, page, size)));
        reply.add("pageInfo", o("currentPage", page, "pageIndex", page, "page", page, "totalPages", pages, "pageCount", pages, "lastPage", pages));
        return reply.toString();
    }

    /** The records of a seed key whose field f is v, in seed order. */
    static List<JsonObject> where(Store st, String key, String f, String v) {
        return st.all(key).stream().filter(x -> s(x, f).equals(v)).collect(Collectors.toList());
    }

    static String one(JsonObject x, String missing) {
        return x == null ? no(missing) : ok("", x);
    }

    /** Appliances, material science, old search and old community. */
    static void register15(Api api) {
        Store st = api.st;
        api.on("getFatherTypes", r -> page(st.all("old_father_types"), r, "items"));
        api.on("getSonTypes", r -> page(where(st, "old_son_types", "fatherId", r.s("fatherId")), r, "data"));
        api.on("getSorts", r -> ok("", st.all("old_sorts")));
        api.on("getIngredients", r -> r.s("categoryId").isEmpty() ? one(st.find("old_materials", "materialId", r.s("materialId")), "食材不存在")
                : page(where(st, "old_kitchen_items", "categoryId", r.s("categoryId")), r, "data"));
        api.on("getFoodCategories", r -> ok("", st.all("old_food_categories")));
        api.on("getBreeds", r -> page(where(st, "old_breeds", "materialId", r.s("materialId")), r, "data"));
        api.on("getBreed", r -> one(st.find("old_breeds", "breedId", r.s("breedId")), "品种不存在"));
        api.on("getFoodCases,getFoodCaseList", r -> !r.s("kitchenId").isEmpty() ? page(where(st, "old_brand_food_cases", "kitchenId", r.s("kitchenId")), r, "items")
                : page(r.s("materialId").isEmpty() ? where(st, "old_food_cases", "breedId", r.s("breedId"))
                : where(st, "old_food_cases", "materialId", r.s("materialId")), r, "data"));
        api.on("getBrandMovies", r -> page(where(st, "old_brand_movies", "kitchenId", r.s("kitchenId")), r, "items"));
        api.on("getToolsParameters", r -> ok("", where(st, "old_tools_parameters", "kitchenId", r.s("kitchenId"))));
        api.on("getBuyOnLineList", r -> page(where(st, "old_buy_online", "kitchenId", r.s("kitchenId")), r, "items"));
        api.on("getWhereBuyList", r -> page(where(st, "old_where_buy", "kitchenId", r.s("kitchenId")), r, "items"));
        api.on("getManuals", r -> ok("", where(st, "old_manuals", "kitchenId", r.s("kitchenId"))));
        api.on("getServiceUserInfo", r -> ok("", where(st, "old_service_users", "kitchenId", r.s("kitchenId")).stream()
                .filter(x -> s(x, "userId").equals(r.s("userId"))).collect(Collectors.toList())));
        api.on("commitBrand", r -> {
            if (st.find("old_son_types", "id", r.s("kitchenId")) == null) return no("产品不存在");
            return ok("", st.add("old_brand_commits", o("kitchenId", r.s("kitchenId"), "userId", r.s("userId"), "time", now())));
        });
        api.on("tblkitchentoolbrand!getFilename.do", r -> {
            if (r.files.isEmpty() || r.s("fileName").isEmpty()) return no("没有文件");
            st.files.put("files/" + r.s("fileName"), r.files.values().iterator().next());
            return ok("上传成功", o("fileName", r.s("fileName"), "url", st.img("files/" + r.s("fileName"))));
        });
        api.on("getFoodCase", r -> one(st.find("old_food_cases", "id", r.s("id")), "案例不存在"));
        api.on("getDescription", r -> {
            for (JsonObject d : where(st, "old_descriptions", "materialId", r.s("materialId"))) if (s(d, "topic").equals(r.s("topic"))) return ok("", d);
            return no("暂无该食材知识");
        });
        api.on("getBrandList", r -> page(where(st, "old_breed_brands", "breedId", r.s("breedId")), r, "data"));
        api.on("getCommonSenseList", r -> page(where(st, "old_where_to_buy", "breedId", r.s("breedId")), r, "data"));
        api.on("getActivityDetail", r -> one(where(st, "old_activities", "kind", "activity").stream().filter(x -> s(x, "id").equals(r.s("id"))).findFirst().orElse(null), "活动不存在"));
        api.on("getNewsDetail", r -> one(where(st, "old_activities", "kind", "news").stream().filter(x -> s(x, "id").equals(r.s("id"))).findFirst().orElse(null), "资讯不存在"));
        api.on("getDynamicActivities", r -> page(where(st, "old_activities", "kind", "activity"), r, "data"));
    }
}
