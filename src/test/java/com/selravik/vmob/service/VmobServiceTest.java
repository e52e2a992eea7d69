/*
 * Runs VmobService and PublishingPlatformService against a StubServer started fresh before each
 * test. fetchTag hands a full tag URL to VmobService and waits until the callback has stored
 * either the detail or the exception. For an inspiration tag, the detail's content id and market
 * then drive the gallery request, whose address template setUp points at the same server.
 */
package com.selravik.vmob.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.selravik.kompis.lbm.OfferTestSupport;
import com.selravik.publishingplatform.model.PublishingPlatformResponse;
import com.selravik.publishingplatform.service.PublishingPlatformResponseRequestUtil;
import com.selravik.publishingplatform.service.PublishingPlatformService;
import com.selravik.publishingplatform.service.PublishingPlatformServiceCallback;
import com.selravik.vmob.model.VmobProductDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/**
 * Extended content for a scanned or NFC tag: the tag's details, then the publishing platform's
 * content for an inspiration tag; an unknown tag is an error response.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VmobServiceTest {

    /**
     * Replaced before every test, so each test has its own server and base address.
     */
    private StubServer mServer;

    @Before
    public void setUp() throws Exception {
        // The library's static gallery address is set right after the server starts, so the
        // gallery request goes to this server too.
        mServer = StubServer.start();
        // The gallery address is the library's own setting (a static the app may change).
        PublishingPlatformResponseRequestUtil.Live_Server = mServer.baseUrl()
                + "/brand/v1/api/gallery/?_scope=%1s&select=title,type,url&where=classification+is+%2s"
                + "&where=uniqueid+is+%3s&api_key=YOUR_API_KEY";
    }

    @Test
    public void inspirationTagLeadsToGalleryContent() throws Exception {
        // Tag 7002 is the stub's inspiration tag, and its market sa is passed on to the gallery
        // request.
        VmobProductDetail detail = fetchTag("7002");
        assertEquals("Inspirational", detail.getType());
        assertEquals("sa", detail.getMarket());

        AtomicReference<PublishingPlatformResponse> content = new AtomicReference<>();
        // The callback keeps only the result, so an error answer leaves content null and the wait
        // below fails.
        PublishingPlatformService.i(RuntimeEnvironment.getApplication()).fetchInspirationContent(
                detail.getContentId(), detail.getMarket(), "sa_en",
                new PublishingPlatformServiceCallback<PublishingPlatformResponse>() {
                    @Override
                    public void done(PublishingPlatformResponse result,
                            com.selravik.publishingplatform.service.AppError errors, Exception e) {
                        content.set(result);
                    }
                });
        assertTrue(OfferTestSupport.awaitMain(() -> content.get() != null));
        // The URL and content id come from the stub gallery's answer for insp-42.
        assertEquals("https://media.example/gallery/insp-42.html", content.get().getUrl());
        assertEquals("insp-42", content.get().getContentId());
    }

    @Test
    public void productTagAndUnknownTag() throws Exception {
        // Tag 7001 is a product tag that carries product id 40299687.
        VmobProductDetail product = fetchTag("7001");
        assertEquals("Informational", product.getType());
        assertEquals("40299687", product.getProductId());

        VmobProductDetail unknown = fetchTag("9999");
        // Tag 9999 is not on the server, yet the service still returns a detail object, flagged as
        // an error and with no type.
        assertTrue(unknown.isError());
        assertNull(unknown.getType());
    }

    private VmobProductDetail fetchTag(String tagId) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        VmobServiceCallback<VmobProductDetail> callback = new VmobServiceCallback<VmobProductDetail>() {
            @Override
            public void done(VmobProductDetail detail, AppError errors, Exception exception) {
                // Storing the exception when there is no detail lets the wait end on failure too;
                // the cast in the return then throws ClassCastException.
                result.set(detail != null ? detail : exception);
            }
        };
        callback.markValid();
        // fetchTagDeatils takes the whole tag URL, built from the server base, /api/tags/ and the
        // tag id.
        VmobService.i(RuntimeEnvironment.getApplication()).fetchTagDeatils(mServer.baseUrl() + "/api/tags/" + tagId, callback);
        assertTrue(OfferTestSupport.awaitMain(() -> result.get() != null));
        return (VmobProductDetail) result.get();
    }
}
