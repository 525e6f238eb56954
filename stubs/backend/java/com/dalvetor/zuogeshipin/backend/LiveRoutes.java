/*
 * Holds one room's state in fields seeded once by the constructor; handlers and test setters are
 * synchronized on the instance, so polls and posts see a consistent room. Every message and packet
 * takes the next stamp, so current_msg returns only those newer than the stamp a client sends
 * back.
 */
package com.dalvetor.zuogeshipin.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The backend stand-in's paths for the live screens: one room (seeded from live.json) with its
 * messages (stamps increase), counts, viewers, the one on stage and the stage queue, mute and
 * online flags, and red packets, which it also stands in for paying (unpaid unless setPaid).
 */
public class LiveRoutes {
    private final Backend backend;
    private final JSONObject seed = Backend.data("live.json");
    private String roomMark;
    private String liveId;
    private JSONObject users;
    private final List<JSONObject> messages = new ArrayList<>();
    private final Map<String, JSONObject> packets = new HashMap<>();
    private final Set<String> viewers = new HashSet<>();
    private final Set<String> muted = new HashSet<>();
    private final Set<String> senders = new HashSet<>();
    private List<String> queue = new ArrayList<>();
    private String owner;
    private String anchor;
    private int online;
    private int praise;
    private int share;
    private boolean paid;
    private long stamp = 1000;
    private int lastPacketId = 9000;
    private int polls;

