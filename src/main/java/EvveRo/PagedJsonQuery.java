/*
 * Runs one HTTP request against a JSON REST endpoint and turns the streamed response into rows.
 * execute builds the element map and headers and sends the request. As response bytes arrive,
 * onTransfer decodes them and write feeds the characters to a JsonPager that has this object as
 * its listener. processRow returns each row, and on a page's last row it sets a continuation value
 * holding the next page URL and the running count. Errors raised while streaming are stored and
 * rethrown once the pager finishes.
 */
package EvveRo;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class PagedJsonQuery
    implements QueryExecutor, HttpEventListener, QueryListener, CharSink
{
    /**
     * -1 means no limit; a positive value caps rowsRead plus resultsSoFar across pages.
     */
    private int rowLimit = -1;
    private int rowsRead = 0;
    /**
     * Rows returned by earlier pages, read from the resultsSoFar input and added into the
     * continuation count.
     */
    private int resultsSoFar = 0;
    private RestClient client;
    private JsonPager pager;
    /**
     * Set only when the send failed with a non-fatal error and status 404; processRow then raises
     * an error for the next row instead of returning it.
     */
    private boolean failed = false;
    private Exception error = null;
    public static String JSON_CONTENT_TYPE = "application/json";
    public static String FORM_CONTENT_TYPE = "application/x-www-form-urlencoded";
    private Hashtable aggregates;
    private CharDecoder chunkWriter;
    /**
     * Collects response bytes until it holds at least 2048, so a failure message can include the
     * start of the body.
     */
    private ByteAccumulator responseBuffer = new ByteAccumulator();

    @Override
    public void processRow(QueryContext context) throws QueryException
    {
        if (failed)
        {
            // The response text is the default message and a non-empty 'message' row value
            // overrides it, but a 404 status reports 'SID not found' instead.
            String message = this.responseBuffer.getText();
            if (!StringUtils.isNullOrEmpty(context.getValues().get("message")))
                message = context.getValues().get("message");
            if (this.client.getStatusCode() == 404)
                throw ErrorFactory.create("SID not found", null);
            throw ErrorFactory.create(message, this.client.getError());
        }
        rowsRead++;
        // Example: a page of 50 rows with resultsSoFar 100 and limit 200 reaches 150 < 200 at row
        // 50, so the next link is set; with limit 150 it is not.
        if
            (this.pager.getRows().size() == rowsRead
                && ((rowLimit > 0 && rowsRead + resultsSoFar < rowLimit) || rowLimit == -1))
        {
            // On the last row of the page, link the next page
            String nextUrl = context.getValues().get("__next_page_url");
            if (!StringUtils.isNullOrEmpty(nextUrl))
                context.setOutput(
                    "rows@next", context.getInput("base_api_url").replace("/2010-04-01", "").replaceFirst("/$", "")
                        + nextUrl + "|" + (this.rowsRead + this.resultsSoFar));
        }
        // look for aggregates
        if (aggregates != null)
        {
            // For each aggregate key, every matching value name has all '%' characters stripped
            // before the row is returned.
            Enumeration keys = aggregates.keys();
            while (keys.hasMoreElements())
            {
                String key = (String)keys.nextElement();
                String[] vals = context.getValues().findKeys(key);
                for (String val : vals)
                {
                    context.setOutput(
                        val, context.getValues().get(val).replace("%", ""));

                }
            }
        }

        //send ReturnRow to callback
        context.returnRow();
    }

    @Override
    public void execute(QueryContext context) throws QueryException
    {
        String method = context.getInput("requesttype");
        String repeatPath = "/json";
        if (!StringUtils.isNullOrEmpty(context.getInput("repeatElementXpath")))
            repeatPath = context.getInput("repeatElementXpath");

        boolean connect = false;

        Hashtable elementMap = buildElementMap(context, repeatPath);

        chunkWriter = new CharDecoder("UTF8", this);

        HttpRequest httpHeader = new HttpRequest(context.getConnectionSettings(), QueryUtils.getOptions(context));
        client = new RestClient(httpHeader);

        // Any authscheme other than 'oauthclient', including none, sends api_key as Basic
        // credentials; 'oauthclient' sends the token as Bearer.
        if (!StringUtils.equalsIgnoreCase(context.getInput("authscheme"), "oauthclient"))
        {
            httpHeader.setAuthorization("Basic " + context.getInput("api_key"));
        }
        else
        {
            httpHeader.setAuthorization("Bearer " + context.getInput("token"));
        }

        client.setListener(this);
        httpHeader.setAccept(JSON_CONTENT_TYPE);
        httpHeader.setUrl(context.getInput("url"));

        pager = new JsonPager(context);
        pager.setListener(this);
        pager.setStreaming(true);

        Hashtable aggs = new Hashtable();

        // This extra mapping exposes the response's next_page_uri as the '__next_page_url' value
        // that processRow reads to build the continuation.
        elementMap.put("/json/next_page_uri", "__next_page_url");

        for (int i = 0; i < context.getInputCount("aggregatexpaths"); i++)
            aggs.put(
                context.getInput("aggregatexpaths", i),
                context.getInput("aggregatenames", i));

        // and apply the pager settings
        if (!StringUtils.isNullOrEmpty(context.getInput("limit")))
            rowLimit = Integer.parseInt(context.getInput("limit"));

        if (!StringUtils.isNullOrEmpty(context.getInput("resultsSoFar")))
            resultsSoFar = Integer.parseInt(context.getInput("resultsSoFar"));

        pager.setStrict(false);
        pager.setFormat("json");
        pager.setAggregates(aggs);
        pager.setElementMap(elementMap, repeatPath, true);

        // An unrecognised method sends nothing, yet pager.finish still runs on empty input.
        if (method.equals("GET"))
        {
            connect = true;
        }
        else if (method.equals("POST"))
        {
            httpHeader.setContentType(FORM_CONTENT_TYPE);
            client.setPostData(context.getInput("postdata"));
            connect = true;
        }
        else if (method.equals("PUT"))
        {
            httpHeader.setContentType(JSON_CONTENT_TYPE);

            client.setPostData(context.getInput("postdata"));
            connect = true;
        }
        else if (method.equals("DELETE"))
        {
            connect = true;
        }

        if (connect)
        {
            try
            {
                client.send(method);
            }
            catch (QueryException ex)
            {
                // Only a non-fatal error with status 404 is absorbed; it sets failed, so the error
                // surfaces from processRow if any row follows.
                if (ErrorFactory.isFatal(ex))
                    throw ex;
                else
                {
                    if (client.getStatusCode() != 404)
                        throw ex;
                }
                failed = true;
            }
            finally
            {
                client.close();
            }
        }
        pager.finish();

        // Errors from decoding or paging inside onTransfer cannot be thrown from that callback, so
        // they are kept in error and rethrown here.
        if (this.error != null)
			throw ErrorFactory.wrap(this.error);
    }

    private Hashtable buildElementMap(QueryContext context, String repeatPath) throws QueryException
    {
        Hashtable elementMap = new Hashtable();

        for (int i = 0; i < context.getInputCount("elementmap:path"); i++)
            elementMap.put(repeatPath + "/" + context.getInput("elementmap:path", i), context.getInput("elementmap:name", i));

        return elementMap;
    }

    @Override
    public String getDescription()
    {
        return "";
    }

    @Override
    public void setResults(ArrayList<ResultContext> resultList) {}

    public void setAggregates(Hashtable aggregates)
    {
        this.aggregates = aggregates;
    }

    @Override
    public void onConnected(int code, String reason) {}

    @Override
    public void onStatus(String versionId, int code, String reason) {}

    @Override
    public void onDisconnected(int code, String reason) {}

    @Override
    public void onStart(int mode) {}

    @Override
    public void onError(int code, String reason) {}

    @Override
    public void onHeader(String key, String value)
    {
        if (StringUtils.equalsIgnoreCase(key, "content-type"))
            pager.setContentType(value);
    }

    @Override
    public void onRedirect(int method, String url, String urlqs) {}

    @Override
    public void onAddress(String address, boolean[] skip) {}

    @Override
    public void onConnectionInfo(String protocol, String host, String portstr, String useproxy, String username, boolean passwordSet) {}

    @Override
    public void onSslServerAuthentication(byte[] ssl, String address, String family, String commonName, boolean[] accept) {}

    @Override
    public void onSession(String sessionId) {}

    @Override
    public void onEnd(int code) {}

    @Override
    public void onRawHeaders(String headers, int headerLen, String status) {}

    @Override
    public void onTransfer(int direction, long bytesTransferred, int percentDone, byte[] data)
    {
        if (direction == 1)
        {
            try
            {
                if (responseBuffer.size() < 2048)
                    responseBuffer.writeBytes(data);

                // The decoder turns UTF-8 bytes into characters and passes them to write, which
                // forwards them to the pager.
                chunkWriter.write(data, 0, data.length);
            }
            catch (Exception ex)
            {
                this.error = ex;
            }
        }
    }

    @Override
    public void write(char[] content, int index, int len) throws Exception
    {
        pager.write(content, index, len);
    }
}
