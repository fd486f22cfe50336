package EvveRo;

import java.util.ArrayList;
import java.util.List;

/** The table part of a statement: the resource, the values it sets, its WHERE and its row limit. */
public class ResourceRequest implements ConfigSource {
    private final String resourceName;
    final List<ParamField> fields = new ArrayList<>();
    ExpressionNode where;
    int pageSize = -1;

    ResourceRequest(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getResourceName() {
        return resourceName;
    }

    public Iterable<ParamField> getFields() {
        return fields;
    }

    public ExpressionNode getWhere() {
        return where;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }
}
