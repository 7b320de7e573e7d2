/*
 * Decides from lower-cased User-Agent and Accept values whether a client is a phone. iPad rules a
 * client out first. A WAP type in Accept or a known phone token in the agent then rules it in, and
 * Android counts only together with Mobile.
 */
package org.alviro.web.support;

import java.util.Locale;

/**
 * 根据User-Agent与Accept请求头识别移动客户端
 */
public class UserAgentDetector {

    private static final String[] MOBILE_AGENTS = {
        "iphone", "ipod", "windows phone", "blackberry", "bb10", "opera mini", "symbian", "series60", "midp"
    };

    private static final String[] WAP_ACCEPTS = { "text/vnd.wap.wml", "application/vnd.wap.xhtml+xml" };

    private final String userAgent;

    private final String accept;

    public UserAgentDetector(String userAgent, String accept) {
        // Null headers become empty strings, so the contains checks need no null test. Locale.ROOT
        // keeps lower-casing independent of the server locale.
        this.userAgent = userAgent == null ? "" : userAgent.toLowerCase(Locale.ROOT);
        this.accept = accept == null ? "" : accept.toLowerCase(Locale.ROOT);
    }

    /**
     * 快速判断是否为手机或移动浏览器（平板电脑与桌面浏览器不算）
     * @return true：移动客户端
     */
    public boolean detectMobileQuick() {
        if (userAgent.contains("ipad")) {
            return false;
        }
        for (String wap : WAP_ACCEPTS) {
            if (accept.contains(wap)) {
                return true;
            }
        }
        // Example: "Opera/9.80 (J2ME/MIDP; Opera Mini/...)" lower-cases to text containing "opera
        // mini", so it returns true here.
        for (String agent : MOBILE_AGENTS) {
            if (userAgent.contains(agent)) {
                return true;
            }
        }
        // Android平板的User-Agent中不含Mobile
        return userAgent.contains("android") && userAgent.contains("mobile");
    }
}
