/*
 * Gives each service a Handler, its Context and the shared standard-priority pool, and runs one
 * blocking HTTP call through the inner NetworkCaller. NetworkCaller.execute opens a connection
 * from a VmobRequest and writes the UTF-8 body for POSTs. It turns the reply into a BaseResponse
 * subtype: a 2xx body is parsed as JSON by Gson, and any other status yields a fresh instance
 * flagged with setError(true). Streams and the connection are closed in finally, and exceptions
 * from connecting, reading or parsing pass to the caller.
 */
package com.selravik.vmob.service;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selravik.vmob.model.BaseResponse;
import com.selravik.vmob.util.IOUtils;
import com.selravik.vmob.util.VmobLibConstatnt;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;

/* This is a base class for All Service provided by lib.
 * Network call is rooted through this class.
*/
public abstract class VmobBaseService{
	
	protected Handler mHandler;
	protected Context mContext;
	protected final ExecutorService mExecutorService ;
	
	protected VmobBaseService(Context ctx){
		// The no-argument Handler binds to the calling thread's Looper, so the service must be
		// constructed on a thread that has one.
		mHandler = new Handler();
		mExecutorService = AppExecutors.stdPrio();
		mContext= ctx;
	}	

	/**
	 * As an inner class, each NetworkCaller needs an enclosing service instance; type is kept
	 * because Gson and newInstance need the runtime class.
	 */
	public class NetworkCaller<T extends BaseResponse> {	
		private final Class<T> type;	
		
	    public NetworkCaller(Class<T> respType,Context ctx) {	   
	       type = respType;
	    }

	    public T execute(VmobRequest req) throws Exception {
	        T response=null;
	        HttpURLConnection connection=null ;
	        OutputStream out = null; 
			InputStream is=null ;
			BufferedInputStream bis = null;
			Gson gson;
			Reader reader = null;
			try {
				String URI = req.getURI();
				URL url = new URL(URI);				
				connection =(HttpURLConnection)url.openConnection();
				connection.setRequestMethod(req.getHttpRequestType());
				
				connection.addRequestProperty("Cache-Control", "no-cache");
				connection.addRequestProperty("Cache-Control", "max-age=0");
				
				connection.setConnectTimeout(VmobLibConstatnt.HTTP_SESSION_TIMEOUT);
				connection.setReadTimeout(VmobLibConstatnt.HTTP_SESSION_TIMEOUT);
	            // A POST whose post data is null takes the else branch and sends no body.
	            if (VmobRequest.POST.equals(req.getHttpRequestType()) && req.getPostData()!=null) {           	            	
	            	// Content-Length counts bytes, not chars: "héllo" is 5 chars but 6 UTF-8
	            	// bytes.
	            	byte[] postData = req.getPostData().getBytes("UTF-8");	            	
                    connection.setRequestProperty("Content-Length", ""
                            + Integer.toString(postData.length));
                    connection.setDoOutput(true);
                    connection.setDoInput(true);              
            		out = connection.getOutputStream();
            		out.write(postData);
                    out.flush();	            		                	                
                } else {
                    connection.setDoInput(true);
                }
				connection.connect();	
				
				int statusCode = connection.getResponseCode();
				// With this range check, 204 counts as success, while 300 or 404 count as failure.
				boolean did_succeed = (statusCode >= 200) && (statusCode < 300);
				/*
				 * A non-2xx status yields an empty response object flagged as an error.
				 */
				if(did_succeed){
	            	 is=connection.getInputStream();
		            gson = new GsonBuilder()
				    .setPrettyPrinting()
					.create();		            
					bis = new BufferedInputStream(is);
					reader = new InputStreamReader(bis,"UTF-8");
					response =   gson.fromJson(reader, type) ;
	            }  else {
	            	// Requires T to have an accessible no-arg constructor; otherwise newInstance
	            	// throws to the caller.
	            	response = type.newInstance() ;	            	
					response.setError(true);	            	        					
				}	
				Log.v("LIB---------->", response.toString());
	        } finally {			   	        	
	        	if(out!=null){
					IOUtils.closeQuietly(out);
	        	}
	        	if(reader!=null){
	        		IOUtils.closeQuietly(reader);
	        	}
	        	if(bis!=null){
	        		IOUtils.closeQuietly(bis);
	        	}
	        	if(is!=null){
	        		IOUtils.closeQuietly(bis);
	        	}
	        	if(connection!=null){
		            connection.disconnect();
	    		}	            		        	
	        }       
	        return response;
	        }	
	}
}
