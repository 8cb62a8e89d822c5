/*
 * Fetches a URL on a background thread, reads the whole response as text and parses it as JSON. It
 * stores the status message and walks the alerts array, reading each entry's start and end date
 * fields. The public flags are the only signal back to the caller. fetchJSON returns at once, and
 * parsingComplete, which starts true, turns false when the worker finishes, whether it succeeded
 * or failed. notConnected is additionally set when the host could not be reached or the request
 * timed out.
 */
package com.CyvaNex.codigo;

import android.annotation.SuppressLint;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class HandleJSON {
	
	private String urlString = null;
	private String alertsStatus = null;
	/**
	 * Becomes true only on a socket timeout or an unknown host, and nothing here sets it back to
	 * false.
	 */
	public boolean notConnected = false;
	
	private String milestone = "1";
	private String examName = null;
	
	
	/**
	 * Volatile so that the worker thread's write is seen by a thread polling it. True means the
	 * fetch is still running; false means it ended, with or without success.
	 */
	public volatile boolean parsingComplete = true;
	public HandleJSON(String url){
        this.urlString = url;
    }
	
    public String getExamName(){
    	return examName;
    }
	public String getMilestone(){
    	return milestone;
    }
    public String getAlertsStatus(){
    	return alertsStatus;
    }
    
    @SuppressLint("NewApi")
	public void readAndParseJSON(String in) {
        try {
            JSONObject reader = new JSONObject(in);
            
            JSONObject status = reader.getJSONObject("status");
            // A missing "status" or "message" key throws into the catch block, leaving
            // alertsStatus null.
            alertsStatus = status.getString("message");
           
            JSONArray alerts = reader.getJSONArray("alerts");
            for(int i = 0; i < alerts.length(); i++){
            	
            	JSONObject c = alerts.getJSONObject(i);
            	// Calendar.set treats months as 0-based, so the month value is used as given.
            	// Seconds and milliseconds keep the current time's values. A non-numeric field
            	// makes parseInt throw, which ends parsing through the catch block.
            	Calendar cal = Calendar.getInstance();
            	cal.setTimeInMillis(System.currentTimeMillis());
            	cal.set(Integer.parseInt(c.getString("year")), 
            			Integer.parseInt(c.getString("month")),
            			Integer.parseInt(c.getString("day")), 
            			Integer.parseInt(c.getString("hour")), 
            			Integer.parseInt(c.getString("minute")));
            	Calendar endCal = Calendar.getInstance();
            	endCal.setTimeInMillis(System.currentTimeMillis());
            	endCal.set(
            			Integer.parseInt(c.getString("end_year")), 
            			Integer.parseInt(c.getString("end_month")),
            			Integer.parseInt(c.getString("end_day")), 
            			Integer.parseInt(c.getString("end_hour")), 
            			Integer.parseInt(c.getString("end_minute")));
            	
            }
            
            parsingComplete = false;
        } catch (Exception e) {
        	parsingComplete = false;
            e.printStackTrace();
        }
    }

	public void fetchJSON(){
        Thread thread = new Thread(new Runnable(){
            @Override
            public void run() {
            	try {
                    URL url = new URL(urlString);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Waits 15 s to connect and 10 s between reads; running out of either time
                    // raises SocketTimeoutException.
                    conn.setReadTimeout(10000 /*milliseconds*/);
                    conn.setConnectTimeout(15000 /* milliseconds */);
                    conn.setRequestMethod("GET");
                    conn.setDoInput(true);
                    // Starts the query
                    conn.connect();
                    InputStream stream = conn.getInputStream();

                    String data = convertStreamToString(stream);
                    Log.d("plan", data);
                    // An empty body skips parsing but still clears the flag, so the caller does
                    // not wait forever.
                    if(data == null || data.isEmpty()){
                    	parsingComplete = false;

                    } else {

                    readAndParseJSON(data);
                    }
                    stream.close();
            	}catch (SocketTimeoutException e) {
            		// A timeout or DNS failure is flagged separately, so a caller can tell "no
            		// network" from other errors.
            		notConnected = true;
            		parsingComplete = false;
            		e.printStackTrace();
            	} catch (UnknownHostException e) {
            		notConnected = true;
            		parsingComplete = false;
            		e.printStackTrace();
            	} catch (Exception e) {
                	parsingComplete = false;
                    e.printStackTrace();
                }
            }
        });

        // Runs without blocking; the caller has to poll parsingComplete to know when the results
        // are ready.
        thread.start();       
    }

    static String convertStreamToString(java.io.InputStream is) {
        // The \A delimiter matches only the start of input, so next() returns the whole stream as
        // one token. An empty stream gives "".
        java.util.Scanner s = new java.util.Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }
	
}
