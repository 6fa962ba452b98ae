/*
 * Holds site configuration read with fastjson: each @JSONField names the JSON key bound to the
 * field beneath it, and three nested static classes model the guide, login-connect and start-ad
 * sub-objects. Every field has a plain getter and setter with no checking or conversion, so a key
 * absent from the JSON leaves its field null.
 */
package com.galrotia.meihaoqs.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * Keep tells code shrinking not to remove or rename this class, which it needs because it is
 * filled from JSON by name.
 */
@Keep
public class ConfigBean implements Serializable {

    /**
     * The annotation's name, not the Java field name, is the key that binds, so the field can be
     * renamed while changing this string changes which key is read.
     */
    @JSONField(name = "cfg_basehost")
    private String baseHost;
    @JSONField(name = "cfg_webname")
    private String webName;
    @JSONField(name = "cfg_shortname")
    private String shortName;
    @JSONField(name = "cfg_guide")
    private Guide guide;
    @JSONField(name = "cfg_loginconnect")
    private LoginConnect loginConnect;
    /**
     * Kept as a raw string; nothing in this class parses or validates it.
     */
    @JSONField(name = "cfg_android_index")
    private String androidIndex;
    @JSONField(name = "cfg_startad")
    private Started startAd;
    /**
     * Unlike the other keys, this one has no cfg_ prefix.
     */
    @JSONField(name = "peisong_map_current")
    private String peisongMapCurrent;

    public String getAndroidIndex() {
        return androidIndex;
    }

    public String getBaseHost() {
        return baseHost;
    }

    public Guide getGuide() {
        return guide;
    }

    public LoginConnect getLoginConnect() {
        return loginConnect;
    }

    public String getPeisongMapCurrent() {
        return peisongMapCurrent;
    }

    public String getShortName() {
        return shortName;
    }

    public Started getStartAd() {
        return startAd;
    }

    public String getWebName() {
        return webName;
    }

    public void setAndroidIndex(String androidIndex) {
        this.androidIndex = androidIndex;
    }

    public void setBaseHost(String baseHost) {
        this.baseHost = baseHost;
    }

    public void setGuide(Guide guide) {
        this.guide = guide;
    }

    public void setLoginConnect(LoginConnect loginConnect) {
        this.loginConnect = loginConnect;
    }

    public void setPeisongMapCurrent(String peisongMapCurrent) {
        this.peisongMapCurrent = peisongMapCurrent;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setStartAd(Started startAd) {
        this.startAd = startAd;
    }

    public void setWebName(String webName) {
        this.webName = webName;
    }


    /**
     * Has no JSONField, so its public list binds under the key android, one string per entry.
     */
    public static class Guide {
        public List<String> android;
    }

    /**
     * Nested object for cfg_loginconnect with three string entries and no JSONField names, so its
     * keys come from its property names.
     */
    public static class LoginConnect {
        private String qq;
        private String sina;
        private String wechat;

        public String getQQ() {
            return qq;
        }

        public String getSina() {
            return sina;
        }

        public String getWechat() {
            return wechat;
        }

        public void setQQ(String QQ) {
            this.qq = QQ;
        }

        public void setSina(String sina) {
            this.sina = sina;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }
    }

    /**
     * Nested object for cfg_startad; time is held as text and is not parsed here.
     */
    public static class Started {
        private String link;
        private String src;
        private String time;

        public String getLink() {
            return link;
        }

        public String getSrc() {
            return src;
        }

        public String getTime() {
            return time;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

}
