/*
 * Turns a parsed SQL statement and the connection's properties into the request parameters for a
 * REST call, then writes the collected result rows back to the query output. initialize must run
 * first. It reads the connection and query from the context and fills requestParams with the
 * encoded credential, connection id, JSON paths and settings. prepareStatement then builds the
 * QueryBuilder and metadata that buildQueryString and getPercentageColumns rely on, and
 * setBaseApiUrl picks the host from resourceName. buildQueryString consumes the URL template held
 * in requestParams: it fills path placeholders and encodes the remaining parameters as
 * query-string pairs. Rows placed in results are emitted by writeResults.
 */
package EvveRo;

import java.util.ArrayList;
import java.util.Hashtable;

public class BaseQuery {
  private static final String[] MESSAGE_PATHS = {"/json/message"};
  private static final String[] STATUS_PATHS = {"/json/status"};
  /**
   * Rows for the statement. writeResults emits one output row per entry and reports their count as
   * the affected rows, except for DELETE.
   */
  protected ArrayList<ResultContext> results = new ArrayList<>();
  /**
   * Working copy of the URL template. buildQueryString loads it from requestParams,
   * replacePlaceholder rewrites it, and the finished value is stored back under "url".
   */
  protected String url = "";
  protected String resourceName = null;
  protected ResultContext requestParams = null;
  protected QueryContext context = null;
  protected SqlQuery query = null;
  protected TableMetadata metadata = null;
  protected QueryBuilder queryBuilder = null;
  /**
   * True while url still holds a '{'. It lets buildQueryString skip the placeholder lookup once
   * every path segment is filled.
   */
  private Boolean hasPlaceholders = false;
  protected Boolean isApiKeyAuth = false;
  private StatementType statementType;
  protected Cell connection = null;

  protected void initialize(QueryContext context) throws QueryException {
    this.context = context;
    // The context must hold both objects under these keys; a null connection fails at the property
    // lookup just below.
    this.connection = (Cell) context.getObject("connection");
    this.query = (SqlQuery) context.getObject("query");
    // The scheme is compared ignoring case, so "apikey" also selects API key authentication.
    if (StringUtils.equalsIgnoreCase(this.connection.getProperty("AuthScheme"), "APIKey"))
      this.isApiKeyAuth = true;
    // Parameters that already exist are kept and added to, not replaced.
    if (this.requestParams == null)
      this.requestParams = context.newResultContext();
    // Both branches join two properties with a colon and base64-encode the result, e.g. an id S
    // and a secret K give the encoding of "S:K".
    if (this.isApiKeyAuth)
      this.requestParams.put("api_key", StringUtils.base64Encode(
         this.connection.getProperty("APIKeySID") + ":"
         + this.connection.getProperty("APIKeySecret")));
    else
      this.requestParams.put("api_key", StringUtils.base64Encode(
         this.connection.getProperty("AccountSid") + ":"
         + this.connection.getProperty("AuthToken")));
    this.requestParams.put("connectionid", this.connection.getConnectionId());
    StringUtils.applyJsonPaths(this.requestParams, MESSAGE_PATHS, STATUS_PATHS);
    StringUtils.copySettings(context.getConnectionSettings(), this.requestParams, false);
    RequestDefaults.apply(context, this.requestParams);
    // prepareStatement must come before setBaseApiUrl, because the host is chosen from the
    // resourceName that it sets.
    this.prepareStatement();
    this.setBaseApiUrl();
  }

  /**
   * A null or empty query returns early, leaving resourceName, metadata and queryBuilder null.
   * Only SELECT, UPDATE, DELETE and INSERT are accepted; any other type raises an error that names
   * the type.
   */
  private void prepareStatement() throws QueryException {
    if (this.query == null || this.query.isEmpty())
      return;
    this.statementType = this.query.getStatementType();
    if (this.statementType == StatementType.SELECT
       || this.statementType == StatementType.UPDATE
       || this.statementType == StatementType.DELETE
       || this.statementType == StatementType.INSERT) {
      this.resourceName = this.query.getTable().getResourceName();
      this.metadata = ParamWriter.getTableMetadata(this.context, this.resourceName);
      this.queryBuilder = new QueryBuilder(this.query.getTable(), this.metadata,
         this.statementType);
      // AccountSid is passed to the builder even under API key auth, where the credential is built
      // from other properties.
      this.queryBuilder.setAccountSid(this.connection.getProperty("AccountSid"));
    } else
      throw ErrorFactory.create(327682, ErrorCategory.DATA_SOURCE,
         "Invalid Statement", "'{0}' statement is not supported.",
         this.statementType.toString());
  }

