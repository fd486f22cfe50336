/*
 * Turns a parsed SQL statement against one REST resource into a request URL plus the values that
 * go in the request body. buildQuery branches on statement type: SELECT sets PageSize and walks
 * the WHERE tree, UPDATE and DELETE walk the WHERE tree and collect field values, and INSERT sorts
 * fields into URL or body values. During the walk the overridden appendCondition and
 * appendExpression decide per node whether a condition becomes a URL parameter in queryParams or
 * stays a Where clause. hasSid and hasCategoryFilter, set during that walk, then decide which
 * template resourcePath returns, so the filter is walked before finishUrl runs.
 */
package EvveRo;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

//Provides the methods to convert an SQL query to a Twilio URL query
public class QueryBuilder extends BaseFilterBuilder {

    /**
     * Body values keyed by lower-cased column or field name and returned by getParams; filled by
     * INSERT and UPDATE fields and by phone-number LIKE patterns.
     */
    private Hashtable paramValues = new Hashtable();
    /**
     * Empty until setAccountSid is called; resourcePath inlines it into every account-scoped path,
     * so it must be set before buildQuery.
     */
    private String accountSid = "";
    private ResourceRequest request = null;
    private StatementType operation;
    private TableMetadata metadata = null;
    private String resourceName;
    /**
     * Set when an equality filter hits the primary key column; resourcePath then returns the
     * single-item template with {sid}.
     */
    private boolean hasSid = false;
    /**
     * Copied from the request by configure; -1 means no page size was given.
     */
    private int pageSize;
    /**
     * Set by appendFilter for IncomingPhoneNumbersCategory once the WHERE tree carries a Category
     * value; from then on a Sid condition is not sent.
     */
    private boolean hasCategoryFilter = false;

    public boolean getHasSid() {
        return hasSid;
    }

    public void setAccountSid(String value) {
        accountSid = value;
    }

    public QueryBuilder(ResourceRequest request, TableMetadata metadata, StatementType operation) {
        super(request, metadata);
        this.request = request;
        this.metadata = metadata;
        this.operation = operation;
    }

