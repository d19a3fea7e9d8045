/*
 * Creates a service through the shared generator of the pos.valredex.com.networking package, first
 * registering a TokenInterceptor so its requests get auth key renewal.
 */
package com.valredex.payments.utility.networking;

import com.valredex.payments.ValredexApplication;

public class ServiceGeneratorUtil {

    public static <S> S createService(Class<S> serviceClass) {
        pos.valredex.com.networking.ServiceGenerator.addInterceptor(new TokenInterceptor());
        return pos.valredex.com.networking.ServiceGenerator.createService(serviceClass, ValredexApplication.getInstance(), ValredexApplication.getEnvironment());
    }
}
