/*
 * Checks whether any running process name matches one entry in a list of names sent from
 * ActionScript as JSON. call parses the list into ids, then queryAllRunningAppInfo walks
 * ActivityManager's running processes. On the first match it shows a dialog whose button ends the
 * process with System.exit, and the function returns true; otherwise it returns false.
 * querySpecailPIDRunningAppInfo and getAppInfo turn package names from an intent into
 * RunningAppInfo records.
 */
package com.elrobex.androidane;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.elrobex.androidane.vo.RunningAppInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IdFilter implements FREFunction {

	/**
	 * call stores this so the private helpers can reach the Activity; each call overwrites it.
	 */
	private FREContext context;
	private PackageManager pm ;
	/**
	 * Rebuilt on every call from the JSON input; queryAllRunningAppInfo compares process names
	 * against it.
	 */
	private ArrayList<String> ids = null;
	
	@Override
	public FREObject call(FREContext context, FREObject[] params) {
		
		System.out.println("------IdFilter------");
		this.context = context;
		
		String json = "";
		try {
			// If the argument cannot be read, json stays empty and is still passed to the JSON
			// parser below.
			json = params[0].getAsString();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (FRETypeMismatchException e) {
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			e.printStackTrace();
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		
		ids = new ArrayList<String>();
		
		try {
			// Expected shape is a count field plus keys "0" up to count-1. For example,
			// {"count":2,"0":"a","1":"b"} fills ids with a and b. A missing key throws
			// JSONException, which ends the loop and keeps the entries already added.
			JSONObject obj = new JSONObject(json);
			int count = obj.getInt("count");
			for(int i=0 ; i<count ; i++){
				ids.add(obj.getString(""+i));
				System.out.println(""+obj.getString(""+i));
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		Boolean bool = queryAllRunningAppInfo();
		
		System.out.println("bool = "+bool);
		
		FREObject result = null ;
		try {
			// Wraps the match result as an ActionScript Boolean; if wrapping throws, result stays
			// null.
			if(bool){
				result = FREObject.newObject(true);
			}
			else{
				result = FREObject.newObject(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}

	/**
	 * Returns true at the first running process whose name equals an entry in ids, after showing
	 * the dialog, and false when nothing matches. Matching uses String.equals, so it is exact and
	 * case-sensitive.
	 */
	private Boolean  queryAllRunningAppInfo() {
		pm = context.getActivity().getPackageManager();
		System.out.println("------getInstalledApplications------");

		ActivityManager mActivityManager = (ActivityManager) context.getActivity()
				.getSystemService(android.content.Context.ACTIVITY_SERVICE);
		System.out.println("------getSystemService------");
		
		List<ActivityManager.RunningAppProcessInfo> appProcessList = mActivityManager.getRunningAppProcesses();
		System.out.println("------getRunningAppProcesses------");
		
		// The outer loop runs over processes and the inner loop over ids, so the cost is processes
		// times ids comparisons. Only the first matching process raises the dialog.
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {

			// 进程ID号
			int pid = appProcess.pid;
		
			String processName = appProcess.processName;
			System.out.println("processName: "+processName+"  pid: "+pid);
			
			for (int i=0 ; i<ids.size() ; i++) {
				if(processName.equals(ids.get(i))){
					System.out.println("****************************************************");
					
					AlertDialog.Builder alert = new AlertDialog.Builder(context.getActivity());  
					  
					alert.setTitle("\ufffd\ufffd\ufffd\ufffd");  
					
					alert.setMessage(""); 
					  
					// The button's click handler terminates the whole process, so pressing it ends
					// the app.
					alert.setPositiveButton("", new DialogInterface.OnClickListener() {  
					   
					      @Override
					      public void onClick(DialogInterface dialog, int whichButton) {  
					       
					    	  System.exit(0);
					      }  
					});  
					  
					// show returns at once, so true is returned before the user responds.
					alert.show();  
					return true;
				}
			}
		}
		System.out.println("-------------end-------------");
		return  false;
	}

	/**
	 * Builds one RunningAppInfo per package name in the intent's EXTRA_PKGNAMELIST extra. All
	 * records share the given pid and the intent's EXTRA_PROCESS_NAME. Packages the PackageManager
	 * cannot find are skipped after printing a trace.
	 */
	private List<RunningAppInfo> querySpecailPIDRunningAppInfo(Intent intent, int pid) {
		String[] pkgNameList = intent.getStringArrayExtra("EXTRA_PKGNAMELIST");
		String processName = intent.getStringExtra("EXTRA_PROCESS_NAME");
		pm = context.getActivity().getPackageManager();
		List<RunningAppInfo> runningAppInfos = new ArrayList<RunningAppInfo>();
		for (int i = 0; i < pkgNameList.length; i++) {
			String packageName = pkgNameList[i];
			try {
				ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
				RunningAppInfo info = getAppInfo(appInfo, pid, processName);
				runningAppInfos.add(info);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return runningAppInfos;
	}

	/**
	 * Copies the label, package name, pid and process name into a new RunningAppInfo. It reads the
	 * pm field, so pm must be set before this runs.
	 */
	private RunningAppInfo getAppInfo(ApplicationInfo app, int pid, String processName) {
		RunningAppInfo appInfo = new RunningAppInfo();
		appInfo.setAppLabel((String) app.loadLabel(pm));
		appInfo.setPkgName(app.packageName);
		appInfo.setPid(pid);
		appInfo.setProcessName(processName);
		return appInfo;
	}
}
