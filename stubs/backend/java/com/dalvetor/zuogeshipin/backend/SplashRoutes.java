package com.dalvetor.zuogeshipin.backend;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * The backend stand-in's paths for the splash screens: /api/start/info/ hands each app mark its start
 * picture, its link and the newest version with the apk to download (bytes served under /files/).
 */
public class SplashRoutes {
    private final Backend backend;
    private final JSONObject starts = Backend.data("splash.json").optJSONObject("starts");
    private boolean down;

    public SplashRoutes(Backend backend) {
        this.backend = backend;
        backend.route("/api/start/info/", request -> {
            if (down) {
                throw new IllegalStateException("start info is down");
            }
            String mark = request.param("mark");
            JSONObject start = starts.optJSONObject(mark);
            if (start == null) {
                return new JSONObject().put("status", 404).put("msg", "未知的应用标识");
            }
            JSONObject picture = start.getJSONObject("picture");
            String version = start.getString("app_version");
            byte[] apk = new byte[start.getInt("apk_size")];
            Arrays.fill(apk, (byte) version.hashCode());
            return new JSONObject()
                    .put("status", 200)
                    .put("start_imgs", backend.picture("start_" + mark + ".png", picture.getInt("width"),
                            picture.getInt("height"), Integer.parseInt(picture.getString("rgb"), 16)))
                    .put("download", backend.file(mark + "_" + version + ".apk", apk,
                            "application/vnd.android.package-archive"))
                    .put("description", start.getString("description"))
                    .put("link", start.getString("link"))
                    .put("versioncode", start.getInt("versioncode"))
                    .put("app_version", version);
        });
    }

    /** Offers a newer (or older) version of the app for this mark, e.g. to make an update available. */
    public void setVersion(String mark, int versioncode, String appVersion) throws JSONException {
        starts.getJSONObject(mark).put("versioncode", versioncode).put("app_version", appVersion);
    }

    /** While down, /api/start/info/ fails (HTTP 500); files are still served. */
    public void setDown(boolean down) {
        this.down = down;
    }
}
