/*
 * Turns a JSON object read from the URI given to the constructor into a Policy update. read
 * fetches the object through the JSON fetcher service and maps each single-letter key onto one
 * Policy setter; a null fetch result gives a null Policy.
 */
package bbc.mobile.news.webclient.impl;

import bbc.glue.io.JSONObjectScanner;
import bbc.glue.ioc.DI;
import bbc.glue.ioc.impl.ServiceConstants;
import bbc.mobile.news.model.Policy;

import java.net.URI;

import org.json.JSONObject;

public class PolicyFetcher
{
  public static final String TAG = "PolicyFetcher";
  
  private final URI uri;
  
  public PolicyFetcher(URI uri)
  {
    this.uri = uri;
  }
  
  private JSONObject readJSONObject()
  {
    return ((JSONObjectScanner)DI.get(ServiceConstants.JSON_FETCHER)).read(uri);
  }
  
  public Policy read()
  {
    Policy result = null;
    
    JSONObject jsonObject = readJSONObject();
    if(jsonObject != null)
    {
      result = Policy.createUpdate();
  
      // optInt returns 1 for an absent key, so every flag defaults to true; only a stored 1 counts
      // as true, so 0 and 2 both give false.
      result.setStreamAllowed(jsonObject.optInt("s", 1) == 1);
      result.setAudioStreamAllowed(jsonObject.optInt("a", 1) == 1);
      result.setVideoStreamAllowed(jsonObject.optInt("v", 1) == 1);
      result.setDownloadAllowed(jsonObject.optInt("d", 1) == 1);
      result.setSimulcastAllowed(jsonObject.optInt("l", 1) == 1);
      result.setAudioSimulcastAllowed(jsonObject.optInt("r", 1) == 1);
      result.setVideoSimulcastAllowed(jsonObject.optInt("t", 1) == 1);
      
      result.setInsideUK(jsonObject.optInt("u", 1) == 1);
      // Unlike the flags, these two values are passed on as raw integers, also defaulting to 1.
      result.setGetNetworkType(jsonObject.optInt("n", 1));
      result.setCheckUpdateAvailable(jsonObject.optInt("p", 1));
      result.setKillSwitch(jsonObject.optInt("k", 1) == 1);
    }
    
    return result;
  }
}
