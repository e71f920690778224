/*
 * Builds a thumbnail API request for one or more people: the path carries the app id and the
 * joined pid list, while size and format go into the parameter map. mPid starts as null and only
 * setPid assigns it, so the path depends on that call being made first.
 */
package com.ixsanix.game.sdk.osapi.thumbnail;

import android.net.Uri;

import com.ixsanix.game.sdk.core.api.values.IHttpResponse;
import com.ixsanix.game.sdk.osapi.IxsanixApi;
import com.ixsanix.game.sdk.osapi.IxsanixRequest;
import com.ixsanix.game.sdk.util.IxsanixUtil;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.List;

public class IxsanixThumbnailRequest  extends IxsanixRequest<IxsanixThumbnailResponse> {


    private String mAppId = "@app";
    private List<String> mPid;

    /**
     * Size values meant for setSize, which stores whatever string it receives without checking it
     * against these.
     */
    public static final String SIZE_NORMAL = "normal";
    public static final String SIZE_SMALL = "small";
    public static final String SIZE_LARGE = "large";
    public static final String SIZE_HUGE = "huge";

    public IxsanixThumbnailRequest(final IxsanixApi api) {
        super(api);
    }

    @Override
    protected void buildEndpoint(final Uri.Builder builder) {
        // Yields thumbnail/{appId}/{pids}; with the default app id the path starts thumbnail/@app.
        // The joined pids go in through appendEncodedPath, so the commas stay literal.
        builder.appendPath("thumbnail");
        builder.appendEncodedPath(mAppId);
        builder.appendEncodedPath(IxsanixUtil.join(mPid, ","));
    }

    public String getAppId() {
        return mAppId;
    }

    String getFormat() {
        return (String) getParameters().get("format");
    }

    @Override
    protected IxsanixThumbnailResponse getIxsanixResponse(final IHttpResponse response) {
        try {
            return new IxsanixThumbnailResponse(this, response);
        } catch (final IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    public List<String> getPid() {
        return mPid;
    }

    public String getSize() {
        return (String)getParameters().get("size");
    }

    public void setAppId(final String appId) {
        mAppId = appId;
    }

    void setFormat(final String format) {
        getParameters().put("format", format);
    }

    public void setPid(final List<String> pid) {

        // A null list is rejected at once with InvalidParameterException; an empty list is
        // accepted.
        if (pid == null) {
            throw new InvalidParameterException();
        }
        mPid = pid;
    }

    public void setSize(final String size) {
        getParameters().put("size", size);
    }
}
