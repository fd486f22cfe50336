/*
 * Builds a paged GET request for one resource, either fresh from the query builder or continuing
 * from a stored next-page value, and submits it to the context with itself as the result listener.
 * Request parameters carry the URL, page size, running result count and per-column xpath and
 * aggregate entries. On the first result the field map and column names are set up once; every
 * result row is then copied through that map before control goes back to the context.
 */
package EvveRo;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

public class PagedQuery extends BaseQuery implements QueryOp, QueryListener
{
    /**
     * Filled by addAggregateParams while execute builds the request.
     */
    private Hashtable aggregateNames = new Hashtable() ;
    /**
     * Built from the first result and reused to copy every later row.
     */
    private Hashtable fieldMap = new Hashtable() ;
    /**
     * Stays null until the first result arrives, so it also marks whether fieldMap has been built.
     */
    private HashMap resultParams = null ;

    @Override
    public void execute(QueryContext queryContext) throws QueryException
    {
        ConfigSource configSource ;
        String resultsSoFar ;
        Integer pageLimit ;
        PagedJsonQuery pagedRequest ;
        
        initialize(queryContext);
        resultsSoFar = "0";
        configSource = query.getConfig();
        pageLimit = configSource.getPageSize();
        
        if (!StringUtils.isNullOrEmpty(context.getProperty("rows@next")))
        {
            // stored as "<next url>|<results so far>"
            String[] urlParts = StringUtils.split(context.getProperty("rows@next"), "|");
            // For example a stored value of "u|40" resumes at url u with "40" results already
            // counted.
            resultsSoFar = urlParts[1];
            url = urlParts[0];
        }
        else
        {
            // A fresh query starts from a URL built by the query builder and a count of "0".
            url = buildUrl(resourceName, queryBuilder);
        }

        requestParams.put("query:table", resourceName);
        requestParams.put("url", url);
        requestParams.put("repeatElementXpath", resolveXPath(queryBuilder.getHasSid()));
        requestParams.put("resultsSoFar", resultsSoFar);
        requestParams.put("limit", pageLimit.toString());
        requestParams.put("requesttype", "GET");
        ParamWriter.addAggregateParams(metadata, requestParams, aggregateNames, "other:outputname", "other:aggregate", "aggregatexpaths#", "aggregatenames#");
        // Each column adds its xpath parameter, and when the builder has a sid, also a single
        // aggregate xpath entry.
        for(Iterator i = metadata.getColumns().iterator(); i.hasNext();)
        {
        	Column column = (Column)i.next();
            ParamWriter.addColumnParam("other:xpath", requestParams, column, "");
            if (queryBuilder.getHasSid())
            	ParamWriter.addAggregateColumnParam(column, requestParams, "other:aggregatesinglexpath", "aggregatexpaths#", "aggregatenames#");
        }

        pagedRequest = new PagedJsonQuery() ;
        pagedRequest.setAggregates(getPercentageColumns());
        // Passing this as the listener is what routes results back to onResult.
        context.submit(pagedRequest, requestParams, this);
    }

    @Override
    public String prepareStatement()
    {
        return "";
    }

    @Override
    public void onResult(ResultContext resultContext) throws QueryException
    {
        // Only the first result sets up fieldMap and applies column names; later results skip
        // straight to copying.
        if (resultParams == null)
        {
            ParamWriter.buildFieldMap(resultContext.getValues(), metadata, query.getConfig(), fieldMap);
            ParamWriter.applyColumnNames(resultContext.getValues(), metadata, "other:internalname", true);
            resultParams = resultContext.getValues();
        }
        // Every result's values go into its row through fieldMap, and proceed then hands control
        // back to the context.
        ParamWriter.copyRow(resultContext.getValues(), resultContext.getRow(), fieldMap);
        context.proceed();
    }
}