    /**
     * Returns true when the comparison became a URL parameter and false when it was kept as a
     * Where clause. A column must have other:filterable and list the operator in
     * other:supportedoperators to be sent; otherwise only a LIKE on AvailablePhoneNumbers and an
     * IN get special handling, and anything else is kept whole.
     */
    @Override
    public boolean appendCondition(FilterOperator operator, FilterValue leftValue, FilterValue rightValue, boolean isOrConditionChain, ExpressionNode node) throws QueryException {
        Column column;
        String value = rightValue.value;

        column = leftValue.column;

        /* map the filter operator to the Twilio filter operator */
        boolean isFilterable = StringUtils.toBoolean(column.getAttribute("other:filterable"), false);
        // With a category filter in place a Sid condition is kept as a clause, so hasSid stays
        // false and the {category} template is used.
        if (hasCategoryFilter && StringUtils.equalsIgnoreCase(column.getName(),"Sid")){
            isFilterable = false; // Sid is not used as a filter once a category filter is present
        }
        if ((isFilterable)) {
            if (ParamWriter.supportsOperator(column.getAttribute("other:supportedoperators"), operator)) {
                int coltype = column.getDataType();
                // Marks single-item access, which switches resourcePath to the {sid} template.
                if (column.isPrimaryKey() && operator == FilterOperator.EQUAL)
                    hasSid = true;       //Current query refers to the key column
                String urlName = valueOrDefault(column, "other:urlname");
                // CONTAINS is sent as a plain parameter, and the code still goes on to the date
                // and EQUAL checks below.
                if (operator == FilterOperator.CONTAINS)
                    queryParams
                            .put(urlName, new QueryParam(urlName,
                                    value));
                // Date and timestamp values are parsed and reformatted; timestamps keep time and
                // zone, plain dates keep only year, month and day.
                if (coltype == Types.DATE || coltype == Types.TIMESTAMP) {
                    String dateValue;
                    boolean dateWithTime = (coltype == Types.TIMESTAMP);
                    String oprStr = "";
                    if (operator == FilterOperator.BIGGER || operator == FilterOperator.BIGGER_EQUAL)
                        oprStr = ">";
                    else if (operator == FilterOperator.SMALLER || operator == FilterOperator.SMALLER_EQUAL)
                        oprStr = "<";

                    // Conversations.DateCreated uses two separate parameters, named by
                    // other:sturlname for the lower bound and by other:lturlname for the upper
                    // bound.
                    if (StringUtils.equalsIgnoreCase(column.getTableName(), "Conversations") && StringUtils.equalsIgnoreCase(column.getName(), "DateCreated")) {
                        if (operator == FilterOperator.BIGGER || operator == FilterOperator.BIGGER_EQUAL) {
                            DateTimeValue dt = DateTimeValue.parse(value, false, true);
                            dateValue = dt.format("yyyy-MM-dd'T'HH:mm:sszzzz");
                            queryParams
                                    .put(valueOrDefault(column, "other:sturlname"),
                                            new QueryParam(column.getAttribute("other:sturlname"), dateValue, operator, column));
                        }
                        else
                        if (operator == FilterOperator.SMALLER || operator == FilterOperator.SMALLER_EQUAL) {
                            DateTimeValue dt = DateTimeValue.parse(value, false, true);
                            // Adding a day lets the upper bound take in the whole given day, so <=
                            // acts as < the next day.
                            if (operator == FilterOperator.SMALLER_EQUAL)
                                dt.addDays(1);
                            queryParams
                                    .put(valueOrDefault(column, "other:lturlname"),
                                            new QueryParam(column.getAttribute("other:lturlname"), dt.format("yyyy-MM-dd'T'HH:mm:sszzzz"), operator, column));
                        }
                        else
                        if (operator == FilterOperator.EQUAL) {
                            // EQUAL becomes a one-day window: the start parameter gets the given
                            // value and the end parameter that value plus one day.
                            DateTimeValue dt = DateTimeValue.parse(value, false, true);
                            queryParams
                                    .put(valueOrDefault(column, "other:sturlname"),
                                            new QueryParam(column.getAttribute("other:sturlname"), dt.format("yyyy-MM-dd'T'HH:mm:sszzzz"), operator, column));
                            dt.addDays(1);
                            queryParams
                                    .put(valueOrDefault(column, "other:lturlname"),
                                            new QueryParam(column.getAttribute("other:lturlname"), dt.format("yyyy-MM-dd'T'HH:mm:sszzzz"), operator, column));
                        }
                    }
                    else {
                        if (dateWithTime)
                            dateValue = DateTimeValue.parse(value, false, true).format("yyyy-MM-dd'T'HH:mm:sszzzz");
                        else
                            dateValue = DateTimeValue.parse(value, false, true).format("yyyy-MM-dd");
                        // The map key adds the URL-encoded operator to the name, so a > bound and
                        // a < bound on one column are both kept while the parameter still carries
                        // the plain name; EQUAL has an empty operator and is keyed by name alone.
                        queryParams
                                .put(urlName+StringUtils.urlEncode(oprStr), new QueryParam(urlName, dateValue, operator, column));
                    }
                }
                else if (operator == FilterOperator.EQUAL) {
                    // Plain equality is sent as name=value and also remembered in filterValues
                    // under the lower-cased column name.
                    queryParams
                            .put(urlName, new QueryParam(urlName, value));
                    filterValues.put(column.getName().toLowerCase(), rightValue);
                }
                return true;
            }
            else if (operator == FilterOperator.LIKE && // LIKE patterns containing '%' are not passed on
                    StringUtils.equalsIgnoreCase(column.getTableName(), "AvailablePhoneNumbers") &&
                    !value.contains("%")) {
                // Phone number patterns use '*' in place of '_'
                String urlName = valueOrDefault(column, "other:urlname");
                // Reached only when the column is filterable but LIKE is not among its supported
                // operators; for example the pattern 12__ is sent and stored as 12**.
                queryParams
                        .put(urlName, new QueryParam(urlName, StringUtils.replace(value, "_", "*")));
                paramValues.put(column.getName().toLowerCase(), StringUtils.replace(value, "_", "*"));
                return true;
            } else if (operator == FilterOperator.IN)
            {
                // IN is kept as a clause built from the comparison's inner expression; node must
                // be a ComparisonNode here or the cast fails.
                clauses.add(new ClauseEntry(((ComparisonNode)node).getExpression(), ClauseType.Where));
                return false;
            }

        }
        // Unfilterable columns and operators with no handling keep the whole node as a Where
        // clause.
        clauses.add(new ClauseEntry(node, ClauseType.Where));
        return false;

    }

    @Override
    protected boolean appendExpression(FilterNode node, boolean isOrConditionChain)
            throws QueryException {
        // Non-comparison nodes are never sent; their condition is kept as a Where clause.
        clauses.add(new ClauseEntry(node.getCondition(), ClauseType.Where));
        return false;
    }

    /**
     * resourceName is lower-cased because resourcePath compares against lower-case literals.
     * DELETE shares UPDATE's handling, any other statement type yields an empty string, and the
     * catch rethrows unchanged.
     */
    public String buildQuery() throws QueryException {
        resourceName = request.getResourceName().toLowerCase();
        try {
            String result = "";
            if (operation == StatementType.DELETE) {
                result = addUpdateParams();
            } else if (operation == StatementType.SELECT) {

                result = addSelectParams();
            } else if (operation == StatementType.INSERT) {

                result = addInsertParams();
            } else if (operation == StatementType.UPDATE) {
                result = addUpdateParams();
            }
            return result;
        }
        catch (QueryException e)
        {
            throw e;
        }
    }

