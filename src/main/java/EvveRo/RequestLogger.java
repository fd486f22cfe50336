package EvveRo;

/** Where a sign-in reports: a log line, an output value, the end of the output row. */
public interface RequestLogger {
    void log(String name, String value);

    void setOutput(String name, String value);

    void endRow();
}
