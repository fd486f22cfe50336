package EvveRo;

/** A node of a step pipeline. */
public interface Node extends StepContext {
    boolean isReady();

    String describe();

    void prepare(StepData data) throws Exception;

    Result read(Request request) throws Exception;

    Result write(Request request) throws Exception;

    Range getRange(int requestedRows, int offset);
}
