/*
 * Shows an about screen built from the preference XML and links three of its entries to other
 * apps: an email to a fixed contact address, a share dialog whose editable text goes to any app
 * that accepts plain text, and this package's store listing. Each click listener builds an intent
 * and hands it to startActivity, ignoring failures. The share entry first lets the user confirm or
 * edit the message, and only then builds the send intent.
 */
package com.evririo.battery.batterysaver;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

public class AboutUS extends PreferenceActivity {
	/**
	 * Store link for the installed package, built in onCreate before any listener can run; the
	 * share dialog embeds it in its default text.
	 */
	private String shareUrl;	
	 @SuppressLint("NewApi")
	@Override
	    protected void onCreate(Bundle savedInstanceState) {

	        super.onCreate(savedInstanceState);
	        addPreferencesFromResource(R.xml.preference);

			shareUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();

	        // findPreference returns null when no preference has the key, so the XML must define
	        // contactus, shareapps and RateThisapp or the listener setup below throws.
	        final Preference contactus = findPreference("contactus");
	        final Preference shareapps = findPreference("shareapps");
	        final Preference rateApp = findPreference("RateThisapp");
	        

	        contactus.setOnPreferenceClickListener( new Preference.OnPreferenceClickListener() {
	        	
	                public boolean onPreferenceClick(Preference preference) {
	                	try {
	        				// ACTION_SENDTO with a mailto URI matches only email apps; the
	        				// recipient is fixed and the subject carries the app name.
	        				final Intent intentEmail = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "contact@mail.example", null));
	        				intentEmail.putExtra(Intent.EXTRA_SUBJECT, "Contact from - " + getString(R.string.app_name));
	        				startActivity(Intent.createChooser(intentEmail, "Send email..."));
	        			}
	        			catch(Exception e) {}
	                    // Returning false leaves the click unconsumed, so any intent attached to
	                    // this preference in the XML is still started after this handler.
	                    return false;
	                }
	        });
	        
	        
	        shareapps.setOnPreferenceClickListener( new Preference.OnPreferenceClickListener() {

	                public boolean onPreferenceClick(Preference preference) {
	                	LayoutInflater li = LayoutInflater.from(AboutUS.this);
			            View promptsView = li.inflate(R.layout.edit, null);
			            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AboutUS.this);
			            alertDialogBuilder.setTitle(getString(R.string.app_name));
			            // set the inflated layout as the dialog content
			            alertDialogBuilder.setView(promptsView);
			            // Final so the Send listener reads the field when the button is pressed,
			            // picking up whatever the user typed over the default text.
			            final EditText userInput = (EditText) promptsView.findViewById(R.id.edtName);
			            // The default message joins the three body strings, the app name and the
			            // store link, separated by single spaces.
			            userInput.setText(getString(R.string.Share_App_Body_top) + " " + getString(R.string.app_name) + " " + getString(R.string.Share_App_Body_middle) + " " + shareUrl + " " + getString(R.string.Share_App_Body_bottom));
			            
			            // Not cancelable, so back or an outside tap does not close it; only Send
			            // or Cancel do.
			            alertDialogBuilder
			                    .setCancelable(false)
			                    .setPositiveButton(getString(R.string.Send),
			                      new DialogInterface.OnClickListener() {
			                        public void onClick(DialogInterface dialog, int id) {
			                        	String strInput = userInput.getText().toString();
			                        	Intent emailIntent = new Intent(Intent.ACTION_SEND);
			                			emailIntent.setType("text/plain");
			                			String to = ""; 
			                			emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
			                			emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			                			emailIntent.putExtra(Intent.EXTRA_SUBJECT, " "+ getString(R.string.app_name) + " " + getString(R.string.Share_Andoird) + getString(R.string.Share_Application));
			                			emailIntent.putExtra(Intent.EXTRA_TEXT, strInput);
			                			try {
			                			  startActivity(Intent.createChooser(emailIntent, "Send Message..."));
			                			}
			                			catch (ActivityNotFoundException ex) {
			                			}
			                        }
			                      })
			                    .setNegativeButton(getString(R.string.Cancel),
			                      new DialogInterface.OnClickListener() {
			                        public void onClick(DialogInterface dialog,int id) {
			                          dialog.cancel();
			                        }
			                      });
			             // create alert dialog
			            AlertDialog alertDialog = alertDialogBuilder.create();
			             // show it
			            alertDialog.show();
	        			
	                    return false;
	                }
	        });
	        
	        rateApp.setOnPreferenceClickListener( new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
            		try {
        				// A market URI opens the store app's page for this package; if no app
        				// handles it, startActivity throws and the catch drops the click.
        				final Uri uri = Uri.parse(String.format("market://details?id=%s", getPackageName()));
        				final Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
        				startActivity(intent);
        			}
        			catch(Exception e){}        	
                    return false;
                }
        });
	   
	    }  
}
