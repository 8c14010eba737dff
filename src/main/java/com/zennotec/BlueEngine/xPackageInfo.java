/*
 * Holds one package's details as filled in by xPackage.GetInstalledApps; unfilled fields stay
 * empty, zero or null.
 */
package com.zennotec.BlueEngine;

import android.graphics.drawable.Drawable;

public class xPackageInfo 
{
	public String PackageName = "";
	public String AppName = "";
	public String VersionName = "";
	public int VersionCode = 0;
	public Drawable Icon = null;
}