  /**
   * Host prefix by resource: ServiceLists and Services use sync, the three call tables use
   * insights, names starting with Conversation use conversations, and everything else uses api.
   * buildUrl repeats the same choice, so the two must change together.
   */
  private void setBaseApiUrl() throws QueryException {
    if (StringUtils.equalsIgnoreCase(this.resourceName, "ServiceLists")
       || StringUtils.equalsIgnoreCase(this.resourceName, "Services"))
      this.requestParams.put("base_api_url",
         StringUtils.format("https://{0}.twilio.com/", "sync"));
    else if (StringUtils.equalsIgnoreCase(this.resourceName, "CallSummary")
       || StringUtils.equalsIgnoreCase(this.resourceName, "CallEvents")
       || StringUtils.equalsIgnoreCase(this.resourceName, "CallMetrics"))
      this.requestParams.put("base_api_url",
         StringUtils.format("https://{0}.twilio.com/", "insights"));
    else if (StringUtils.startsWith(this.resourceName, "Conversation",
       true))
      this.requestParams.put("base_api_url",
         StringUtils.format("https://{0}.twilio.com/", "conversations"));
    else
      this.requestParams.put("base_api_url",
         StringUtils.format("https://{0}.twilio.com/", "api"));
  }

  /**
   * Needs initialize to have set queryBuilder and metadata, and requestParams to hold a "url"
   * template; a null url fails at the contains check.
   */
  protected String buildQueryString() throws QueryException {
    StringBuilder queryString = new StringBuilder();
    this.url = this.requestParams.get("url");
    if (this.url.contains("{"))
      this.hasPlaceholders = true;
    // ServiceLists requests always start with Ttl=0, so every later pair is joined with '&'.
    if (StringUtils.equalsIgnoreCase(this.resourceName, "ServiceLists"))
      queryString.append("Ttl=0");
    for (String columnName : StringUtils.keys(this.queryBuilder.getParams())) {
      Column column = this.metadata.getColumn(columnName);
      // A parameter with a null or empty value is dropped unless its column carries an allownulls
      // attribute.
      if (StringUtils.isNullOrEmpty((String) this.queryBuilder.getParams().get(columnName))
         && StringUtils.isNullOrEmpty(
            column.getAttribute("other:allownulls")))
        continue;
      // The urlname attribute, when present, replaces the column name both as the query key and as
      // the placeholder key.
      String urlName = column.getAttribute("other:urlname");
      if (StringUtils.isNullOrEmpty(urlName))
        urlName = column.getName();
      // The value is fetched again by the column's lowercased name, not by the iterated key.
      String requestValue = this.formatParameter(
         (String) this.queryBuilder.getParams().get(
            column.getName().toLowerCase()),
         DataTypes.nameOf(column.getDataType()));
      String[] values;
      // Multi-value columns are split on commas. For example, "a,b" fills a {name} placeholder
      // with a and then appends name=b, because the placeholder is gone by the second value.
      if (StringUtils.toBoolean(
         column.getAttribute("other:multiplevaluessupported"),
         false))
        values = StringUtils.split(requestValue, ",");
      else
        values = new String[] {requestValue};
      for (String value : values) {
        // values whose column is a path placeholder go into the url instead
        if (!this.hasPlaceholders || !this.replacePlaceholder(urlName,
           value)) {
          if (queryString.length() > 0)
            queryString.append("&");
          queryString.append(urlName).append("=")
             .append(StringUtils.urlEncode(value));
        }
      }
    }
    // This runs after all parameters, so any brace still left in url means a required path column
    // got no value.
    this.checkUnresolvedColumns();
    this.requestParams.put("url", this.url);
    return queryString.toString();
  }

  private void checkUnresolvedColumns() throws QueryException {
    // Only the first '{' and the first '}' are checked, and the error names the text between them
    // in upper case, e.g. ".../{sid}/x" reports SID.
    int start = this.url.indexOf('{');
    int end = this.url.indexOf('}');
    if (start != -1 && end != -1)
      throw ErrorFactory.create(393218, ErrorCategory.SQL,
         "Column {0} is required in {1} statement",
         this.url.substring(start + 1, end).toUpperCase(),
         this.statementType.toString());
  }

