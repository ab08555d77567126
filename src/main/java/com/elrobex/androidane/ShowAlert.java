/*
 * Shows a native alert built from three ActionScript strings: message, title and a comma-separated
 * button list. The first label becomes the positive button and the second, if present, the
 * negative one. A click sends a status event whose code is the chosen label and whose level is
 * alertClosed. Any failure is reported as a status event with level ShowAlert.
 */
package com.elrobex.androidane;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class ShowAlert implements FREFunction
{
	/**
	 * The click listeners run after call returns and dispatch through this field. A later call
	 * replaces it, so any dialog still open reports through the newest context.
	 */
	FREContext localContext = null;
	@Override
    public FREObject call(final FREContext context, FREObject[] args)
    {
		localContext = context;
        try
        {
        	FREObject argRef = args[0];
        	String argMessage = argRef.getAsString();
        	argRef = args[1];
        	String argTitle = argRef.getAsString();
        	argRef = args[2];
        	// For example, "OK,Cancel" gives two buttons, and labels past the second are ignored.
        	// No trimming is done, so "OK, Cancel" yields " Cancel" as the second label.
        	final String[] buttonList =  argRef.getAsString().split(",");
            Activity activity = context.getActivity();
            AlertDialog.Builder alert = new AlertDialog.Builder(activity);  
            alert.setTitle(argTitle);  
            alert.setMessage(argMessage);
            alert.setPositiveButton(buttonList[0], new DialogInterface.OnClickListener() {  
            	@Override
            	public void onClick(DialogInterface dialog, int whichButton) { 
            		localContext.dispatchStatusEventAsync(buttonList[0], "alertClosed");
            	}  
            }); 
            if (buttonList.length > 1){
            	alert.setNegativeButton(buttonList[1], new DialogInterface.OnClickListener() {  
                	@Override
                	public void onClick(DialogInterface dialog, int whichButton) { 
                		localContext.dispatchStatusEventAsync(buttonList[1], "alertClosed");
                	}  
                }); 
            }
            alert.show();
        }
        catch (Exception e)
        {
        	context.dispatchStatusEventAsync(e.getMessage(), "ShowAlert");
        }
        return null;
    }

	
}
