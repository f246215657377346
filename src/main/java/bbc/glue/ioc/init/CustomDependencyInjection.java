/*
 * Exposes a shared injection instance backed by CustomDependencyInjectionInit's default registry.
 */
package bbc.glue.ioc.init;

import bbc.glue.ioc.DependencyInjection;
import bbc.glue.ioc.impl.FastDependencyInjection;

public class CustomDependencyInjection extends FastDependencyInjection {

    /**
     * Built once during class initialisation.
     */
    public static final DependencyInjection DEFAULT;
    static {
        DEFAULT = new CustomDependencyInjection();
    }

    public CustomDependencyInjection() {
        super(CustomDependencyInjectionInit.DEFAULT);
    }
}
