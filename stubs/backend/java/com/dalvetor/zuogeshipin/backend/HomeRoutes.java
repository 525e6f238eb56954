/*
 * Registers three paths on the given Backend in its constructor; each handler looks up its seed
 * record and builds a JSON answer, drawing every picture through backend.picture at a fixed size.
 */
package com.dalvetor.zuogeshipin.backend;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The backend stand-in's paths for the home screens: the entry icons and banner of an OEM mark,
 * and the paged story list. Seeded from home.json; pictures are served as solid PNGs.
 */
public class HomeRoutes {
    private final Backend backend;
    private final JSONObject oem;
    private final JSONArray stories;
    private final int pageSize;
    private boolean entriesDown;
    /** How many times the banner was asked for. */
    public int bannerRequests;

    public HomeRoutes(Backend backend) {
        this.backend = backend;
        JSONObject data = Backend.data("home.json");
        oem = data.optJSONObject("oem");
        stories = data.optJSONArray("stories");
        pageSize = data.optInt("page_size");
        backend.route("/api/oem/entries/", this::entries);
        backend.route("/api/oem/banner/", this::banner);
        backend.route("/api/list/wcm/story/", this::stories);
    }

    /** A test's switch: while down, the entries path answers 500. */
    public void setEntriesDown(boolean down) {
        entriesDown = down;
    }

    private static int rgb(String color) {
        return Integer.parseInt(color.substring(1), 16);
    }

    private Object entries(Backend.Request request) throws Exception {
        if (entriesDown) {
            throw new IllegalStateException("entries down");
        }
        JSONObject record = oem.optJSONObject(request.param("mark"));
        if (record == null) {
            return new JSONObject().put("status", 404).put("msg", "no such mark");
        }
        JSONArray entries = new JSONArray();
        JSONArray seeds = record.getJSONArray("entries");
        for (int i = 0; i < seeds.length(); i++) {
            JSONObject seed = seeds.getJSONObject(i);
            String icon = backend.picture("entry" + i + ".png", 48, 48, rgb(seed.getString("color")));
            entries.put(new JSONObject().put("icon", icon).put("link", seed.getString("link")));
        }
        return new JSONObject().put("status", 200).put("prompt", record.getJSONArray("prompt")).put("entries", entries);
    }

    private Object banner(Backend.Request request) throws Exception {
        bannerRequests++;
        JSONObject record = oem.optJSONObject(request.param("mark"));
        if (record == null) {
            return new JSONObject().put("status", 404).put("msg", "no such mark");
        }
        JSONArray banners = new JSONArray();
        JSONArray colors = record.getJSONArray("banners");
        for (int i = 0; i < colors.length(); i++) {
            banners.put(new JSONObject().put("image", backend.picture("banner" + i + ".png", 320, 180, rgb(colors.getString(i)))));
        }
        return new JSONObject().put("status", 200).put("msg", banners);
    }

    private Object stories(Backend.Request request) throws Exception {
        int page = Integer.parseInt(request.param("page"));
        JSONArray onePage = new JSONArray();
        // Pages count from 1: with pageSize 10, page 2 reads indices 10 to 19, cut short at the
        // list's end.
        for (int i = (page - 1) * pageSize; i < Math.min(page * pageSize, stories.length()); i++) {
            JSONObject story = stories.getJSONObject(i);
            String image = backend.picture("story" + story.getString("id") + ".png", 120, 80, rgb(story.getString("color")));
            onePage.put(new JSONObject().put("id", story.getString("id")).put("title", story.getString("title")).put("image", image));
        }
        return new JSONObject().put("status", 200).put("msg", onePage);
    }
}
