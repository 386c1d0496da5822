/*
 * Process-wide switches held in static fields, read and written without synchronization.
 */
package cn.tormerio.base.config;

/**
 * 运行配置
 */
public class AppConfig {
	public static final AppConfig defaultConfig = new AppConfig();
	/**
	 * Starts as the same instance as defaultConfig and can be reassigned later.
	 */
	public static AppConfig activeConfig = defaultConfig;
	/** 是否已取得支付宝私钥 */
	public static boolean hasPrivateKey = false;
	/** 是否开通在线支付：开通时默认支付宝，否则默认预存款 */
	public static boolean onlinePayEnabled = true;
	/** 购物车的在线支付已开通；为 false 时在线支付按钮只提示“正在开发” */
	public static boolean isDeveloping = false;
}
