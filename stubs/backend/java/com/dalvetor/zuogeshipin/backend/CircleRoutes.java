package com.dalvetor.zuogeshipin.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * The backend stand-in's paths for the circle screens: the feed, delete, like, comment, report and
 * red packet grabs. Records come from circle.json; picture and media names there are served under
 * /files/ (pictures also at half size under /files/small/).
 */
public class CircleRoutes {
    private final Backend backend;
    private final JSONObject data = Backend.data("circle.json");
    private JSONArray records;
    private final Set<String> reports = new HashSet<>();

    public CircleRoutes(Backend backend) {
        this.backend = backend;
        try {
            seed();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        routes();
    }

    private void seed() throws JSONException {
        JSONArray pictures = data.getJSONArray("pictures");
        for (int i = 0; i < pictures.length(); i++) {
            JSONArray p = pictures.getJSONArray(i);
            backend.picture(p.getString(0), p.getInt(1), p.getInt(2), p.getInt(3));
            backend.picture("small/" + p.getString(0), p.getInt(1) / 2, p.getInt(2) / 2, p.getInt(3));
        }
        JSONArray files = data.getJSONArray("files");
        for (int i = 0; i < files.length(); i++) {
            backend.file(files.getJSONArray(i).getString(0), new byte[]{1, 2, 3, 4}, files.getJSONArray(i).getString(1));
        }
        records = data.getJSONArray("records");
    }

    private void routes() {
        backend.route("/api/circle/list/", request -> feed());
        backend.route("/api/circle/delete/", request -> {
            records.remove(index(request.param("msg_id")));
            return answer(200, "删除成功");
        });
        backend.route("/api/circle/praise/", request -> {
            JSONObject record = records.getJSONObject(index(request.param("msg_id")));
            JSONArray uids = array(record, "uidPraise");
            int uid = Integer.parseInt(request.param("uid"));
            for (int i = 0; i < uids.length(); i++) {
                if (uids.getInt(i) == uid) {
                    uids.remove(i);
                    record.getJSONArray("imgPraise").remove(i);
                    return answer(200, "已取消").put("praise", 0);
                }
            }
            uids.put(uid);
            array(record, "imgPraise").put(request.param("portrait"));
            return answer(200, "已赞").put("praise", 1);
        });
        backend.route("/api/circle/comment/", request -> {
            JSONObject record = records.getJSONObject(index(request.param("msg_id")));
            array(record, "reMarkList").put(new JSONObject().put("uid", Integer.parseInt(request.param("uid")))
                    .put("name", request.param("name")).put("content", request.param("content")));
            return answer(200, "评论成功");
        });
        backend.route("/api/circle/report/", request -> reports.add(request.param("msg_id") + "/" + request.param("uid"))
                ? answer(200, "举报成功，我们会尽快处理") : answer(201, "您已经举报过了"));
        backend.route("/api/get/red/pack/", request -> {
            JSONObject record = records.getJSONObject(index(request.param("msg_id")));
            JSONArray grabbers = array(record, "grabbers");
            int uid = Integer.parseInt(request.param("uid"));
            for (int i = 0; i < grabbers.length(); i++) {
                if (grabbers.getInt(i) == uid) {
                    return answer(201, "你已经抢过这个红包了");
                }
            }
            int left = record.getInt("t_count") - grabbers.length();
            if (left == 0) {
                return answer(202, "手慢了，红包已被抢完");
            }
            int rest = Backend.cents(record.getString("money"));
            JSONArray logs = array(record, "redLogsList");
            for (int i = 0; i < logs.length(); i++) {
                rest -= Backend.cents(logs.getJSONObject(i).getString("price"));
            }
            String money = Backend.yuan(Backend.grab(rest, left));
            grabbers.put(uid);
            logs.put(new JSONObject().put("name", request.param("name")).put("desc", "抢到了")
                    .put("price", money).put("currency", "元"));
            return answer(200, "抢到了").put("money", money);
        });
    }

    private JSONObject feed() throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = new JSONObject(records.getJSONObject(i).toString());
            for (String key : new String[]{"portrait", "image", "material"}) {
                if (record.has(key)) {
                    record.put(key, url(record.getString(key)));
                }
            }
            for (String key : new String[]{"image_picture", "imgPraise"}) {
                JSONArray names = array(record, key);
                for (int j = 0; j < names.length(); j++) {
                    names.put(j, url(names.getString(j)));
                }
            }
            list.put(record);
        }
        return answer(200, "").put("replace", data.getString("replace")).put("prefix", data.getString("prefix"))
                .put("suffix", data.getString("suffix")).put("list", list);
    }

    private String url(String name) {
        return name.contains("://") ? name : backend.url("/files/" + name);
    }

    private int index(String msgId) throws JSONException {
        for (int i = 0; i < records.length(); i++) {
            if (records.getJSONObject(i).getString("msg_id").equals(msgId)) {
                return i;
            }
        }
        throw new IllegalArgumentException("no such post: " + msgId);
    }

    private static JSONArray array(JSONObject record, String key) throws JSONException {
        if (!record.has(key)) {
            record.put(key, new JSONArray());
        }
        return record.getJSONArray(key);
    }

    private static JSONObject answer(int status, String msg) throws JSONException {
        return new JSONObject().put("status", status).put("msg", msg);
    }
}
