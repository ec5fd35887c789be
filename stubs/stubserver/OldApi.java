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
        registerCentre(api, st);
        registerAppliancesAndCommunity(api);
        registerMenusAndShop(api);
    }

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

    /** A work as the old parser reads it: its fields, ingredients and steps, and its comments (newest first) with their replies. */
    static JsonObject work(Store st, JsonObject p) {
        JsonObject w = p.deepCopy();
        List<JsonObject> comments = st.by("old_theme_comments", "productId", s(p, "id")).stream().map(c -> {
            JsonObject x = c.deepCopy();
            x.add("replays", el(where(st, "old_theme_replies", "commentId", s(c, "id"))));
            return x;
        }).collect(Collectors.toList());
        w.add("comments", el(comments));
        w.addProperty("commentCount", String.valueOf(comments.size()));
        for (String k : new String[]{"materials", "makeSteps"}) if (!w.has(k)) w.add(k, new JsonArray());
        return w;
    }

    /** The works of a user, newest first. */
    static List<JsonObject> works(Store st, String userId) {
        return st.newest("old_theme_products", "id").stream().filter(p -> s(p, "userId").equals(userId))
                .map(p -> work(st, p)).collect(Collectors.toList());
    }

    /** A picture that a screen uploads (field file) under the name it gives (fileName); its url. */
    static String keep(Store st, Api.Req r) {
        st.files.put("files/" + r.s("fileName"), r.files.values().iterator().next());
        return st.img("files/" + r.s("fileName"));
    }

    /** A work's ingredients and steps from the upload form's comma lists; step i's picture is the (i+1)th name. */
    static void form(Store st, JsonObject w, Api.Req r) {
        String[] names = r.s("materialNames").split(","), dosages = r.s("materialDosages").split(",");
        String[] steps = r.s("descriptions").split(","), orders = r.s("orders").split(","), images = r.s("makeStepImageFileNames").split(",");
        JsonArray materials = new JsonArray(), makeSteps = new JsonArray();
        for (int i = 0; i < names.length && !names[i].isEmpty(); i++)
            materials.add(o("id", i + 1, "name", names[i], "dosage", i < dosages.length ? dosages[i] : ""));
        for (int i = 0; i < steps.length && !steps[i].isEmpty(); i++)
            makeSteps.add(o("id", i + 1, "order", i < orders.length ? orders[i] : String.valueOf(i + 1), "description", steps[i],
                    "imageFileName", i + 1 < images.length ? st.img("files/" + images[i + 1]) : ""));
        w.addProperty("title", r.s("title"));
        w.addProperty("label", r.s("label"));
        w.addProperty("imageFileName", st.img("files/" + r.s("productImageFileName")));
        w.add("materials", materials);
        w.add("makeSteps", makeSteps);
    }

    /** A once-only action of a user on a work (collect, report): status "1" the first time, "0" after. */
    static String once(Store st, String key, String userId, String productId) {
        boolean done = where(st, key, "productId", productId).stream().anyMatch(x -> s(x, "userId").equals(userId));
        if (!done) st.add(key, o("userId", userId, "productId", productId, "time", now()));
        return o("code", "0", "status", done ? "0" : "1", "message", "").toString();
    }

    static boolean like(String text, String word) {
        return text.contains(word);
    }

    /** A recipe's search conditions (cuisine, taste, people, cooking, effect, keywords); empty where it has none. */
    static JsonObject condition(Store st, JsonObject food) {
        JsonObject c = st.find("old_food_conditions", "foodId", s(food, "id"));
        return c == null ? new JsonObject() : c;
    }

    /** Whether the recipe meets each condition that the search names. */
    static boolean conditions(Store st, JsonObject food, Api.Req r) {
        JsonObject c = condition(st, food);
        for (String k : new String[]{"chinaStyle", "taste", "people", "cooking", "effect"})
            if (!r.s(k).isEmpty() && !r.s(k).equals(s(c, k))) return false;
        return true;
    }

    /** A user's profile as the old profile bean reads it. */
    static JsonObject profile(JsonObject u) {
        JsonObject p = map(u, "userId,username=userName,nickname,avatar,imageUrl=avatar,birthday,province,city,district,street=address,email,phone=mobile,job,taste");
        p.addProperty("sex", s(u, "gender").equals("男") ? "1" : s(u, "gender").equals("女") ? "0" : "");
        return p;
    }

    static String one(JsonObject x, String missing) {
        return x == null ? no(missing) : ok("", x);
    }

    /** Appliances, material science, old search and old community. */
    static void registerAppliancesAndCommunity(Api api) {
        Store st = api.st;
        api.on("getFatherTypes", r -> page(st.all("old_father_types"), r, "items"));
        api.on("getSonTypes", r -> page(where(st, "old_son_types", "fatherId", r.s("fatherId")), r, "data"));
        api.on("getSorts", r -> ok("", st.all("old_sorts")));
        api.on("searchFoods", r -> pagedList(foods(st, f -> like(s(f, "name"), r.s("content")) && conditions(st, f, r)), r, "items", "pageInfo").toString());
        api.on("tblAssort!getWordcode.do", r -> ok("", st.all("old_hot_words")));
        api.on("tblAssort!getDataList.do", r -> {
            r.p.put("pageSize", r.s("pageRecord"));
            List<JsonObject> found = st.all("old_foods").stream().filter(f -> Arrays.stream(r.s("name").split(" "))
                    .allMatch(w -> like(s(f, "name") + s(f, "rawMaterial"), w))).map(f -> map(f, "id,name,image=imageUrl")).collect(Collectors.toList());
            return pagedList(found, r, "data", "pageInfo").toString();
        });
        api.on("searchByKeywords", r -> {
            List<String> keys = Arrays.asList(r.s("key").split(","));
            List<JsonObject> found = st.all("old_foods").stream().filter(f -> strs(condition(st, f).get("keywords")).containsAll(keys))
                    .map(f -> map(f, "id,name,image=imageUrl")).collect(Collectors.toList());
            r.p.put("page", r.s("currPage"));
            r.p.put("pageSize", r.s("pageRecord"));
            JsonObject page = pagedList(found, r, "items", "pageInfo");
            JsonObject info = page.getAsJsonObject("pageInfo");
            page.add("pageInfo", o("currentPage", s(info, "currentPage"), "pageCount", s(info, "pageCount")));
            return page.toString();
        });
        api.on("getCommunityThemeProducts", r -> pagedList(st.newest("old_theme_products", "id").stream().map(p -> map(work(st, p),
                "id,title,imageFileName,userId,usernName=userName,userPortraitImageFileName,type,status,liked,commentCount,auditDate,lastReplayDate,video,lable=label"))
                .collect(Collectors.toList()), r, "items", "pageInfo").toString());
        api.on("getThemeProduct", r -> one(st.find("old_theme_products", "id", r.s("productId")) == null ? null
                : work(st, st.find("old_theme_products", "id", r.s("productId"))), "作品不存在"));
        api.on("getUserPublishes,getMyWorks", r -> page(works(st, r.s("userId")), r, "data"));
        api.on("getComments", r -> page(objs(work(st, st.find("old_theme_products", "id", r.s("productId"))).get("comments")), r, "data"));
        api.on("addComment", r -> {
            JsonObject u = oldUser(st, "userId", r.s("userId"));
            if (u == null) return no("请先登录");
            if (st.find("old_theme_products", "id", r.s("productId")) == null) return no("作品不存在");
            if (r.s("content").isEmpty()) return no("评论不能为空");
            JsonObject c = st.add("old_theme_comments", o("id", st.nextId("old_theme_comments", "id", 801), "productId", r.s("productId"),
                    "commentUserId", r.s("userId"), "userName", s(u, "nickname"), "userPortraitImageFileName", s(u, "avatar"),
                    "content", r.s("content"), "commentDate", now()));
            return ok("评论成功", o("status", "0", "id", s(c, "id"), "userName", s(c, "userName"), "userImage", s(u, "avatar"),
                    "data", s(c, "commentDate"), "content", s(c, "content")));
        });
        api.on("replyComment", r -> {
            JsonObject c = st.find("old_theme_comments", "id", r.s("commentId"));
            if (c == null || oldUser(st, "userId", r.s("replayUserId")) == null) return no("评论不存在或未登录");
            if (r.s("content").isEmpty()) return no("回复不能为空");
            JsonObject x = st.add("old_theme_replies", o("id", st.nextId("old_theme_replies", "id", 901), "commentId", s(c, "id"),
                    "productId", s(c, "productId"), "replayUserId", r.s("replayUserId"), "replayUserName", r.s("replayUserName"),
                    "byReplayUserId", s(c, "commentUserId"), "byReplayUserName", s(c, "userName"), "content", r.s("content"), "replayDate", now()));
            return ok("回复成功", o("status", "0", "id", s(x, "id"), "content", s(x, "content")));
        });
        api.on("getNewsComments", r -> page(st.newest("old_theme_comments", "id").stream().filter(c -> !s(c, "commentUserId").equals(r.s("userId")))
                .map(c -> new JsonObject[]{c, st.find("old_theme_products", "id", s(c, "productId"))})
                .filter(x -> x[1] != null && s(x[1], "userId").equals(r.s("userId")))
                .map(x -> o("id", s(x[0], "id"), "productId", s(x[1], "id"), "title", s(x[1], "title"), "userName", s(x[0], "userName"),
                        "content", s(x[0], "content"), "commentDate", s(x[0], "commentDate"))).collect(Collectors.toList()), r, "data"));
        api.on("getNewsReplies", r -> page(st.newest("old_theme_replies", "id").stream()
                .filter(x -> s(x, "byReplayUserId").equals(r.s("userId")) && !s(x, "replayUserId").equals(r.s("userId")))
                .map(x -> o("id", s(x, "id"), "productId", s(x, "productId"), "title", s(st.find("old_theme_products", "id", s(x, "productId")), "title"),
                        "replayUserName", s(x, "replayUserName"), "content", s(x, "content"), "replayDate", s(x, "replayDate"))).collect(Collectors.toList()), r, "data"));
        api.on("themeProduct!uploadImage.do", r -> r.files.isEmpty() ? no("没有文件") : ok("上传成功", o("url", keep(st, r))));
        api.on("themeProduct!add.do", r -> {
            JsonObject u = oldUser(st, "userId", r.s("userId"));
            if (u == null || r.s("title").isEmpty()) return no("请先登录并填写作品主题");
            JsonObject w = o("id", st.nextId("old_theme_products", "id", 7001), "userId", s(u, "userId"), "userName", s(u, "nickname"),
                    "userPortraitImageFileName", s(u, "avatar"), "type", "1", "status", "1", "liked", "0", "commentCount", "0",
                    "auditDate", today(), "lastReplayDate", today(), "video", "");
            form(st, w, r);
            return ok("发布成功", st.add("old_theme_products", w));
        });
        api.on("themeProduct!update.do", r -> {
            JsonObject w = st.find("old_theme_products", "id", r.s("productId"));
            if (w == null || !s(w, "userId").equals(r.s("userId"))) return no("只能修改自己的作品");
            form(st, w, r);
            return ok("修改成功", w);
        });
        api.on("themeProduct!collectionProduct.do", r -> once(st, "old_collections", r.s("userId"), r.s("productId")));
        api.on("themeProduct!report.do", r -> once(st, "old_reports", "", r.s("productId")));
        api.on("themeProduct!shareCount.do", r -> {
            JsonObject w = st.find("old_theme_products", "id", r.s("productId"));
            if (w == null) return no("作品不存在");
            w.addProperty("ShareCount", String.valueOf(n(w, "ShareCount") + 1));
            return ok("", o("ShareCount", s(w, "ShareCount")));
        });
        api.on("getUserInfo", r -> {
            JsonObject u = oldUser(st, "userId", r.s("userId"));
            return u == null ? no("用户不存在") : ok("", profile(u));
        });
        api.on("updateUserInfo", r -> {
            JsonObject in = com.google.gson.JsonParser.parseString(r.s("user")).getAsJsonObject();
            JsonObject u = oldUser(st, "userId", s(in, "userId"));
            if (u == null) return no("用户不存在");
            if (in.has("sex")) u.addProperty("gender", s(in, "sex").equals("1") ? "男" : "女");
            for (String[] k : new String[][]{{"nickname", "nickname"}, {"birthday", "birthday"}, {"province", "province"},
                    {"city", "city"}, {"district", "district"}, {"address", "street"}, {"email", "email"}, {"mobile", "phone"}, {"job", "job"}, {"taste", "taste"}})
                if (in.has(k[1])) u.add(k[0], in.get(k[1]));
            return ok("保存成功", profile(u));
        });
        api.on("users!updateUserInfo.do", r -> {
            JsonObject u = oldUser(st, "userId", r.s("userId"));
            if (u == null || r.files.isEmpty()) return no("没有文件");
            u.addProperty("avatar", keep(st, r));
            return ok("上传成功", profile(u));
        });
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

    /** A reply of these records under the list key ("data" or "items"), one page of them, and its paging under the page key. */
    static JsonObject pagedList(List<JsonObject> all, Api.Req r, String listKey, String pageKey) {
        int size = Math.max(1, r.i("pageSize", 10)), pages = Math.max(1, (all.size() + size - 1) / size);
        int page = Math.min(Math.max(1, r.i("page", 1)), pages);
        JsonObject reply = o("code", "0", "status", "0", "message", "");
        reply.add(listKey, el(Api.slice(all, page, size)));
        reply.add(pageKey, o("currentPage", page, "page", page, "totalPages", pages, "pageCount", pages));
        return reply;
    }

    /** A recipe as the old Food bean reads it (its slots). */
    static JsonObject food(Store st, JsonObject f) {
        String id = s(f, "id");
        return o("slotA", id, "slotB", s(f, "name"), "slotC", s(f, "imageUrl"), "slotI", s(f, "name"), "slotJ", s(f, "imageUrl"),
                "slotK", s(f, "vegetableId"), "slotL", s(f, "vegetableName"), "slotS", s(f, "rawMaterial"), "slotH", s(f, "seasoning"),
                "slotN", s(f, "englishName"), "slotP", s(f, "videoA").isEmpty() ? null : s(f, "videoA"),
                "slotQ", s(f, "videoB").isEmpty() ? null : s(f, "videoB"), "slotO", n(f, "play"),
                "extraA", String.valueOf(st.by("old_reviews", "vegetableId", id).size()),
                "extraB", String.valueOf(st.by("old_favorites", "vegetableId", id).size()), "extraC", String.valueOf(n(f, "shares")));
    }

    static List<JsonObject> foods(Store st, java.util.function.Predicate<JsonObject> keep) {
        return st.all("old_foods").stream().filter(keep).map(f -> food(st, f)).collect(java.util.stream.Collectors.toList());
    }

    /** A recipe by its id or by the id of the food it belongs to. */
    static JsonObject oldFood(Store st, String id) {
        JsonObject f = st.find("old_foods", "id", id);
        return f != null ? f : st.find("old_foods", "vegetableId", id);
    }

    /** A shop page of the old app (cart, orders, pay, offers): a title and lines. */
    static String html(String title, List<String> lines) {
        StringBuilder b = new StringBuilder("<html><head><title>").append(title).append("</title></head><body><h1>").append(title).append("</h1>");
        for (String l : lines) b.append("<p>").append(l).append("</p>");
        return b.append("</body></html>").toString();
    }

    static String shopUrl(Store st, String page, String query) {
        return st.base + "/HandheldKitchen/shop/" + page + "?" + query;
    }

    /** Home menus, recipe details and reviews, diet therapy, famous chefs, gift boxes and their shop. */
    static void registerMenusAndShop(Api api) {
        Store st = api.st;
        int[] shakes = {0};
        api.on("getFoodDetail", r -> {
            JsonObject f = oldFood(st, r.s("vegetableId"));
            return f == null ? no("菜谱不存在") : ok("", food(st, f));
        });
        api.on("fetchRandomFood", r -> {
            List<JsonObject> all = st.all("old_foods");
            return all.isEmpty() ? no("暂无菜谱") : ok("", food(st, all.get(shakes[0]++ % all.size())));
        });
        api.on("getMaterials", r -> oldFood(st, r.s("vegetableId")) == null ? no("菜谱不存在") : ok("", oldFood(st, r.s("vegetableId")).getAsJsonObject("materials")));
        api.on("getMethods", r -> oldFood(st, r.s("vegetableId")) == null ? no("菜谱不存在") : ok("", objs(oldFood(st, r.s("vegetableId")).get("methods"))));
        api.on("getKnowledge", r -> oldFood(st, r.s("vegetableId")) == null ? no("菜谱不存在") : ok("", oldFood(st, r.s("vegetableId")).getAsJsonObject("knowledge")));
        api.on("getSuitability", r -> oldFood(st, r.s("vegetableId")) == null ? no("菜谱不存在") : ok("", objs(oldFood(st, r.s("vegetableId")).get("suitability"))));
        api.on("tblvegetable!edit.do", r -> {
            JsonObject f = oldFood(st, r.s("vegetable_id"));
            if (f != null) f.addProperty("play", n(f, "play") + 1);
            return o("status", f == null ? "1" : "0").toString();
        });
        api.on("addFavorite", r -> {
            if (oldUser(st, "userId", r.s("userId")) == null) return no("请先登录");
            if (oldFood(st, r.s("vegetableId")) == null) return no("菜谱不存在");
            for (JsonObject x : st.by("old_favorites", "userId", r.s("userId"))) if (s(x, "vegetableId").equals(r.s("vegetableId"))) return no("已收藏");
            st.add("old_favorites", o("userId", r.s("userId"), "vegetableId", r.s("vegetableId")));
            return ok("收藏成功", new java.util.ArrayList<>());
        });
        api.on("getReviews", r -> {
            JsonObject f = oldFood(st, r.s("vegetableId"));
            if (f == null) return no("菜谱不存在");
            List<JsonObject> reviews = st.by("old_reviews", "vegetableId", s(f, "id"));
            JsonObject reply = pagedList(reviews, r, "data", "pageInfo");
            reply.addProperty("reviewCount", String.valueOf(reviews.size()));
            reply.addProperty("favoriteCount", String.valueOf(st.by("old_favorites", "vegetableId", s(f, "id")).size()));
            reply.addProperty("praiseCount", String.valueOf(n(f, "praise")));
            return reply.toString();
        });
        api.on("sendReview", r -> {
            JsonObject u = oldUser(st, "userId", r.s("userId"));
            JsonObject f = oldFood(st, r.s("vegetableId"));
            if (u == null) return no("请先登录");
            if (f == null || r.s("content").isEmpty()) return no("评论失败");
            return ok("评论成功", st.add("old_reviews", o("vegetableId", s(f, "id"), "userId", s(u, "userId"), "nickName", s(u, "nickname"),
                    "avatar", s(u, "avatar"), "content", r.s("content"), "createTime", now())));
        });
        api.on("getPraiseCount", r -> oldFood(st, r.s("vegetableId")) == null ? no("菜谱不存在") : ok("", o("praiseCount", String.valueOf(n(oldFood(st, r.s("vegetableId")), "praise")))));
        api.on("fetchDishes", r -> pagedList(st.all("old_dishes"), r, "data", "pageInfo").toString());
        api.on("fetchFoods", r -> pagedList(foods(st, f -> (r.s("keyword").isEmpty() || s(f, "dish").equals(r.s("keyword")))
                && (r.i("type", 0) == 0 || strs(f.get("types")).contains(r.s("type")))), r, "data", "page").toString());
        api.on("getLatestFoods", r -> {
            List<JsonObject> all = st.newest("old_foods", "id");
            return pagedList(all.stream().map(f -> food(st, f)).collect(java.util.stream.Collectors.toList()), r, "data", "pageInfo").toString();
        });
        api.on("getPopularFoods", r -> {
            List<JsonObject> all = st.all("old_foods");
            all.sort(Api.desc("play"));
            return pagedList(all.stream().map(f -> food(st, f)).collect(java.util.stream.Collectors.toList()), r, "data", "pageInfo").toString();
        });
        api.on("fetchMonthFoods", r -> pagedList(foods(st, f -> strs(f.get("months")).contains(r.s("month"))), r, "data", "pageInfo").toString());
        api.on("fetchFamousFoods", r -> pagedList(foods(st, f -> s(f, "famous").equals(r.s("famousId") + ":" + r.s("famousType"))), r, "data", "pageInfo").toString());
        api.on("fetchNewYearFoods", r -> pagedList(foods(st, f -> strs(f.get("plateTypes")).contains(r.s("typeId"))), r, "data", "pageInfo").toString());
        api.on("getDiseaseFoods", r -> pagedList(foods(st, f -> strs(f.get("diseases")).contains(r.s("diseaseId"))), r, "items", "pageInfo").toString());
        api.on("getCureOffices", r -> {
            JsonObject reply = o("code", "0", "status", "0", "message", "");
            reply.add("items", el(st.all("old_cure_offices").stream().map(x -> map(x, "primary=id,secondary=name,tertiary=imageUrl,quaternary=diseaseNames"))));
            return reply.toString();
        });
        api.on("getOfficeDiseases", r -> {
            JsonObject reply = o("code", "0", "status", "0", "message", "");
            reply.add("items", el(st.by("old_diseases", "officeId", r.s("officeId")).stream()
                    .map(x -> map(x, "diseaseId,diseaseName,diseaseDescribe,fitEat,carefulEat,lifeSuit,lifeTaboo,imageName"))));
            return reply.toString();
        });
        api.on("getFamousList", r -> {
            JsonObject reply = o("code", "0", "status", "0", "message", "");
            reply.add("items", el(st.all("old_famous")));
            return reply.toString();
        });
        api.on("getFamousInfo", r -> {
            JsonObject x = st.find("old_famous", "id", r.s("famousId"));
            return x == null ? no("名厨不存在") : ok("", o("id", s(x, "id"), "name", s(x, "name"), "infoUrl", s(x, "infoUrl")));
        });
        api.on("getBannerList", r -> ok("", st.all("old_banners")));
        api.on("getCalendarDishes", r -> {
            JsonObject reply = o("code", "0", "status", "0", "message", "");
            reply.add("items", el(st.by("old_calendar", "date", r.s("month") + "-" + r.s("day"))));
            return reply.toString();
        });
        api.on("getMenuCategories", r -> ok("", st.all("old_menu_categories").stream().map(c -> {
            JsonObject x = c.deepCopy();
            x.add("foods", el(foods(st, f -> strs(c.get("foodIds")).contains(s(f, "id")))));
            return x;
        }).collect(java.util.stream.Collectors.toList())));
        api.on("getPlateVegetableId", r -> st.all("old_plates").isEmpty() ? no("暂无拼盘") : ok("", o("vegetableId", s(st.all("old_plates").get(0), "id"))));
        api.on("getNewYearPlate", r -> {
            JsonObject p = st.find("old_plates", "id", r.s("vegetableId"));
            if (p == null) return no("拼盘不存在");
            JsonObject x = map(p, "title,imageUrl,content");
            x.add("categories", el(objs(p.get("categories")).stream().map(c -> {
                JsonObject y = map(c, "typeId,title");
                y.add("foods", el(foods(st, f -> strs(f.get("plateTypes")).contains(s(c, "typeId")))));
                return y;
            })));
            return ok("", x);
        });
        api.on("getSquareTopics", r -> pagedList(st.newest("old_theme_products", "id"), r, "data", "pageInfo").toString());
        api.on("getSoupRecommendations", r -> ok("", st.all("old_gift_boxes").stream().map(g -> map(g, "id,name,imageUrl=coverImageUrl"))
                .collect(java.util.stream.Collectors.toList())));
        api.on("getGiftBoxDetail", r -> {
            JsonObject g = st.find("old_gift_boxes", "id", r.s("giftBoxId"));
            return g == null ? no("礼盒不存在") : ok("", g);
        });
        api.on("getGiftBox", r -> {
            JsonObject g = st.find("old_gift_boxes", "id", r.s("giftBoxId"));
            return g == null ? no("礼盒不存在") : ok("", map(g, "productId=goodsId,name,imageFilename=coverImageUrl,materialPrepare=rawMaterialText,nowPrice=currentPrice,beforePrice=originalPrice,purchaseImage=boxImageUrl"));
        });
        api.on("addToCart,placeOrder", r -> {
            JsonObject g = st.find("old_gift_boxes", "goodsId", r.s("goodsId"));
            if (oldUser(st, "userId", r.s("userId")) == null) return ok("", o("returncod", "1", "returnms", "请先登录"));
            if (g == null) return ok("", o("returncod", "1", "returnms", "商品不存在"));
            if (r.i("quantity", 0) < 1) return ok("", o("returncod", "1", "returnms", "购买数量不能小于1"));
            if (r.method.equals("addToCart")) {
                st.add("old_carts", o("userId", r.s("userId"), "goodsId", r.s("goodsId"), "name", s(g, "name"), "quantity", r.i("quantity", 1)));
                return ok("", o("returncod", "0", "returnms", "已加入购物车"));
            }
            String orderId = st.nextId("old_orders", "orderId", 9001);
            st.add("old_orders", o("orderId", orderId, "userId", r.s("userId"), "goodsId", r.s("goodsId"), "name", s(g, "name"),
                    "quantity", r.i("quantity", 1), "amount", String.format("%.2f", Double.parseDouble(s(g, "currentPrice")) * r.i("quantity", 1)), "status", "待支付"));
            return ok("", o("returncod", "0", "returnms", "下单成功", "url", shopUrl(st, "pay.jsp", "orderId=" + orderId)));
        });
        api.on("getShoppingCart", r -> oldUser(st, "userId", r.s("userId")) == null ? ok("", o("returncod", "1", "returnms", "请先登录"))
                : ok("", o("returncod", "0", "url", shopUrl(st, "cart.jsp", "userId=" + r.s("userId")))));
        api.on("getOrderList", r -> oldUser(st, "userId", r.s("userId")) == null ? ok("", o("returncod", "1", "returnms", "请先登录"))
                : ok("", o("returncod", "0", "url", shopUrl(st, "orders.jsp", "userId=" + r.s("userId")))));
        api.on("fetchDetail", r -> ok("", o("url", shopUrl(st, "offers.jsp", ""))));
        api.on("cart.jsp", r -> html("购物车", st.by("old_carts", "userId", r.s("userId")).stream()
                .map(c -> s(c, "name") + " × " + s(c, "quantity")).collect(java.util.stream.Collectors.toList())));
        api.on("orders.jsp", r -> html("我的订单", st.by("old_orders", "userId", r.s("userId")).stream()
                .map(x -> s(x, "orderId") + " " + s(x, "name") + " × " + s(x, "quantity") + " ¥" + s(x, "amount") + " " + s(x, "status"))
                .collect(java.util.stream.Collectors.toList())));
        api.on("pay.jsp", r -> {
            JsonObject x = st.find("old_orders", "orderId", r.s("orderId"));
            return x == null ? html("订单不存在", new java.util.ArrayList<>())
                    : html("订单支付", Arrays.asList(s(x, "name") + " × " + s(x, "quantity"), "应付 ¥" + s(x, "amount"), s(x, "status") + "：在线支付暂不可用"));
        });
        api.on("offers.jsp", r -> html("优惠专区", st.all("old_gift_boxes").stream()
                .map(g -> s(g, "name") + " ¥" + s(g, "currentPrice") + "（原价 ¥" + s(g, "originalPrice") + "）").collect(java.util.stream.Collectors.toList())));
    }

    // the personal centre's screens, publishers, feedback, recommended apps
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
        api.on("getPressBooks", r -> pagedList(st.by("old_press_books", "pressId", r.s("pressId")), r, "data", "pageInfo").toString());
        api.on("fetchBuyRecords", r -> pagedList(st.by("old_buy_records", "regionId", r.s("regionId")), r, "data", "pageInfo").toString());
        // The fresh items (鲜事) of a category, their details, and favourites of fresh items and recipes.
        String fresh = "freshId,type,name,titleImageFile,content";
        api.on("getCategoryPage", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : st.all("old_fresh")) if (s(x, "categoryId").equals(r.s("categoryId"))) l.add(map(x, fresh));
            return pagedList(l, r, "items", "pagination").toString();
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
            return pagedList(l, r, "data", "pageInfo").toString();
        });
        api.on("getFavorites", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : st.by("old_favorites", "userId", r.s("userId"))) {
                JsonObject f = st.find("old_foods", "id", s(x, "vegetableId"));
                if (f != null) l.add(map(f, "vegetableId=id,name,imageUrl"));
            }
            return pagedList(l, r, "items", "pageInfo").toString();
        });
        api.on("removeFavorite", r -> {
            JsonArray a = st.arr("old_favorites");
            for (int i = a.size() - 1; i >= 0; i--) {
                JsonObject x = a.get(i).getAsJsonObject();
                if (s(x, "userId").equals(r.s("userId")) && s(x, "vegetableId").equals(r.s("vegetableId"))) a.remove(i);
            }
            return ok("已取消收藏", new ArrayList<>());
        });
        // A suggestion's text ends with "---" and the description of the push client that sent it; the
        // client reads back the suggestions and answers kept under its id.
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
