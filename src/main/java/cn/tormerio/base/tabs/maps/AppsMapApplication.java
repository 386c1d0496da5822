package cn.tormerio.base.tabs.maps;

import android.app.Application;

/**
 * 应用的 Application
 */
public class AppsMapApplication extends Application {
}