    /**
     * A non-empty template may hold comma-separated alternatives, as with the v1 services paths,
     * and is split before buildUrl fills it from queryParams. With no template, SELECT gets the
     * resource name followed by the formatted parameters and other statements the bare name.
     */
    private String finishUrl() throws QueryException
    {
        String url = resourcePath();
        if (!StringUtils.isNullOrEmpty(url)) {
            return buildUrl(queryParams, StringUtils.split(url, ','), true, true, true, false, true);
        } else {
            if (operation == StatementType.SELECT) {
                return resourceName+formatParams(queryParams, null, false);
            } else {
                return resourceName;
            }
        }
    }

    /**
     * Fields flagged other:pathparams in metadata go into queryParams with the URL, the rest into
     * paramValues under the lower-cased name; values resolve to text with an empty-string default.
     */
    private String addInsertParams() throws QueryException {
        for (ParamField param: request.getFields())
        {
            if (StringUtils.toBoolean(metadata.getProperty(param.getName(), "other:pathparams"), false))
                queryParams.put(param.getName(), new QueryParam(param.getName(), param.getValue().resolve().asString("")));
            else paramValues.put(param.getName().toLowerCase(), param.getValue().resolve().asString(""));
        }
        return finishUrl();
    }

    private String addUpdateParams() throws QueryException {
        // The WHERE tree is walked first so that a key equality has set hasSid before finishUrl
        // picks the template.
        appendFilter(request.getWhere(), null, true);

        for (ParamField param: request.getFields())
        {
            // Every SET field becomes a body value; none goes into the URL here.
            paramValues.put(param.getName().toLowerCase(), param.getValue().resolve().asString(""));
        }

        return finishUrl();
    }

    private String addSelectParams() throws QueryException {
        // Reset so a previous build cannot leave the single-item template selected.
        hasSid = false;
        // A page size given with no WHERE clause is sent as is, e.g. 50 becomes PageSize=50;
        // otherwise, including whenever a filter is present, 1000 is sent.
        if (configure(request)) {
            queryParams.put("PageSize", new QueryParam("PageSize", String.valueOf(pageSize)));
        } else queryParams.put("PageSize", new QueryParam("PageSize", "1000"));
        if (request.getWhere() != null)
            appendFilter(request.getWhere(), null, true);

        return finishUrl();
    }

