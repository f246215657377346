/*
 * Worldwide build of the registry, adding region, bootstrap, ticker and policy services on top of
 * the base set. Its shared DEFAULT is built during class initialisation, so the app context must
 * be available by then.
 */
package bbc.glue.ioc.init;

import bbc.glue.R;
import bbc.glue.cache.impl.ObjectHolderImpl;
import bbc.glue.cache.impl.URIHolderImpl;
import bbc.glue.ioc.DependencyInjectionInit;
import bbc.glue.utils.StringUtils;
import bbc.mobile.news.app.ww.BBCNewsWwApp;
import bbc.mobile.news.webclient.impl.PolicyFetcher;

public class CustomDependencyInjectionInit extends BaseCustomDependencyInjectionInit {

    public static final DependencyInjectionInit DEFAULT;
    private static final String TAG = "CustomDependencyInjectionInit";
    static {
        // Runs the full constructor chain, which reads BBCNewsWwApp.getContext(); that context
        // must be non-null when this class first loads.
        DEFAULT = new CustomDependencyInjectionInit();
    }

    public CustomDependencyInjectionInit() {
        super("bbc.mobile.news.ww", BBCNewsWwApp.getContext());

        final ObjectHolderImpl<Integer> regionId = new ObjectHolderImpl<Integer>();
        // Marks this build as WORLDWIDE (1) rather than UK (0).
        regionId.setAsObject(WORLDWIDE);
        register(NewsServiceConstants.REGION_ID, regionId);

        // Bootstrap address comes from a string resource, while the ticker and policy addresses
        // below are fixed strings.
        register(NewsServiceConstants.BOOTSTRAP_URI, new URIHolderImpl(StringUtils.toURI(BBCNewsWwApp.getContext()
                .getResources().getString(R.string.bootstrap_live_ww_url))));
        register(NewsServiceConstants.TICKER_URI, new URIHolderImpl(StringUtils.toURI("http://www.news.example")));
        register(NewsServiceConstants.POLICY_FETCHER,
                new PolicyFetcher(
                        StringUtils.toURI("http://www.news.example/mobile/apps/news_worldwide/policy/live.shtml")));
    }
}
