package EvveRo;

public enum LogTags
{
    SSL
}
