package cn.tormerio.shell.tabs.product_level3.layout1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Product_Level3Layout1Fragment$MyBroadcastReceiver  extends BroadcastReceiver{

	final Product_Level3Layout1Fragment fragment;
	
	public Product_Level3Layout1Fragment$MyBroadcastReceiver(Product_Level3Layout1Fragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onReceive(Context context, Intent intent){
		// Only marks a reload; the next onResume does the work.
		if(intent.getAction().equals("load")){
			fragment.needsReload = true;
		}
	}
}
