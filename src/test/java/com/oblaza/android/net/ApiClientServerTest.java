/*
 * Calls the stub server through the app's two Retrofit clients and reads the decoded bodies. One
 * test reads a news item by summary id through ApiClient; the other asks CommonApiClient's system
 * config for one key.
 */
package com.oblaza.android.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.oblaza.android.domain.common.CommonApiClient;
import com.oblaza.android.domain.common.models.ConfigKeysParams;
import com.oblaza.android.domain.common.models.SystemConfigResponse;
import com.oblaza.android.net.response.FeedResponse;
import com.oblaza.android.util.AppUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Collections;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ApiClientServerTest {

    @Rule
    public final ServerRule api = new ServerRule();

    @Test
    public void newsClientGetsTheItemFromTheServer() throws IOException {
        // viewsCount 4 is read back to show that the field decodes from the server's JSON.
        api.server.store.putNews("{summaryId: 7, headLine: 'Rain tomorrow', tag: 'general', viewsCount: 4}");

        // execute runs the call on this thread, so the result is there without idling the looper.
        Response<FeedResponse> response = ApiClient.getInstance().api
                .getFeed(7, AppUtils.buildRequestHeaders(RuntimeEnvironment.getApplication())).execute();

        assertEquals(200, response.code());
        assertEquals(7, response.body().getSummaryId());
        assertEquals("Rain tomorrow", response.body().getHeadLine());
        assertEquals(4, response.body().getViewsCount());
    }

    @Test
    public void serviceClientGetsOnlyTheAskedParameters() throws IOException {
        api.server.store.parameters.addProperty("video_feed_enabled", "false");

        // Only video_feed_enabled is asked for.
        SystemConfigResponse config = new CommonApiClient().api
                .getSystemConfig(new ConfigKeysParams(Collections.singletonList("video_feed_enabled"))).execute().body();

        assertEquals("false", config.parameters.videoFeedEnabled);
        // The disabled text was not asked for and comes back null.
        assertNull(config.getVideoFeedDisabledText());
    }
}