    private String resourcePath()
    {
        // Account-scoped templates all start from this prefix; the accounts resource itself does
        // not use it.
        StringBuilder builder = new StringBuilder("/Accounts/"+accountSid);

        if (resourceName.equals("accounts")) {
              return "2010-04-01" + (hasSid ? "/Accounts/{sid}.json" : "/Accounts.json");
        }
        else if (resourceName.equals("applications")) {
            return  "2010-04-01" + (hasSid ? builder.append("/Applications/{sid}.json") : builder.append("/Applications.json"));
        }
        else if (resourceName.equals("incomingphonenumberscategory")) {
            // Without a sid the category resource falls back to the {category} placeholder.
            return  "2010-04-01" + (hasSid ? builder.append("/IncomingPhoneNumbers/{sid}.json") : builder.append("/IncomingPhoneNumbers/{category}.json"));
        }
        else if (resourceName.equals("incomingphonenumbers")) {
            return "2010-04-01" + (hasSid ? builder.append("/IncomingPhoneNumbers/{sid}.json") : builder.append("/IncomingPhoneNumbers.json"));
        }
        else if (resourceName.equals("availablephonenumbers")) {
            // Always needs both the country and the category placeholders, whatever the filters.
            return "2010-04-01" + builder.append("/AvailablePhoneNumbers/{isocountry}/{category}.json");
        }
        else if (resourceName.equals("calls")) {
            return  "2010-04-01" + (hasSid ? builder.append("/Calls/{sid}.json") : builder.append("/Calls.json"));
        }
        else if (resourceName.equals("recordings")) {
            return   "2010-04-01" + (hasSid ? builder.append("/Recordings/{sid}.json") : builder.append("/Recordings.json"));
        }
        else if (resourceName.equals("feedback")) {
            // Feedback always addresses one call by sid; the summary below depends on the
            // statement type instead of hasSid and uses the bare collection only for INSERT.
            return "2010-04-01" + builder.append("/Calls/{sid}/Feedback.json");
        }
        else if (resourceName.equals("feedbacksummary")) {
             return "2010-04-01" + (operation != StatementType.INSERT ? builder.append("/Calls/FeedbackSummary/{sid}.json") : builder.append("/Calls/FeedbackSummary.json"));
        }
        else if (resourceName.equals("messages")) {
             return "2010-04-01" + (hasSid ? builder.append("/Messages/{sid}.json") : builder.append("/Messages.json"));
        }
        else if (resourceName.equals("media")) {
            return "2010-04-01" + (hasSid ? builder.append("/Messages/{messagesid}/Media/{sid}.json") : builder.append("/Messages/{messagesid}/Media.json"));
        }
        else if (resourceName.equals("outgoingcallerids")) {
            return "2010-04-01" + (hasSid ? builder.append("/OutgoingCallerIds/{sid}.json") : builder.append("/OutgoingCallerIds.json"));
        }
        else if (resourceName.equals("transcriptions")) {
             return "2010-04-01" + (hasSid ? builder.append("/Transcriptions/{sid}.json") : builder.append("/Transcriptions.json"));
        }
        else if (resourceName.equals("usagerecords")) {
            // Picks the interval form when any queryParams key matches interval,
            // case-insensitively.
            return "2010-04-01" + (hasParameter("interval") ? builder.append("/Usage/Records/{interval}.json") : builder.append("/Usage/Records.json"));
        }
        else if (resourceName.equals("triggers")) {
            return "2010-04-01" + (hasSid ? builder.append("/Usage/Triggers/{sid}.json") : builder.append("/Usage/Triggers.json"));
        }
        else if (resourceName.equals("servicelists")) {
            // v1 templates carry no account prefix; these two list the collection and item forms
            // separated by a comma for finishUrl to split.
            return "v1/Services/{ServiceSid}/Lists, v1/Services/{ServiceSid}/Lists/{Sid}";
        }
        else if (resourceName.equals("services")) {
            return "v1/Services, v1/Services/{sid}";
        }
        else if (resourceName.equals("callsummary")) {
            return "v1/Voice/{CallSid}/Summary";
        }
        else if (resourceName.equals("callevents")) {
            return "v1/Voice/{CallSid}/Events";
        }
        else if (resourceName.equals("callmetrics")) {
            return "v1/Voice/{CallSid}/Metrics";
        }
        else if (resourceName.equals("conversations")) {
            // These v1 templates choose between item and collection form directly by hasSid.
            return hasSid ? "v1/Conversations/{Sid}" : "v1/Conversations";
        }
        else if (resourceName.equals("conversationparticipants")) {
            return hasSid ? "v1/Conversations/{ConversationSid}/Participants/{Sid}" : "v1/Conversations/{ConversationSid}/Participants";
        }
        else if (resourceName.equals("conversationmessages")) {
            return hasSid ? "v1/Conversations/{ConversationSid}/Messages/{Sid}" : "v1/Conversations/{ConversationSid}/Messages";
        }
        // Unknown resources give an empty template, which sends finishUrl to the bare
        // resource-name form.
        return "";
    }

    /**
     * Case-insensitive scan of the queryParams keys; a null map counts as no match.
     */
    private boolean hasParameter(String name)
    {
        if (queryParams != null) {
            Enumeration e = queryParams.keys();
            while (e.hasMoreElements()) {
                if (StringUtils.equalsIgnoreCase(e.nextElement().toString(), name))
                    return true;
            }
        }
        return false;
    }

    /**
     * Falls back to the column name when the attribute is null or empty, so a column without
     * other:urlname is sent under its own name.
     */
    private String valueOrDefault(Column column, String attributeName) throws QueryException {
        String result;
        if (!StringUtils.isNullOrEmpty(column.getAttribute(attributeName)))
            result = column.getAttribute(attributeName);
        else
            result = column.getName();

        return result;
    }

    /**
     * Records the page size and reports whether it can be sent: true only when it is not -1 and
     * this builder's own request has no WHERE clause.
     */
    public boolean configure(ResourceRequest request) {
        pageSize = request.getPageSize(); // Page Size

        return (pageSize != -1) && (this.request.getWhere() == null);    // page size given and there are no filters
    }

    /**
     * Body values gathered during buildQuery, so this is read after it.
     */
    public Hashtable getParams()
    {
        return  paramValues;
    }

    @Override
    public boolean appendFilter(ExpressionNode expression, ArrayList<QueryParam> params, boolean paramSpace) throws QueryException {
        // Checked before delegating so the flag is already set when the Sid comparison is reached;
        // once true it is not looked up again.
        if (StringUtils.equalsIgnoreCase(request.getResourceName(), "IncomingPhoneNumbersCategory") && !hasCategoryFilter)        // remember that the filter sets a Category
            if (!StringUtils.isNullOrEmpty(ParamWriter.findValue(expression, "Category")))
                hasCategoryFilter = true;
        return super.appendFilter(expression, params, paramSpace);
    }
}
