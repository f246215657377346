// Stand-in for the ad SDK's BinaryResponseHandler: the body of a response as bytes.
package com.prisadex.analytics;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

public class BinaryResponseHandler implements ResponseHandler<byte[]> {

    public byte[] handleResponse(HttpResponse response) throws IOException {
        HttpEntity entity = response.getEntity();
        return entity == null ? null : EntityUtils.toByteArray(entity);
    }
}
