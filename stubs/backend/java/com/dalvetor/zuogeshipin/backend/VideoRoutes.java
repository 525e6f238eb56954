/*
 * Token and upload work as a pair. token maps a fresh random token to a key built from the
 * policy's prefix and a shared counter. upload accepts a body only when the token maps to the key
 * sent, then removes the token, so a second upload with it gets 401.
 */
package com.dalvetor.zuogeshipin.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The backend stand-in's paths for the video screens: the first-frame picture, upload tokens, the
 * upload itself (the Qiniu stand-in posts to "/", as the real upload host takes form uploads
 * there) and the videos that the one-key import downloads (under /files/).
 */
public class VideoRoutes {
    private final Backend backend;
    private final JSONObject policies;
    /** token -> the key it was issued for; a token serves one upload. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final AtomicInteger count = new AtomicInteger();
    private volatile boolean refuseToken;
    private volatile boolean failToken;

    public VideoRoutes(Backend backend) {
        this.backend = backend;
        JSONObject data = Backend.data("video.json");
        try {
            policies = data.getJSONObject("policies");
            JSONArray videos = data.getJSONArray("videos");
            for (int i = 0; i < videos.length(); i++) {
                JSONObject video = videos.getJSONObject(i);
                byte[] bytes = new byte[video.getInt("size")];
                for (int b = 0; b < bytes.length; b++) {
                    bytes[b] = (byte) b;
                }
                backend.file(video.getString("name"), bytes, "video/mp4");
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        backend.route("/api/android/img/", this::picture);
        backend.route("/api/create/token/", this::token);
        backend.route("/", this::upload);
    }

    /** The next token request answers a refusal status. */
    public void refuseNextToken() {
        refuseToken = true;
    }

    /** The next token request fails as a server error (HTTP 500). */
    public void failNextToken() {
        failToken = true;
    }

    private Object picture(Backend.Request request) throws JSONException {
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(request.param("base64"));
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        JSONObject answer = new JSONObject();
        if (bytes.length == 0) {
            return answer.put("status", 400).put("msg", "图片数据有误");
        }
        String url = backend.file("shot/" + count.incrementAndGet() + ".jpg", bytes, "image/jpeg");
        return answer.put("status", 200).put("msg", url);
    }

    private Object token(Backend.Request request) throws JSONException {
        if (failToken) {
            // Each fail or refuse switch resets as it fires, so it affects one request only.
            failToken = false;
            throw new IllegalStateException("token service down");
        }
        String prefix = policies.optString(request.param("policy"), null);
        if (refuseToken || prefix == null || request.param("origin").isEmpty()) {
            refuseToken = false;
            return new JSONObject().put("status", 403).put("msg", "无法获取上传凭证");
        }
        String key = prefix + count.incrementAndGet() + ".mp4";
        String token = UUID.randomUUID().toString();
        tokens.put(token, key);
        return new JSONObject().put("status", 200).put("info", token).put("key", key)
                .put("url", backend.url("/files/" + key));
    }

    private Object upload(Backend.Request request) throws JSONException {
        String key = request.param("key");
        if (!key.equals(tokens.get(request.param("token")))) {
            return new JSONObject().put("status", 401).put("error", "凭证无效");
        }
        tokens.remove(request.param("token"));
        String url = backend.file(key, request.body, "video/mp4");
        return new JSONObject().put("status", 200).put("key", key).put("size", request.body.length).put("url", url);
    }
}
