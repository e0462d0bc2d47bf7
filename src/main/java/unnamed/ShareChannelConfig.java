package unnamed;

/**
 * The channels a share may go to, by type: 0 WeChat chat, 1 WeChat moments, 2 QQ, 3 QZone,
 * 4 Weibo.
 */
public class ShareChannelConfig {

    private static final String[] NAMES = {"微信好友", "朋友圈", "QQ好友", "QQ空间", "微博"};

    private static ShareChannelConfig instance;

    public static ShareChannelConfig getInstance() {
        if (instance == null) {
            synchronized (ShareChannelConfig.class) {
                if (instance == null) {
                    instance = new ShareChannelConfig();
                }
            }
        }
        return instance;
    }

    public int[] getChannels() {
        return new int[]{0, 1, 2, 3, 4};
    }

    public String getChannelName(int type) {
        return type >= 0 && type < NAMES.length ? NAMES[type] : String.valueOf(type);
    }
}
