/*
 * Queries the package manager and the activity manager through the shared xContext.ActiveContext,
 * which must be set before either method is called. GetInstalledApps copies each installed
 * package's label, name, version and icon into xPackageInfo objects. IsRunningPackage searches the
 * running process list for a given name.
 */
package com.zennotec.BlueEngine;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

public class xPackage 
{
	public static ArrayList<xPackageInfo> GetInstalledApps(boolean GetSystemPackages)
	{
		ArrayList<xPackageInfo> Packages = new ArrayList<xPackageInfo>();
		
		List<PackageInfo> PackList = xContext.ActiveContext.getPackageManager().getInstalledPackages(0);
		
		for(int i=0; i < PackList.size(); i++)
		{
		     PackageInfo p = PackList.get(i);
		     
		     // With GetSystemPackages false, packages whose application flags include FLAG_SYSTEM
		     // are skipped.
		     if(( !GetSystemPackages) && ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 )){ continue;}

			 xPackageInfo Info = new xPackageInfo();

		     Info.AppName = p.applicationInfo.loadLabel(xContext.ActiveContext.getPackageManager()).toString();
		     Info.PackageName = p.packageName;
		     Info.VersionName = p.versionName;
		     Info.VersionCode = p.versionCode;
		     Info.Icon = p.applicationInfo.loadIcon(xContext.ActiveContext.getPackageManager());

		     Packages.add(Info);
		}
		
		return Packages;
	}
	
	public static boolean IsRunningPackage(String PackageName)
	{		
		ActivityManager actMng = (ActivityManager) xContext.ActiveContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> List = actMng.getRunningAppProcesses();
		
		for(ActivityManager.RunningAppProcessInfo Info : List)
		{	    
		    // The process name must match exactly, so a process named with a suffix, such as
		    // pkg:remote, does not count.
		    if(Info.processName.equals(PackageName))
		    {
		    	return true;
		    }
		}
		
		return false;
	}

}
