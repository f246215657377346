/*
 * Background thread that refreshes the cached Policy once it has expired. run logs start and end
 * around internalRun, which checks the policy in the policy cache, reads a new one through the
 * policy fetcher and writes it back to the cache only when the fetch returned a policy.
 */
package bbc.mobile.news.webclient.impl;

import bbc.glue.ioc.DI;
import bbc.glue.ioc.init.NewsServiceConstants;
import bbc.glue.utils.BBCLog;
import bbc.mobile.news.model.Policy;

public class PolicyTask extends Thread
{
  private static final String TAG = "PolicyTask";
  
  private final Policy getPolicy()
  {
    return (Policy)DI.getAsObjectHolder(NewsServiceConstants.POLICY_CACHE).getAsObject();
  }
  
  private void internalRun()
  {
    if(getPolicy().hasExpired())
    {
      Policy policy = ((PolicyFetcher)DI.get(NewsServiceConstants.POLICY_FETCHER)).read();
      BBCLog.ii(TAG, "run(): updating policy with: %s", policy);
      
      // A failed download leaves the expired policy in the cache.
      if(policy == null)
      {
        BBCLog.ee(TAG, "run(): thread [%s] failed to download policy", Thread.currentThread().getName());
      }
      else
      {
        updatePolicy(policy);
      }
    }
    else
    {
      BBCLog.i(TAG, "run(): has already been refreshed.");
    }
  }
  
  private void updatePolicy(Policy policy)
  {
    DI.getAsObjectHolder(NewsServiceConstants.POLICY_CACHE).setAsObject(policy);
  }
  
  public void run()
  {
    BBCLog.i(TAG, "start()");
    
    internalRun();
    
    BBCLog.i(TAG, "end()");
  }
}
