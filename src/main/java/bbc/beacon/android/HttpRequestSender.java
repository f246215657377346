package bbc.beacon.android;

import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpRequestSender {

	private String userAgentString;
	
	public HttpRequestSender(String userAgentString){
		this.userAgentString = userAgentString;
	}
	
	public void getUrl(String url){
        newHttpGetTask(url);
	}

	/**
	 * Each call runs a separate AsyncTask, so the GET happens off the calling thread.
	 */
	void newHttpGetTask(String url) {
		new HttpGETTask().execute(url);
	}
	
	class HttpGETTask extends AsyncTask<String, Object, Object>{

        @Override
        protected Object doInBackground(String... urls) {
        	
        	// A new client per request, shut down after it. The response is never read, and an
        	// IOException is only printed, so failures are silent. Only urls[0] is used.
        	DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpGet httpget = new HttpGet( urls[0] );
            
            httpget.addHeader("User-Agent", userAgentString);
            
            try {
            	httpClient.execute(httpget);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
            
            return null;
        }
	}
}
