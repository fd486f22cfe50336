/*
 * Holds an ordered list of items with a lazily built, case-insensitive lookup from each item's key
 * to its position. Subclasses supply keyOf, the compare used by sort, and optionally keyOfField
 * for field-based filtering. Every change to order or content drops the index, so the next key
 * lookup rebuilds it from the current items. Filtering keeps only items that pass every rule, and
 * the append methods copy all items, or one keyed item, from another list.
 */
package EvveRo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

public abstract class SortableColumnList<T> implements Comparator<T>
{
    protected List<T> items=new ArrayList<T>();
    /**
     * Lower-cased key mapped to position in items; null means stale, and buildIndex rebuilds it on
     * the next key lookup.
     */
    private Hashtable<String,Integer> indexByKey;

    protected SortableColumnList(T[] columns)
    {
        for (T column : columns)
        {
            items.add(column);
        }
    }

    public int count()
    {
        return items.size();
    }

    public void sort() throws QueryException
    {
        // The list uses itself as the Comparator, so the subclass's compare decides the order;
        // positions change, so the index is dropped.
        Collections.sort(items,this);
        invalidateIndex();
    }

    public void filter(List<FilterRule> filter)
    {
        // A null or empty rule list leaves the items untouched.
        if (filter!=null && filter.size()>0)
        {
            List<T> matches=new ArrayList<T>();
            for (T column : items)
            {
                boolean isMatch=true;
                for (FilterRule rule : filter)
                {
                    // Rules are combined with AND: the first failing rule rejects the item.
                    if (!matchesFilter(column,rule.operation,rule.value,rule.fieldName))
                    {
                        isMatch=false;
                        break;
                    }
                }

                if (isMatch)
                {
                    matches.add(column);
                }
            }

            // The list is replaced only if something was removed, so a filter that matches
            // everything keeps the current index.
            if (matches.size()!=items.size())
            {
                items=matches;

                // Invalidate indices
                invalidateIndex();
            }
        }
    }

    public void appendAll(SortableColumnList<T> source) throws QueryException
    {
        appendKey(source,null);
    }

    public void appendKey(SortableColumnList<T> source,String key) throws QueryException
    {
        // With a key, only that one item is copied, and only if source has it; a null key copies
        // all of source's items.
        if (key!=null)
        {
            if (source.containsKey(key))
            {
                items.add(source.getByKey(key));
                indexByKey=null;
            }
        }
        else
        {
            items.addAll(source.items);
            indexByKey=null;
        }
    }

    public void addAllItems(T[] appendColumns) throws QueryException
    {
        if (appendColumns!=null && appendColumns.length>0)
        {
            for (T theItem : appendColumns)
            {
                items.add(theItem);
            }
        }
        indexByKey=null;
    }

    public void add(T theItem)
    {
        items.add(theItem);
        indexByKey=null;
    }

    public void remove(T theItem)
    {
        items.remove(theItem);
        indexByKey=null;
    }

    public String getExtraInfo(int index,String param) throws QueryException
    {
        throw ErrorFactory.create(ErrorCategory.CORE,"ExtraInfo is not implemented on ColumnCollection");
    }

    public String getExtraInfoByName(String key,String param) throws QueryException
    {
        throw ErrorFactory.create(ErrorCategory.CORE,"ExtraInfo is not implemented on ColumnCollection");
    }

    public boolean containsKey(String key)
    {
        try
        {
            buildIndex();

            // A null key is looked up as the empty string, which buildIndex never stores, so it
            // never matches.
            String lowerKey=(key==null?"":StringUtils.toLower(key));
            return indexByKey.containsKey(lowerKey);
        }
        catch (Exception e)
        {
            // Index generation failed
            return false;
        }
    }

    public void invalidateIndex()
    {
        indexByKey=null;
    }

    public int indexOfKey(String key) throws QueryException
    {
        buildIndex();

        String lowerKey=(key==null?"":StringUtils.toLower(key));
        if (indexByKey.containsKey(lowerKey))
        {
            return indexByKey.get(lowerKey).intValue();
        }
        else
        {
            // An unknown or null key raises the missing-key error rather than returning -1.
            throwMissingKey(key);
        }

        // Not reached: throwMissingKey throws
        return -1;
    }

    public boolean isEmpty()
    {
        return (items==null || items.size()<=0);
    }

