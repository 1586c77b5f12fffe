package server;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the game's server, for the tests and the example: a small HTTP server on this
 * machine that speaks the SDK's protocol and keeps a record per device in memory.
 */
public class GameServer {
    private final Map<String, JSONObject> mRecords = new HashMap<>();
    private final HttpServer mServer;

    public GameServer(int port, String supportRealName, String tips, long seconds) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", exchange -> {
            Map<String, String> query = new HashMap<>();
            for (String pair : exchange.getRequestURI().getQuery().split("&")) {
                query.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
            String path = exchange.getRequestURI().getPath();
            byte[] body;
            try {
                body = answer(path.substring(path.lastIndexOf('/') + 1), query, supportRealName, tips, seconds)
                        .toString().getBytes("UTF-8");
            } catch (Exception e) {
                throw new IOException(e);
            }
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    private JSONObject answer(String action, Map<String, String> query, String supportRealName, String tips,
            long seconds) throws Exception {
        String device = query.get("device");
        JSONObject record = mRecords.get(device);
        JSONObject data = new JSONObject();
        String idCard = query.get("id_card");
        if (action.equals("sync")) {
            data.put("auth", record != null ? record : new JSONObject().put("auth", false))
                    .put("support_real_name", supportRealName).put("tips", tips);
        } else if (action.equals("auth")) {
            try {
                // 17 digits, then a digit or X; at 6 to 14 a real birth date, not in the future.
                LocalDate birth = LocalDate.parse(idCard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
                if (!idCard.matches("\\d{17}[\\dX]") || birth.isAfter(LocalDate.now())) {
                    throw new IllegalArgumentException();
                }
                mRecords.put(device, data.put("auth", true).put("adult", !birth.plusYears(18).isAfter(LocalDate.now())));
            } catch (RuntimeException e) {
                return new JSONObject().put("code", 1).put("msg", "身份证号码不正确");
            }
        } else if (action.equals("remain") && record != null) {
            data.put("remain", seconds).put("over", seconds <= 0);
        } else {
            return new JSONObject().put("code", 1).put("msg", "未实名认证");
        }
        return new JSONObject().put("code", 0).put("msg", "").put("data", data);
    }
}
