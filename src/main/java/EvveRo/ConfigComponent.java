package EvveRo;

/** A component configured IP*Works-style: "Name" reads a setting, "Name=Value" sets it. ConfigComponent01..103 are the component types SslUtil dispatches over. */
public interface ConfigComponent
{
    String getConfigValue(String setting) throws Exception;
}
