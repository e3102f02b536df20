/*
 * Application entry for the hs plug-in: on creation it initialises the global ImageLoader with
 * default settings before any screen can display images. It then sets the on-device data
 * directory, gives the app engine the package to use as context, and prefixes every plug activity
 * intent action with "hs".
 */
package com.evvenix.hs.plug;

import com.evvenix.GlobalDefine;
import com.evvenix.base.AppEngine;
import com.evvenix.plug.base.utils.PlugActivityUtils;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.ui.BaseApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class PlugApplication extends BaseApplication {
    private String plugName = "hs";
    private String appPathName = "AnZoHS";
	private String PACKAGE_NAME = "com.evvenix.hs";
    
	@Override
	public void onCreate() {
		super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        initPlug();
        LogTool.e("PlugApplication");
	}
    
	private void initPlug (){
		// Gives "/data/data/com.evvenix.hs/files/AnZoHS/data/".
		GlobalDefine.DATA_DIR_ROM = "/data/data/" + PACKAGE_NAME +"/files/"+appPathName+"/data/";
		AppEngine.getInstance().setPackageContext(PACKAGE_NAME);
		for(PlugActivityUtils.IntentAction intentAction : PlugActivityUtils.IntentAction.values()){
			intentAction.setPreFix(plugName);
		}
	}
	
}
