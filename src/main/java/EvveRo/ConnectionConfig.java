package EvveRo;

public interface ConnectionConfig
{
    ConnectionLog getLog();

    String getSetting(String name);
}
