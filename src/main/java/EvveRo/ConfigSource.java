package EvveRo;

public interface ConfigSource {
    int getPageSize();
}
