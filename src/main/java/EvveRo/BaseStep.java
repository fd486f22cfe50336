package EvveRo;

import java.util.List;

/** Base of a pipeline step: read and getRange go through doRead and computeRange. */
public abstract class BaseStep implements Node {
    protected BaseStep(String name, StepContext stepContext) {
    }

    public abstract void attach(Node newChildNode, Node parentNode) throws Exception;

    public abstract List<Node> getChildren();

    protected abstract Result doRead(Request request) throws Exception;

    protected abstract Range computeRange(int requestedRows, int offset);

    public Result read(Request request) throws Exception {
        return doRead(request);
    }

    public Range getRange(int requestedRows, int offset) {
        return computeRange(requestedRows, offset);
    }

    protected Range defaultRange(int requestedRows) {
        return new Range(requestedRows, 0);
    }
}
