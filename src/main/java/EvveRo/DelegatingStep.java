/*
 * A step that hands readiness, description, preparation, reads, writes and range computation to
 * one node recorded by attach. Subclasses only supply wrapIncoming and wrapOutgoing, which
 * post-process what the node returns from read and write. getChildren builds a one-element list
 * from that node on first use and keeps it until the next attach.
 */
package EvveRo;

import java.util.ArrayList;
import java.util.List;

public abstract class DelegatingStep extends BaseStep {
    private Node         delegate ;
    private List<Node>   delegates ;

    protected DelegatingStep(String name, StepContext stepContext) {
        super (name, stepContext);
    }
    
    protected StepContext getDelegate() {
        return delegate ;
    }

    @Override
    public void attach(Node newChildNode, Node parentNode) throws Exception
    {
    	// attach keeps parentNode, not newChildNode, as the delegate; clearing delegates makes
    	// getChildren rebuild its list around the new node.
    	delegate = parentNode ;
        delegates = null ;
    }

    @Override
    public List<Node> getChildren() {
        // The cached list is reused across calls; before any attach both fields are null, so null
        // is returned rather than an empty list.
        if (delegates != null)
            return delegates ;
        if (delegate != null) {
        	delegates = new ArrayList<Node>() ;
        	delegates.add(delegate) ;
        }
        return delegates ;
    }

    @Override
    public boolean isReady() {
        // isReady, describe, prepare, doRead and write dereference delegate directly, so they need
        // attach to have run; computeRange is the only method here that checks for null.
        return delegate.isReady() ;
    }

    @Override
    public String describe() {
        return delegate.describe() ;
    }

    @Override
    public void prepare(StepData data) throws Exception {
    	delegate.prepare(data);
    }

    @Override
    protected Result doRead(Request request) throws Exception {
        return wrapIncoming(delegate.read(request));
    }

    @Override
    public Result write(Request request) throws Exception {
        return wrapOutgoing(delegate.write(request)) ;
    }

    @Override
    protected Range computeRange(int requestedRows, int offset) {
        // Before attach there is no node to ask, so defaultRange is used and offset is ignored.
        if (delegate == null)
            return defaultRange(requestedRows) ;
        else
            return delegate.getRange(requestedRows, offset) ;
    }

    /**
     * Called on the delegate's read result; whatever it returns is what doRead hands back.
     */
    protected abstract Result wrapIncoming(Result result);
    protected abstract Result wrapOutgoing(Result result);
}
