package EvveRo;

public interface CharSink
{
    void write(char[] content, int index, int len) throws Exception;
}