    public LiveRoutes(Backend backend) {
        this.backend = backend;
        try {
            seed();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        backend.route("/api/new/live/current_msg/", this::currentMsg);
        backend.route("/api/new/live/praise_comment_share/", this::praiseCommentShare);
        backend.route("/api/new/wait/live/", this::waitLive);
        backend.route("/api/new/over/live/", this::overLive);
        backend.route("/api/new/live/send_red/", this::sendRed);
        backend.route("/api/new/live/rob_red/", this::robRed);
    }

    private void seed() throws JSONException {
        roomMark = seed.getString("room_mark");
        liveId = seed.getString("live_id");
        users = seed.getJSONObject("users");
        owner = seed.getString("owner");
        anchor = seed.getString("anchor");
        online = seed.getInt("is_online");
        praise = seed.getInt("praise_count");
        share = seed.getInt("share_count");
        JSONArray seedViewers = seed.getJSONArray("viewers");
        for (int i = 0; i < seedViewers.length(); i++) {
            viewers.add(seedViewers.getString(i));
        }
        JSONArray seedMessages = seed.getJSONArray("messages");
        for (int i = 0; i < seedMessages.length(); i++) {
            JSONObject message = seedMessages.getJSONObject(i);
            addMessage(message.getInt("type"), message.getString("uid"), message.getString("content"));
        }
        JSONArray seedPackets = seed.getJSONArray("red_packets");
        for (int i = 0; i < seedPackets.length(); i++) {
            JSONObject packet = seedPackets.getJSONObject(i);
            addPacket(packet.getString("uid"), packet.getInt("money"), packet.getInt("num"), packet.getString("content"));
        }
    }

    public synchronized void setMute(String uid, boolean mute) {
        if (mute) {
            muted.add(uid);
        } else {
            muted.remove(uid);
        }
    }

    public synchronized void setOnline(boolean isOnline) {
        online = isOnline ? 1 : 0;
    }

    /** Puts uid on stage ("" leaves the stage empty). */
    public synchronized void setAnchor(String uid) {
        anchor = uid;
    }

    public synchronized void setQueue(String... uids) {
        queue = new ArrayList<>(List.of(uids));
    }

    /** The payment stand-in: red packets are paid only after this is set. */
    public synchronized void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public synchronized boolean inRoom(String uid) {
        return viewers.contains(uid);
    }

    public synchronized String anchor() {
        return anchor;
    }

    /** How many current_msg requests arrived. */
    public synchronized int polls() {
        return polls;
    }

    private JSONObject error(String msg) throws JSONException {
        return new JSONObject().put("status", 400).put("msg", msg);
    }

    private JSONObject user(String uid) throws JSONException {
        return users.has(uid) ? users.getJSONObject(uid) : new JSONObject().put("name", "用户" + uid).put("is_vip", 0);
    }

    private String portrait(String uid) {
        return backend.picture("live_user_" + uid + ".png", 40, 40, 0x3366CC);
    }

    private void addMessage(int type, String uid, String content) throws JSONException {
        JSONObject user = user(uid);
        messages.add(new JSONObject().put("type", type).put("uid", Integer.parseInt(uid)).put("content", content)
                .put("name", user.getString("name")).put("is_vip", user.getInt("is_vip"))
                .put("portrait", portrait(uid)).put("stamp", ++stamp));
    }

    private String addPacket(String uid, int cents, int num, String content) throws JSONException {
        String id = String.valueOf(++lastPacketId);
        packets.put(id, new JSONObject().put("left", cents).put("num", num).put("grabbed", new JSONObject()));
        messages.add(new JSONObject().put("type", 3).put("redpack_id", id).put("content", content)
                .put("live_id", liveId).put("stamp", ++stamp));
        senders.add(uid);
        return id;
    }

    private JSONObject otherInfo() throws JSONException {
        // The room shows whoever is on stage, or its owner while the stage is empty.
        String shown = anchor.isEmpty() ? owner : anchor;
        JSONObject user = user(shown);
        return new JSONObject().put("is_vip", user.getInt("is_vip")).put("name", user.getString("name"))
                .put("portrait", portrait(shown)).put("praise_count", String.valueOf(praise))
                .put("share_count", String.valueOf(share)).put("red_pack", String.valueOf(packets.size()))
                .put("online_num", String.valueOf(viewers.size()));
    }

    private boolean wrongRoom(Backend.Request request) {
        return !roomMark.equals(request.param("room_mark"));
    }

    private synchronized Object currentMsg(Backend.Request request) throws JSONException {
        polls++;
        if (wrongRoom(request)) {
            return error("直播间不存在");
        }
        String uid = request.param("uid");
        long after = request.param("stamp").isEmpty() ? 0 : Long.parseLong(request.param("stamp"));
        JSONArray data = new JSONArray();
        for (JSONObject message : messages) {
            if (message.getLong("stamp") > after) {
                data.put(message);
            }
        }
        return new JSONObject().put("status", 200).put("msg", "ok").put("other_info", otherInfo())
                .put("mute", muted.contains(uid) ? 1 : 0).put("is_online", online)
                .put("send_red", senders.contains(uid) ? 1 : 0).put("is_anchor", uid.equals(anchor) ? 1 : 0)
                .put("data", data);
    }

    private synchronized Object praiseCommentShare(Backend.Request request) throws JSONException {
        String uid = request.param("uid");
        String type = request.param("type");
        if (wrongRoom(request)) {
            return error("直播间不存在");
        }
        if (uid.isEmpty()) {
            return error("请先登录");
        }
        if (type.equals("2")) {
            if (muted.contains(uid)) {
                return error("您已被禁言。");
            }
            if (request.param("content").isEmpty()) {
                return error("评论内容不能为空");
            }
        } else if (type.equals("1")) {
            praise++;
        } else if (type.equals("5")) {
            share++;
        } else {
            return error("类型错误");
        }
        addMessage(Integer.parseInt(type), uid, request.param("content"));
        return new JSONObject().put("status", 200).put("msg", "ok");
    }

    private synchronized Object waitLive(Backend.Request request) throws JSONException {
        String uid = request.param("uid");
        if (wrongRoom(request)) {
            return error("直播间不存在");
        }
        // The first waiter, arriving when the stage and the queue are both empty, takes the stage
        // at once and gets count 0.
        if (anchor.isEmpty() && queue.isEmpty()) {
            anchor = uid;
        }
        int count = 0;
        if (!uid.equals(anchor)) {
            if (!queue.contains(uid)) {
                queue.add(uid);
            }
            // Everyone queued before this user, and the one on stage.
            count = queue.indexOf(uid) + (anchor.isEmpty() ? 0 : 1);
        }
        return new JSONObject().put("status", 200).put("msg", "ok").put("count", count)
                .put("duration", seed.getInt("wait_duration"));
    }

    private synchronized Object overLive(Backend.Request request) throws JSONException {
        String uid = request.param("uid");
        if (wrongRoom(request)) {
            return error("直播间不存在");
        }
        if (request.param("type").equals("1")) {
            viewers.remove(uid);
            queue.remove(uid);
        }
        // Leaving the stage (type 2), or the room while on stage, hands the stage to the next queued.
        if (uid.equals(anchor)) {
            // queue.remove(0) takes the head, so the stage passes in arrival order.
            anchor = queue.isEmpty() ? "" : queue.remove(0);
        }
        return new JSONObject().put("status", 200).put("msg", "ok").put("other_info", otherInfo());
    }

    private synchronized Object sendRed(Backend.Request request) throws JSONException {
        String uid = request.param("uid");
        if (wrongRoom(request)) {
            return error("直播间不存在");
        }
        int cents = Backend.cents(request.param("money"));
        int num = request.param("num").isEmpty() ? 0 : Integer.parseInt(request.param("num"));
        // A request is refused when num is below 1 or above the cents value.
        if (num < 1 || cents < num) {
            return error("每个红包至少0.01元");
        }
        if (!paid) {
            return new JSONObject().put("status", 200).put("msg", "ok").put("pay_status", "cancel");
        }
        String content = request.param("content").isEmpty() ? "恭喜发财，大吉大利" : request.param("content");
        String id = addPacket(uid, cents, num, content);
        return new JSONObject().put("status", 200).put("msg", "ok").put("pay_status", "success").put("redpack_id", id);
    }

    private synchronized Object robRed(Backend.Request request) throws JSONException {
        String uid = request.param("uid");
        JSONObject packet = packets.get(request.param("redpack_id"));
        if (packet == null || !liveId.equals(request.param("live_id"))) {
            return error("红包不存在");
        }
        JSONObject grabbed = packet.getJSONObject("grabbed");
        if (grabbed.has(uid)) {
            return error("您已经抢过这个红包了");
        }
        int packetsLeft = packet.getInt("num") - grabbed.length();
        if (packetsLeft == 0) {
            return error("红包已被抢完");
        }
        int centsLeft = packet.getInt("left");
        int part = Backend.grab(centsLeft, packetsLeft);
        packet.put("left", centsLeft - part);
        String money = Backend.yuan(part);
        grabbed.put(uid, money);
        return new JSONObject().put("status", 200).put("msg", "ok").put("money", money);
    }
}