    public T get(int index) throws QueryException
    {
        // Valid indexes run from 0 to count()-1; anything else raises the out-of-range error.
        if (index>-1 && index<items.size())
        {
            return items.get(index);
        }
        throwOutOfRange(index);
        return null;
    }

    public void set(int index,T newColumn) throws QueryException
    {
        if (index>-1 && index<items.size())
        {
            items.set(index,newColumn);
            invalidateIndex();
        }
        else
        {
            throwOutOfRange(index);
        }
    }

    public int indexOf(T theColumn)
    {
        return items.indexOf(theColumn);
    }

    public List<T> getItems()
    {
        return items;
    }

    protected void throwOutOfRange(int index) throws QueryException
    {
        // {0} is filled with the word 'index' and {1} with the rejected index value.
        throw ErrorFactory.create(ErrorCategory.CORE,"The {0} {1} out of range",new Object[] {"index",Integer.valueOf(index)});
    }

    protected void throwMissingKey(String key) throws QueryException
    {
        throw ErrorFactory.create(ErrorCategory.CORE,"The key [{0}] does not exist.",new Object[] {key});
    }

    protected abstract String keyOf(T column);

    /**
     * The default yields null, so when a fieldName is given every filter operation sees a null key
     * unless a subclass overrides this.
     */
    protected String keyOfField(T column,String field)
    {
        // Do nothing
        return null;
    }

    public T getByKey(String key) throws QueryException
    {
        buildIndex();

        String lowerKey=(key==null?"":StringUtils.toLower(key));
        if (indexByKey.containsKey(lowerKey))
        {
            int index=indexByKey.get(lowerKey).intValue();
            return items.get(index);
        }
        else
        {
            throwMissingKey(key);
        }

        // Not reached: throwMissingKey throws
        return null;
    }

    //  if one is null the other is larger
    //    else compare keys
    protected int compareKeys(String k1,String k2)
    {
        // Keys are normalized first, so ordering follows the normalized forms; for example
        // compareKeys(null, "a") gives -1 and compareKeys(null, null) gives 0.
        String sk1=(k1==null?null:StringUtils.normalize(k1));
        String sk2=(k2==null?null:StringUtils.normalize(k2));
        if (sk1!=null)
        {
            if (sk2==null)
            {
                return 1;// larger
            }
            else
            {
                return sk1.compareTo(sk2);
            }
        }
        else
        {
            if (sk2==null)
            {
                return 0;
            }
            else
            {
                return -1; // smaller
            }
        }
    }

    protected boolean matchesFilter(T column,int operation,String value,String fieldName)
    {
        // Codes run from 0 to 6: 0 accepts everything, 1 is case-insensitive equality where a null
        // key fails, and 6 is its negation where a null key passes; any other code rejects the
        // item.
        if (0==operation)
        {
            return true;
        }
        else if (1==operation)
        {
            String columnKey=(fieldName==null?keyOf(column):keyOfField(column,fieldName));
            return (columnKey!=null && columnKey.equalsIgnoreCase(value));
        }
        else if (2==operation)
        {
            return StringUtils.startsWith((fieldName==null?keyOf(column):keyOfField(column,fieldName)),value,true);
        }
        else if (3==operation)
        {
            return StringUtils.endsWith((fieldName==null?keyOf(column):keyOfField(column,fieldName)),value,true);
        }
        else if (4==operation)
        {
            return StringUtils.contains((fieldName==null?keyOf(column):keyOfField(column,fieldName)),value,true);
        }
        else if (5==operation)
        {
            // Note the argument order: value goes first and the item's key second.
            return StringUtils.like(value,(fieldName==null?keyOf(column):keyOfField(column,fieldName)));
        }
        else if (6==operation)
        {
            String columnName=(fieldName==null?keyOf(column):keyOfField(column,fieldName));
            return (columnName==null || !columnName.equalsIgnoreCase(value));
        }

        return false;
    }

    private void buildIndex() throws QueryException
    {
        if (indexByKey==null)
        {
            // Positions count every item, including those with null or empty keys that get no
            // entry; for keys that differ only in case, the later item wins.
            indexByKey=new Hashtable<String,Integer>();

            int index=-1;
            for (T item : items)
            {
                ++index;

                String key=keyOf(item);
                if (!StringUtils.isNullOrEmpty(key))
                {
                    String lowerKey=StringUtils.toLower(key);
                    indexByKey.put(lowerKey,index);
                }
            }
        }
    }
}