  /**
   * Placeholders are matched in lower case, so column Sid fills "{sid}". Every occurrence is
   * replaced, and the value goes in without URL encoding.
   */
  private boolean replacePlaceholder(String columnName, String value) {
    String placeholder = "{" + columnName.toLowerCase() + "}";
    if (this.url.indexOf(placeholder) == -1)
      return false;
    else {
      this.url = this.url.replace(placeholder, value);
      if (!this.url.contains("{"))
        this.hasPlaceholders = false;
      return true;
    }
  }

  /**
   * A boolean becomes "true" or "false", with unparseable input treated as false. A date or
   * datetime is parsed and reformatted, and any other type passes through unchanged.
   */
  private String formatParameter(String value, String type)
     throws QueryException {
    if (type.equals("boolean"))
      value = StringUtils.toBoolean(value, false) ? "true"
         : "false";
    else if (type.equals("date"))
      value = DateTimeValue.parse(value, false, true).format("yyyy-MM-dd");
    else if (type.equals("datetime"))
      value = DateTimeValue.parse(value, false, true).format(
         "yyyy-MM-dd'T'HH:mm:sszzzz");
    return value;
  }

  /**
   * With checkResourceName true, only the four listed resources may use the XPath setting and the
   * rest get "/json". Otherwise a non-empty XPath setting wins over "/json".
   */
  protected String resolveXPath(boolean checkResourceName)
     throws QueryException {
    String[] resourcesWithJsonXPath = new String[] {"UsageRecords",
       "AvailablePhoneNumbers", "CallEvents", "CallMetrics"};
    if (checkResourceName && !StringUtils.contains(
       resourcesWithJsonXPath, this.resourceName))
      return "/json";
    else if (!StringUtils.isNullOrEmpty(
       this.context.getSetting("XPath")))
      return this.context.getSetting("XPath");
    else
      return "/json";
  }

  /**
   * Collects the names of columns whose internaltype is percentage, in any case, as keys with
   * empty values. It returns null rather than an empty table when there are none.
   */
  protected Hashtable getPercentageColumns() throws QueryException {
    Hashtable percentageColumns = new Hashtable<>();
    for (Column column : this.metadata.getColumns()) {
      String internalType = column.getAttribute("other:internaltype");
      if (!StringUtils.isNullOrEmpty(internalType)
         && StringUtils.equalsIgnoreCase(internalType, "percentage"))
        percentageColumns.put(column.getName(), "");
    }
    return percentageColumns.size() == 0 ? null
       : percentageColumns;
  }

  public void writeResults() throws QueryException {
    this.context.getOutput().setResultMode(true);
    int noOfRows = 1;
    if (this.query.getStatementType() == StatementType.DELETE)
      noOfRows = 1;
    else
      noOfRows = this.results.size();
    this.context.setOutput("@affectedrows",
       noOfRows + "");
    this.context.flushRow();
    for (ResultContext resultContext : this.results) {
      // Columns are written again before each row, taken from that row's own result context.
      this.context.getOutput().writeColumns(resultContext.getColumns());
      this.context.getOutput().writeRow(resultContext.getRow());
      this.context.flushRow();
    }
  }

  /**
   * Static form of setBaseApiUrl that makes the same host choice and appends the builder's query
   * directly, e.g. Services gives the sync host followed by the output of buildQuery.
   */
  protected static String buildUrl(String resourceName, QueryBuilder queryBuilder)
     throws QueryException {
    String base_api_url = "";
    if (StringUtils.equalsIgnoreCase(resourceName, "ServiceLists")
       || StringUtils.equalsIgnoreCase(resourceName, "Services"))
      base_api_url = StringUtils.format(
         "https://{0}.twilio.com/", "sync");
    else if (StringUtils.equalsIgnoreCase(resourceName, "CallSummary")
       || StringUtils.equalsIgnoreCase(resourceName, "CallEvents")
       || StringUtils.equalsIgnoreCase(resourceName, "CallMetrics"))
      base_api_url = StringUtils.format(
         "https://{0}.twilio.com/", "insights");
    else if (StringUtils.startsWith(resourceName, "Conversation",
       true))
      base_api_url = StringUtils.format(
         "https://{0}.twilio.com/", "conversations");
    else
      base_api_url = StringUtils.format(
         "https://{0}.twilio.com/", "api");
    return base_api_url + queryBuilder.buildQuery();
  }
}
