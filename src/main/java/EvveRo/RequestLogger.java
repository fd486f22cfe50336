package EvveRo;

/** Where a sign-in reports: a(name, value) a log line, b(name, value) an output value, f() the end of the output row. */
public interface RequestLogger {
    void a(String name, String value);

    void b(String name, String value);

    void f();
}
