package EvveRo;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Reads a JSON response as rows. The document is /json, a property p is the element p below its parent, and each
 * item of an array is one such element. Each element at the repeat path is a row; the element map names the
 * values taken from it, the aggregates the sub-trees kept as JSON text. Mapped values outside the repeat element
 * (e.g. /json/next_page_uri) go into every row. Rows are handed to the listener once the page is read.
 */
public class JsonPager {
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private final QueryContext context;
    private final StringBuilder text = new StringBuilder();
    private final List<ValueMap> rows = new ArrayList<>();
    private final Hashtable<String, String> elementMap = new Hashtable<>();
    private final Hashtable<String, String> aggregates = new Hashtable<>();
    private QueryListener listener;
    private String repeatPath;

    public JsonPager(QueryContext context) {
        this.context = context;
    }

    private static String normalize(String path) {
        return path.replaceAll("/+", "/").replaceAll("(.)/$", "$1");
    }

    public void setListener(QueryListener listener) {
        this.listener = listener;
    }

    public void setStreaming(boolean streaming) {
    }

    public void setStrict(boolean strict) {
    }

    public void setFormat(String format) {
    }

    public void setContentType(String contentType) {
    }

    public void setAggregates(Hashtable aggregates) {
        for (Object e : aggregates.entrySet()) {
            this.aggregates.put(normalize((String) ((Map.Entry) e).getKey()), (String) ((Map.Entry) e).getValue());
        }
    }

    public void setElementMap(Hashtable elementMap, String repeatPath, boolean b) {
        for (Object e : elementMap.entrySet()) {
            this.elementMap.put(normalize((String) ((Map.Entry) e).getKey()), (String) ((Map.Entry) e).getValue());
        }
        this.repeatPath = normalize(repeatPath);
    }

    public void write(char[] content, int index, int len) {
        text.append(content, index, len);
    }

    public void finish() throws QueryException {
        if (text.toString().trim().isEmpty()) {
            return;
        }
        ValueMap document = new ValueMap();
        try {
            walk(MAPPER.readTree(text.toString()), "/json", null, document);
        } catch (IOException e) {
            throw ErrorFactory.create("The response is not valid JSON: " + e.getMessage(), e);
        }
        for (ValueMap row : rows) {
            document.forEach(row::putIfAbsent);
            context.values = row;
            listener.processRow(context);
        }
    }

    private void walk(JsonNode node, String path, ValueMap row, ValueMap document) {
        if (node.isArray()) {
            for (JsonNode item : node) {
                walk(item, path, row, document);
            }
            // a value or aggregate mapped to the array itself is the whole array's text
            if (row != null || !path.equals(repeatPath)) {
                for (String name : new String[] {elementMap.get(path), aggregates.get(path)}) {
                    if (name != null) {
                        (row != null ? row : document).put(name, node.toString());
                    }
                }
            }
            return;
        }
        if (row == null && path.equals(repeatPath)) {
            row = new ValueMap();
            rows.add(row);
        }
        ValueMap target = row != null ? row : document;
        String name = elementMap.get(path);
        if (name != null) {
            target.put(name, node.isNull() ? null : node.isValueNode() ? node.asText() : node.toString());
        }
        name = aggregates.get(path);
        if (name != null) {
            target.put(name, node.toString());
        }
        for (Map.Entry<String, JsonNode> field : (Iterable<Map.Entry<String, JsonNode>>) node::fields) {
            walk(field.getValue(), path + "/" + field.getKey(), row, document);
        }
    }

    public List<ValueMap> getRows() {
        return rows;
    }
}
