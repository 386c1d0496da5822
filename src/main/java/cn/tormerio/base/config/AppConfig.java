package cn.tormerio.base.config;

/**
 * 运行配置
 */
public class AppConfig {
	public static final AppConfig defaultConfig = new AppConfig();
	public static AppConfig activeConfig = defaultConfig;
	/** 是否已取得支付宝私钥 */
	public static boolean hasPrivateKey = false;
}
