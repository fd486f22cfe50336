package EvveRo;

/** Stand-in log: keeps the messages in memory, as no log file is configured. */
public class ConnectionLog
{
    final StringBuilder text = new StringBuilder();

    public void log(int level, LogTags tag, String message)
    {
        text.append(level).append(' ').append(tag).append(' ').append(message).append('\n');
    }

    public void log(int level, LogTags tag, Exception e)
    {
        log(level, tag, StringUtils.exceptionMessage(e));
    }

    public void log(int level, LogTags tag, String pattern, String arg)
    {
        log(level, tag, StringUtils.format(pattern, arg));
    }
}
