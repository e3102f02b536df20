package com.evvenix.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

/**
 * The app's own adverts (GameApiClient): "advert.config" answers the advert config the app keeps
 * (AdvertPerference) as {"code":"200","data":{"adv_info":"&lt;config JSON text&gt;","version":"..."}}, and
 * "advert.list" (params[mode]) the adverts of one place as {"code":"200","data":[AdvertDetailBean ...]}.
 * <p>
 * The config is the one AdvertManager reads: one object per advert place, "enable" 1 for each place that has an
 * advert in data/adverts.json (no "toutiao_closed": the Toutiao adverts stay off by their empty keys). It is
 * kept in {@code state} "advert.config", where a test (as the server's operator) may change it; its version is
 * computed from its text. An advert is a feeds material with one picture (a PNG of its colour, served at
 * /files/advert.png) and its title as the "标题" text.
 */
public class AdvertCalls {

    public static void register(final StandInServer s) {
        s.game("advert.config", r -> {
            String info = config(s).toJSONString();
            JSONObject data = new JSONObject();
            data.put("adv_info", info);
            data.put("version", Integer.toHexString(info.hashCode()));
            return VideoCalls.ok(data).toJSONString();
        });
        s.game("advert.list", r -> {
            JSONArray list = new JSONArray();
            for (Object o : s.data("adverts.json")) {
                JSONObject advert = (JSONObject) o;
                if (advert.getString("mode").equals(r.get("params[mode]"))) {
                    list.add(detail(s, advert));
                }
            }
            return VideoCalls.ok(list).toJSONString();
        });
        s.file("/advert.png", r -> {
            for (Object o : s.data("adverts.json")) {
                JSONObject advert = (JSONObject) o;
                if (advert.getString("id").equals(r.get("id"))) {
                    BufferedImage image = new BufferedImage(64, 96, BufferedImage.TYPE_INT_RGB);
                    int rgb = Color.decode(advert.getString("color")).getRGB();
                    for (int x = 0; x < image.getWidth(); x++) {
                        for (int y = 0; y < image.getHeight(); y++) {
                            image.setRGB(x, y, rgb);
                        }
                    }
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    ImageIO.write(image, "png", out);
                    return out.toByteArray();
                }
            }
            return null;
        });
    }

    /** The config kept in state, made from the adverts of the data folder the first time. */
    static JSONObject config(StandInServer s) {
        JSONObject config = (JSONObject) s.state.get("advert.config");
        if (config == null) {
            config = new JSONObject();
            for (Object o : s.data("adverts.json")) {
                config.put(((JSONObject) o).getString("mode"), new JSONObject().fluentPut("enable", 1));
            }
            s.state.put("advert.config", config);
        }
        return config;
    }

    private static JSONObject detail(StandInServer s, JSONObject advert) {
        JSONObject img = new JSONObject().fluentPut("url", s.fileUrl("/advert.png", "id=" + advert.getString("id")));
        JSONObject txt = new JSONObject().fluentPut("name", "标题").fluentPut("content", advert.getString("title"));
        JSONObject feed = new JSONObject().fluentPut("imgs", new JSONArray().fluentAdd(img))
                .fluentPut("txts", new JSONArray().fluentAdd(txt));
        JSONObject material = new JSONObject().fluentPut("type", "feeds").fluentPut("show_type", "0")
                .fluentPut("feeds", new JSONArray().fluentAdd(feed));
        JSONObject detail = new JSONObject();
        detail.put("provider", "OWN");
        detail.put("advert_form", "1");
        detail.put("materials", new JSONArray().fluentAdd(material));
        return detail;
    }
}
