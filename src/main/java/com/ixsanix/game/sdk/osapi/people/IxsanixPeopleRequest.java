/*
 * Builds a people API request whose path comes from the guid, selector and optional pid, while
 * paging, field selection, filtering and format go into the shared parameter map. The hasApp flag
 * is a shortcut that writes or clears the three filter parameters together. The reply is wrapped
 * in an IxsanixPeopleResponse.
 */
package com.ixsanix.game.sdk.osapi.people;

import android.net.Uri;

import com.ixsanix.game.sdk.core.api.values.IHttpResponse;
import com.ixsanix.game.sdk.osapi.IxsanixApi;
import com.ixsanix.game.sdk.osapi.IxsanixRequest;
import com.ixsanix.game.sdk.util.IxsanixUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class IxsanixPeopleRequest  extends IxsanixRequest<IxsanixPeopleResponse> {

    private boolean hasApp = false;
    private String mGuid;
    private String mPid;
    /**
     * Has no default value; buildEndpoint appends whatever is stored here, null included.
     */
    private String mSelector;

    public IxsanixPeopleRequest (final IxsanixApi api) {
        super(api);
        // Seeds an empty mutable list, so getFields returns this stored list and callers add field
        // names to it directly.
        getParameters().put("fields", new ArrayList<String>());
    }

    @Override
    protected void buildEndpoint(final Uri.Builder builder) {

        // Yields people/{guid}/{selector}, plus /{pid} when set; guid 123 and selector @friends
        // give people/123/@friends. These segments are appended without encoding.
        builder.appendEncodedPath("people");
        builder.appendEncodedPath(mGuid);
        builder.appendEncodedPath(mSelector);

        if (mPid != null) {
            builder.appendEncodedPath(mPid);
        }
    }

    public int getCount() {
        // Reads the count parameter, passing 0 to IxsanixUtil.getInt as the fallback.
        return IxsanixUtil.getInt(getParameters(), "count", 0);
    }

    public List<String> getFields() {
        return (List<String>)getParameters().get("fields");
    }

    String getFilterBy() {
        return (String)getParameters().get("filterBy");
    }

    String getFilterOp() {
        return (String)getParameters().get("filterOp");
    }

    String getFilterValue() {
        return (String)getParameters().get("filterValue");
    }

    String getFormat() {
        return (String)getParameters().get("format");
    }

    public String getGuid() {
        return mGuid;
    }

    @Override
    protected IxsanixPeopleResponse getIxsanixResponse(final IHttpResponse response) throws IOException {
        // A parsing failure surfaces as an unchecked RuntimeException that wraps the IOException.
        try {
            return new IxsanixPeopleResponse(this, response);
        } catch (final IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    public String getPid() {
        return mPid;
    }

    public String getSelector() {
        return mSelector;
    }

    public int getStartIndex() {
        return IxsanixUtil.getInt(getParameters(), "startIndex", 0);
    }

    public boolean isHasApp() {
        return hasApp;
    }

    public void setCount(final int count) {
        getParameters().put("count", count);
    }

    void setFilterBy(final String filterBy) {
        getParameters().put("filterBy", filterBy);
    }

    void setFilterOp(final String filterOp) {
        getParameters().put("filterOp", filterOp);
    }

    void setFilterValue(final String filterValue) {
        getParameters().put("filterValue", filterValue);
    }

    void setFormat(final String format) {
        getParameters().put("format", format);
    }

    public void setGuid(final String guid) {
        mGuid = guid;
    }

    public void setHasApp(final boolean hasApp) {
        this.hasApp = hasApp;
        // true stores filterBy=hasApp, filterOp=equals and filterValue=true; false stores null
        // under all three keys rather than removing them.
        if (hasApp) {
            setFilterBy("hasApp");
            setFilterOp("equals");
            setFilterValue("true");
        } else {
            setFilterBy(null);
            setFilterOp(null);
            setFilterValue(null);
        }
    }

    public void setPid(final String pid) {
        mPid = pid;
    }

    public void setSelector(final String selector) {
        mSelector = selector;
    }

    public void setStartIndex(final int startIndex) {
        getParameters().put("startIndex", startIndex);
    }
}
