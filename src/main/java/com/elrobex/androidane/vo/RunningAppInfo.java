/*
 * Holds an app's label, package name, process id and process name; the class exposes setters only.
 */
package com.elrobex.androidane.vo;

public class RunningAppInfo {

	private String appLabel;
	private String pkgName;
	private int pid;
	private String processName;

	public void setAppLabel(String appLabel) {
		this.appLabel = appLabel;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

}
