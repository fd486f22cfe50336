package EvveRo;

/** What to request (URL and headers) and the connection settings it is sent with (proxy, SSL trust). */
public class HttpRequest implements ConnectionConfig
{
    private final PropertySet settings;
    private final ConnectionLog log = new ConnectionLog();
    final PropertySet headers = new PropertySet();
    String url;

    public HttpRequest(PropertySet connectionSettings, PropertySet options)
    {
        settings = connectionSettings;
    }

    public void setAuthorization(String value)
    {
        headers.put("Authorization", value);
    }

    public void setAccept(String value)
    {
        headers.put("Accept", value);
    }

    public void setContentType(String value)
    {
        headers.put("Content-Type", value);
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    @Override
    public ConnectionLog getLog()
    {
        return log;
    }

    @Override
    public String getSetting(String name)
    {
        return settings.get(name);
    }
}
